/*
 * Abstract base for fragments that inflates the layout from getContentView once and keeps that
 * root view, so a recreated view reuses it and only ButterKnife is bound again. loadData runs at
 * most once per instance, only once the view exists and the fragment is marked visible to the
 * user, whichever of the two happens last. It also offers helpers that swap an adapter's empty
 * view between loading, error and no-data views, and a single modal progress dialog. Camera and
 * coarse location requests go through BaseFragmentPermissionsDispatcher, which calls back into the
 * annotated methods here; a grant ends in onCameraAllow or onLocationAllow for subclasses to
 * override.
 */
package com.melsatro.huacao.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.PermissionsChecker;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class BaseFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach and used as the context for every dialog and permission check below.
     */
    protected Activity mActivity;
    private Dialog mLoadingDialog;
    private Unbinder mUnbinder;

    /**
     * Kept after onDestroyView, so a fragment that returns from the back stack reuses the same
     * view tree instead of inflating it again.
     */
    protected View mRootView;
    /**
     * Together with mIsLoaded this gates lazyLoad: created is set in onCreateView, and loaded is
     * set once and never cleared.
     */
    private boolean mIsCreated;
    private boolean mIsLoaded;

    private View mLoadingView;
    private View mErrorView;
    private AppCompatTextView mErrorMsgTV;
    private AppCompatTextView mErrorRefresh;
    private View mNoDataView;
    private AppCompatTextView mNoDataMsgTV;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        this.mActivity = (Activity) context;
    }

    protected abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            // A layout id of 0 means no view: mRootView stays null, nothing is bound, and null is
            // returned.
            if (getContentView() != 0) {
                mRootView = inflater.inflate(getContentView(), container, false);
                mUnbinder = ButterKnife.bind(this, mRootView);
                // init runs before setListener, so views set up in init exist by the time
                // listeners are attached.
                init(mRootView);
                setListener();
            }
        } else {
            // The reused root may still be attached to the previous container, and a view can have
            // only one parent, so it is detached before the framework adds it again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            // Binding again is needed because onDestroyView unbound the previous binding, which
            // clears the bound view fields.
            mUnbinder = ButterKnife.bind(this, mRootView);
        }
        mIsCreated = true;
        // Covers the case where the fragment was already marked visible before its view existed.
        lazyLoad();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, for example for an off-screen page; lazyLoad
        // then does nothing until the view is created.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null when getContentView returned 0.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    protected abstract void init(View rootView);

    protected void setListener() {
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // Example: a pager creates the next page off-screen with the hint false, so nothing loads;
        // when the user swipes to it, the hint turns true and loadData runs once; later visits do
        // not reload, because mIsLoaded stays true.
        if (getUserVisibleHint() && mIsCreated && !mIsLoaded) {
            mIsLoaded = true;
            // The flag is set before loadData runs, so a re-entrant call during loading cannot
            // start a second load.
            loadData();
        }
    }

    protected void loadData() {
    }

    protected void refresh() {
    }

    /**
     * 设置配置器加载界面
     */
    protected void setAdapterLoading(BaseQuickAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Clearing the data after setting the empty view leaves the adapter with no items, so the
        // empty view is what the list shows.
        adapter.setEmptyView(mLoadingView);
        adapter.setNewData(null);
    }

    /**
     * 设置配置器错误界面
     */
    protected void setAdapterError(BaseQuickAdapter adapter, String errorMsg) {
        if (adapter == null) {
            return;
        }
        // The message is set on the shared error view before it is handed to the adapter.
        mErrorMsgTV.setText(errorMsg);
        adapter.setEmptyView(mErrorView);
        adapter.setNewData(null);
    }

    /**
     * 设置配置器无数据界面
     */
    protected void setAdapterNoData(BaseQuickAdapter adapter, String noDataMsg) {
        if (adapter == null) {
            return;
        }
        mNoDataMsgTV.setText(noDataMsg);
        adapter.setEmptyView(mNoDataView);
        adapter.setNewData(null);
    }

    protected void showLoadingDialog(CharSequence charSequence) {
        showLoadingDialog(charSequence, false);
    }

    protected void showLoadingDialog(CharSequence charSequence, boolean isCanceledOnTouchOutside) {
        // Any dialog still showing is closed first, so that only one progress dialog is held and
        // shown at a time.
        dismissLoadingDialog();
        // progress(true, 0) makes the dialog an indeterminate spinner with no bar.
        mLoadingDialog = new MaterialDialog.Builder(mActivity)
                .content(charSequence)
                .progress(true, 0)
                .canceledOnTouchOutside(isCanceledOnTouchOutside)
                .show();
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which routes it by request code to the grant,
        // denied or never-ask-again methods.
        BaseFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void getCamera() {
        // getCamera is both the entry point and the method the dispatcher calls after a grant:
        // with the permission it goes straight to onCameraAllow, otherwise it hands off to the
        // dispatcher.
        if (PermissionsChecker.lacksPermissions(mActivity, Manifest.permission.CAMERA)) {
            BaseFragmentPermissionsDispatcher.getCameraWithPermissionCheck(this);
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

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void getLocation() {
        // Works like getCamera, for coarse location.
        if (PermissionsChecker.lacksPermissions(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BaseFragmentPermissionsDispatcher.getLocationWithPermissionCheck(this);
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

    protected void onCameraAllow() {

    }

    protected void onLocationAllow() {

    }

    /**
     * Shown after a plain denial: the positive button asks again through the dispatcher, and the
     * negative button only closes the dialog.
     */
    private void showDeniedDialog(@StringRes final int messageResId) {
        new MaterialDialog.Builder(mActivity)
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
                        // The message resource id decides which permission is asked for again; any
                        // other id does nothing.
                        switch (messageResId) {
                            case R.string.permission_camera_denied:
                                BaseFragmentPermissionsDispatcher.getCameraWithPermissionCheck(BaseFragment.this);
                                break;
                            case R.string.permission_location_denied:
                                BaseFragmentPermissionsDispatcher.getLocationWithPermissionCheck(BaseFragment.this);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * The positive button lets the system prompt go ahead, and the negative button cancels the
     * request, which goes down the denied path.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new MaterialDialog.Builder(mActivity)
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
     * Once never ask again is chosen, the system no longer shows the prompt, so the only way left
     * is the app's settings page.
     */
    private void showNeverAskDialog(@StringRes int messageResId) {
        new MaterialDialog.Builder(mActivity)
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
                        // Opens the system details settings page for this app's own package.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .show();
    }
}
