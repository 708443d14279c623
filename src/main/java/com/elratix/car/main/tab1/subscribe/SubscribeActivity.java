/*
 * Shows an online appointment screen whose title is chosen from an integer "type" extra, and lets
 * the user pick a date into a text field. initViews reads the extra and finds mTvTime,
 * initListeners wires its click, and initData builds the allowed date range. selectTime reads
 * startDate and endDate, so initData must have run before the first tap. A picked date is written
 * back to the field as year-month-day.
 */
package com.elratix.car.main.tab1.subscribe;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.elratix.car.R;
import com.elratix.car.mvp.BaseMVPActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SubscribeActivity extends BaseMVPActivity<SubscribePresenter, SubscribeModel>
        implements SubscribeContract.View, View.OnClickListener {

    /**
     * Defaults to 1, the same fallback used when the intent has no "type" extra.
     */
    private int type = 1;
    private TextView mTvTime;
    private Calendar calendar;
    private Calendar startDate;
    private Calendar endDate;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_subscribe);
    }

    @Override
    public void initViews() {
        type = getIntent().getIntExtra("type", 1);//订阅类型
        // A value outside 1 to 7 matches no case and leaves the title as the layout set it.
        switch (type) {
            case 1://新车临牌在线预约
                ((TextView) getView(R.id.mTvTitle)).setText("新车临牌在线预约");
                break;
            case 2://新车沪牌在线预约
                ((TextView) getView(R.id.mTvTitle)).setText("新车沪牌在线预约");
                break;
            case 3://新车沪C牌在线预约
                ((TextView) getView(R.id.mTvTitle)).setText("新车沪C牌在线预约");
                break;
            case 4://新车大车上牌在线预约
                ((TextView) getView(R.id.mTvTitle)).setText("新车大车上牌在线预约");
                break;
            case 5://二手车过户在线预约
                ((TextView) getView(R.id.mTvTitle)).setText("二手车过户在线预约");
                break;
            case 6://二手车转籍在线预约
                ((TextView) getView(R.id.mTvTitle)).setText("二手车转籍在线预约");
                break;
            case 7://车辆定损在线预约
                ((TextView) getView(R.id.mTvTitle)).setText("车辆定损在线预约");
                break;
        }

        // Kept in a field because initListeners and onClick both use it.
        mTvTime = (TextView) getView(R.id.mTvTime);
    }

    @Override
    public void initListeners() {
        mTvTime.setOnClickListener(this);
    }

    @Override
    public void initData() {
        calendar = Calendar.getInstance();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Calendar.set with year, month and day leaves the hour, minute and second alone, so
        // startDate still holds the current time of day.
        startDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));//设置起始日期为现在的时间
        // The upper bound is 31 December 2050.
        endDate.set(2050, Calendar.DECEMBER, 31);//设置终止日期
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mIvTitleBack:
                finish();
                break;

            case R.id.mTvTime:
                selectTime(mTvTime, "选择日期");
                break;
        }
    }

    /**
     * 选择时间
     *
     * @param textView
     * @param title
     */
    private void selectTime(final TextView textView, String title) {
        // A new picker is built on each tap, so every opening starts with the title, colours and
        // range set below.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // MM and dd are zero-padded, so the third day of the ninth month shows as 09 and
                // 03 in the text.
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }


        })
                .setType(new boolean[]{true, true, true, false, false, false})//分别是年月日时分秒，这里设置只显示年月日
                .setTitleText(title)
                .setTitleBgColor(0xFFC40D23)
                .setTitleColor(0xFFFFFFFF)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setRangDate(startDate, endDate)
                .setTextColorOut(0xFF999999)
                .setTextColorCenter(0xFF000000)
                .setOutSideCancelable(true)
                .setSubmitColor(0xFFFFFFFF)
                .setCancelColor(0xFFFFFFFF)
                .build();
        pvTime.setDate(Calendar.getInstance());//弹出选择器时重新设置为当前时间
        pvTime.show();

    }
}
