/*
 * Abstract base for the app's screens. onCreate inflates the subclass layout, styles the status
 * bar, binds views with ButterKnife, then calls init and setListener in that order. Every onResume
 * runs a chain of checks that may send the user to another screen, and records the outcome in
 * mRedirected. Resources are pinned to the default font scale. Audio, camera and location
 * permissions go through BaseActivityPermissionsDispatcher, which calls back into the annotated
 * methods here. Subclasses react by overriding onAudioAllow, onCameraAllow or onLocationAllow,
 * while a single loading dialog is tracked in mLoadingDialog.
 */
package com.melsatro.huacao.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.melsatro.huacao.app.App;
import com.melsatro.huacao.app.Constants;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.PermissionsChecker;
import com.melsatro.huacao.app.util.SharedPreferencesUtil;
import com.melsatro.huacao.app.util.UserUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple name of the runtime subclass, so each screen tags its output with its own name.
     */
    final String TAG = getClass().getSimpleName();

    /**
     * Empty views that setAdapterLoading, setAdapterError and setAdapterNoData place into a
     * BaseQuickAdapter; the error and no-data views show the text set on mErrorMsgTV and
     * mNoDataMsgTV.
     */
    private View mLoadingView;
    private View mErrorView;
    private View mNoDataView;

    private AppCompatTextView mErrorRefresh;
    private AppCompatTextView mErrorMsgTV;
    private AppCompatTextView mNoDataMsgTV;

    /**
     * The one loading dialog this screen owns; showLoadingDialog replaces it and
     * dismissLoadingDialog closes it and sets it back to null.
     */
    private MaterialDialog mLoadingDialog;

    /**
     * Whether the last onResume sent the user to the start, guide, permission or login screen.
     */
    protected boolean mRedirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A layout id of 0 means the subclass sets its content itself, so nothing is inflated
        // here.
        super.onCreate(savedInstanceState);
        // 布局ID
        if (getContentView() != 0) {
            setContentView(getContentView());
        }

        if (isStatusBarTranslucent()) {
            // Alpha 0 with no view to offset lets the content draw under a fully transparent
            // status bar.
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
        }
        // Runs on every screen, translucent or not, so the status bar icons are styled for a light
        // background.
        StatusBarUtil.setLightMode(this);

        // Binding has to come after setContentView so ButterKnife can find the views, and before
        // init and setListener, which use them.
        ButterKnife.bind(this);

        init();
        setListener();
    }

    /**
     * Layout resource passed to setContentView; return 0 to skip inflation.
     */
    protected abstract int getContentView();

    /**
     * These three flags are read by onResume; override them to skip the login or permission check,
     * or to require a selected role.
     */
    protected boolean isCheckLogin() {
        return true;
    }

    protected boolean isCheckRole() {
        return false;
    }

    protected boolean isCheckPermissions() {
        return true;
    }

    /**
     * Runs once from onCreate, after views are bound and before setListener.
     */
    protected abstract void init();

    protected void setListener() {
    }

    /**
     * Runs from onPause only when the activity is finishing, so it is not called on an ordinary
     * switch to another screen.
     */
    protected void release() {
    }

    protected void refresh() {
    }

    /**
     * When true, onCreate makes the status bar transparent; return false to keep it opaque.
     */
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * At most one redirect runs per resume, in this order: start page, guide, missing permissions,
     * login, role choice (screens that check the role). Each later check waits until the earlier
     * ones pass on a later resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag starts as true and only the last branch clears it, so code that reads it after
        // super.onResume() can tell whether this screen stays in front.
        mRedirected = true;
        // The start-page flag lives on the App instance, so the page shows once per process; it is
        // set before starting so the next resume goes on to the later checks.
        if (!App.getInstance().isHasShowStartPage()) {
            App.getInstance().setHasShowStartPage(true);
            Intent intent = new Intent(this, StartPageActivity.class);
            startActivity(intent);
            // Zero animations make the start page appear with no transition.
            overridePendingTransition(0, 0);
        } else {
            // The guide flag is stored in shared preferences, so unlike the start page it survives
            // restarts; false is the default when nothing is stored yet.
            Boolean isGuideLaunch = (Boolean) SharedPreferencesUtil.getData(this, "guide_launch_20200426", false);
            if (!isGuideLaunch) {
                SharedPreferencesUtil.saveData(this, "guide_launch_20200426", true);
                Intent intent = new Intent(this, GuideLaunchActivity.class);
                startActivity(intent);
            } else if (isCheckPermissions() && PermissionsChecker.lacksPermissions(getApplicationContext(), Constants.PERMISSIONS)) {
                Intent intent = new Intent(this, PermissionsActivity.class);
                startActivity(intent);
            } else if (isCheckLogin() && !UserUtil.getUserLoginFlag()) {
                // This screen is finished after handing over to App.reLogin, so it does not stay
                // in the back stack.
                App.getInstance().reLogin(this.getApplication());
                finish();
            } else if (isCheckRole() && UserUtil.getRoleList() != null && UserUtil.getRoleList().size() > 1
                    && UserUtil.getSelectedRole() == null) {
                // A user with several roles picks the one to work in before the screen is used.
                startActivity(new Intent(this, RoleChoicesActivity.class));
            } else {
                mRedirected = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true after finish() or when the activity is being removed, not when
        // another screen simply covers this one.
        if (isFinishing()) {
            release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here stops it from outliving its window when the screen is destroyed
        // while loading.
        dismissLoadingDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets a non-default font scale before the superclass handles the
        // new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Every call checks the font scale. Any value other than 1, for example 1.3 from a larger
        // system font, is overwritten with a default Configuration whose fontScale is 1, so text
        // sizes ignore the system setting. The update changes the Resources object itself, so
        // later calls see 1 and skip it.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认 fontScale
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * A null adapter is ignored; otherwise clearing the data with setNewData(null) makes the
     * adapter show the loading view just set.
     */
    protected void setAdapterLoading(BaseQuickAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.setEmptyView(mLoadingView);
        adapter.setNewData(null);
    }

    /**
     * The message is set before the error view is swapped in and the data cleared, so the list
     * shows the error text in place of items.
     */
    protected void setAdapterError(BaseQuickAdapter adapter, String errMsg) {
        mErrorMsgTV.setText(errMsg);
        adapter.setEmptyView(mErrorView);
        adapter.setNewData(null);
    }

    /**
     * Same order as setAdapterError, using the no-data view and its message.
     */
    protected void setAdapterNoData(BaseQuickAdapter adapter, String msg) {
        mNoDataMsgTV.setText(msg);
        adapter.setEmptyView(mNoDataView);
        adapter.setNewData(null);
    }

    // Asks the hidden ActivityInfo.isTranslucentOrFloating() via reflection
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // The Window styleable array is looked up by name from the internal R class; any
            // failure in the lookup or the call is printed, and the method returns false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            isTranslucentOrFloating = (boolean) method.invoke(null, ta);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    // Resets the activity's requested orientation to unspecified via reflection
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            // Writes straight into the activity's own ActivityInfo; the method returns true only
            // when the field was found and set.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows a dialog the user cannot cancel.
     */
    protected void showLoadingDialog(CharSequence content) {
        showLoadingDialog(content, false);
    }

    protected void showLoadingDialog(CharSequence content, boolean cancel) {
        // Any dialog still showing is closed first, so at most one loading dialog is on screen and
        // the field holds the newest.
        dismissLoadingDialog();
        // progress(true, 0) gives an indeterminate spinner; cancel decides whether the user can
        // dismiss it.
        mLoadingDialog = new MaterialDialog.Builder(this)
                .content(content)
                .progress(true, 0)
                .cancelable(cancel)
                .show();
    }

    protected void dismissLoadingDialog() {
        // A dialog that is already closed is left alone and the field is not cleared; the next
        // show replaces it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the dispatcher can route it by request code to the grant, denied
        // or never-ask handler.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Entry point for audio. While PermissionsChecker still reports a missing permission, it goes
     * through the dispatcher. The dispatcher calls this method again once both permissions are
     * held, and that second call reaches onAudioAllow.
     */
    @NeedsPermission({Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO})
    void getAudio() {
        if (PermissionsChecker.lacksPermissions(getApplicationContext(), Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO)) {
            BaseActivityPermissionsDispatcher.getAudioWithPermissionCheck(this);
        } else {
            onAudioAllow();
        }
    }

    /**
     * The dispatcher calls these handlers: denied shows a retry prompt, rationale asks before the
     * system dialog, and never-ask offers the settings page.
     */
    @OnPermissionDenied({Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO})
    void onAudioDenied() {
        showDeniedDialog(R.string.permission_audio_denied);
    }

    @OnShowRationale({Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO})
    void showRationaleForAudio(PermissionRequest request) {
        showRationaleDialog(R.string.permission_audio_rationale, request);
    }

    @OnNeverAskAgain({Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO})
    void onAudioNeverAskAgain() {
        showNeverAskDialog(R.string.permission_audio_never_ask);
    }

    /**
     * Same flow as getAudio for the camera, ending in onCameraAllow.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void getCamera() {
        if (PermissionsChecker.lacksPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
            BaseActivityPermissionsDispatcher.getCameraWithPermissionCheck(this);
        } else {
            onCameraAllow();
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        showDeniedDialog(R.string.permission_camera_denied);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        showNeverAskDialog(R.string.permission_camera_never_ask);
    }

    /**
     * Override to use the camera; it runs only once the permission is held.
     */
    protected void onCameraAllow() {

    }

    /**
     * Same flow as getAudio for coarse location, ending in onLocationAllow.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void getLocation() {
        if (PermissionsChecker.lacksPermissions(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BaseActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
        } else {
            onLocationAllow();
        }
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    void onLocationDenied() {
        showDeniedDialog(R.string.permission_location_denied);
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showRationaleForLocation(PermissionRequest request) {
        showRationaleDialog(R.string.permission_location_rationale, request);
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    void onLocationNeverAskAgain() {
        showNeverAskDialog(R.string.permission_location_never_ask);
    }

    /**
     * Override to use location; it runs only once the permission is held.
     */
    protected void onLocationAllow() {

    }

    /**
     * Override to use audio; it runs only once both audio permissions are held.
     */
    protected void onAudioAllow() {

    }

    /**
     * The positive button runs the dispatcher check again for camera or location, chosen by which
     * message was passed. For any other message, including the audio one, it only closes the
     * dialog; autoDismiss closes it on either button.
     */
    private void showDeniedDialog(@StringRes final int messageResId) {
        new MaterialDialog.Builder(BaseActivity.this)
                .autoDismiss(true)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(R.string.prompt)
                .content(messageResId)
                .positiveText(R.string.allow)
                .negativeText(R.string.deny)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        switch (messageResId) {
                            case R.string.permission_camera_denied:
                                BaseActivityPermissionsDispatcher.getCameraWithPermissionCheck(BaseActivity.this);
                                break;
                            case R.string.permission_location_denied:
                                BaseActivityPermissionsDispatcher.getLocationWithPermissionCheck(BaseActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Allow lets the dispatcher ask the system; deny calls request.cancel, which reports a denial
     * and so opens showDeniedDialog.
     */
    private void showRationaleDialog(@StringRes final int messageResId, final PermissionRequest request) {
        new MaterialDialog.Builder(BaseActivity.this)
                .autoDismiss(true)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(R.string.prompt)
                .content(messageResId)
                .positiveText(R.string.allow)
                .negativeText(R.string.deny)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.proceed();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * The system will no longer prompt, so the positive button opens this app's details page in
     * system settings; the negative button only closes the dialog.
     */
    private void showNeverAskDialog(@StringRes final int messageResId) {
        new MaterialDialog.Builder(BaseActivity.this)
                .autoDismiss(true)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(R.string.prompt)
                .content(messageResId)
                .positiveText(R.string.set)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Starts the settings page in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .show();
    }
}
