/*
 * Collects the fields of a car valuation request and submits them. The car's brand, series and
 * model come back from SelectBrandActivity through onActivityResult. The plate date comes from a
 * date picker, the plate city from a cascading area popup fed by getTCityList replies, and the
 * condition from a three-item popup; mileage, name and phone are typed. All selections are String
 * fields that start empty, so submit checks them with isEmpty before calling the presenter, and a
 * successful reply opens the returned link and closes the screen.
 */
package com.elratix.car.main.tab5.carValuation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.elratix.car.R;
import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.PreferencesManager;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.web.MyWebViewActivity;
import com.elratix.car.widget.PopupListSelectDialog;
import com.elratix.car.widget.selectCity.PopupSelectAddrDialog;
import com.webxh.common.entity.ItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用作爱车估价
 */

public class CarValuationActivity extends BaseMVPActivity<CarValuationPresenter, CarValuationModel> implements CarValuationContract.View, View.OnClickListener {
    private TextView mTvTime, mTvCarMsg,  mTvBuyCity, mTvCarCondition;
    private EditText mEtMileage, mEtName, mEtPhone;
    /**
     * Top-level area list from the first getTCityList reply; selectAddr does nothing while it is
     * null or empty.
     */
    private List<CategoryEntity> mAreaList;
    /**
     * Kept as a field so getTCityList can push the next level of areas into the open popup.
     */
    private PopupSelectAddrDialog categoryPopup;

    //设置一些全局变量
    private String brand_id = "", series_id = "", model_id = "", brand_name = "", series_name = "", model_name = "", condition = "", card_province = "", card_city = "";
    /**
     * Id sent with the first area request from initData; getTCityList also compares it with "0" to
     * decide whether a reply is the top-level list.
     */
    private String pid = "";//父类code

