/*
 * Shows the parent-side profile page: the parent's name, phone and avatar, the selected child's
 * name and photo, and the number of linked children. It also has rows for switching role, listing
 * family members, about, logout and placeholders. initView fills everything from the cached login
 * JSON and shared preferences. After that, lazyLoad (and initView when Config.IDENTITY is not 0)
 * requests the parent profile and overwrites name, phone and avatar on the main thread. Returning
 * from the child picker (code 10) refreshes the child header from Config, a RESULT_OK for code 11
 * finishes the host, and onResume reloads both photos.
 */
package com.brilario.clasmanage.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.bean.ParentsInfoBean;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.jxt.activity.persion.PersonListActivity;
import com.brilario.clasmanage.ui.login.LoginActivity;
import com.brilario.clasmanage.ui.login.UserRoleConfig;
import com.brilario.clasmanage.ui.my.MyInfoActivity;
import com.brilario.clasmanage.ui.my.Select_StudentActivity;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.widget.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MineFragment_per extends BaseFragment2 {

    CircleImageView imgTeacher;
    SharedPreferenceUtil sharedPreferenceUtil;
    TextView teacherName,tv_shenfen,studentName,studentNum,tv_phone;
    LinearLayout ll_daiban,ll_kaoqin,ll_new_message,ll_family,ll_change,ll_clear_cache,ll_about,selectStudent;
    CircleImageView img_student;
    ImageView iv_chengyuan;
    Button buttTc;
    View  line1;
    private PromptDialog mPromptDialog;
    /**
     * Holds the profile request subscriptions so that onDestroy can cancel them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int getContentView() {
        return R.layout.fragment_mine_fragment_per;
    }

    @Override
    protected void initListener() {

    }

    /**
     * One listener serves all twelve views registered in initView; an id that matches no case does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        // This prebuilt intent is used only after setClass retargets it for the avatar and
        // child-picker branches. The family branch replaces it, and the other branches ignore it.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        switch (view.getId()) {
            // These four rows are placeholders that only show a short toast.
            case R.id.ll_daiban:
            case R.id.ll_kaoqin:
            case R.id.ll_new_message:
            case R.id.ll_clear_cache:
                Toast.makeText(getActivity(), "暂未研发，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_change:
                // The new role is stored first. Then the main activity, looked up by class name,
                // is started with CLEAR_TOP and SINGLE_TOP, which removes the activities above an
                // existing instance instead of stacking a new one. The host is then finished. If
                // the class is missing, only a stack trace is printed and the host stays open.
                try {
                    UserRoleConfig.switchUserRole(getContext(), 0);//切换角色
                    Class c = Class.forName("com.melsatro.huacao.app.activity.MainActivity");
                    Intent mainIntent = new Intent(getActivity(), c);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mainIntent);
                    getActivity().finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_teacher:
                // Request code 11: when the info screen returns RESULT_OK, onActivityResult
                // finishes the host activity.
                intent.setClass(getActivity(), MyInfoActivity.class);
                startActivityForResult(intent,11);
                break;
            // Taps on either name are consumed with no action.
            case R.id.teacher_name:
            case R.id.student_name:
                break;
            case R.id.select_student:
                // Request code 10: on return, onActivityResult reads the chosen child from Config
                // whatever the result code is.
                intent.setClass(getActivity(), Select_StudentActivity.class);
                startActivityForResult(intent,10);
                break;

            case R.id.butt_tc:
                showNoticeDialog();
                break;
            case R.id.ll_family:
                // A new intent with isShowTeacher set to false opens the member list.
                intent = new Intent(getActivity(), PersonListActivity.class);
                intent.putExtra("isShowTeacher",false);
                startActivity(intent);
                break;
            case R.id.ll_about:
                // The about screen is also looked up by class name; if it is missing, only a stack
                // trace is printed.
                try {
                    Class c = Class.forName("com.melsatro.huacao.app.activity.AboutAppActivity");
                    startActivity(new Intent(getActivity(), c));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    @Override
    protected void initView(View view) {
        imgTeacher = (CircleImageView) findViewById(R.id.img_teacher);
        img_student = (CircleImageView) findViewById(R.id.img_student);
        teacherName = (TextView) findViewById(R.id.teacher_name);
        studentNum = (TextView) findViewById(R.id.student_num);
        studentName = (TextView) findViewById(R.id.student_name);
        selectStudent = (LinearLayout) findViewById(R.id.select_student);
        ll_family = (LinearLayout) findViewById(R.id.ll_family);
        buttTc = (Button) findViewById(R.id.butt_tc);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_chengyuan = (ImageView) findViewById(R.id.iv_chengyuan);

        ll_change = (LinearLayout) findViewById(R.id.ll_change);
        tv_shenfen = (TextView) findViewById(R.id.tv_shenfen);
        line1 = findViewById(R.id.line1);
        ll_daiban = (LinearLayout) findViewById(R.id.ll_daiban);
        ll_kaoqin = (LinearLayout) findViewById(R.id.ll_kaoqin);
        ll_new_message = (LinearLayout) findViewById(R.id.ll_new_message);
        ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);

        ll_change.setOnClickListener(this);
        imgTeacher.setOnClickListener(this);
        teacherName.setOnClickListener(this);
        studentName.setOnClickListener(this);
        selectStudent.setOnClickListener(this);
        buttTc.setOnClickListener(this);
        ll_family.setOnClickListener(this);
        ll_daiban.setOnClickListener(this);
        ll_kaoqin.setOnClickListener(this);
        ll_new_message.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_about.setOnClickListener(this);

        // Reads the login JSON cached under "UserJson" and dereferences it with no checks, so a
        // stored login must exist before this view is built.
        String dat = (String) SharedPreferenceUtil.get(getActivity(), "UserJson", "");
        Gson gson = new Gson();
        LoginEntity loginEntity = gson.fromJson(dat, LoginEntity.class);
        // An empty RequestOptions, so Glide loads both images with its default settings.
        RequestOptions options = new RequestOptions();
        DebugLog.e("1diaocha==="+loginEntity.getData().getUser().getPhoto());
        Glide.with(getActivity()).load(loginEntity.getData().getUser().getPhoto()).apply(options).into(imgTeacher);
        teacherName.setText(loginEntity.getData().getUser().getName());
        // The child's name comes from the "StudentName" preference, not from Config.
        String StudentName = (String) SharedPreferenceUtil.get(getActivity(), "StudentName", "");
        studentName.setText(StudentName);
        // Counts the linked children; for example, a list of 3 entries shows 共3个孩子.
        studentNum.setText("共"+loginEntity.getData().getUser().getStudentInfoList().size()+"个孩子");
        tv_phone.setText(loginEntity.getData().getUser().getPhone());
        // The child photo is loaded only when Config holds a non-null, non-empty value; otherwise
        // the bundled man_icon is shown.
        if (Config.StudentPhoto != null && Config.StudentPhoto.length()>0){
            Glide.with(getActivity()).load(Config.StudentPhoto).apply(options).into(img_student);
        }else {
            img_student.setImageResource(R.mipmap.man_icon);
        }
        // mutate() gives this icon its own drawable state, so the #ffab13 tint does not change
        // other uses of the same resource.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_daochu);
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, Color.parseColor("#ffab13"));
        iv_chengyuan.setImageDrawable(drawable);

        // IDENTITY 0 shows the switch row only when at least one child is linked and makes no
        // request here, leaving the fetch to lazyLoad. Other identities keep the row only for
        // Config.Type "1", "2" or "3".
        if (Config.IDENTITY == 0){
            if (loginEntity.getData().getUser().getStudentInfoList().size()>0){
                tv_shenfen.setText("切换为家长身份");
            }else {
                line1.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
            }
        }else {
            if (Config.Type.equals("1") || Config.Type.equals("2") || Config.Type.equals("3")){
                tv_shenfen.setText("切换为老师身份");
            }else {
                line1.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
            }
            // A non-zero IDENTITY requests the parent profile immediately, and lazyLoad requests
            // it again.
            getParentsProfile();
        }
    }

    /**
     * Always requests the parent profile, whatever IDENTITY is.
     */
    @Override
    protected void lazyLoad() {
        getParentsProfile();
    }

    /**
     * Resets the session fields in Config to 0 or empty strings at logout; Token, IDENTITY and
     * Type are left as they are.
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

    //    获取家长信息
    private void getParentsProfile() {
        // The current child (Config.id) picks the campus shown, so it follows the child chosen in
        // Select_StudentActivity.
        Api().getParentsProfile(Config.Token,Config.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ParentsInfoBean>() {
            // Registered so that onDestroy can cancel the request if the fragment is destroyed
            // first.
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(ParentsInfoBean parentsInfoBean) {
                Log.e("onNext==","2");
                // The header is updated only for code 1 with non-null data and views that are
                // already bound; any other reply is dropped silently.
                if (parentsInfoBean.getCode() == 1){
                    if (parentsInfoBean.getData() != null){
                        if (teacherName == null){
                            return;
                        }
                        Log.e("teacherInfoBean==",parentsInfoBean.getData().getName());
                        teacherName.setText(parentsInfoBean.getData().getName());
                        // The phone label shows the server's account value, while initView shows
                        // the cached phone.
                        tv_phone.setText(parentsInfoBean.getData().getAccount());
                        // A null server photo keeps the avatar that is already displayed.
                        if (parentsInfoBean.getData().getPhoto() != null){
                            DebugLog.e("2diaocha==="+parentsInfoBean.getData().getPhoto());
                            M.Glide(parentsInfoBean.getData().getPhoto(),imgTeacher,getActivity());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; cached values stay on screen and the request is not
                // retried.
                Log.e("onError==",String.valueOf(e.getMessage()));

            }

            @Override
            public void onComplete() {
                Log.e("onComplete==","2");

            }
        });
    }


    @Override
    public void onDestroy() {
        // clear() disposes every pending request, so no callback touches views after destruction.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10){
            // Expects the picker to have written Config.Student_name and Config.StudentPhoto. A
            // null photo leaves the current child image unchanged.
            studentName.setText(Config.Student_name);
            RequestOptions options = new RequestOptions();
            if (Config.StudentPhoto != null){
                Glide.with(getActivity()).load(Config.StudentPhoto).apply(options).into(img_student);
            }

        }
        // A RESULT_OK for code 11 closes the host activity; other results are ignored.
        if (requestCode == 11){
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored "StudentPhoto" preference overrides Config. The current Config value is passed
        // as the default, so Config keeps it when nothing is stored.
        Config.StudentPhoto = (String) SharedPreferenceUtil.get(getActivity(), "StudentPhoto", Config.StudentPhoto);
        if (Config.StudentPhoto != null && Config.StudentPhoto.length()>0){
            RequestOptions options = new RequestOptions();
            Glide.with(getActivity()).load(Config.StudentPhoto).apply(options).into(img_student);
        }else {
            img_student.setImageResource(R.mipmap.man_icon);
        }
        // Re-reads the cached user JSON on every resume and refreshes only the parent avatar,
        // using man_icon when no photo is stored.
        String dat = (String) SharedPreferenceUtil.get(getActivity(), "UserJson", "");
        Gson gson = new Gson();
        LoginEntity loginEntity = gson.fromJson(dat, LoginEntity.class);
        if (loginEntity.getData().getUser().getPhoto() != null){
            DebugLog.e("3diaocha==="+loginEntity.getData().getUser().getPhoto());
            M.Glide(loginEntity.getData().getUser().getPhoto(),imgTeacher,getActivity());
        }else {
            imgTeacher.setImageResource(R.mipmap.man_icon);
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
                        // NEW_TASK together with CLEAR_TASK removes every activity in the current
                        // task, so Back from the login screen cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
}
