/*
 * Resets the account password with an SMS code. The user enters a phone number, requests a code,
 * and then submits the code together with a new password typed twice. The phone field is prefilled
 * from the user JSON saved in SharedPreferenceUtil. Requesting a code starts a 60-second TimeCount
 * that locks the get-code button. countEnd stores the absolute deadline, so onStop can cancel the
 * timer and onStart can restart it with whatever time is left. Both requests go through
 * LoginStore's ApiService with Config.Token, and a code of 1000 counts as success.
 */
package com.brilario.clasmanage.ui.my;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.LoginStore;
import com.brilario.clasmanage.ui.my.view.PromptDefineDialog;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgotPasswordActivity extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    EditText et_p;
    EditText et_np1;
    EditText et_np2;
    EditText et_np3;
    TextView tv_commit;
    TextView tv_getCode;
    /**
     * Null until a code is first requested, and null again after a failed send. onStart uses that
     * null to decide whether a countdown needs resuming.
     */
    TimeCount timeCount;
    /**
     * A deadline on the SystemClock.elapsedRealtime clock, which keeps counting while the screen
     * is stopped.
     */
    long countEnd;
    private PromptDefineDialog mPromptDialog;

    @Override
    protected void setEvent() { }

    @Override
    protected int getContentView() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initView() {
        includeBack =(ImageView) findViewById(R.id.include_back);
        includeName =(TextView) findViewById(R.id.include_name);
        et_np2 =(EditText) findViewById(R.id.et_np2);
        et_np1 =(EditText) findViewById(R.id.et_np1);
        et_p =(EditText) findViewById(R.id.et_p);
        et_np3 =(EditText) findViewById(R.id.et_np3);
        tv_commit =(TextView) findViewById(R.id.tv_commit);
        tv_getCode =(TextView) findViewById(R.id.tv_getCode);
        includeBack.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.include_back) {
            finish();
        } else if (id == R.id.tv_getCode) {//获取验证码
            // The number must be exactly 11 characters long. Any other length stops here with a
            // toast, and no request or countdown starts.
            if(M.getEditTextString(et_p).length() != 11
              ||M.getEditTextString(et_p).length() < 6){
                M.toast(this,"请检查手机号");
                return;
            }
            codeReceive();
        } else if (id == R.id.tv_commit) {
            if(TextUtils.isEmpty(et_p.getText())){
                Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(et_np1.getText())){
                Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(et_np2.getText())){
                Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
                return;
            }

            // The repeat field has no empty check of its own; it is checked only through this
            // trimmed comparison.
            if(!et_np2.getText().toString().trim().equals(et_np3.getText().toString().trim())){
                Toast.makeText(this,"新密码不同，请检查",Toast.LENGTH_SHORT).show();
                return;
            }
            changePassword();
        }
    }

    @Override
    protected void initData() {
        includeName.setText("");
        // When no user JSON is stored, Gson returns null and the phone field is left for the user
        // to fill in.
        LoginEntity user = new Gson().fromJson((String) SharedPreferenceUtil.get(this, "UserJson", ""), LoginEntity.class);
        if(user!=null)et_p.setText(user.getData().getUser().getPhone());
    }

    @Override
    @RequiresApi (api = Build.VERSION_CODES.O)
    protected void onActivityResult ( int  requestCode,  int  resultCode, @Nullable Intent intent){
        super.onActivityResult(requestCode,resultCode,intent);
    }

    private void changePassword(){
        // The values are sent as typed. The repeat field is used only for the check in onClick and
        // is not sent.
        String mobile=et_p.getText().toString();
        String getCode=et_np1.getText().toString();
        String new_password=et_np2.getText().toString();

        LoginStore.createApi(ApiService.class)
                .retrievePassword(Config.Token,mobile,getCode,new_password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer< BaseBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseBean result) {
                    // A response with a null message shows nothing, whatever its code. Otherwise
                    // 1000 opens the success dialog and any other code shows the message.
                    if (result.getMessage() != null) {
                        if(result.getCode() == 1000){
                            showNoticeDialog();
                        }
                        else {
                           Toast.makeText(ForgotPasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(ForgotPasswordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {
                    }
            });

    }


    private void codeReceive(){
        String mobile = et_p.getText().toString();
         // The countdown starts before the request is sent, so the button locks at once. countEnd
         // uses the same 60000 ms so that a restart can work out the remainder.
         timeCount = new TimeCount(60000 , 1000);
         countEnd = SystemClock.elapsedRealtime() + 60000;
         timeCount.start();
        LoginStore.createApi(ApiService.class)
                .code_msg(Config.Token,mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer< BaseBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }
                @Override
                public void onNext(BaseBean result) {
                    // Only success gets a toast. A reply with any other code leaves the countdown
                    // running and shows no message.
                    if (result.getCode() == 1000) {
                        Toast.makeText(ForgotPasswordActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onError(Throwable e) {
                    // On failure the timer is stopped and onFinish is called directly to restore
                    // the retry label and make the button clickable again. The field is then set
                    // to null so onStart will not resume it.
                    if (timeCount != null) {
                        timeCount.cancel();
                        timeCount.onFinish();
                        timeCount = null;
                    }
                    Toast.makeText(ForgotPasswordActivity.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onComplete() {
                }
            });

    }

    /**
     * Drives the get-code button label. Each tick shows the whole seconds left and keeps the
     * button unclickable, and onFinish restores the retry text. It writes the activity's
     * tv_getCode field, so it works only as an inner class of this activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) { //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {//计时完毕时触发
            tv_getCode.setText("重新获取验证码");
            tv_getCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_getCode.setClickable(false);
            // Integer division drops the fraction: 59400 ms left shows 59, and 999 ms shows 0.
            tv_getCode.setText("(" + millisUntilFinished / 1000 +") 秒后可重新发送");
        }
    }

    public void showNoticeDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDefineDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("");
            mPromptDialog.setContentText("APP密码修改成功，以后可以通过账号+密码登录APP");
            mPromptDialog.setPositiveListener("确定", new PromptDefineDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDefineDialog mDialog) {
                    mDialog.dismiss();
                    finish();
                }
            });
        }
        mPromptDialog.show();
    }


    @Override
    protected void onStop () {
        super.onStop();
        if(timeCount != null){
            // A running CountDownTimer keeps posting ticks while the activity is stopped, so it is
            // cancelled here. The field stays non-null so onStart knows to resume it.
            timeCount.cancel();
        }
    }

    @Override
    protected void onStart () {
        super.onStart();
        if(timeCount != null){
            // For example, stopping 20 s after sending and coming back 15 s later leaves 60000 −
            // 35000 = 25000 ms, so a fresh 25-second timer starts. Once the deadline has passed,
            // onFinish only restores the button.
            long left = countEnd - SystemClock.elapsedRealtime();
            if(left > 0){
                timeCount = new TimeCount(left, 1000);
                timeCount.start();
            } else {
                timeCount.onFinish();
            }
        }
    }
}
