/*
 * Gates IssueCarActivity.takePhotos behind four runtime permissions: storage read, storage write,
 * phone state and camera. takePhotosWithCheck either calls takePhotos at once, offers a rationale,
 * or requests the permissions. The activity must forward its permission result to
 * onRequestPermissionsResult, which then grants, denies or reports a permanent refusal.
 */
package com.elratix.car.main.tab5.issueCar;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class IssueCarActivityPermissionsDispatcher {
  /**
   * The same code is used for both request calls and the result switch, so it must not clash with
   * other request codes in the activity.
   */
  private static final int REQUEST_TAKEPHOTOS = 1;

  private static final String[] PERMISSION_TAKEPHOTOS = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};

  private IssueCarActivityPermissionsDispatcher() {
  }

  static void takePhotosWithCheck(IssueCarActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
      target.takePhotos();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
        // The activity shows its rationale and later resumes the flow through proceed or cancel on
        // the passed request.
        target.showRationaleForCamera(new TakePhotosPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
      }
    }
  }

  static void onRequestPermissionsResult(IssueCarActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKEPHOTOS:
      // When the target SDK is below 23, grantResults is not consulted and the current permission
      // state decides; if any permission is missing, the request counts as denied.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
          target.onCameraDenied();
          return;
        }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takePhotos();
        } else {
          // After a denial, Android stops offering a rationale once the user has chosen not to be
          // asked again. That case is reported separately from an ordinary denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
            target.onCameraNeverAskAgain();
          } else {
            target.onCameraDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep it alive; if it has been
   * destroyed, proceed and cancel do nothing.
   */
  private static final class TakePhotosPermissionRequest implements PermissionRequest {
    private final WeakReference<IssueCarActivity> weakTarget;

    private TakePhotosPermissionRequest(IssueCarActivity target) {
      this.weakTarget = new WeakReference<IssueCarActivity>(target);
    }

    @Override
    public void proceed() {
      IssueCarActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
    }

    @Override
    public void cancel() {
      IssueCarActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
