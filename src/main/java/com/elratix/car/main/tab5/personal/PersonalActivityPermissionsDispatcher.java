package com.elratix.car.main.tab5.personal;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 发起权限请求
 */
final class PersonalActivityPermissionsDispatcher {
    /**
     * Must differ from other request codes this activity uses; 3 is only used here.
     */
    private static final int REQUEST_CALLPHONE = 3;
    /**
     * Must list the same permissions as the annotations on PersonalActivity.
     */
    private static final String[] PERMISSION_CALLPHONE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    private PersonalActivityPermissionsDispatcher() {
    }

    /**
     * Already granted opens the picker. Otherwise a rationale is shown if the system suggests one,
     * or the permissions are requested directly.
     */
    static void callPhoneWithCheck(PersonalActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
            target.showRationaleForCamera(new PersonalActivityPermissionsDispatcher.CallPhonePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }
    }

    static void onRequestPermissionsResult(PersonalActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                // Below target SDK 23 the grant results are not reliable, so the actual permission
                // state is checked instead.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callPhone();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                return;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending dialog does not keep it alive; both actions do
     * nothing if it is gone.
     */
    private static final class CallPhonePermissionRequest implements PermissionRequest {
        private final WeakReference<PersonalActivity> weakTarget;

        private CallPhonePermissionRequest(PersonalActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            PersonalActivity target = (PersonalActivity) this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PersonalActivityPermissionsDispatcher.PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        public void cancel() {
            PersonalActivity target = (PersonalActivity) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.onCameraDenied();
        }
    }
}
