/*
 * Edits a merchant's profile: initData loads the city list and the user record, the record fills
 * the form, and submit checks the fields and sends them to the presenter along with the uploaded
 * picture URLs. Two grids of up to three photos hold the licence or ID-card pictures and the
 * contract pictures. Each grid keeps a list of the photos it shows and a second list of their
 * remote URLs. selectType is set before the permission check; takePhotos reads it to configure the
 * picker, and onActivityResult reads it to decide where the chosen photos go. Local photos are
 * uploaded one at a time, and upload() appends each returned URL to the list for its grid.
 */
package com.elratix.car.main.tab5.personal.merchant;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elratix.car.R;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.main.user.register.adapter.PhotoSelectAdapter;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.LookPictureUtils;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.widget.selectCity.SelectAddrDialog;
import com.webxh.common.camerasdk.PhotoPickActivity;
import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;
import com.webxh.common.tool.DPIUtil;
import com.webxh.common.tool.UtilHelper;
import com.webxh.common.view.CircleImageView;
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
 * The annotation lets PermissionsDispatcher generate MerchantActivityPermissionsDispatcher. Its
 * takePhotosWithCheck runs takePhotos only when the camera, storage and phone-state permissions
 * are granted. Otherwise it goes to the rationale, denied or never-ask-again handler below.
 */
@RuntimePermissions

public class MerchantActivity extends BaseMVPActivity<MerchantPresenter, MerchantModel> implements MerchantContract.View, View.OnClickListener {

    private TextView mTvArea, mTvPhone,mTv1,mTv2;

    private EditText mEtMerchantName, mEtName, mEtAddress, mEtCharterNum,mEtLinkPhone;

    private CircleImageView mIvHead;

    //商户协议
    private LinearLayout mLayContract;
    /**
     * Filled by getTCityList; until the list arrives, tapping the area field opens nothing.
     */
    private List<CategoryEntity> mAreaList;
    /**
     * areaID stays empty until the user record or the area dialog sets it, and submit refuses an
     * empty value. business_type is copied from the user record and sent back unchanged on submit;
     * "1" switches the number field and the photo grid to ID-card wording.
     */
    private String areaID = "",business_type;
    private NoScrollGridView mGvCharter, mGvPact;

    private PhotoSelectAdapter mCharterAdapter;

    private PhotoSelectAdapter mPactAdapter;

    /**
     * 选择范围
     */
    private SelectAddrDialog categoryPopup;

    /**
     * Picker settings. takePhotos rewrites them for each selectType, and onActivityResult replaces
     * the whole object with the one the picker returns.
     */
    private CameraSdkParameterInfo mMultiselect = new CameraSdkParameterInfo();

    /**
     * Slots per photo grid; both the adapters and the picker limit in takePhotos use it.
     */
    private final int MAX_PHOTO = 3;

    /**
     * Paths or URLs shown in the licence grid. This code changes this list and gPactPhotos only in
     * place, with clear and addAll, and then notifies the adapter.
     */
    private ArrayList<String> gCharterPhotos = new ArrayList<String>();

    private ArrayList<String> gPactPhotos = new ArrayList<String>();

    /**
     * Remote URLs of the licence photos, joined with ";" on submit. They come from the loaded user
     * record or are appended by upload().
     */
    private ArrayList<String> cUploadList = new ArrayList<>();

    /**
     * Remote URLs of the contract photos, filled and used the same way as cUploadList.
     */
    private ArrayList<String> pUploadList = new ArrayList<>();

