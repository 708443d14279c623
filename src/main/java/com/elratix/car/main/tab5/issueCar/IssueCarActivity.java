/*
 * Fills a form to publish a used car, or to update the listing whose id arrives as an extra.
 * initViews creates four photo groups, each list shared with its grid adapter. Grid taps either
 * preview a photo or start the permission-checked picker. initData asks for the top-level areas
 * and, for an edit, the stored listing. Replies come back through getTCityList, getTCarusedByID
 * and addTCarused, while the brand and photo pickers return through onActivityResult with codes
 * 1001 and 200. submit checks fields in form order and sends ids, texts and the joined photo
 * lists.
 */
package com.elratix.car.main.tab5.issueCar;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.elratix.car.R;
import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.IssueCarEntity;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;
import com.elratix.car.main.user.register.adapter.PhotoSelectAdapter;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.LookPictureUtils;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.web.MyWebViewActivity;
import com.elratix.car.widget.PopupListSelectDialog;
import com.elratix.car.widget.selectCity.PopupSelectAddrDialog;
import com.webxh.common.camerasdk.PhotoPickActivity;
import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;
import com.webxh.common.entity.ItemEntity;
import com.webxh.common.view.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 发布车辆；带 id 时先读出这条车源再修改
 */
@RuntimePermissions
public class IssueCarActivity extends BaseMVPActivity<IssueCarPresenter, IssueCarModel> implements IssueCarContract.View, View.OnClickListener {

    /**
     * The limit per group. The picker may add only what is left, e.g. a group with 1 photo allows
     * 3 more.
     */
    private static final int MAX_PHOTO = 4;
    /**
     * The order fixes each group's index: 0 appearance, 1 interior, 2 engine, 3 details. mPhotos,
     * mAdapters, submit and getTCarusedByID all use the same indices.
     */
    private static final int[] GRIDS = {R.id.mGvAppearance, R.id.mGvInternal, R.id.mGvEngine, R.id.mGvDetails};

    private TextView mTvCarMsg, mTvInsurance, mTvCheckinDate, mTvCity, mTvFinance;
    private EditText mEtMileage, mEtPrice, mEtAddress, mEtContents;

    /**
     * The rows of the first city reply. selectAddr does nothing until this list is set and
     * non-empty.
     */
    private List<CategoryEntity> mAreaList;
    /**
     * Stays null until the picker first opens. getTCityList relies on that null to tell the
     * top-level reply from a city reply.
     */
    private PopupSelectAddrDialog categoryPopup;

    /**
     * "" publishes a new car; a listing id updates that listing.
     */
    private String id = "";
    /**
     * Set by the brand picker result or by a loaded listing. An empty brand_id stops submit.
     */
    private String brand_id = "", brand_name = "", model_id = "", model_name = "";
    /**
     * Province and city hold ids, not names. finance_service holds the chosen label text itself,
     * which is what gets sent.
     */
    private String checkin_province = "", checkin_city = "", finance_service = "";

    /**
     * The four photo groups: appearance, interior, engine, details. Entries are local paths or
     * URLs of stored photos.
     */
    private ArrayList<ArrayList<String>> mPhotos = new ArrayList<>();
    /**
     * One adapter per group, aligned by index with GRIDS and mPhotos.
     */
    private PhotoSelectAdapter[] mAdapters = new PhotoSelectAdapter[GRIDS.length];
    /**
     * The group the picker fills.
     */
    private int selectType = 0;

