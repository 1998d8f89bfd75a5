/*
 * Builds the account page from the signed-in user's stored data: name, account, avatar, app
 * version and cache size. It also offers sign-out, a password change, two information pages, a web
 * profile page and a switch to the parent role. An avatar change goes from the picker dialog to
 * uploadFile, whose observer saves the new photo and reloads the image. Sign-out goes from a
 * bottom sheet to loginOut and, on success, to reLogin. Each request keeps its Disposable in a
 * field, so a new request or onDestroyView can cancel the one still running.
 */
package com.melsatro.huacao.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.melsatro.huacao.app.App;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.activity.AboutAppActivity;
import com.melsatro.huacao.app.activity.ChangePasswordActivity;
import com.melsatro.huacao.app.activity.WebViewActivity;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.api.UploadObserver;
import com.melsatro.huacao.app.entity.LoginResult;
import com.melsatro.huacao.app.entity.User;
import com.melsatro.huacao.app.util.GlideApp;
import com.melsatro.huacao.app.util.GlideCircleTransform;
import com.melsatro.huacao.app.util.GlideEngine;
import com.melsatro.huacao.app.util.MyDataCleanManager;
import com.melsatro.huacao.app.util.MyUtils;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.util.UserUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.login.UserRoleConfig;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MineFragment extends BaseFragment {

  @BindView(R.id.tv_login_out)
  AppCompatTextView mLoginOut;
  @BindView(R.id.tv_username)
  AppCompatTextView mUserName;
  @BindView(R.id.tv_phone)
  AppCompatTextView mPhone;
  @BindView(R.id.iv_avatar)
  AppCompatImageView mAvatar;
  @BindView(R.id.layout_change_password)
  LinearLayout mLayoutChangePassword;
  @BindView(R.id.layout_about_me)
  LinearLayout mLayoutAboutMe;
  @BindView(R.id.tv_version)
  AppCompatTextView mTvVersion;
  @BindView(R.id.tv_cache)
  AppCompatTextView mTvCache;
  /**
   * Kept as a field so the logout observer's success callback can dismiss the same sheet that
   * started the request.
   */
  private BottomSheetDialog mBottomSheet;
  /**
   * Set in the logout observer's onStart; loginOut disposes an earlier one before sending again,
   * and onDestroyView disposes whatever is still pending.
   */
  private Disposable mDisposableLogin;
  /**
   * Set in the upload observer's onSubscribe; the progress dialog's cancel button and
   * onDestroyView dispose it.
   */
  private Disposable mDisposableUpload;
  private String mFilePath;
  /**
   * Replaced on each showProgressDialog call; uploadSuccess and uploadFailed dismiss it only while
   * it is still showing.
   */
  private MaterialDialog mProgressDialog;

  /**
   * Built once per fragment instance from ServerHost.url; onViewClicked passes it to
   * WebViewActivity under "key" for the self-info row.
   */
  private final String WEB_SEVER = com.brilario.clasmanage.network.ServerHost.url("http://api.school-portal.example/archives/#/index");
  @BindView(R.id.layout_switch_identity)
  LinearLayout changeIdentity;

  @Override
  protected int getContentView() {
    return R.layout.fragment_mine;
  }

  @Override
  protected void init(View view) {
    // Name and account are read from UserUtil only here, so the labels keep these values until
    // init runs again.
    mUserName.setText(UserUtil.getUserName());
    mPhone.setText(UserUtil.getAccount());
    setAvatar();
    mLoginOut.setOnClickListener(v -> showBottomSheetDialog());
    mTvVersion.setText(getString(R.string.show_version_name, MyUtils.getAppVersionName(getContext())));
    // A failure while measuring the cache only prints the stack trace and leaves the cache label
    // as the layout sets it.
    try {
      mTvCache.setText(MyDataCleanManager.getTotalCacheSize(getContext()));
    } catch (Exception e) {
      e.printStackTrace();
    }

    //当前账号是否可以切换身份
    String str_login = (String) SharedPreferenceUtil.get(getActivity(), "UserJson", "");
    // The stored login JSON is parsed with Gson, and the null check below covers a parse that
    // gives no object.
    LoginEntity loginData = new Gson().fromJson(str_login, LoginEntity.class);
    // The row starts hidden and is shown only for use type 0 with at least one entry in the stored
    // user's student info list; use type 0 with two students shows it, and an empty list keeps it
    // hidden.
    changeIdentity.setVisibility(View.GONE);
    if (UserUtil.getUseType(getActivity()) == 0
        && loginData != null && loginData.getData().getUser().getStudentInfoList().size() > 0) {
      changeIdentity.setVisibility(View.VISIBLE);
    }

  }

  @Override
  protected void setListener() {
    // The chooser's item 0 opens the camera and any other item opens the gallery; both paths pass
    // the real path of the first result to uploadFile.
    mAvatar.setOnClickListener(v ->
      new MaterialDialog.Builder(getContext())
        .title(R.string.choice_picture_from)
        .items(getString(R.string.photograph), getString(R.string.album))
        .itemsColor(getResources().getColor(R.color.textColor))
        .itemsCallback(new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            //使用照相机
            if (which == 0) {
              PictureSelector.create(getActivity())
                .openCamera(PictureMimeType.ofImage())
                .previewImage(false)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                  @Override
                  public void onResult(List<LocalMedia> result) {
                    uploadFile(result.get(0).getRealPath());
                  }

                  @Override
                  public void onCancel() {

                  }
                });
            } else {//使用相册
              // maxSelectNum(1) limits the gallery to one image, so result.get(0) is the chosen
              // one.
              PictureSelector.create(getActivity()).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .previewImage(false)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                  @Override
                  public void onResult(List<LocalMedia> result) {
                    uploadFile(result.get(0).getRealPath());
                  }

                  @Override
                  public void onCancel() {

                  }
                });

            }
          }
        })
        .positiveText(R.string.cancel)
        .onPositive((dialog, action) -> dialog.dismiss())
        .show()
    );

    // Opens the password screen from the host activity.
    mLayoutChangePassword.setOnClickListener(
      v -> startActivity(new Intent(mActivity, ChangePasswordActivity.class)));

    mLayoutAboutMe.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 关于我们功能使用说明
        new MaterialDialog.Builder(mActivity)
          .title(R.string.about_me_alert_title)
          .content(R.string.about_me_alert_content)
          .positiveText(R.string.confirm)
          .onPositive((dialog, action) -> dialog.dismiss())
          .show();
      }
    });
    // 身份切换
    changeIdentity.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The role is stored as parents first, then the class-management MainActivity starts, and
        // the host's tab is set back to 0; the cast requires the host to be this app's
        // MainActivity.
        UserRoleConfig.switchUserRole(getActivity(), UserUtil.USE_TYPE_PARENTS);
        Intent intent = new Intent(getContext(), com.brilario.clasmanage.ui.MainActivity.class);
        startActivity(intent);
        ((com.melsatro.huacao.app.activity.MainActivity) getActivity()).selectMainTabPosition(0);
      }
    });
  }

  /**
   * The self-info row opens WebViewActivity with the profile address under "key" and the page
   * title under "name"; the about-app row opens AboutAppActivity.
   */
  @OnClick({R.id.layout_self_info, R.id.about_app})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.layout_self_info://为个人中心，加载网页H5
        Intent intent = new Intent(mActivity,WebViewActivity.class);
        intent.putExtra("key",WEB_SEVER);
        intent.putExtra("name",getString(R.string.self_info));
        startActivity(intent);
        break;
      case R.id.about_app:
        startActivity(new Intent(mActivity, AboutAppActivity.class));
        break;
    }
  }

  /**
   * A new sheet is built on every tap and replaces mBottomSheet. Its cancel row closes it and its
   * sign-out row calls loginOut, so the sheet stays open while the request runs.
   */
  private void showBottomSheetDialog() {
    mBottomSheet = new BottomSheetDialog(getContext());
    @SuppressLint("InflateParams")
    View view = getLayoutInflater().inflate(R.layout.layout_bottom_login_out, null);
    LinearLayoutCompat mLayoutCancel = view.findViewById(R.id.layout_cancel);
    LinearLayoutCompat mLayoutLoginOut = view.findViewById(R.id.layout_login_out);
    mLayoutCancel.setOnClickListener(v -> mBottomSheet.cancel());
    mLayoutLoginOut.setOnClickListener(v -> loginOut());
    mBottomSheet.setCancelable(true);
    mBottomSheet.setContentView(view);
    mBottomSheet.show();
  }


  private void loginOut() {
    // Any earlier logout request is disposed first, so a double tap leaves one live request
    // driving the dialogs.
    if (mDisposableLogin != null && !mDisposableLogin.isDisposed()) {
      mDisposableLogin.dispose();
    }

    ErrorObserver<HttpData<LoginResult>> observer =
      new ErrorObserver<HttpData<LoginResult>>(getActivity()) {
        @Override
        public void onStart(@NonNull Disposable d) {
          // The Disposable is stored before the loading dialog appears, so a later loginOut or
          // onDestroyView can cancel this request.
          mDisposableLogin = d;
          showLoadingDialog(getString(R.string.send_request), false);
        }

        @Override
        public void onFailed(Throwable e) {
          dismissLoadingDialog();
        }

        @Override
        public void onSuccess(HttpData<LoginResult> loginResulHttpData) {
          // On success the sheet and loading dialog close, reLogin receives the activity, and then
          // the host activity finishes.
          mBottomSheet.dismiss();
          dismissLoadingDialog();
          App.getInstance().reLogin(getActivity());
          getActivity().finish();
        }
      };

    HttpManager.getInstance().logOut(observer);
  }

  private void showProgressDialog() {
    // The progress is indeterminate because onProgress ignores the percent. The cancel button
    // disposes the current upload, and then neither uploadSuccess nor uploadFailed closes the
    // dialog.
    mProgressDialog = new MaterialDialog.Builder(getActivity())
      .title(R.string.file_upload)
      .progress(true, 0)
      .progressIndeterminateStyle(true)
      .negativeText(R.string.cancel)
      .onNegative((dialog, which) -> {
        if (mDisposableUpload != null && !mDisposableUpload.isDisposed()) {
          mDisposableUpload.dispose();
        }
      })
      .show();
  }

  /**
   * The path is stored in mFilePath and sent with the observer. onSubscribe shows the progress
   * dialog, and onError or onSuccess later closes it.
   */
  final void uploadFile(String filePath) {
    mFilePath = filePath;
    UploadObserver<HttpData<User>> mUserObserver =
      new UploadObserver<HttpData<User>>(getActivity()) {

        @Override
        public void onSubscribe(@NonNull Disposable d) {
          mDisposableUpload = d;
          showProgressDialog();
        }

        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onError(Throwable e) {
          // The base class handles the error first; then the dialog closes and the failure toast
          // shows.
          super.onError(e);
          uploadFailed();
        }

        @Override
        public void onSuccess(HttpData<User> userHttpData) {
          // The photo value comes from the User in the response and is passed to uploadSuccess.
          uploadSuccess(userHttpData.get().getPhoto());
        }
      };
    HttpManager.getInstance().uploadFile(mUserObserver, mFilePath);
  }

  private void uploadSuccess(String photo) {

    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }

    // The photo is saved before setAvatar, because setAvatar loads from UserUtil.getPhoto.
    UserUtil.updateUserPhoto(photo);
    setAvatar();
    ToastUtil.showShort(R.string.upload_avatar_success);
  }

  private void uploadFailed() {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
    ToastUtil.showShort(R.string.upload_avatar_failed);
  }

  private void setAvatar() {
    // Loads the stored photo with centre crop and a circular transform with 2 and the primary
    // colour, and falls back to the default avatar drawable on error.
    GlideApp.with(getContext()).load(UserUtil.getPhoto())
      .centerCrop()
      .error(R.drawable.ic_default_avatar)
      .transform(
        new GlideCircleTransform(getContext(), 2, getContext().getResources().getColor(R.color.colorPrimary)))
      .into(mAvatar);
  }

  @Override
  public void onDestroyView() {
    // Both requests are disposed before the view goes, so their callbacks cannot touch dialogs or
    // views of a destroyed view.
    if (mDisposableLogin != null && !mDisposableLogin.isDisposed()) {
      mDisposableLogin.dispose();
    }
    if (mDisposableUpload != null && !mDisposableUpload.isDisposed()) {
      mDisposableUpload.dispose();
    }
    super.onDestroyView();
  }
}