    /**
     * 1 means the avatar, 2 the licence grid and 3 the contract grid.
     */
    private int selectType = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_merchant);
    }

    @Override
    public void initViews() {
        mLayContract = getView(R.id.mLayContract);
        //标题设置
        getView(R.id.mTvEditTitle).setVisibility(View.VISIBLE);
        getView(R.id.mTvEditTitle).setOnClickListener(this);
        ((TextView) getView(R.id.mTvEditTitle)).setText("确定");
        ((TextView) getView(R.id.mTvEditTitle)).setTextColor(getResources().getColor(R.color.c_333));

        mIvHead = getView(R.id.mIvHead);
        mEtMerchantName = getView(R.id.mEtMerchantName);
        mEtName = getView(R.id.mEtName);
        mEtLinkPhone = getView(R.id.mEtLinkPhone);

        mTvPhone = getView(R.id.mTvPhone);
        mTvArea = getView(R.id.mTvArea);
        mEtAddress = getView(R.id.mEtAddress);
        mEtCharterNum = getView(R.id.mEtCharterNum);

        mGvCharter = getView(R.id.mGvCharter);
        mGvPact = getView(R.id.mGvPact);

        mTv1 = getView(R.id.mTv1);
        mTv2 = getView(R.id.mTv2);




        // These are defaults only; takePhotos sets the mode, limit, image list and cropping again
        // before each launch.
        mMultiselect.setSingle_mode(false);//设置是否单图模式
        mMultiselect.setShow_camera(true);//设置是否显示拍照
        mMultiselect.setMax_image(MAX_PHOTO);
        mMultiselect.setImage_list(null);
        mMultiselect.setCroper_image(false);
        mMultiselect.setFilter_image(false);

        // Both grids get the same three-photo limit that the picker uses.
        mCharterAdapter = new PhotoSelectAdapter(mContext, gCharterPhotos, MAX_PHOTO);
        mPactAdapter = new PhotoSelectAdapter(mContext, gPactPhotos, MAX_PHOTO);

        mGvCharter.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGvPact.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mGvCharter.setAdapter(mCharterAdapter);
        mGvPact.setAdapter(mPactAdapter);

    }

    @Override
    public void initListeners() {

        mTvArea.setOnClickListener(this);

        mGvCharter.setOnItemClickListener(new AdapterView.OnItemClickListener() {//执照
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at position p previews a stored photo when p + 1 <= size. For example,
                // with two photos, taps on 0 and 1 open the preview, and a tap on 2 or beyond
                // opens the picker for this grid.
                if ((position + 1) <= gCharterPhotos.size()) {
                    LookPictureUtils.priviewPhoto(mContext, gCharterPhotos, position);
                } else {
                    // Set before the permission check, because both takePhotos and
                    // onActivityResult read it once the permission is granted.
                    selectType = 2;
                    MerchantActivityPermissionsDispatcher.takePhotosWithCheck(MerchantActivity.this);
                }
            }
        });

        mGvPact.setOnItemClickListener(new AdapterView.OnItemClickListener() {//协议
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if ((position + 1) <= gPactPhotos.size()) {
                    LookPictureUtils.priviewPhoto(mContext, gPactPhotos, position);
                } else {
                    selectType = 3;
                    MerchantActivityPermissionsDispatcher.takePhotosWithCheck(MerchantActivity.this);
                }
            }
        });

        mCharterAdapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mCharterAdapter.remove(position);

                // The upload list is index-aligned with the grid's photo list; a photo whose
                // upload has not answered yet has no URL to remove, and gets none later.
                if (position < cUploadList.size()) cUploadList.remove(position);

            }
        });

        mPactAdapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPactAdapter.remove(position);
                if (position < pUploadList.size()) pUploadList.remove(position);
            }
        });
    }

    @Override
    public void initData() {
        // The two requests are independent: selectAddr waits only for the city list, and the form
        // waits only for the user record.
        mPresenter.getTCityList(mContext);
        // The user is loaded once, so values typed into the form and photos added stay when the
        // screen comes back from the picker or settings.
        mPresenter.getTUserByID(mContext);
    }

    @Override
    public void onClick(View view) {

        // Back closes the screen, the head area picks a new avatar, the area field opens the area
        // dialog and the title-bar text submits.
        switch (view.getId()) {
            case R.id.mIvTitleBack:

                finish();

                break;

            case R.id.mLayHead:

                selectType = 1;

                MerchantActivityPermissionsDispatcher.takePhotosWithCheck(MerchantActivity.this);

                break;

            case R.id.mTvArea:

                selectAddr(view);

                break;

            case R.id.mTvEditTitle:

                submit();

                break;
        }
    }


    @Override
    public void getTCityList(List<CategoryEntity> list) {
        mAreaList = list;

    }

    /**
     * Opens the area dialog, at a third of the display height (640 px on a 1920 px screen).
     * Confirming shows the chosen name and keeps its id for submit.
     */
    public void selectAddr(View view) {
        if (mAreaList != null && mAreaList.size() != 0) {
            categoryPopup = new SelectAddrDialog(this, view, "区域", mAreaList, (getWindowManager().getDefaultDisplay().getHeight() / 3));
            categoryPopup.setConfirmClickListener(new SelectAddrDialog.onConfirmClickListener() {
                @Override
                public void onConfirm(String name, String id) {
                    categoryPopup.dismiss();
                    mTvArea.setText(name);
                    areaID = id;
                }
            });
        }
    }

    private void submit() {

        String merchantName = mEtMerchantName.getText().toString();

        String linkman = mEtName.getText().toString();

        String address = mEtAddress.getText().toString();

        String businessNo = mEtCharterNum.getText().toString();

        String linkPhone = mEtLinkPhone.getText().toString();

        // Checks stop at the first empty field, in this order: merchant name, contact, area,
        // address. The contact phone and the licence or ID number may stay empty. isEmpty lets a
        // value of only spaces through.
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

        String upCharter = "";

        // Joins the URLs with ";" and then cuts the trailing separator: ["u1","u2"] gives "u1;u2;"
        // and then "u1;u2". An empty list leaves "", and the guard keeps substring from running on
        // an empty string.
        if (cUploadList.size() > 0) {
            for (int i = 0; i < cUploadList.size(); i++) {
                upCharter = upCharter + cUploadList.get(i) + ";";
            }

            upCharter = upCharter.substring(0, upCharter.length() - 1);
        }


        String upPact = "";

        if (pUploadList.size() > 0) {
            for (int i = 0; i < pUploadList.size(); i++) {
                upPact = upPact + pUploadList.get(i) + ";";
            }

            upPact = upPact.substring(0, upPact.length() - 1);
        }
        // Sends all ten values; business_type goes back exactly as it was loaded.
        mPresenter.updateUserInfo(mContext, business_type,merchantName, linkman, linkPhone,areaID, address, businessNo, upCharter, upPact);
    }


    /**
     * Fills the form from the user record. The user type and business type are compared with
     * equals, so both must be non-null.
     */
    @Override
    public void getTUserByID(UserEntity userEntity) {
        String userType = userEntity.getUser_type();

        business_type = userEntity.getBusiness_type();

        ((TextView) getView(R.id.mTvTitle)).setText(userType.equals("2")?"商户资料":"场内商户资料");
        // User type "2" hides the contract section and uses the plain merchant title; any other
        // value shows the section and the in-market merchant title.
        mLayContract.setVisibility(userType.equals("2")?View.GONE:View.VISIBLE);

        // business_type "1" selects the ID-card label, hint, photo caption and card number; any
        // other value selects the business-licence versions.
        mTv1.setText(business_type.equals("1")?"身份证号":"营业执照号");
        mTv2.setText(business_type.equals("1")?"身份证照":"营业执照");
        mEtCharterNum.setHint(business_type.equals("1")?"请输入身份证号":"请输入营业执照号");

        // Loads the avatar as a 41 dp square bitmap; both the placeholder and the error image are
        // the default head.
        Glide.with(mContext)
                .load(userEntity.getHead_portrait())
                .asBitmap()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(DPIUtil.dip2px(mContext, 41), DPIUtil.dip2px(mContext, 41)) {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mIvHead.setImageBitmap(resource);

                    }
                });

        mEtMerchantName.setText(userEntity.getNick_name());

        mEtName.setText(userEntity.getLink_man());

        mTvPhone.setText(userEntity.getUser_name());

        mEtLinkPhone.setText(userEntity.getTel());

        // The stored area id counts as a selection, so submit passes without the dialog being
        // opened again.
        areaID = userEntity.getArea_id();

        mTvArea.setText(userEntity.getCity() + " " + userEntity.getArea());

        mEtAddress.setText(userEntity.getAddress());

        mEtCharterNum.setText(business_type.equals("1")?userEntity.getCard_no():userEntity.getBusiness_license_no());

        // A non-empty picture string is parsed into the grid. An empty one resets the URL list, so
        // submit sends "".
        if(business_type.equals("1")){
            if (!userEntity.getCard_no_pic().equals("")) {

                resolvePicture(userEntity.getCard_no_pic(), true);

            } else {
                cUploadList = new ArrayList<>();
            }

        }else{
            if (!userEntity.getBusiness_license_pic().equals("")) {

                resolvePicture(userEntity.getBusiness_license_pic(), true);

            } else {
                cUploadList = new ArrayList<>();
            }
        }

        // Contract pictures follow the same rule as the licence pictures, whatever the user type.
        if (!userEntity.getContract_pic().equals("")) {

            resolvePicture(userEntity.getContract_pic(), false);

        } else {
            pUploadList = new ArrayList<>();
        }

    }

    /**
     * Splits the stored string on ";" and strips square brackets, so "[a;b]" becomes "a" and "b".
     * The grid list receives the elements through clear and addAll, while the parsed list itself
     * becomes the URL list.
     */
    private void resolvePicture(String pictures, boolean isCharter) {
        String[] strings = pictures.split(";");
        ArrayList<String> tempList = new ArrayList<>();

        for (int i = 0; i < strings.length; i++) {

            strings[i] = strings[i].replace("[", "");
            strings[i] = strings[i].replace("]", "");
            tempList.add(strings[i]);
        }

        if (isCharter) {
            gCharterPhotos.clear();
            gCharterPhotos.addAll(tempList);
            cUploadList = tempList;
            mCharterAdapter.notifyDataSetChanged();

        } else {
            gPactPhotos.clear();
            gPactPhotos.addAll(tempList);
            pUploadList = tempList;
            mPactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * View callback for the profile update; it only closes the screen.
     */
    @Override
    public void updateUserInfo() {
        finish();

    }

    /**
     * type is the selectType that onActivityResult passes with each upload request, so only 2 or 3
     * occur there; any other value is ignored.
     */
    @Override
    public void upload(String url, int type, String path) {

        switch (type) {
            case 2:

                // A URL joins the grid its photo was picked for, even when the other grid's picker
                // opened before the upload returned; a photo deleted meanwhile (its path gone, or
                // no photo left without a URL) gets none.
                if (gCharterPhotos.contains(path) && cUploadList.size() < gCharterPhotos.size()) cUploadList.add(url);
                break;

            case 3:
                if (gPactPhotos.contains(path) && pUploadList.size() < gPactPhotos.size()) pUploadList.add(url);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored. 200 is the request code that takePhotos uses.
        if (data == null) {
            return;
        }

        if (requestCode == 200) {
            // The picker sends back its parameter object, with the selection in the image list.
            // Keeping it as mMultiselect means takePhotos reconfigures this returned object next
            // time.
            mMultiselect = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");

            ArrayList<String> photoList = mMultiselect.getImage_list();
            switch (selectType) {

                // Avatar: the first selected image is shown at once and sent as Base64 to
                // updatePic, and neither grid changes.
                case 1:

                    Glide.with(mContext)
                            .load(photoList.get(0))
                            .placeholder(R.mipmap.ic_head)
                            .dontAnimate()
                            .into(mIvHead);

                    mPresenter.updatePic(mContext, UtilHelper.getImageBase64(UtilHelper.getDiskBitmap(photoList.get(0))));
                    break;
                case 2:

                    // The picker's selection is added after the photos already in the grid, as
                    // cUploadList grows through upload(), so the two lists stay aligned.
                    gCharterPhotos.addAll(photoList);
                    mCharterAdapter.notifyDataSetChanged();
                    if (photoList.size() > 0) {
                        for (int i = 0; i < photoList.size(); i++) {
                            // Only local paths are uploaded, since an entry starting with "http"
                            // is already remote. Each upload carries selectType and the path, so
                            // upload() can place the returned URL.
                            if (!photoList.get(i).startsWith("http")) {
                                mPresenter.upload(mContext, UtilHelper.getImageBase64(UtilHelper.getDiskBitmap(photoList.get(i))), selectType, photoList.get(i));

                            }
                        }

                    }

                    break;

                // Contract photos take the same path as the licence photos, into gPactPhotos and
                // pUploadList.
                case 3:

                    gPactPhotos.addAll(photoList);
                    mPactAdapter.notifyDataSetChanged();
                    if (photoList.size() > 0) {
                        for (int i = 0; i < photoList.size(); i++) {

                            if (!photoList.get(i).startsWith("http")) {
                                mPresenter.upload(mContext, UtilHelper.getImageBase64(UtilHelper.getDiskBitmap(photoList.get(i))), selectType, photoList.get(i));

                            }

                        }
                    }

                    break;
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which then calls takePhotos or one of the
        // denial handlers.
        MerchantActivityPermissionsDispatcher.onRequestPermissionsResult(MerchantActivity.this, requestCode, grantResults);
    }


    /**
     * Runs only once the permissions are granted. It configures the picker for the current
     * selectType and starts it with request code 200.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void takePhotos() {

        Intent intent = new Intent();
        intent.setClass(mContext, PhotoPickActivity.class);

        Bundle bundle = new Bundle();
        switch (selectType) {
            // Avatar: a single image with cropping on.
            case 1:
                mMultiselect.setMax_image(1);
                mMultiselect.setImage_list(new ArrayList<String>());
                mMultiselect.setSingle_mode(true);//设置是否单图模式
                mMultiselect.setCroper_image(true);
                break;
            case 2:
                // The picker may add only the slots left out of three; with three charter photos
                // already shown this asks for zero images.
                mMultiselect.setMax_image(MAX_PHOTO - gCharterPhotos.size());
                mMultiselect.setImage_list(new ArrayList<String>());
                mMultiselect.setSingle_mode(false);//设置是否单图模式
                mMultiselect.setCroper_image(false);
                break;
            case 3:
                // Same three-slot limit for the contract pictures, counted from the grid list.
                mMultiselect.setMax_image(MAX_PHOTO - gPactPhotos.size());
                mMultiselect.setImage_list(new ArrayList<String>());
                mMultiselect.setSingle_mode(false);//设置是否单图模式
                mMultiselect.setCroper_image(false);
                break;
        }

        // The picker reads its settings from this extra, and onActivityResult reads the result
        // back from the same key.
        bundle.putSerializable("extra_camerasdk_parameter", mMultiselect);
        intent.putExtras(bundle);

        startActivityForResult(intent, 200);


    }

    /**
     * Explains the request before asking again. The dialog cannot be dismissed, so the user must
     * proceed or cancel.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog("使用此功能需要打开照相机的权限", request);
    }

    /**
     * Only a toast: no photo is picked and selectType stays as set.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraDenied() {
        ToastUtil.showShortToast("你拒绝了权限，该功能不可用");
    }

    /**
     * Once permissions are set to never ask again, the system prompt no longer appears, so the
     * user is sent to the settings screen instead.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraNeverAskAgain() {
        AskForPermission();
    }

    private void showRationaleDialog(String message, final PermissionRequest request) {
        new AlertDialog.Builder(MerchantActivity.this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    /**
     * The positive button opens this app's details page in system settings through a "package:"
     * URI; the negative button only closes the dialog.
     */
    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("当前应用缺少拍照权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);

            }
        });
        builder.create().show();
    }

}
