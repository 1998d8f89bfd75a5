/*
 * Signs a user in and builds the session state that other screens read. initView binds the phone
 * and password fields, their clear buttons, the login button and the forgot-password link.
 * setEvent shows or hides each clear button as its field's text changes, and onClick checks input
 * and network before it calls loginInto. loginInto posts the encoded credentials. On success it
 * caches token, type, name and id in Config and in shared preferences, then derives identity and
 * class id from the user type. Teachers who also have children go to ChoiStaActivity to choose a
 * role, and everyone else goes straight to MainActivity.
 */
package com.brilario.clasmanage.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.LoginStore;
import com.brilario.clasmanage.quest.LoginBody;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.my.ForgotPasswordActivity;
import com.brilario.clasmanage.utils.DesCrypt;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity2 {

    EditText editZh;
    FrameLayout zhDel;
    EditText editPas;
    FrameLayout pasDel;
    TextView login;
    TextView tv_forgot;

    /**
     * zh_a and pas_a hold a field's text length before each edit. The clear buttons depend only on
     * the lengths taken during the edit, zh_b and pas_b.
     */
    int zh_a = 0;
    int zh_b;
    int pas_a = 0;
    int pas_b;


    public static List<Integer> ids = new ArrayList<>();
    @Override
    protected void initData () {


        //判断是否有Token

        String token_s = SharedPreferenceUtil.get(this,"Token","").toString();

        // Restores a token saved by an earlier successful login into Config. An empty value, which
        // is the default when nothing was stored, leaves Config.Token as it was.
        if(token_s != null && !token_s.equals("")){
            Config.Token = token_s;
        }

    }

    @Override
    protected int getContentView () {
        return R.layout.activity_login_lab;
    }

    @Override
    protected void initView () {
        editZh = findViewById(R.id.edit_zh);
        zhDel = findViewById(R.id.zh_del);
        editPas = findViewById(R.id.edit_pas);
        pasDel = findViewById(R.id.pas_del);
        login = findViewById(R.id.login);
        tv_forgot = findViewById(R.id.tv_forgot);
        zhDel.setOnClickListener(this);
        pasDel.setOnClickListener(this);
        login.setOnClickListener(this);
        tv_forgot.setOnClickListener(this);
    }

    @Override
    public void onClick (View view) {

        int id = view.getId();
        if (id == R.id.tv_forgot) {
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            startActivity(intent);


        } else if (id == R.id.zh_del) {
            editZh.setText("");



        } else if (id == R.id.pas_del) {
            editPas.setText("");



        } else if (id == R.id.login) {
            // Both fields must be non-empty, as judged by M, and the device must be online before
            // the request is sent. Either failure shows a toast and stops.
            if (M.getEditTextStringIsEmpty(editZh) || M.getEditTextStringIsEmpty(editPas)) {
                M.toast(this,"请检查您的手机号和密码");
                return;
            }

            if (!M.isNetworkConnected(activity)){
                M.toast(activity,"请检查您的网络");
                return;
            }

            loginInto();


        }


    }

    @Override
    protected void setEvent () {
        // Depends on the views bound in initView. The clear button is visible exactly while the
        // field holds text: typing the first character shows it, and deleting the last one hides
        // it.
        editZh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                zh_a = s.toString().length();
            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                zh_b = s.toString().length();

                if (zh_b > 0) {
                    zhDel.setVisibility(View.VISIBLE);
                } else {
                    zhDel.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged (Editable s) {

            }
        });

        // The password field follows the same rule with its own clear button.
        editPas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                pas_a = s.toString().length();
            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                pas_b = s.toString().length();

                if (pas_b > 0) {
                    pasDel.setVisibility(View.VISIBLE);
                } else {
                    pasDel.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged (Editable s) {

            }
        });
    }


    private void loginInto () {
        String user = M.getEditTextString(editZh);
        String ww = M.getEditTextString(editPas);
        DesCrypt desCrypt = new DesCrypt();
        // The password is encoded with DesCrypt before it is put in the request, so the plain text
        // is not sent.
        ww = desCrypt.encode(ww);
        LoginBody loginBody = new LoginBody();
        loginBody.username = user;
        loginBody.password = ww;
        loginBody.type = 0;

        Gson gson = new Gson();
        String s = gson.toJson(loginBody);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The server expects the login fields nested under a params key, so the Gson output is
        // wrapped by hand: a body that serializes to {...} is sent as {"params":{...}}.
        RequestBody requestBody = RequestBody.create(JSON, "{\"params\":" + s + "}");
        // The request runs on the IO scheduler and results arrive on the Android main thread, so
        // the callbacks below can show toasts and start activities.
        LoginStore.createApi(ApiService.class)
                .loginInfo(requestBody)
                //指定Observable自身在哪个调度器上执行
                .subscribeOn(Schedulers.io())
                //回调执行在Android主线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginEntity>() {
                    @Override
                    public void onSubscribe (Disposable d) {
                    }

                    @Override
                    public void onNext (LoginEntity data) {
                        Log.e("cesi", "onNext: " + data);


                        // A response without a data object counts as a failure whatever its code,
                        // and its message is shown.
                        if (data.getData() == null) {
                            M.toast(activity, data.getMessage());
                            return;
                        }

                        // Only code 1000 counts as success. Any other code with data present shows
                        // the server message and stays on this screen.
                        if (data.getCode() == 1000) {
                            M.toast(activity, "登录成功");
                            Config.Token = data.getData().getToken();
                            Config.Type = data.getData().getUser().getType();
                            Config.UserName = data.getData().getUser().getName();
                            Config.UserId = data.getData().getUser().getId();

                            // The whole response is kept as JSON under UserJson, so
                            // ChoiStaActivity and UserRoleConfig.switchUserRole can rebuild it
                            // later without another request.
                            Gson gson = new Gson();
                            String json = gson.toJson(data);
                            Log.i("json", "onNext");

/**
 * 存入用户登录信息
 */
                            SharedPreferenceUtil.put(LoginActivity.this, "Type", data.getData().getUser().getType() + "");
                            SharedPreferenceUtil.put(LoginActivity.this, "Token", data.getData().getToken() + "");
                            // UserBody holds the request JSON s, including the encoded password,
                            // not the response.
                            SharedPreferenceUtil.put(LoginActivity.this, "UserBody", s + "");
                            SharedPreferenceUtil.put(LoginActivity.this, "UserJson", json);


                            //老师登录
                            if (Config.Type.equals("1") || Config.Type.equals("2") || Config.Type.equals("3")) {
                                SharedPreferenceUtil.put(LoginActivity.this, "ClassId", data.getData().getUser().getClassId());
                                Config.IDENTITY = 0;
                                SharedPreferenceUtil.put(LoginActivity.this, "identity", Config.IDENTITY);

                                // A teacher who also has children gets the first child's data
                                // stored and is sent to the chooser. setChildrenData sets identity
                                // to 1 at this point, and ChoiStaActivity later overwrites it with
                                // the user's choice and picks the class id.
                                if(data.getData().getUser().getStudentInfoList().size() > 0 ) {

                                    setChildrenData(data);
                                    skipAnotherActivity(activity, ChoiStaActivity.class, true);
                                    return;
                                }


                                // If the user has no class id, the first role's class is used:
                                // classId null with roles [R1, R2] gives R1's class id. With no
                                // roles the user stays here after a toast.
                                if (data.getData().getUser().getClassId() == null) {
                                    if (data.getData().getUser().getRoles().size() == 0) {
                                        Toast.makeText(LoginActivity.this, "缺少数据" , Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Config.ClassId = data.getData().getUser().getRoles().get(0).getClassId();

                                } else {
                                    Config.ClassId = data.getData().getUser().getClassId();
                                }
                                // Saves ClassId again with the resolved value, replacing the
                                // user's own class id that was stored above.
                                SharedPreferenceUtil.put(LoginActivity.this, "ClassId", Config.ClassId);

                                //家长登录
                            } else {
                                // Child data is stored first. With an empty child list,
                                // setChildrenData shows its toast and the check below stops before
                                // navigation, so no class id is saved.
                                setChildrenData(data);
                                if (data.getData().getUser().getStudentInfoList().size() == 0) {
                                    Toast.makeText(LoginActivity.this, "孩子列表无数据" , Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Config.ClassId = data.getData().getUser().getStudentInfoList().get(0).getClassId();
                                SharedPreferenceUtil.put(LoginActivity.this, "ClassId", Config.ClassId);
                            }


                            // Reached only after a class id has been resolved and saved on either
                            // path.
                            skipAnotherActivity(activity, MainActivity.class, true);


                        } else {
                            M.toast(activity, data.getMessage());
                        }

                    }

                    @Override
                    public void onError (Throwable e) {
                        // String.valueOf turns a null exception message into text so the log call
                        // still works. The user sees only a generic failure toast.
                        Log.e("onError", String.valueOf(e.getMessage()).trim());
                        M.toast(activity, "登录失败，请稍后重试");
                    }

                    @Override
                    public void onComplete () {

                    }
                });
    }

    /**
     * Makes the first child in the list the current student. It sets identity to 1, copies id,
     * name and an optional photo into Config, and saves them along with the score level fields.
     * With an empty list it only shows a toast.
     */
    private void setChildrenData(LoginEntity data) {
        if (data.getData().getUser().getStudentInfoList().size() == 0) {
            Toast.makeText(LoginActivity.this, "孩子列表无数据" , Toast.LENGTH_SHORT).show();
            return;
        }

        Config.IDENTITY  = 1;

        SharedPreferenceUtil.put(LoginActivity.this,"identity",Config.IDENTITY);

        Config.id = data.getData().getUser().getStudentInfoList().get(0).getId();
        Config.Student_name = data.getData().getUser().getStudentInfoList().get(0).getStudentName();
        // When the photo is null, neither Config.StudentPhoto nor the saved StudentPhoto entry is
        // written, so Config keeps any earlier value.
        if(data.getData().getUser().getStudentInfoList().get(0).getPhoto() != null) {
            Config.StudentPhoto = data.getData().getUser().getStudentInfoList().get(0).getPhoto();
            SharedPreferenceUtil.put(LoginActivity.this,"StudentPhoto",Config.StudentPhoto);
        }

        SharedPreferenceUtil.put(LoginActivity.this,"SCORE_LEVEL",data.getData().getUser().getStudentInfoList().get(0).getScore_level());
        SharedPreferenceUtil.put(LoginActivity.this,"SCORE_LEVEL_COLOR",data.getData().getUser().getStudentInfoList().get(0).getScore_level_color());

        SharedPreferenceUtil.put(this,"StudentId",data.getData().getUser().getStudentInfoList().get(0).getId());

        SharedPreferenceUtil.put(this,"StudentName",data.getData().getUser().getStudentInfoList().get(0).getStudentName());
    }


}
