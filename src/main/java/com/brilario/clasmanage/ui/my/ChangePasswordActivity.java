/*
 * Lets a signed-in user change the app password by entering the current password and then the new
 * one twice. onClick checks the three fields in order and stops with a toast at the first problem.
 * Only when every check passes does changePassword run: it encodes each value with DesCrypt and
 * sends them, with Config.Token, through the base activity's Api(). The response is observed on
 * the main thread. A success code opens a prompt dialog whose button closes the screen, and any
 * other code shows the server message. The forgot link opens ForgotPasswordActivity.
 */
package com.brilario.clasmanage.ui.my;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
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
import com.brilario.clasmanage.entity.ChildrenListEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.my.view.PromptDefineDialog;
import com.brilario.clasmanage.utils.DesCrypt;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordActivity extends BaseActivity2 {
    ImageView includeBack;
    TextView includeName;
    EditText et_p;
    EditText et_np1;
    EditText et_np2;
    TextView tv_commit;
    TextView tv_forget;
    /**
     * Created on the first successful change and reused after that, so its listener is attached
     * only once.
     */
    private PromptDefineDialog mPromptDialog;

    @Override
    protected void setEvent() { }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password_lib;
    }

    @Override
    protected void initView() {
        includeBack =(ImageView) findViewById(R.id.include_back);
        includeName =(TextView) findViewById(R.id.include_name);
        et_np2 =(EditText) findViewById(R.id.et_np2);
        et_np1 =(EditText) findViewById(R.id.et_np1);
        et_p =(EditText) findViewById(R.id.et_p);
        tv_commit =(TextView) findViewById(R.id.tv_commit);
        tv_forget =(TextView) findViewById(R.id.tv_forget);

        includeBack.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_forget) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        } else if (id == R.id.include_back) {
            finish();
        } else if (id == R.id.tv_commit) {
            // The checks run current, new, confirm, and an empty field stops here with a toast
            // before anything is sent.
            if(TextUtils.isEmpty(et_p.getText())){
                Toast.makeText(this,"请输入当前密码",Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(et_np1.getText())){
                Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(et_np2.getText())){
                Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
                return;
            }

            // Compares the trimmed texts, so two entries that differ only by leading or trailing
            // spaces count as matching.
            if(!et_np1.getText().toString().trim().equals(et_np2.getText().toString().trim())){
                Toast.makeText(this,"新密码不同，请检查",Toast.LENGTH_SHORT).show();
                return;
            }
            changePassword();
        }

    }

    @Override
    protected void initData() {
        includeName.setText("");
    }


    @Override
    @RequiresApi (api = Build.VERSION_CODES.O)
    protected  void  onActivityResult ( int  requestCode,  int  resultCode, @Nullable Intent intent){
        super.onActivityResult(requestCode,resultCode,intent);
    }

    private void changePassword(){
        String OldPassword=M.getEditTextString(et_p);
        String NewPassword=M.getEditTextString(et_np1);
        String ConfirmPassword=M.getEditTextString(et_np2);
        DesCrypt desCrypt=new DesCrypt();
        String encodedOld=desCrypt.encode(OldPassword);
        String encodedNew=desCrypt.encode(NewPassword);
        // The confirmation is encoded and sent along with the new password, even though onClick
        // has already checked that the two match.
        String confirm=desCrypt.encode(ConfirmPassword);
          // The request runs on the io scheduler and the results come back on the main thread,
          // which the Toast and dialog calls in the callbacks depend on.
          Api().changePassword(Config.Token,encodedOld,encodedNew,confirm)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer< ChildrenListEntity>() {


                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext( ChildrenListEntity result) {
                            Log.e("onNext==","1");
                            // A code of 1 counts as success. Any other code shows the response's
                            // message and leaves the screen open for another try.
                            if (result.getCode() == 1) {
                                showNoticeDialog();
                            }else {
                                Toast.makeText(ChangePasswordActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error from the request ends up here. The user sees only a
                            // generic retry toast, and the details go to the log.
                            Log.e("请求onError==",String.valueOf(e.getMessage()));
                            Toast.makeText(ChangePasswordActivity.this,"请求失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                            Log.e("请求1onError==",e.toString());
                        }

                        @Override
                        public void onComplete() {
                            Log.e("onComplete==","1");
                        }
                    });

    }

    /**
     * Builds the dialog on the first call, and later calls show the same instance again. Its
     * positive button dismisses the dialog and finishes the activity.
     */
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
}
