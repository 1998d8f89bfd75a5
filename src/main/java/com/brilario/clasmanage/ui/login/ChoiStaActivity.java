/*
 * Lets a user whose account has both teacher roles and linked children choose the identity to
 * enter the main screen with. initView binds the back button and the two choice tiles and sends
 * their clicks to onClick. A choice reads the login response that LoginActivity cached under
 * "UserJson" and sets Config.IDENTITY to 0 for the teacher tile or 1 for the parent tile. It then
 * takes a class id from the first role or the first child, saves identity and class id, and opens
 * MainActivity. Back returns to LoginActivity instead.
 */
package com.brilario.clasmanage.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;

public class ChoiStaActivity extends BaseActivity2 {


    ImageView includeBack;
    TextView includeName;
    FrameLayout choisTea;
    FrameLayout choisPar;

    @Override
    protected int getContentView() {
        return R.layout.activity_choista;
    }

    @Override
    protected void initView() {
        includeBack = (ImageView) findViewById(R.id.include_back);
        includeName = (TextView) findViewById(R.id.include_name);
        choisTea = (FrameLayout) findViewById(R.id.chois_tea);
        choisPar = (FrameLayout) findViewById(R.id.chois_par);

        includeBack.setOnClickListener(this);
        choisTea.setOnClickListener(this);
        choisPar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        includeName.setText("");
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onClick(View view) {
        // Both tiles follow the same steps: set the identity, load the cached login JSON, take the
        // class id from the first list entry, and save class id and identity before leaving.
        switch (view.getId()){
            case R.id.include_back:
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.chois_tea:
                Config.IDENTITY  = 0;

                String result = (String) SharedPreferenceUtil.get(this,"UserJson","");
                LoginEntity data1 = new Gson().fromJson(result, LoginEntity.class);
                // An account with no roles cannot supply a teacher class id, so the user stays on
                // this screen after a toast and nothing is saved.
                if (data1.getData().getUser().getRoles().size() == 0) {
                    Toast.makeText(this, "缺少数据" , Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first role is used: with roles [A, B] the class id comes from A.
                Config.ClassId = data1.getData().getUser().getRoles().get(0).getClassId();

                SharedPreferenceUtil.put(this, "ClassId", Config.ClassId);
                SharedPreferenceUtil.put(this,"identity",Config.IDENTITY);

                skipAnotherActivity(activity, MainActivity.class, true);
                break;
            case R.id.chois_par:
                Config.IDENTITY  = 1;

                String result1 = (String) SharedPreferenceUtil.get(this,"UserJson","");
                LoginEntity data = new Gson().fromJson(result1, LoginEntity.class);
                // The parent choice has the same guard, here against an empty child list.
                if (data.getData().getUser().getStudentInfoList().size() == 0) {
                    Toast.makeText(this, "缺少数据" , Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first child's class becomes the active class, which matches the child that
                // LoginActivity stored as the current student.
                Config.ClassId = data.getData().getUser().getStudentInfoList().get(0).getClassId();

                SharedPreferenceUtil.put(this, "ClassId", Config.ClassId);
                SharedPreferenceUtil.put(this,"identity",Config.IDENTITY);

                skipAnotherActivity(activity, MainActivity.class, true);
                break;
        }
    }



}
