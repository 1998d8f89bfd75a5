/*
 * Asks for up to three runtime permissions one at a time and finishes once none is missing. init
 * requests the first of Constants.PERMISSIONS indices 0, 1 and 2 that is still lacking. Each
 * request goes through PermissionsActivityPermissionsDispatcher, which calls back the method
 * annotated for the outcome. A granted method checks the later indices and either starts the next
 * request or finishes, so two permissions are never asked at once. A denial offers to ask again or
 * leave, and a never-ask-again answer offers the app's settings page or exit.
 */
package com.melsatro.huacao.app.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melsatro.huacao.app.Constants;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.PermissionsChecker;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PermissionsActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }

    @Override
    protected void init() {
        // Only the first lacking index starts a request here; later ones are asked from that
        // request's granted method. For example, with index 0 granted and 1 and 2 missing, the
        // chain runs readPhoneState and then getLocationState.
        if (PermissionsChecker.lacksPermissions(getApplicationContext(), Constants.PERMISSIONS[0])) {
            PermissionsActivityPermissionsDispatcher.getStorageWithPermissionCheck(this);
        } else if (PermissionsChecker.lacksPermissions(getApplicationContext(), Constants.PERMISSIONS[1])) {
            PermissionsActivityPermissionsDispatcher.readPhoneStateWithPermissionCheck(this);
        } else if (PermissionsChecker.lacksPermissions(getApplicationContext(), Constants.PERMISSIONS[2])) {
            PermissionsActivityPermissionsDispatcher.getLocationStateWithPermissionCheck(this);
        } else {
            // Nothing is lacking, so the screen closes at once.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the whole array rather than one index, so returning with everything granted
        // closes the screen.
        if (!PermissionsChecker.lacksPermissions(getApplicationContext(), Constants.PERMISSIONS)) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the results to the dispatcher so it can call the granted, denied or never-ask
        // method for the system prompt's answer.
        PermissionsActivityPermissionsDispatcher.onRequestPermissionsResult(PermissionsActivity.this, requestCode,
                grantResults);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void getStorage() {
        // Storage is granted, so the chain continues with the index 1 or 2 check or ends here.
        if (PermissionsChecker.lacksPermissions(getApplicationContext(), Constants.PERMISSIONS[1])) {
            PermissionsActivityPermissionsDispatcher.readPhoneStateWithPermissionCheck(this);
        } else if (PermissionsChecker.lacksPermissions(getApplicationContext(), Constants.PERMISSIONS[2])) {
            PermissionsActivityPermissionsDispatcher.getLocationStateWithPermissionCheck(this);
        } else {
            finish();
        }
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        showDeniedDialog(R.string.permission_storage_denied);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForStorage(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_storage_rationale, request);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        showNeverAskDialog(R.string.permission_storage_never_ask);
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void readPhoneState() {
        // Index 0 is handled earlier in the chain, so only index 2 is left to check.
        if (PermissionsChecker.lacksPermissions(getApplicationContext(), Constants.PERMISSIONS[2])) {
            PermissionsActivityPermissionsDispatcher.getLocationStateWithPermissionCheck(this);
        } else {
            finish();
        }
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void onReadPhoneStateDenied() {
        showDeniedDialog(R.string.permission_read_phone_state_denied);
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationaleForReadPhoneState(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_read_phone_state_rationale, request);
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void onReadPhoneStateNeverAskAgain() {
        showNeverAskDialog(R.string.permission_read_phone_state_never_ask);
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void getLocationState() {
        // Last link of the chain: nothing is left to request.
        finish();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    void onLocationStateDenied() {
        showDeniedDialog(R.string.permission_location_denied);
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showRationaleForLocationState(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_location_rationale, request);
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    void onLocationStateNeverAskAgain() {
        showNeverAskDialog(R.string.permission_location_never_ask);
    }

    /**
     * The Allow button restarts the chain at the storage request for each of the three denial
     * messages. Deny finishes and moves the task to the back. The dialog cannot be cancelled or
     * dismissed by touching outside it, so the user must pick one of the two buttons.
     */
    private void showDeniedDialog(@StringRes int messageResId) {
        new MaterialDialog.Builder(this).autoDismiss(true).cancelable(false).canceledOnTouchOutside(false).title
                (R.string
                        .prompt).content(messageResId).positiveText(R.string.allow).negativeText(R.string.deny)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                        PermissionsActivityPermissionsDispatcher.getStorageWithPermissionCheck
                                (PermissionsActivity.this);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                finish();
                // moveTaskToBack(true) sends the whole task to the background even when this
                // activity is not its root.
                moveTaskToBack(true);
            }
        }).show();
    }

    /**
     * proceed lets the dispatcher go on to the system prompt for the pending request, and cancel
     * abandons it.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new MaterialDialog.Builder(this).autoDismiss(true).cancelable(false).canceledOnTouchOutside(false).title
                (R.string
                        .prompt).content(messageResId).positiveText(R.string.allow).negativeText(R.string.deny)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                        request.proceed();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                request.cancel();
            }
        }).show();
    }

    private void showNeverAskDialog(@StringRes int messageResId) {
        new MaterialDialog.Builder(this).autoDismiss(true).cancelable(false).canceledOnTouchOutside(false).title
                (R.string
                        .prompt).content(messageResId).positiveText(R.string.set).negativeText(R.string.exit)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                        // Opens this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK
                        // starts it in its own task, and the activity finishes right after.
                        final Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                                getPackageName(), null));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                finish();
                moveTaskToBack(true);
            }
        }).show();
    }
}