    //设置内容试图
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_car_valuation);
    }

    //初始化页面控件
    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("爱车估价");
        mTvTime = (TextView) getView(R.id.mTvTime);
        mTvCarMsg = (TextView) getView(R.id.mTvCarMsg);
        mTvBuyCity = (TextView) getView(R.id.mTvBuyCity);
        mTvCarCondition = (TextView) getView(R.id.mTvCarCondition);
        mEtMileage = (EditText) getView(R.id.mEtMileage);
        mEtName = (EditText) getView(R.id.mEtName);
        mEtPhone = (EditText) getView(R.id.mEtPhone);
        // Name and phone are prefilled from stored preferences and can be edited before
        // submitting.
        mEtName.setText(PreferencesManager.getInstance().getNickName());
        mEtPhone.setText(PreferencesManager.getInstance().getUserName());
    }

    @Override
    public void initListeners() {

    }

    /**
     * 加载数据
     **/
    @Override
    public void initData() {
        // Loads the top-level area list; the reply lands in getTCityList and fills mAreaList.
        mPresenter.getTCityList(mContext, pid);
    }

    /**
     * 控件监听点击事件
     **/
    @Override
    public void onClick(View v) {
        // Closes the keyboard on every click so pickers and popups are not covered by it.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvTime://上牌时间
                selectTime(mTvTime, "车辆上牌时间");
                break;
            case R.id.mTvSubmit://提交
                //获取输入的数值
                String mTime = mTvTime.getText().toString();
                String mileage = mEtMileage.getText().toString();
                String name = mEtName.getText().toString();
                String phone = mEtPhone.getText().toString();
                //判断非空
                if (brand_id.isEmpty()) {
                    ToastUtil.showShortToast("请选择车辆信息");
                    return;
                }
                if (mTime.isEmpty()) {
                    ToastUtil.showShortToast("请选择车辆上牌时间");
                    return;
                }
                // Only the province is checked; card_city is set in the same confirm callback.
                if (card_province.isEmpty()) {
                    ToastUtil.showShortToast("请选择车辆上牌城市");
                    return;
                }
                if (mileage.isEmpty()) {
                    ToastUtil.showShortToast("请输入车辆行程里程");
                    return;
                }
                if (condition.isEmpty()) {
                    ToastUtil.showShortToast("请选择车况");
                    return;
                }
                if (name.isEmpty()) {
                    ToastUtil.showShortToast("请输入您的姓名");
                    return;
                }
                // Accepts exactly 11 characters starting with 1; a 10-character entry beginning
                // with 1 is rejected here.
                if (!phone.startsWith("1") || phone.length() != 11) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                }
                //都通过了，提交
                mPresenter.carValuation(mContext, brand_id, brand_name, series_id, series_name, model_id, model_name, mTime, card_province, card_city, mileage, condition, name, phone);
                break;
            case R.id.mTvCarMsg://车辆信息
                // Request code 1001 ties the returned selection to onActivityResult.
                startActivityForResult(new Intent(mContext, SelectBrandActivity.class).putExtra("isSelect", false), 1001);
                break;
            case R.id.mTvBuyCity://上牌城市
                selectAddr(v);
                break;
            case R.id.mTvCarCondition://车况
                selectCondition(v);
                break;

            default:
                break;
        }
    }

    /**
     * 车况选择
     **/
    public void selectCondition(View view) {
        List<ItemEntity> list = new ArrayList<>();
        list.add(new ItemEntity("良好"));
        list.add(new ItemEntity("一般"));
        list.add(new ItemEntity("差"));
        // A new popup is built on each click; the chosen row's name becomes condition, which
        // submit requires to be non-empty.
        final PopupListSelectDialog categoryPopup = new PopupListSelectDialog(this, view, "请选择车况", list, 200);
        categoryPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                condition = list.get(position).getName();
                mTvCarCondition.setText(condition);
                categoryPopup.dismiss();
            }
        });
    }

    /**
     * 选择时间
     **/
    private void selectTime(final TextView textView, String title) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The zero-padded year-month-day text set here is what submit sends as card_date.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(formatter.format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setTitleText(title)
                .setTitleBgColor(0xFFC40D23)//标题背景颜色
                .setTitleColor(0xFFFFFFFF)//标题文字颜色
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTextColorOut(0xFF999999)
                .setTextColorCenter(0xFF000000)
                .setOutSideCancelable(true)
                .setSubmitColor(0xFFFFFFFF)
                .setCancelColor(0xFFFFFFFF)
                .build();
        // Opens the picker on the current date.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /*获取详情字段*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return under 1001 that carries data overwrites all six selection fields and the
        // summary text, replacing an earlier choice.
        if (requestCode == 1001 && data != null) {
            brand_id = data.getStringExtra("brand_id");
            series_id = data.getStringExtra("series_id");
            model_id = data.getStringExtra("model_id");
            brand_name = data.getStringExtra("brand_name");
            series_name = data.getStringExtra("series_name");
            model_name = data.getStringExtra("model_name");
            data.getStringExtra("years");
            data.getStringExtra("basic_guide_price");
            data.getStringExtra("basic_manufacturer");
            mTvCarMsg.setText(brand_name + " " + series_name + " " + model_name);
        }
    }

    //爱车估价返回
    @Override
    public void carValuation(CarValuationEntity entity) {
        ToastUtil.showShortToast("提交完成");
        // The returned link is opened in a web page, and finish removes the form so back does not
        // return to it.
        startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", entity.getLink_url()));
        finish();
    }

    /**
     * 选择城市----------区
     **/
    public void selectAddr(View view) {
        // Nothing happens until the first area list has loaded, so an early tap or a failed load
        // leaves the field unchanged.
        if (mAreaList == null || mAreaList.size() == 0) {
            return;
        }
        // The popup is one third of the screen height tall; storing it in the field sends later
        // area replies to it instead of to mAreaList.
        categoryPopup = new PopupSelectAddrDialog(this, view, "省份", mAreaList, getWindowManager().getDefaultDisplay().getHeight() / 3);
        categoryPopup.setConfirmClickListener(new PopupSelectAddrDialog.onConfirmClickListener() {
            @Override
            public void onConfirm(String cityName, String cityID, String provinceName, String provinceId) {
            }

            // Final choice: province and city are kept for submit, and the full address string is
            // shown.
            @Override
            public void onConfirm(String address, String province, String city) {
                categoryPopup.dismiss();
                card_province = province;
                card_city = city;
                mTvBuyCity.setText(address);
            }

            @Override
            public void onNext(String address, int index) {
                // At step 1 the next level is requested with address as the id; the reply reaches
                // getTCityList and, since categoryPopup is set, goes to setCity.
                if (index == 1) {
                    mPresenter.getTCityList(mContext, address);
                }
            }
        });
    }

    /**
     * 返回城市的数据，采取跳级触发机制
     */
    @Override
    public void getTCityList(List<CategoryEntity> tCityList) {
        // Until a popup has been opened, a reply is taken as the top-level list; after that,
        // replies feed the popup's next level, even when it was closed before the reply came.
        if (categoryPopup == null || pid.equals("0")) {
            mAreaList = tCityList;
            return;
        }
        categoryPopup.setCity(tCityList);
    }
}
