/*
 * Routes BaseActivity's permission requests. Each WithPermissionCheck method calls the target's
 * annotated method at once if the permissions are held; otherwise it shows the rationale handler
 * when the system advises one, or asks the system with a fixed request code.
 * onRequestPermissionsResult maps the code back (0 audio, 1 camera, 2 location) and picks the
 * grant, never-ask or denied handler. The PermissionRequest classes hold the activity weakly and
 * either request again with the same code or report a denial.
 */
package com.melsatro.huacao.app.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {

    /**
     * Each permission set is paired with a request code; the codes must stay distinct because
     * onRequestPermissionsResult matches on them.
     */
    private static final String[] PERMISSION_GETAUDIO = new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO};

    private static final int REQUEST_GETAUDIO = 0;

    private static final String[] PERMISSION_GETCAMERA = new String[]{"android.permission.CAMERA"};

    private static final int REQUEST_GETCAMERA = 1;

    private static final String[] PERMISSION_GETLOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};

    private static final int REQUEST_GETLOCATION = 2;

    private BaseActivityPermissionsDispatcher() {
    }

    /**
     * Rationale comes before the system request, so a user who denied once sees the app's
     * explanation before being asked again.
     */
    static void getAudioWithPermissionCheck(@NonNull BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETAUDIO)) {
            target.getAudio();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETAUDIO)) {
            target.showRationaleForAudio(new BaseActivityGetAudioPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETAUDIO, REQUEST_GETAUDIO);
        }
    }

    static void getCameraWithPermissionCheck(@NonNull BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERA)) {
            target.getCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERA)) {
            target.showRationaleForCamera(new BaseActivityGetCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERA, REQUEST_GETCAMERA);
        }
    }

    static void getLocationWithPermissionCheck(@NonNull BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
            target.getLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
            target.showRationaleForLocation(new BaseActivityGetLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
        }
    }

    /**
     * If the grant fails and the system no longer offers a rationale, it is treated as never ask
     * again; otherwise it is a plain denial. Unknown codes are ignored.
     */
    static void onRequestPermissionsResult(@NonNull BaseActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETAUDIO:
                // verifyPermissions fails if any result in the array is not granted, so audio
                // needs both of its permissions.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getAudio();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETAUDIO)) {
                    target.onAudioNeverAskAgain();
                } else {
                    target.onAudioDenied();
                }
                break;
            case REQUEST_GETCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERA)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_GETLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class BaseActivityGetAudioPermissionRequest implements PermissionRequest {

        /**
         * Weak reference, so a pending prompt does not keep a destroyed activity alive; both
         * actions do nothing once it has been collected.
         */
        private final WeakReference<BaseActivity> weakTarget;

        private BaseActivityGetAudioPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            // Uses the same code as the direct request, so the result comes back through the same
            // case.
            ActivityCompat.requestPermissions(target, PERMISSION_GETAUDIO, REQUEST_GETAUDIO);
        }

        @Override
        public void cancel() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.onAudioDenied();
        }
    }

    private static final class BaseActivityGetCameraPermissionRequest implements PermissionRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private BaseActivityGetCameraPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERA, REQUEST_GETCAMERA);
        }

        @Override
        public void cancel() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    private static final class BaseActivityGetLocationPermissionRequest implements PermissionRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private BaseActivityGetLocationPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
        }

        @Override
        public void cancel() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.onLocationDenied();
        }
    }
}
