/*
 * Edits the user's profile (nickname, sex, birthday and avatar) and shows the phone number
 * read-only. initData asks the presenter for the current user, and the getTUserByID callback fills
 * the fields and loads the avatar. The 确定 label in the title bar reads the fields back and sends
 * them through updateUserInfo, whose callback toasts and closes the screen. Tapping the avatar
 * goes through the permissions dispatcher to takePhotos, which opens a single-image picker. Its
 * result shows the picked file and uploads it as Base64 through updatePic right away, apart from
 * the 确定 submit.
 */
package com.elratix.car.main.tab5.personal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elratix.car.R;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.widget.PopupListSelectDialog;
import com.webxh.common.camerasdk.PhotoPickActivity;
import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;
import com.webxh.common.entity.ItemEntity;
import com.webxh.common.tool.DPIUtil;
import com.webxh.common.tool.UtilHelper;
import com.webxh.common.view.CircleImageView;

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
 * 个人资料
 */
@RuntimePermissions
public class PersonalActivity extends BaseMVPActivity<PersonalPresenter, PersonalModel> implements PersonalContract.View, View.OnClickListener {
    private TextView mTvPhone, mTvBirthday, mTvSex;
    private EditText mEtName;
    /**
     * Snapshot of the form, taken in submit just before sending. sex starts empty and the other
     * two start null; none is read anywhere else.
     */
    private String name, sex = "", birthday;
    private CircleImageView mIvHead;
    /**
     * Picker settings sent to PhotoPickActivity. onActivityResult swaps in the object the picker
     * returns, and takePhotos resets its image list before each launch.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_personal);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText("个人资料");
        // The title bar's edit label becomes the 确定 submit button; its clicks reach onClick's
        // mTvEditTitle case.
        getView(R.id.mTvEditTitle).setVisibility(View.VISIBLE);
        getView(R.id.mTvEditTitle).setOnClickListener(this);
        TextView tv = (TextView) getView(R.id.mTvEditTitle);
        tv.setText("确定");
        tv.setTextColor(getResources().getColor(R.color.c_333));
        mIvHead = getView(R.id.mIvHead);
        mEtName = getView(R.id.mEtName);
        mTvPhone = getView(R.id.mTvPhone);
        mTvSex = getView(R.id.mTvSex);
        mTvBirthday = getView(R.id.mTvBirthday);
        // Single mode with at most one image and cropping on; onActivityResult reads only the
        // first returned path.
        mCameraSdkParameterInfo.setSingle_mode(true);
        mCameraSdkParameterInfo.setShow_camera(true);
        mCameraSdkParameterInfo.setMax_image(1);
        mCameraSdkParameterInfo.setImage_list(null);
        mCameraSdkParameterInfo.setCroper_image(true);
        mCameraSdkParameterInfo.setFilter_image(false);
    }

    @Override
    public void initListeners() {
    }

    /**
     * The profile is fetched once, so unsaved edits and a freshly picked avatar stay when the user
     * comes back from the picker or settings.
     */
    @Override
    public void initData() {
        mPresenter.getTUserByID(mContext);
    }

