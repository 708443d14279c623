/*
 * Gates takePhotos behind four runtime permissions: storage read and write, phone state and
 * camera. takePhotosWithCheck opens the picker if all four are held, shows the activity's
 * rationale dialog when Android asks for one, and otherwise requests them.
 * onRequestPermissionsResult is fed by the activity and maps the answer to takePhotos,
 * onCameraNeverAskAgain or onCameraDenied.
 */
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
     * Request code tied to this permission set; results carrying any other code fall to the
     * default case and are ignored.
     */
    private static final int REQUEST_TAKEPHOTOS = 3;
    private static final String[] PERMISSION_TAKEPHOTOS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    private PersonalActivityPermissionsDispatcher() {
    }

    static void takePhotosWithCheck(PersonalActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
            target.takePhotos();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
            target.showRationaleForCamera(new TakePhotosPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
        }
    }

    static void onRequestPermissionsResult(PersonalActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKEPHOTOS:
                // Below target SDK 23 the grant array is not used; any missing permission counts
                // as a denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
                    target.onCameraDenied();
                    return;
                }
                // All granted opens the picker. A denial with no rationale to show counts as
                // don't-ask-again; any other denial counts as a plain denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhotos();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                return;
            default:
                break;
        }
    }

    private static final class TakePhotosPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a finished activity alive; both
         * methods do nothing once it is gone.
         */
        private final WeakReference<PersonalActivity> weakTarget;

        private TakePhotosPermissionRequest(PersonalActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            PersonalActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
        }

        public void cancel() {
            PersonalActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.onCameraDenied();
        }
    }
}
