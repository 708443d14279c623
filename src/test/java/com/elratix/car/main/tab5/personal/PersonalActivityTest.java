/*
 * These Robolectric tests cover the personal profile screen opened from the 我的 tab. The first test
 * loads the stored values, changes sex and birthday, saves, and reopens the screen to see them
 * kept. The second test runs the head-photo permission flow three times. The first denial points
 * to the app settings, a denial after the rationale dialog gives a toast, and granting leads to
 * picking and uploading a picture. dialog and press act on whichever dialog was shown last.
 */
package com.elratix.car.main.tab5.personal;

import static com.elratix.car.Host.find;
import static com.elratix.car.main.tab5.MineForms.answerPermissionRequest;
import static com.elratix.car.main.tab5.MineForms.mine;
import static com.elratix.car.main.tab5.MineForms.profile;
import static com.elratix.car.main.tab5.MineForms.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Before
    public void setUp() {
        Host.server();
    }

    private static View dialog() {
        // The latest dialog's decor view, so its texts and buttons can be searched with Host.find.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the dialog button with this text; dialogs hand the tap on through the main looper. */
    private static void press(String button) {
        find(dialog(), Button.class, button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsEditsAndSavesTheProfile() {
        // mine logs in with this phone and opens the 我的 tab, and profile opens the given screen
        // from it.
        MineActivity mine = mine("13800000001");
        PersonalActivity personal = profile(mine, PersonalActivity.class);
        shows(personal, R.id.mTvTitle, "个人资料", R.id.mEtName, "张三", R.id.mTvPhone, "13800000001", R.id.mTvSex, "男",
                R.id.mTvBirthday, "1990-01-01");

        personal.findViewById(R.id.mLaySelectSex).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Position 1 in the sex popup is the choice that shows as 女; picking it must close the
        // popup.
        find(popup.getContentView(), ListView.class, null).performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        // Month 1 is zero-based, so 2001, 1, 3 shows as "2001-02-03".
        Host.pickDate(personal.findViewById(R.id.mLayBirthday), 2001, 1, 3);
        // The screen is resumed and pending work is run before the labels are checked, so the
        // picked values must hold through a resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(personal);
        Host.settle();
        shows(personal, R.id.mTvSex, "女", R.id.mTvBirthday, "2001-02-03");

        personal.findViewById(R.id.mTvEditTitle).performClick();
        // Saving finishes the screen; reopening it from 我的 shows the values read back from the
        // server.
        Host.waitFor(personal::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        shows(profile(mine, PersonalActivity.class), R.id.mTvSex, "女", R.id.mTvBirthday, "2001-02-03");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headRowAsksForThePhotoPermissionsThenUploadsThePickedPicture() {
        MineActivity mine = mine("13800000001");
        PersonalActivity personal = profile(mine, PersonalActivity.class);
        personal.findViewById(R.id.mLayHead).performClick();
        // With nothing granted and no rationale flag set, the denial leads to the dialog that
        // sends the user to the app settings.
        answerPermissionRequest(personal);
        assertNotNull(find(dialog(), TextView.class, "当前应用缺少拍照权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦"));
        press("设置");
        Intent settings = shadowOf(personal).getNextStartedActivity();
        // The settings intent's action and its package URI are compared as one string.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.elratix.car", settings.getAction() + " " + settings.getData());

        // With the camera rationale flag set, the next tap shows the explanation dialog first.
        // Confirming it asks again, and a denial then only gives a toast.
        shadowOf(personal.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        personal.findViewById(R.id.mLayHead).performClick();
        assertNotNull(find(dialog(), TextView.class, "使用此功能需要打开照相机的权限"));
        press("确定");
        answerPermissionRequest(personal);
        assertEquals("你拒绝了权限，该功能不可用", ShadowToast.getTextOfLatestToast());

        personal.findViewById(R.id.mLayHead).performClick();
        press("确定");
        // This time the permissions are granted before the request is answered, so the picker
        // opens and the upload runs.
        Host.grantPhotoPermissions();
        answerPermissionRequest(personal);
        Host.pickPicture(personal);
        Host.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        ImageView head = profile(mine, PersonalActivity.class).findViewById(R.id.mIvHead);
        // The head image stops being the default mipmap once the uploaded picture loads, which
        // happens asynchronously.
        Host.waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.ic_head);
    }
}
