package com.elratix.car.main.tab5.personal;

import static com.elratix.car.main.tab5.MineActivityTest.find;
import static com.elratix.car.main.tab5.MineActivityTest.profile;
import static com.elratix.car.main.tab5.MineActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineActivity;
import com.elratix.car.main.tab5.MineActivityTest;
import com.webxh.common.camerasdk.PhotoPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    public static final String[] PHOTO = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    @Before
    public void setUp() {
        Host.server();
        Host.allowActivityGroup();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the dialog button with this text; dialogs hand the tap on through the main looper. */
    public static void press(String button) {
        find(dialog(), Button.class, button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the pending permission request its answer from the granted state, as the system does. */
    public static void answer(Activity activity) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Puts a small JPEG in the pictures folder, picks it in the picker the caller started and hands it back. */
    public static void pickPicture(Activity caller, String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, name));
        Intent request = Host.started(caller, PhotoPickActivity.class);
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, request).setup().get();
        View root = picker.getWindow().getDecorView();
        find(root, GridView.class, null).performItemClick(null, 0, 0);
        find(root, Button.class, null).performClick();
        Host.deliver(caller, request, picker);
    }

    @Test
    public void loadsEditsAndSavesTheProfile() {
        MineActivity mine = MineActivityTest.mine("13800000001");
        PersonalActivity personal = profile(mine, PersonalActivity.class);
        shows(personal, R.id.mTvTitle, "个人资料", R.id.mEtName, "张三", R.id.mTvPhone, "13800000001", R.id.mTvSex, "男",
                R.id.mTvBirthday, "1990-01-01");

        personal.findViewById(R.id.mLaySelectSex).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), ListView.class, null).performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        Host.pickDate(personal.findViewById(R.id.mLayBirthday), 2001, 1, 3);
        shows(personal, R.id.mTvSex, "女", R.id.mTvBirthday, "2001-02-03");

        personal.findViewById(R.id.mTvEditTitle).performClick();
        Host.waitFor(personal::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        shows(profile(mine, PersonalActivity.class), R.id.mTvSex, "女", R.id.mTvBirthday, "2001-02-03");
    }

    @Test
    public void headRowAsksForThePhotoPermissionsThenUploadsThePickedPicture() throws Exception {
        MineActivity mine = MineActivityTest.mine("13800000001");
        PersonalActivity personal = profile(mine, PersonalActivity.class);
        personal.findViewById(R.id.mLayHead).performClick();
        answer(personal);
        assertNotNull(find(dialog(), TextView.class, "当前应用缺少拍照权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦"));
        press("设置");
        Intent settings = shadowOf(personal).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.elratix.car", settings.getAction() + " " + settings.getData());

        shadowOf(personal.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        personal.findViewById(R.id.mLayHead).performClick();
        assertNotNull(find(dialog(), TextView.class, "使用此功能需要打开照相机的权限"));
        press("确定");
        answer(personal);
        assertEquals("你拒绝了权限，该功能不可用", ShadowToast.getTextOfLatestToast());

        personal.findViewById(R.id.mLayHead).performClick();
        press("确定");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTO);
        answer(personal);
        pickPicture(personal, "head.jpg");
        Host.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        ImageView head = profile(mine, PersonalActivity.class).findViewById(R.id.mIvHead);
        Host.waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.ic_head);
    }
}
