/*
 * Annual-inspection booking screen. Tapping mTvTime opens a year-month-day picker limited to the
 * range from today through the last day of 2050. The chosen date is written back into mTvTime as
 * yyyy-MM-dd. initData computes the bounds that selectTime hands to the picker, so it must have
 * run before the first tap. onClick also finishes the activity for mIvTitleBack.
 */
package com.elratix.car.main.tab4.annualInspection;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.elratix.car.R;
import com.elratix.car.mvp.BaseMVPActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AnnualInspectionActivity extends BaseMVPActivity implements View.OnClickListener {

    private TextView mTvTime;
    private Calendar startDate, endDate;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_annualinspection);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTime = getView(R.id.mTvTime);
        mTvTitle.setText("年检预约");

    }

    @Override
    public void initListeners() {
        mTvTime.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Calendar today = Calendar.getInstance();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Only year, month and day are set, so startDate keeps the current time of day.
        startDate.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The last selectable day is 2050-12-31.
        endDate.set(2050, Calendar.DECEMBER, 31);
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
     * A new picker is built on every call. It uses the shared startDate and endDate and writes its
     * result into the TextView that was passed in.
     */
    private void selectTime(final TextView textView, String text) {
        // The setType flags below enable year, month and day and hide hour, minute and second.
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The selected Date is formatted as year-month-day with zero padding, for example
                // a four-digit year, then "-", two-digit month, "-" and two-digit day.
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(text)
                .setTitleBgColor(0xffc40d23)
                .setTitleColor(0xffffffff)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setRangDate(startDate, endDate)
                .setTextColorOut(0xff999999)
                .setTextColorCenter(0xff000000)
                .setOutSideCancelable(true)
                .setSubmitColor(0xffffffff)
                .setCancelColor(0xffffffff)
                .build();
        // The picker opens on the current moment, which already lies inside the range because
        // startDate is today.
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();
    }
}
