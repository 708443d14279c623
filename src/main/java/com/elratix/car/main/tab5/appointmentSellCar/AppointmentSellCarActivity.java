/*
 * Collects a car's brand, series and model, its registration date, mileage, inspection address and
 * the seller's name for a sell-car appointment, then hands them to the presenter. The brand data
 * comes back through onActivityResult from SelectBrandActivity under request code 1001. The phone
 * number comes from the launching intent, and the date comes from a year-month-day picker. On
 * submit the fields are checked in order and the first empty one produces a toast. When all are
 * filled the presenter sends them, and on success addAppointmentSell opens the returned link in a
 * web view and closes this screen.
 */
package com.elratix.car.main.tab5.appointmentSellCar;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.elratix.car.R;
import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.PreferencesManager;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.web.MyWebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类名：预约卖车页面
 */
public class AppointmentSellCarActivity extends BaseMVPActivity<AppointmentSellCarPresenter, AppointmentSellCarModel>
        implements AppointmentSellCarContract.View, View.OnClickListener {
    private TextView mTvCarMsg;
    private TextView mTvTime;
    private EditText mEtMileage;
    private EditText mEtAddress;
    private EditText mEtName;
    private TextView mTvPhone;
    /**
     * These six ids and names start as empty strings and are overwritten only in onActivityResult;
     * an empty brand_id is how submit detects that no car was picked.
     */
    private String brand_id = "";
    private String series_id = "";
    private String model_id = "";
    private String brand_name = "";
    private String series_name = "";
    private String model_name = "";
    /**
     * Read once from the "phone" intent extra, shown in a non-editable TextView and sent with the
     * submission unchanged.
     */
    private String phone = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_sell_car);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText("预约卖车信息");

        mTvCarMsg = getView(R.id.mTvCarMsg);
        mTvTime = getView(R.id.mTvTime);
        mEtMileage = getView(R.id.mEtMileage);
        mEtAddress = getView(R.id.mEtAddress);
        mEtName = getView(R.id.mEtName);
        mTvPhone = getView(R.id.mTvPhone);
        // The name field is pre-filled with the stored nickname but stays editable, and whatever
        // it holds at submit time is sent.
        mEtName.setText(PreferencesManager.getInstance().getNickName());
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // The phone is not entered on this screen; it must be supplied by the intent that started
        // this activity.
        phone = getIntent().getStringExtra("phone");
        mTvPhone.setText(phone);
    }

    //------------------------------点击事件-----------------------------------
    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every handled click before the action runs, so it does not
        // stay over the date picker or the next screen.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.mIvTitleBack://标题：返回键
                finish();
                break;
            case R.id.mTvTime://车辆上牌时间
                selectTime(mTvTime, "车辆上牌时间");
                break;
            case R.id.mTvCarMsg://选择车辆信息
                // Request code 1001 must match the check in onActivityResult, or the chosen car is
                // never stored.
                startActivityForResult(new Intent(mContext, SelectBrandActivity.class).putExtra("isSelect", false), 1001);
                break;
            case R.id.mTvSubmit://提交
                String strTime = mTvTime.getText().toString();
                String strMileage = mEtMileage.getText().toString();
                String strAddress = mEtAddress.getText().toString();
                String strName = mEtName.getText().toString();
                // Checks run in this fixed order and only the first failure is shown: with a car
                // chosen but date and mileage both empty, only the date toast appears. Only
                // emptiness is tested, so text made of spaces passes.
                if (brand_id.isEmpty()) {
                    ToastUtil.showShortToast("请选择车辆信息");
                } else if (strTime.isEmpty()) {
                    ToastUtil.showShortToast("请选择车辆上牌时间");
                } else if (strMileage.isEmpty()) {
                    ToastUtil.showShortToast("请输入车辆行程里程");
                } else if (strAddress.isEmpty()) {
                    ToastUtil.showShortToast("请输入验车地址");
                } else if (strName.isEmpty()) {
                    ToastUtil.showShortToast("请输入您的姓名");
                } else {
                    // The registration date goes to the presenter as strTime, and the model sends
                    // it under the key car_license.
                    mPresenter.addAppointmentSell(mContext, brand_id, brand_name, series_id, series_name,
                            model_id, model_name, strTime, strMileage, strAddress, strName, phone);
                }
                break;
        }
    }

    //------------------------------时间选择-----------------------------------
    private void selectTime(final TextView mTv, String title) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {         //选中事件回调
                // The pattern zero-pads month and day, so the chosen date is always shown as ten
                // characters, year first.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                mTv.setText(formatter.format(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setTitleText(title)
                .setTitleBgColor(0xffc40d23)   //标题背景
                .setTitleColor(0xffffffff)    //标题文字颜色
                .setCancelText("取消")          //取消按钮文字
                .setSubmitText("确定")          //确认按钮文字
                .setTitleSize(20)              //标题文字大小
                .setTextColorOut(0xff999999)       //滚轮文字颜色:非中间的颜色
                .setTextColorCenter(0xff000000)    //滚轮文字颜色:中间的颜色
                .setOutSideCancelable(true)    //点击屏幕，点在控件外部范围时，是否取消显示
                .setSubmitColor(0xffffffff)    //确定按钮颜色
                .setCancelColor(0xffffffff)    //取消按钮颜色
                .build();
        // The picker opens on today's date each time, not on a date chosen earlier.
        pvTime.setDate(Calendar.getInstance());//设置默认值
        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //--------------------------------获取选中的品牌-------------------------------
        if (requestCode == 1001 && data != null) {
            brand_id = data.getStringExtra("brand_id");
            series_id = data.getStringExtra("series_id");
            model_id = data.getStringExtra("model_id");
            brand_name = data.getStringExtra("brand_name");
            series_name = data.getStringExtra("series_name");
            model_name = data.getStringExtra("model_name");
            String strYears = data.getStringExtra("years");
            String strPrice = data.getStringExtra("basic_guide_price");
            String strCar = data.getStringExtra("basic_manufacturer");
            // The label joins the three names with single spaces; the ids stay in the fields for
            // submission.
            mTvCarMsg.setText(brand_name + " " + series_name + " " + model_name);
        }
    }

    //------------------------------预约卖车-----------------------------------
    @Override
    public void addAppointmentSell(CarValuationEntity entity) {
        // The presenter calls this only on a successful reply. The returned link is passed as the
        // "url" extra, and finish() removes the form, so going back from the web page does not
        // return to it.
        ToastUtil.showShortToast("提交完成");
        //通过WebView查看在线信息
        startActivity(new Intent(mContext, MyWebViewActivity.class)
                .putExtra("url", entity.getLink_url()));
        finish();
    }
}