    /**
     * Back closes without saving, 确定 submits the form, and the head row asks for permissions
     * before the picker opens.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                this.finish();
                break;
            case R.id.mTvEditTitle:
                submit();
                break;
            case R.id.mLayHead:
                // The dispatcher checks all four permissions first, so takePhotos runs only once
                // they are granted, either now or after the request result.
                PersonalActivityPermissionsDispatcher.takePhotosWithCheck(this);
                break;
            case R.id.mLaySelectSex:
                selectSex(view);
                break;
            case R.id.mLayBirthday:
                selectTime(mTvBirthday, "选择时间");
                break;
        }
    }

    /** 选择性别 */
    private void selectSex(View v) {
        final List<ItemEntity> list = new ArrayList<>();
        list.add(new ItemEntity("男"));
        list.add(new ItemEntity("女"));
        final PopupListSelectDialog categoryPopup = new PopupListSelectDialog(this, v, "请选择性别", list, 150);
        categoryPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label is written straight into mTvSex, which submit later reads as
                // the sex value sent to the server.
                mTvSex.setText(list.get(position).getName());
                categoryPopup.dismiss();
            }
        });
    }

    /** 时间选择器 */
    private void selectTime(final TextView textView, String title) {
        // The picker shows year, month and day wheels only. The chosen date is written into the
        // given view as yyyy-MM-dd text, which submit then sends as birthday.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            public void onTimeSelect(Date date, View v) {
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText(title)
                .setTitleBgColor(0xffc40d23).setTitleColor(0xffffffff).setCancelText("取消").setSubmitText("确定")
                .setTitleSize(20).setTextColorOut(0xff999999).setTextColorCenter(0xff000000).setOutSideCancelable(true)
                .setSubmitColor(0xffffffff).setCancelColor(0xffffffff).build();
        // The picker opens on the current date, not on the birthday already shown.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /** 提交 */
    private void submit() {
        // Values are read as displayed, so fields the user did not touch resend what getTUserByID
        // loaded.
        name = mEtName.getText().toString();
        sex = mTvSex.getText().toString();
        birthday = mTvBirthday.getText().toString();
        mPresenter.updateUserInfo(mContext, name, sex, birthday);
    }

    @Override
    public void getTUserByID(UserEntity user) {
        // A null user leaves every field as the layout defines it.
        if (user != null) {
            // Loads the avatar as a 41dp-square bitmap, with ic_head shown while loading or on
            // error. The bitmap is set into mIvHead only once it is ready.
            Glide.with(mContext).load(user.getHead_portrait()).asBitmap().placeholder(R.mipmap.ic_head).error(R.mipmap.ic_head)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>(DPIUtil.dip2px(mContext, 41), DPIUtil.dip2px(mContext, 41)) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mIvHead.setImageBitmap(resource);
                }
            });
            mEtName.setText(user.getNick_name());
            mTvPhone.setText(user.getPhone());
            mTvSex.setText(user.getSex());
            mTvBirthday.setText(user.getBirthday());
        }
    }

    @Override
    public void updateUserInfo() {
        // Called by the presenter once the update call reports back; the screen closes here rather
        // than in submit.
        ToastUtil.showShortToast("更新成功");
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an Intent are ignored for every request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // 200 matches the request code used in takePhotos.
            case 200:
                // The picker returns the parameter object under the same key that takePhotos sent
                // it with; its image list holds the chosen paths.
                this.mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                ArrayList<String> image_list = this.mCameraSdkParameterInfo.getImage_list();

                // The first path is shown at once, before the upload, so the avatar on screen
                // changes whatever updatePic later reports.
                Glide.with(mContext).load(image_list.get(0)).placeholder(R.mipmap.ic_head).dontAnimate().into(mIvHead);
                // Reads the file from disk into a bitmap and encodes it as Base64 for the
                // head_portrait field.
                String imageBase64 = UtilHelper.getImageBase64(UtilHelper.getDiskBitmap(image_list.get(0)));
                mPresenter.updatePic(mContext, imageBase64);
                break;
        }
    }

    /*********************************************************
     * 发起拍照权限申请
     ******************************************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher route the result to takePhotos or to the denial handlers.
        PersonalActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // 开启照相
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void takePhotos() {
        // Clears any earlier selection so each launch starts with an empty image list.
        mCameraSdkParameterInfo.setImage_list(new ArrayList<String>());
        Intent intent = new Intent();
        intent.setClass(mContext, PhotoPickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    /** 用户拒绝过后， 再次开启程序 */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void showRationaleForCamera(PermissionRequest request) {
        // Called by the dispatcher when Android asks for an explanation. The dialog's buttons
        // either go on to the system prompt or cancel into onCameraDenied.
        showRationaleDialog("使用此功能需要打开照相机的权限", request);
    }

    /** 被拒绝 */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraDenied() {
        // Reached on a plain denial, on cancel from the rationale dialog, or when the target SDK
        // is below 23 and permissions are still missing.
        ToastUtil.showShortToast("你拒绝了权限，该功能不可用");
    }

    /** 不在提示 */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraNeverAskAgain() {
        // Reached when a denial comes back with no rationale to show, which the dispatcher treats
        // as don't-ask-again.
        AskForPermission();
    }

    /*********************************************************
     * 权限说明对话框
     ******************************************************/
    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog cannot be cancelled, so back or outside taps cannot dismiss it without
        // resolving the request one way or the other.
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
        }).setCancelable(false).setMessage(message).show();
    }

    /*********************************************************
     * 跳转到当前app 拒绝不再提示后的详情设置界面
     ******************************************************/
    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("当前应用缺少拍照权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        // Cancel only closes the dialog; the photo feature stays unavailable.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's system details page through a package: URI so the user can
                // grant the permissions by hand. Nothing here rechecks them on return.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.create().show();
    }
}
