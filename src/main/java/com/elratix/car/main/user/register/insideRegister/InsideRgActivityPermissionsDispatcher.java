/*
 * Gates InsideRgActivity's photo taking behind four runtime permissions: storage read and write,
 * phone state and camera. The entry point is takePhotosWithCheck. It calls takePhotos when the
 * permissions are held, hands the activity a rationale request when the system says one should be
 * shown, and otherwise asks the system directly. The activity must forward its permission result
 * to onRequestPermissionsResult. That method matches request code 5 and answers with takePhotos,
 * onCameraDenied or onCameraNeverAskAgain.
 */
package com.elratix.car.main.user.register.insideRegister;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class InsideRgActivityPermissionsDispatcher {
    private static final int REQUEST_TAKEPHOTOS = 5;
    private static final String PERMISSION_TAKEPHOTOS[] = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};

    static void takePhotosWithCheck(InsideRgActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS))
            target.takePhotos();
        else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS))
            target.showRationaleForCamera(new TakePhotosPermissionRequest(target));
        else
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
    }

    static void onRequestPermissionsResult(InsideRgActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKEPHOTOS:
                // For apps targeting below API 23, the current permission state is checked instead
                // of grantResults, and any missing permission counts as a plain denial.
                if ((PermissionUtils.getTargetSdkVersion(target) < 23) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhotos();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            default:
                break;
        }
    }

    private InsideRgActivityPermissionsDispatcher() {
    }

    /**
     * Holds the activity only weakly, so a rationale dialog that outlives the activity does not
     * keep it alive; proceed and cancel do nothing once it is gone.
     */
    private static final class TakePhotosPermissionRequest implements PermissionRequest {
        private final WeakReference<InsideRgActivity> weakTarget;

        private TakePhotosPermissionRequest(InsideRgActivity target) {
            weakTarget = new WeakReference<InsideRgActivity>(target);
        }

        @Override
        public void proceed() {
            InsideRgActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
        }

        @Override
        public void cancel() {
            InsideRgActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }
}