    /**
     * One parameter object is reused for every picker launch. onActivityResult replaces it with
     * the object the picker returns, and takePhotos resets its limit and list before each launch.
     */
    private CameraSdkParameterInfo mMultiselect = new CameraSdkParameterInfo();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_issue_car);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("发布车辆");
        mTvCarMsg = getView(R.id.mTvCarMsg);
        mTvInsurance = getView(R.id.mTvInsurance);
        mTvCheckinDate = getView(R.id.mTvCheckinDate);
        mTvCity = getView(R.id.mTvCity);
        mTvFinance = getView(R.id.mTvFinance);
        mEtMileage = getView(R.id.mEtMileage);
        mEtPrice = getView(R.id.mEtPrice);
        mEtAddress = getView(R.id.mEtAddress);
        mEtContents = getView(R.id.mEtContents);

        // Multi-select with the camera shown, and no cropping or filters.
        mMultiselect.setSingle_mode(false);
        mMultiselect.setShow_camera(true);
        mMultiselect.setCroper_image(false);
        mMultiselect.setFilter_image(false);

        for (int i = 0; i < GRIDS.length; i++) {
            mPhotos.add(new ArrayList<String>());
            // The adapter gets the very list stored in mPhotos. Changing that list and calling
            // notifyDataSetChanged updates the grid, but replacing the list would leave the
            // adapter showing the old one.
            mAdapters[i] = new PhotoSelectAdapter(mContext, mPhotos.get(i), MAX_PHOTO);
            NoScrollGridView gridView = getView(GRIDS[i]);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setAdapter(mAdapters[i]);
        }
    }

    @Override
    public void initListeners() {
        for (int i = 0; i < GRIDS.length; i++) {
            // A final copy of the loop index, so each grid's listeners keep their own group
            // number.
            final int type = i;
            ((NoScrollGridView) getView(GRIDS[i])).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                    // A photo opens the preview; the cell after the photos is the add cell.
                    if (position < mPhotos.get(type).size()) {
                        LookPictureUtils.priviewPhoto(mContext, mPhotos.get(type), position);
                    } else {
                        // Must be set before the permission flow, because takePhotos and
                        // onActivityResult both read the group from this field.
                        selectType = type;
                        // The generated dispatcher calls takePhotos once all four permissions are
                        // granted. Otherwise it runs the rationale, denial or never-ask method
                        // below.
                        IssueCarActivityPermissionsDispatcher.takePhotosWithCheck(IssueCarActivity.this);
                    }
                }
            });
            mAdapters[i].setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The per-photo action in the adapter deletes the photo at that position in
                    // this group.
                    mAdapters[type].remove(position);
                }
            });
        }
    }

    @Override
    public void initData() {
        // Without the extra this is null. It is turned into "" so the isEmpty check and submit
        // always get a string.
        id = getIntent().getStringExtra("id");
        if (id == null) {
            id = "";
        }
        // The top-level list (provinces) for the registration city picker.
        mPresenter.getTCityList(mContext, "");
        if (!id.isEmpty()) {
            // Only an edit loads the stored listing to refill the form.
            mPresenter.getTCarusedByID(mContext, id);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvCarMsg:
                // Request code 1001 is matched in onActivityResult, which reads the brand, series
                // and model extras.
                startActivityForResult(new Intent(mContext, SelectBrandActivity.class).putExtra("isSelect", false), 1001);
                break;
            case R.id.mTvInsurance:
                selectTime(mTvInsurance, "保险到期时间");
                break;
            case R.id.mTvCheckinDate:
                selectTime(mTvCheckinDate, "车辆上牌时间");
                break;
            case R.id.mTvCity:
                selectAddr(v);
                break;
            case R.id.mTvFinance:
                selectFinance(v);
                break;
            case R.id.mTvSubmit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in form order and stop at the first gap, with a toast. Only the appearance group
     * must hold a photo. The other groups and the description may be empty, and only the province
     * is checked, not the city.
     */
    private void submit() {
        String insurance = mTvInsurance.getText().toString();
        String checkinDate = mTvCheckinDate.getText().toString();
        String mileage = mEtMileage.getText().toString();
        String price = mEtPrice.getText().toString();
        String address = mEtAddress.getText().toString();
        String contents = mEtContents.getText().toString();
        if (brand_id.isEmpty()) {
            ToastUtil.showShortToast("请选择车辆信息");
            return;
        }
        if (insurance.isEmpty()) {
            ToastUtil.showShortToast("请选择保险到期时间");
            return;
        }
        if (checkinDate.isEmpty()) {
            ToastUtil.showShortToast("请选择车辆上牌时间");
            return;
        }
        if (checkin_province.isEmpty()) {
            ToastUtil.showShortToast("请选择车辆上牌城市");
            return;
        }
        if (mileage.isEmpty()) {
            ToastUtil.showShortToast("请输入车辆行程里程");
            return;
        }
        if (price.isEmpty()) {
            ToastUtil.showShortToast("请输入车辆价格");
            return;
        }
        if (address.isEmpty()) {
            ToastUtil.showShortToast("请输入看车地址");
            return;
        }
        if (finance_service.isEmpty()) {
            ToastUtil.showShortToast("请选择金融服务");
            return;
        }
        if (mPhotos.get(0).isEmpty()) {
            ToastUtil.showShortToast("请上传外观照片");
            return;
        }
        // An empty id publishes a new listing. Each group's photos are joined by its adapter.
        mPresenter.addTCarused(mContext, id, brand_id, brand_name, model_name, model_id, insurance, checkinDate,
                checkin_province, checkin_city, mileage, price, address, finance_service,
                mAdapters[0].joinPhotos(), mAdapters[1].joinPhotos(), mAdapters[2].joinPhotos(), mAdapters[3].joinPhotos(), contents);
    }

    /**
     * Date-only picker: year, month and day are on, and hour, minute and second are off. The pick
     * is written into the given label as yyyy-MM-dd.
     */
    private void selectTime(final TextView textView, String title) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(title)
                .setTitleBgColor(0xFFC40D23)
                .setTitleColor(0xFFFFFFFF)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTextColorOut(0xFF999999)
                .setTextColorCenter(0xFF000000)
                .setOutSideCancelable(true)
                .setSubmitColor(0xFFFFFFFF)
                .setCancelColor(0xFFFFFFFF)
                .build();
        // The wheels start at the current date.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private void selectFinance(View view) {
        final List<ItemEntity> list = new ArrayList<>();
        list.add(new ItemEntity("支持"));
        list.add(new ItemEntity("不支持"));
        final PopupListSelectDialog financePopup = new PopupListSelectDialog(this, view, "请选择金融服务", list, 150);
        financePopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // The label text itself becomes the value sent on submit.
                finance_service = list.get(position).getName();
                mTvFinance.setText(finance_service);
                financePopup.dismiss();
            }
        });
    }

    /**
     * Province, then city; their ids are kept and sent, as the valuation form does.
     */
    private void selectAddr(View view) {
        // A tap before the top-level areas arrive is silently ignored.
        if (mAreaList == null || mAreaList.size() == 0) {
            return;
        }
        // The popup is one third of the screen height.
        categoryPopup = new PopupSelectAddrDialog(this, view, "省份", mAreaList, getWindowManager().getDefaultDisplay().getHeight() / 3);
        categoryPopup.setConfirmClickListener(new PopupSelectAddrDialog.onConfirmClickListener() {
            // The area-level confirm is left empty, since this form keeps only the province and
            // city.
            @Override
            public void onConfirm(String value, String provinceId, String cityId, String areaId) {
            }

            @Override
            public void onConfirm(String address, String provinceId, String cityId) {
                categoryPopup.dismiss();
                // The ids are kept for submit. The trimmed address text is only displayed.
                checkin_province = provinceId;
                checkin_city = cityId;
                mTvCity.setText(address.trim());
            }

            @Override
            public void onNext(String parentId, int index) {
                // Only the province step needs the next level; a city pick confirms at once.
                if (index == 1) {
                    // The chosen province's id becomes the parent of the next request, and its
                    // reply fills the popup's city list.
                    mPresenter.getTCityList(mContext, parentId);
                }
            }
        });
    }

    @Override
    public void getTCityList(List<CategoryEntity> list) {
        // Once the picker has been opened a reply is the chosen province's cities.
        if (categoryPopup == null) {
            // The first reply, before the picker exists, holds the top-level rows.
            mAreaList = list;
            return;
        }
        categoryPopup.setCity(list);
    }

    @Override
    public void getTCarusedByID(IssueCarEntity entity) {
        // A null reply leaves the form untouched.
        if (entity == null) {
            return;
        }
        brand_id = entity.getBrand_id();
        brand_name = entity.getBrand_name();
        model_id = entity.getModel_id();
        model_name = entity.getModel_name();
        checkin_province = entity.getCheckin_province();
        checkin_city = entity.getCheckin_city();
        finance_service = entity.getFinance_service();
        mTvCarMsg.setText(brand_name + " " + model_name);
        mTvInsurance.setText(entity.getInsurance_expire());
        mTvCheckinDate.setText(entity.getCheckin_date());
        // Names are shown while the ids above are kept, so a resubmit sends ids, not this text.
        mTvCity.setText(entity.getCheckin_province_name() + " " + entity.getCheckin_city_name());
        mEtMileage.setText(entity.getMileage());
        mEtPrice.setText(entity.getPrice());
        mEtAddress.setText(entity.getAddress());
        mTvFinance.setText(finance_service);
        mEtContents.setText(entity.getContents());
        // The same order as GRIDS, so each picture list lands in its own group.
        String[] pics = {entity.getAppearance_pic(), entity.getInternal_pic(), entity.getEngine_pic(), entity.getDetials_pic()};
        for (int i = 0; i < pics.length; i++) {
            // Cleared in place rather than replaced, because the adapter holds this same list.
            mPhotos.get(i).clear();
            if (pics[i] != null) {
                // Empty pieces are skipped, e.g. "a.jpg;;b.jpg;" gives two photos.
                for (String pic : pics[i].split(";")) {
                    if (!pic.isEmpty()) {
                        mPhotos.get(i).add(pic);
                    }
                }
            }
            mAdapters[i].notifyDataSetChanged();
        }
    }

    @Override
    public void addTCarused(CarValuationEntity entity) {
        ToastUtil.showShortToast("发布成功");
        // After a successful publish, the returned page opens and the form closes.
        startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", entity.getLink_url()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled picker, is ignored for both request codes.
        if (data == null) {
            return;
        }
        if (requestCode == 1001) {
            brand_id = data.getStringExtra("brand_id");
            brand_name = data.getStringExtra("brand_name");
            model_id = data.getStringExtra("model_id");
            model_name = data.getStringExtra("model_name");
            // series_name is only displayed; it is not stored or submitted.
            mTvCarMsg.setText(brand_name + " " + data.getStringExtra("series_name") + " " + model_name);
        } else if (requestCode == 200) {
            // The picked photos are added after those already in the group.
            mMultiselect = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
            // Added to the group chosen before the picker opened. The count is bounded by the
            // limit set in takePhotos.
            mPhotos.get(selectType).addAll(mMultiselect.getImage_list());
            mAdapters[selectType].notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call takePhotos or one of the denial methods.
        IssueCarActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void takePhotos() {
        // The picker may add only the places left in the group.
        mMultiselect.setMax_image(MAX_PHOTO - mPhotos.get(selectType).size());
        // A fresh list, so earlier picks are not returned again.
        mMultiselect.setImage_list(new ArrayList<String>());
        Intent intent = new Intent(mContext, PhotoPickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", mMultiselect);
        intent.putExtras(bundle);
        // Request code 200 is matched in onActivityResult.
        startActivityForResult(intent, 200);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void showRationaleForCamera(final PermissionRequest request) {
        // The dialog cannot be dismissed by tapping outside it. Proceed asks for the permissions
        // again, and cancel leads to the denied path.
        new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.cancel();
            }
        }).setCancelable(false).setMessage("使用此功能需要打开照相机的权限").show();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraDenied() {
        // Only a toast; the picker does not open.
        ToastUtil.showShortToast("你拒绝了权限，该功能不可用");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraNeverAskAgain() {
        // Only the system settings page can grant the permissions now.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("当前应用缺少拍照权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings, the only place left to grant
                // the permissions.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.create().show();
    }
}
