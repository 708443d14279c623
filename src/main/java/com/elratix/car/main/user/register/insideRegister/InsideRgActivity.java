/*
 * Drives the in-market merchant sign-up form, which asks for one licence number and two photo
 * sets: licence pictures and contract pictures. initData reads openId, type and phone from the
 * launching intent, and a non-empty openId hides the phone entry and code row and skips their
 * checks. The area list comes back through getTCityList and feeds the area dialog that sets
 * areaID. Each grid's add cell sets selectType before the permission-checked picker starts, and
 * onActivityResult uses that value to append the picks to the right list. On success the phone and
 * password return to the caller.
 */
package com.elratix.car.main.user.register.insideRegister;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.main.user.register.adapter.PhotoSelectAdapter;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.LookPictureUtils;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.widget.TimeCountUtil;
import com.elratix.car.widget.selectCity.SelectAddrDialog;
import com.webxh.common.camerasdk.PhotoPickActivity;
import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;
import com.webxh.common.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 场内商户注册
 */
@RuntimePermissions
public class InsideRgActivity extends BaseMVPActivity<InsideRgPresenter, InsideRgModel> implements InsideRgContract.View, View.OnClickListener {

    /**
     * Cap for each of the two grids separately, and the base of the picker's free-slot limit.
     */
    private static final int MAX_PHOTO = 3;

    private EditText mEtPhone, mEtCode, mEtOldPass, mEtRePass;
    private EditText mEtMerchantName, mEtName, mEtAddress, mEtCharterNum, mEtRecommend;
    private LinearLayout mLayCode;
    private TextView mTvPhone, mTvArea;
    private Button mBtnSendCode;
    /**
     * Licence grid and contract grid, each with its own adapter over its own list.
     */
    private NoScrollGridView mGvCharter, mGvPact;
    private PhotoSelectAdapter mCharterAdapter, mPactAdapter;

    private TimeCountUtil timeCountUtil;
    /**
     * Empty for a sign-up by phone and code; a non-empty value hides the phone entry and skips its
     * checks. Never null after initData.
     */
    private String openId = "";
    private String type = "";
    /**
     * Kept in fields so register() can return the submitted values to the caller.
     */
    private String phone, password;
    /**
     * Empty until an area is confirmed, and submit refuses to go on while it is empty.
     */
    private String areaID = "";

