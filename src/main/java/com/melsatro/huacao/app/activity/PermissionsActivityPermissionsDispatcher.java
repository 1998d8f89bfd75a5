/*
 * Routes three runtime permissions (coarse location, external storage write, phone state) for
 * PermissionsActivity. Each ...WithPermissionCheck method runs the action at once when the
 * permission is held. Otherwise it either gives the activity a PermissionRequest for a rationale
 * or asks the system directly. Both paths use the same request code, so the system's answer always
 * returns through onRequestPermissionsResult. That method matches the code and calls the action,
 * the never-ask-again handler or the denied handler. Nothing completes unless the activity
 * forwards its own permission result callback here.
 */
package com.melsatro.huacao.app.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Holds no instance state; everything it keeps is the constant permission arrays and their request
 * codes.
 */
final class PermissionsActivityPermissionsDispatcher {
    
    /**
     * Each permission array is paired with the request code that follows it. Codes 5, 6 and 7 must
     * stay distinct, because onRequestPermissionsResult tells the three flows apart only by code.
     */
    private static final String[] PERMISSION_GETLOCATIONSTATE = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};
    
    private static final int REQUEST_GETLOCATIONSTATE = 5;
    
    private static final String[] PERMISSION_GETSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
    
    private static final int REQUEST_GETSTORAGE = 6;
    
    private static final String[] PERMISSION_READPHONESTATE = new String[] {"android.permission.READ_PHONE_STATE"};
    
    private static final int REQUEST_READPHONESTATE = 7;
    
    /**
     * Private, so the class is used only through its static methods.
     */
    private PermissionsActivityPermissionsDispatcher() {
    }
    
    /**
     * There are three outcomes. If the permission is already held, getStorage runs right away. If
     * the system says a rationale should be shown, the activity gets a request object whose
     * proceed or cancel decides what happens next. Otherwise the system dialog opens and the
     * answer arrives later in onRequestPermissionsResult with code 6.
     */
    static void getStorageWithPermissionCheck(PermissionsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSTORAGE)) {
            target.getStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSTORAGE)) {
                target.showRationaleForStorage(new PermissionsActivityGetStoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETSTORAGE, REQUEST_GETSTORAGE);
            }
        }
    }
    
    /**
     * Same three-way check as the storage method, for phone state and request code 7.
     */
    static void readPhoneStateWithPermissionCheck(PermissionsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READPHONESTATE)) {
            target.readPhoneState();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_READPHONESTATE)) {
                target.showRationaleForReadPhoneState(new PermissionsActivityReadPhoneStatePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_READPHONESTATE, REQUEST_READPHONESTATE);
            }
        }
    }
    
    /**
     * Same three-way check again, for coarse location and request code 5.
     */
    static void getLocationStateWithPermissionCheck(PermissionsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATIONSTATE)) {
            target.getLocationState();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATIONSTATE)) {
                target.showRationaleForLocationState(new PermissionsActivityGetLocationStatePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONSTATE, REQUEST_GETLOCATIONSTATE);
            }
        }
    }
    
    /**
     * Expects the request code and grant results the activity received from the system. Codes
     * other than 5, 6 and 7 fall to the default branch and are ignored, so other permission
     * requests made by the activity pass through untouched.
     */
    static void onRequestPermissionsResult(PermissionsActivity target, int requestCode,
            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETLOCATIONSTATE:
            // Counts as success only when the grant results show the requested permission granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.getLocationState();
            } else {
                // After a refusal, a false rationale answer means the system will not prompt again
                // (for example, the user chose not to be asked again), so the never-ask-again
                // callback runs. A true answer is an ordinary denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATIONSTATE)) {
                target.onLocationStateNeverAskAgain();
            } else {
                target.onLocationStateDenied();
            }
        }
        break;
        case REQUEST_GETSTORAGE:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.getStorage();
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSTORAGE)) {
                target.onStorageNeverAskAgain();
            } else {
                target.onStorageDenied();
            }
        }
        break;
        case REQUEST_READPHONESTATE:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.readPhoneState();
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_READPHONESTATE)) {
                target.onReadPhoneStateNeverAskAgain();
            } else {
                target.onReadPhoneStateDenied();
            }
        }
        break;
        default:
        break;
    }
    }
    
    /**
     * Passed to the activity's rationale UI. proceed re-issues the system request with the same
     * code so the answer reaches onRequestPermissionsResult. cancel reports a plain denial, never
     * the never-ask-again callback.
     */
    private static final class PermissionsActivityGetLocationStatePermissionRequest implements PermissionRequest {
        
        /**
         * Weak, so a pending rationale does not keep the activity alive. If the activity has been
         * collected, proceed and cancel return without doing anything.
         */
        private final WeakReference<PermissionsActivity> weakTarget;
        
        private PermissionsActivityGetLocationStatePermissionRequest(PermissionsActivity target) {
            this.weakTarget = new WeakReference<PermissionsActivity>(target);
        }
        
        @Override
        public void proceed() {
            PermissionsActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONSTATE, REQUEST_GETLOCATIONSTATE);
        }
        
        @Override
        public void cancel() {
            PermissionsActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.onLocationStateDenied();
        }
    }
    
    /**
     * Same contract as the location request object, for storage and request code 6.
     */
    private static final class PermissionsActivityGetStoragePermissionRequest implements PermissionRequest {
        
        private final WeakReference<PermissionsActivity> weakTarget;
        
        private PermissionsActivityGetStoragePermissionRequest(PermissionsActivity target) {
            this.weakTarget = new WeakReference<PermissionsActivity>(target);
        }
        
        @Override
        public void proceed() {
            PermissionsActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_GETSTORAGE, REQUEST_GETSTORAGE);
        }
        
        @Override
        public void cancel() {
            PermissionsActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.onStorageDenied();
        }
    }
    
    /**
     * Same contract again, for phone state and request code 7.
     */
    private static final class PermissionsActivityReadPhoneStatePermissionRequest implements PermissionRequest {
        
        private final WeakReference<PermissionsActivity> weakTarget;
        
        private PermissionsActivityReadPhoneStatePermissionRequest(PermissionsActivity target) {
            this.weakTarget = new WeakReference<PermissionsActivity>(target);
        }
        
        @Override
        public void proceed() {
            PermissionsActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_READPHONESTATE, REQUEST_READPHONESTATE);
        }
        
        @Override
        public void cancel() {
            PermissionsActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.onReadPhoneStateDenied();
        }
    }
}
