/*
 * Shows the signed-in user's profile page with name, phone and avatar, and sends taps on its rows
 * to other screens, a logout prompt or a "not developed yet" toast. initView fills the header at
 * once from the login JSON cached in shared preferences. It then uses Config.IDENTITY to choose
 * between the teacher and parent profile requests, and lazyLoad repeats that choice. Replies
 * arrive on the main thread and overwrite the cached name, phone and photo, and every request is
 * held in one CompositeDisposable that onDestroy clears. onResume refreshes only the avatar from
 * the cache, and a RESULT_OK for request code 11 finishes the host activity.
 */
package com.brilario.clasmanage.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.bean.ParentsInfoBean;
import com.brilario.clasmanage.bean.TeacherInfoBean;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.jxt.activity.SwitchIdentityActivity;
import com.brilario.clasmanage.ui.my.MyCommentsActivity;
import com.brilario.clasmanage.ui.my.MyInfoActivity;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.widget.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MineFragment extends BaseFragment2 {
    Button buttTc;
    CircleImageView imgTeacher;
    TextView teacherName,tv_phone,tv_shenfen;
    LinearLayout ll_dp,ll_change,ll_daiban,ll_setTime,ll_new_message,ll_clear_cache,ll_about;
    SharedPreferenceUtil sharedPreferenceUtil;
    View  line1;
    private PromptDialog mPromptDialog;
    /**
     * Collects the profile request subscriptions so onDestroy can cancel any that are still
     * pending in one call.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int getContentView() {
        return R.layout.frag_mine;
    }

    @Override
    protected void initListener() {

    }

    /**
     * One listener serves every view registered in initView; an id that matches no case falls
     * through with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // These five rows are placeholders that only show a short toast.
            case R.id.ll_daiban:
            case R.id.ll_setTime:
            case R.id.ll_new_message:
            case R.id.ll_clear_cache:
            case R.id.ll_about:
                Toast.makeText(getActivity(), "暂未研发，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_change:
                    Log.e("TAG", "我是老师身份要切换为家长");
                    // Request code 11 is shared with the avatar tap, so a RESULT_OK from either
                    // screen makes onActivityResult finish the host activity.
                    startActivityForResult(new Intent(getActivity(), SwitchIdentityActivity.class),11);
                break;
            case R.id.butt_tc:
                showNoticeDialog();
                break;
            case R.id.ll_dp:
                startActivity(new Intent(getActivity(), MyCommentsActivity.class));
                break;
            case R.id.img_teacher:
                startActivityForResult(new Intent(getActivity(), MyInfoActivity.class),11);
                break;
        }

    }

    @Override
    protected void initView(View view) {
        buttTc = (Button) findViewById(R.id.butt_tc);
        imgTeacher = (CircleImageView) findViewById(R.id.img_teacher);
        teacherName = (TextView) findViewById(R.id.teacher_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_dp = (LinearLayout) findViewById(R.id.ll_dp);
        ll_change = (LinearLayout) findViewById(R.id.ll_change);
        tv_shenfen = (TextView) findViewById(R.id.tv_shenfen);
        line1 = findViewById(R.id.line1);
        ll_daiban = (LinearLayout) findViewById(R.id.ll_daiban);
        ll_setTime = (LinearLayout) findViewById(R.id.ll_setTime);
        ll_new_message = (LinearLayout) findViewById(R.id.ll_new_message);
        ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);

        buttTc.setOnClickListener(this);
        ll_dp.setOnClickListener(this);
        imgTeacher.setOnClickListener(this);
        ll_change.setOnClickListener(this);
        ll_daiban.setOnClickListener(this);
        ll_setTime.setOnClickListener(this);
        ll_new_message.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        // Fills the header from the login JSON cached under "UserJson" before any server reply
        // arrives. The parsed object is dereferenced with no checks, so a stored login must exist
        // before this view is built.
        String dat = (String) SharedPreferenceUtil.get(getActivity(), "UserJson", "");
        Gson gson = new Gson();
        LoginEntity loginEntity = gson.fromJson(dat, LoginEntity.class);
       loginEntity.getData();
        teacherName.setText(loginEntity.getData().getUser().getName());
        tv_phone.setText(loginEntity.getData().getUser().getPhone());
        // A null cached photo falls back to the bundled man_icon.
        if (loginEntity.getData().getUser().getPhoto() != null){
            M.Glide(loginEntity.getData().getUser().getPhoto(),imgTeacher,getActivity());
        }else {
            imgTeacher.setImageResource(R.mipmap.man_icon);
        }
        // IDENTITY 0 takes the teacher path. The switch row is offered only when at least one
        // student is linked; a list of size 0 hides both the row and its divider line1.
        if (Config.IDENTITY == 0){
            if (loginEntity.getData().getUser().getStudentInfoList().size()>0){
                tv_shenfen.setText("切换为家长身份");
            }else {
                line1.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
            }
            getTeacherProfile();

        }else {
            // Any other IDENTITY takes the parent path, where the switch row stays visible only
            // for Config.Type "1", "2" or "3". Both paths end by requesting the matching server
            // profile.
            if (Config.Type.equals("1") || Config.Type.equals("2") || Config.Type.equals("3")){
                tv_shenfen.setText("切换为老师身份");
            }else {
                line1.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
            }
            getParentsProfile();
        }
    }

    /**
     * Makes the same role-dependent request as initView, so the profile is fetched again whenever
     * the base class triggers lazy loading.
     */
    @Override
    protected void lazyLoad() {
        if (Config.IDENTITY == 0){
            getTeacherProfile();
        }else {
            Log.e("lazyLoad===","非教师");
            getParentsProfile();

        }
    }

    private void getTeacherProfile() {
        // The request runs on the io scheduler, and its callbacks are delivered on the main thread
        // because they write to views.
        Api().getTeacherProfile(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TeacherInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered so that onDestroy can cancel the request if the fragment is destroyed
                // first.
                mDisposables.add(d);
            }

            @Override
            public void onNext(TeacherInfoBean teacherInfoBean) {
                Log.e("onNext==","1");
                // Only code 1 with a non-null data object updates the header. Any other reply is
                // dropped silently and the cached values stay on screen.
                if (teacherInfoBean.getCode() == 1){
                    if (teacherInfoBean.getData() != null){
                        // Stops when the views have not been bound by initView yet, because the
                        // setText calls below need them.
                        if (teacherName == null){
                            return;
                        }
                        teacherName.setText(teacherInfoBean.getData().getName());
                        // The phone label shows the server's account value here, while initView
                        // shows the cached phone.
                        tv_phone.setText(teacherInfoBean.getData().getAccount());
                        // A null server photo keeps whatever avatar is already displayed.
                        if (teacherInfoBean.getData().getPhoto() != null){
                            M.Glide(teacherInfoBean.getData().getPhoto(),imgTeacher,getActivity());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the header keeps its cached data and the request is
                // not retried.
                Log.e("请求onError==", String.valueOf(e.getMessage()));
                Log.e("请求1onError==", e.toString());
            }

            @Override
            public void onComplete() {
                Log.e("onComplete==","1");
            }
        });
    }
    private void getParentsProfile() {
        // Works like the teacher request but is keyed by Config.Token and Config.id, and it has no
        // guard against views that are not bound yet.
        Api().getParentsProfile(Config.Token,Config.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ParentsInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(ParentsInfoBean parentsInfoBean) {
                Log.e("onNext==","2");
                if (parentsInfoBean.getCode() == 1){
                    if (parentsInfoBean.getData() != null){
                        Log.e("teacherInfoBean==",parentsInfoBean.getData().getName());
                        teacherName.setText(parentsInfoBean.getData().getName());
                        tv_phone.setText(parentsInfoBean.getData().getAccount());
                        if (parentsInfoBean.getData().getPhoto() != null){
                            M.Glide(parentsInfoBean.getData().getPhoto(),imgTeacher,getActivity());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("onError==",String.valueOf(e.getMessage()));

            }

            @Override
            public void onComplete() {
                Log.e("onComplete==","2");

            }
        });
    }

    /**
     * Resets the session fields in Config to 0 or empty strings at logout. Config.Token,
     * Config.IDENTITY and Config.Type are not changed here.
     */
    private void clearConfig() {
        Config.id = 0;
        Config.Student_id = 0;
        Config.UserId = "";
        Config.UserName = "";
        Config.Photo = "";
        Config.StudentPhoto = "";
        Config.Student_name = "";
    }


    /**
     * A RESULT_OK for code 11 closes the host activity. Any other result or request code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11){
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
    }

    /**
     * Builds the logout confirmation on the first call and reuses it afterwards, so its listeners
     * are attached only once.
     */
    public void showNoticeDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(getActivity(), R.style.PromptDialog);
            mPromptDialog.setTitleText("退出登录");
            mPromptDialog.setContentText("确定要退出登录吗？");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    // The login activity is looked up by class name and started, then the session
                    // fields are cleared and the host finishes. If the class is missing, only a
                    // stack trace is printed and the dialog is already closed.
                    try {
                        Class c = Class.forName("com.melsatro.huacao.app.activity.LoginActivity");
                        Intent intent = new Intent(getActivity(), c);
                        startActivity(intent);
                        clearConfig();
                        getActivity().finish();


                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
            mPromptDialog.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mPromptDialog.show();
    }

    /**
     * clear() disposes every pending subscription, so no callback writes to views after
     * destruction, and the container can still be used.
     */
    @Override
    public void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * Re-reads the cached user JSON on every resume and refreshes only the avatar, using man_icon
     * when no photo is stored. Name and phone are left to initView and the network callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        String dat = (String) SharedPreferenceUtil.get(getActivity(), "UserJson", "");
        Gson gson = new Gson();
        LoginEntity loginEntity = gson.fromJson(dat, LoginEntity.class);
        if (loginEntity.getData().getUser().getPhoto() != null){
            M.Glide(loginEntity.getData().getUser().getPhoto(),imgTeacher,getActivity());
        }else {
            imgTeacher.setImageResource(R.mipmap.man_icon);
        }


    }

}