    /**
     * Null until the area request answers, and while it is null or empty the area field opens
     * nothing.
     */
    private List<CategoryEntity> mAreaList;
    private SelectAddrDialog categoryPopup;
    /**
     * gCharterPhotos backs mCharterAdapter and gPactPhotos backs mPactAdapter; a change to either
     * list needs notifyDataSetChanged on its own adapter.
     */
    private ArrayList<String> gCharterPhotos = new ArrayList<>();
    private ArrayList<String> gPactPhotos = new ArrayList<>();
    /**
     * One set of picker settings serves both grids and is replaced by the picker's returned object
     * after each pick.
     */
    private CameraSdkParameterInfo mMultiselect = new CameraSdkParameterInfo();
    /**
     * 2 fills the licence grid, 3 the contract grid.
     */
    private int selectType = 2;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_inside_rg);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("场内商户注册");
        mEtPhone = getView(R.id.mEtPhone);
        mLayCode = getView(R.id.mLayCode);
        mTvPhone = getView(R.id.mTvPhone);
        mEtCode = getView(R.id.mEtCode);
        mEtOldPass = getView(R.id.mEtOldPass);
        mEtRePass = getView(R.id.mEtRePass);
        mEtMerchantName = getView(R.id.mEtMerchantName);
        mEtName = getView(R.id.mEtName);
        mTvArea = getView(R.id.mTvArea);
        mEtAddress = getView(R.id.mEtAddress);
        mEtCharterNum = getView(R.id.mEtCharterNum);
        mGvCharter = getView(R.id.mGvCharter);
        mGvPact = getView(R.id.mGvPact);
        mEtRecommend = getView(R.id.mEtRecommend);
        mBtnSendCode = getView(R.id.mBtnSendCode);
        // Send-code countdown, 60000 ms in total with a tick every 1000 ms, started from getSMS().
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, mBtnSendCode);

        // The picker allows several photos and a camera shot, with no cropping or filtering.
        mMultiselect.setSingle_mode(false);
        mMultiselect.setShow_camera(true);
        mMultiselect.setCroper_image(false);
        mMultiselect.setFilter_image(false);

        mCharterAdapter = new PhotoSelectAdapter(mContext, gCharterPhotos, MAX_PHOTO);
        mPactAdapter = new PhotoSelectAdapter(mContext, gPactPhotos, MAX_PHOTO);
        // Transparent selectors stop both grids from drawing a press highlight over the cells.
        mGvCharter.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGvPact.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGvCharter.setAdapter(mCharterAdapter);
        mGvPact.setAdapter(mPactAdapter);
    }

    @Override
    public void initListeners() {
        mBtnSendCode.setOnClickListener(this);
        mGvCharter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A photo opens the preview; the cell after the photos is the add cell.
                if (position < gCharterPhotos.size()) {
                    LookPictureUtils.priviewPhoto(mContext, gCharterPhotos, position);
                } else {
                    // selectType is set before the permission check, so both takePhotos and the
                    // later result know which grid the picker serves.
                    selectType = 2;
                    InsideRgActivityPermissionsDispatcher.takePhotosWithCheck(InsideRgActivity.this);
                }
            }
        });
        mGvPact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same preview-or-add split as the licence grid, but this one sets selectType to
                // 3.
                if (position < gPactPhotos.size()) {
                    LookPictureUtils.priviewPhoto(mContext, gPactPhotos, position);
                } else {
                    selectType = 3;
                    InsideRgActivityPermissionsDispatcher.takePhotosWithCheck(InsideRgActivity.this);
                }
            }
        });
        mCharterAdapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Removing a photo brings the add cell back to that grid.
                mCharterAdapter.remove(position);
            }
        });
        mPactAdapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPactAdapter.remove(position);
            }
        });
    }

    @Override
    public void initData() {
        openId = getIntent().getStringExtra("openId");
        type = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
        // Missing extras become empty strings, so the isEmpty checks and setText calls do not meet
        // null.
        if (type == null) type = "";
        if (openId == null) openId = "";
        if (phone == null) phone = "";

        mTvPhone.setText(phone);
        mEtPhone.setText(phone);

        // A social sign-up has its phone verified already.
        mEtPhone.setVisibility(openId.isEmpty() ? View.VISIBLE : View.GONE);
        mTvPhone.setVisibility(openId.isEmpty() ? View.GONE : View.VISIBLE);
        mLayCode.setVisibility(openId.isEmpty() ? View.VISIBLE : View.GONE);

        // The list arrives later in getTCityList.
        mPresenter.getTCityList(mContext);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any clicked view is handled.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvSubmit:
                submit();
                break;
            case R.id.mBtnSendCode:
                phone = mEtPhone.getText().toString();
                // Only the first character and the length are checked: "13800000000" passes, while
                // a 10-character entry is refused.
                if (phone.startsWith("1") && phone.length() == 11) {
                    mPresenter.getSMS(mContext, phone);
                } else {
                    ToastUtil.showShortToast("请输入正确的手机号");
                }
                break;
            case R.id.mTvArea:
                selectAddr(v);
                break;
            default:
                break;
        }
    }

    private void selectAddr(View view) {
        if (mAreaList != null && mAreaList.size() != 0) {
            // The dialog is anchored to the tapped view and gets a third of the screen height,
            // e.g. 640 px on a 1920 px tall display.
            categoryPopup = new SelectAddrDialog(this, view, "区域", mAreaList, (getWindowManager().getDefaultDisplay().getHeight() / 3));
            categoryPopup.setConfirmClickListener(new SelectAddrDialog.onConfirmClickListener() {
                @Override
                public void onConfirm(String name, String id) {
                    // Confirming shows the chosen name and keeps its id for submit.
                    categoryPopup.dismiss();
                    mTvArea.setText(name);
                    areaID = id;
                }
            });
        }
    }

    private void submit() {
        phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        password = mEtOldPass.getText().toString();
        String pass = mEtRePass.getText().toString();
        String merchantName = mEtMerchantName.getText().toString();
        String linkman = mEtName.getText().toString();
        String address = mEtAddress.getText().toString();
        String number = mEtCharterNum.getText().toString();

        // Phone and code are checked only when there is no openId, the case in which their rows
        // are shown.
        if (openId.isEmpty()) {
            if (!phone.startsWith("1") || phone.length() != 11) {
                ToastUtil.showShortToast("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShortToast("请输入验证码");
                return;
            }
        }
        // Checks run in screen order, and the first failure shows its toast and stops the submit.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast("请输入密码");
            return;
        }
        // "12345" is refused and "123456" is accepted.
        if (password.length() < 6) {
            ToastUtil.showShortToast("密码不得小于6位");
            return;
        }
        if (!pass.equals(password)) {
            ToastUtil.showShortToast("两次输入的密码不一致");
            return;
        }
        if (merchantName.isEmpty()) {
            ToastUtil.showShortToast("请输入商户名");
            return;
        }
        if (linkman.isEmpty()) {
            ToastUtil.showShortToast("请输入联系人姓名");
            return;
        }
        if (areaID.isEmpty()) {
            ToastUtil.showShortToast("请选择所在地区");
            return;
        }
        if (address.isEmpty()) {
            ToastUtil.showShortToast("请输入详细地址");
            return;
        }
        if (number.isEmpty()) {
            ToastUtil.showShortToast("请输入营业执照号");
            return;
        }
        // Licence photos are checked before contract photos, so a form missing both reports the
        // licence first.
        if (gCharterPhotos.isEmpty()) {
            ToastUtil.showShortToast("请上传营业执照");
            return;
        }
        if (gPactPhotos.isEmpty()) {
            ToastUtil.showShortToast("请上传合同照片");
            return;
        }
        // Both grids are joined only after every check passes, since each local file is read and
        // Base64-encoded; the licence string is passed before the contract string.
        mPresenter.register(mContext, openId, type, phone, code, password, merchantName, linkman, areaID, address, number,
                mCharterAdapter.joinPhotos(), mPactAdapter.joinPhotos(), mEtRecommend.getText().toString());
    }

    /**
     * Called on success. The launching intent is reused as the result, carrying phone and password
     * back with RESULT_OK.
     */
    @Override
    public void register() {
        ToastUtil.showShortToast("注册成功");
        Intent intent = getIntent();
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A successful code request starts the button countdown.
     */
    @Override
    public void getSMS() {
        timeCountUtil.start();
    }

    /**
     * Stores the list that selectAddr needs; a later call replaces it.
     */
    @Override
    public void getTCityList(List<CategoryEntity> list) {
        mAreaList = list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code takePhotos uses; only a non-null data is required here.
        if (requestCode == 200 && data != null) {
            // The picked photos are added after those already in the grid.
            mMultiselect = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
            // selectType still holds the grid chosen when the picker opened: 2 appends to the
            // licence list, and any other value appends to the contract list.
            if (selectType == 2) {
                gCharterPhotos.addAll(mMultiselect.getImage_list());
                mCharterAdapter.notifyDataSetChanged();
            } else {
                gPactPhotos.addAll(mMultiselect.getImage_list());
                mPactAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to the PermissionsDispatcher helper, which then calls
        // takePhotos or the denial handlers.
        InsideRgActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void takePhotos() {
        // The limit is the free slots in the grid being filled: with 2 contract photos held and
        // selectType 3, one more may be picked.
        mMultiselect.setMax_image(MAX_PHOTO - (selectType == 2 ? gCharterPhotos.size() : gPactPhotos.size()));
        // An empty list is sent so that the returned list holds only the new picks, which
        // onActivityResult appends.
        mMultiselect.setImage_list(new ArrayList<String>());
        Intent intent = new Intent(mContext, PhotoPickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", mMultiselect);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                // Proceed goes on to the system permission request, and cancel ends the request
                // without it.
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
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI opens this app's own details page in the system settings.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /** The code countdown stops with the screen, so it holds neither the screen nor its button. */
    @Override
    protected void onDestroy() {
        timeCountUtil.cancel();
        super.onDestroy();
    }
}
