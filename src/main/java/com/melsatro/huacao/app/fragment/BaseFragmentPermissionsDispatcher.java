/*
 * Routes camera and coarse location requests for BaseFragment. Each ...WithPermissionCheck method
 * either calls straight back into getCamera or getLocation when the permission is held, shows a
 * rationale through a PermissionRequest, or asks the system with request code 3 or 4.
 * onRequestPermissionsResult maps those codes back to the grant, denied or never-ask-again methods
 * on the fragment. The request objects hold the fragment weakly, so a pending rationale dialog
 * does not keep it alive, and proceed and cancel do nothing once it is gone.
 */
package com.melsatro.huacao.app.fragment;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseFragmentPermissionsDispatcher {
    /**
     * Request codes must stay distinct, because onRequestPermissionsResult tells camera and
     * location results apart only by this value.
     */
    private static final int REQUEST_GETCAMERA = 3;

    private static final String[] PERMISSION_GETCAMERA = {Manifest.permission.CAMERA};

    private BaseFragmentPermissionsDispatcher() {
    }

    static void getCameraWithPermissionCheck(BaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GETCAMERA)) {
            target.getCamera();
        } else {
            // The rationale flag is true when the user has denied before without choosing never
            // ask again.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERA)) {
                target.showRationaleForCamera(new BaseFragmentGetCameraPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_GETCAMERA, REQUEST_GETCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(BaseFragment target, int requestCode, int[] grantResults) {
        // Any request code other than the two handled here is ignored.
        switch (requestCode) {
            case REQUEST_GETCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getCamera();
                } else {
                    // After a denial, a false rationale flag means the system will not ask again,
                    // so the fragment shows the settings dialog; a true flag is a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERA)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            case REQUEST_GETLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocation();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
                        target.onLocationNeverAskAgain();
                    } else {
                        target.onLocationDenied();
                    }
                }
                break;
        }
    }

    private static final class BaseFragmentGetCameraPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so the rationale dialog holding this request does not keep a destroyed
         * fragment in memory.
         */
        private final WeakReference<BaseFragment> weakTarget;

        private BaseFragmentGetCameraPermissionRequest(BaseFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseFragment target = weakTarget.get();
            if (target == null) return;
            // Asks the system with the same code that onRequestPermissionsResult handles for the
            // camera.
            target.requestPermissions(PERMISSION_GETCAMERA, REQUEST_GETCAMERA);
        }

        @Override
        public void cancel() {
            BaseFragment target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    private static final int REQUEST_GETLOCATION = 4;

    private static final String[] PERMISSION_GETLOCATION = {"android.permission.ACCESS_COARSE_LOCATION"};

    static void getLocationWithPermissionCheck(BaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GETLOCATION)) {
            target.getLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
                target.showRationaleForLocation(new BaseFragmentGetLocationPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
            }
        }
    }

    private static final class BaseFragmentGetLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseFragment> weakTarget;

        private BaseFragmentGetLocationPermissionRequest(BaseFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseFragment target = weakTarget.get();
            if (target == null) return;
            // Asks the system with the same code that onRequestPermissionsResult handles for
            // location.
            target.requestPermissions(PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
        }

        @Override
        public void cancel() {
            BaseFragment target = weakTarget.get();
            if (target == null) return;
            target.onLocationDenied();
        }
    }
}
