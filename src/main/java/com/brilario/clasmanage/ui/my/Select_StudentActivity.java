/*
 * Lists the logged-in user's children fetched from the server and lets the user either switch the
 * active child or open that child's photo screen. initData restores the login data saved as JSON
 * in shared preferences, attaches the adapter to an empty list and starts getList, whose reply
 * refills the list on the main thread. setEvent installs the two click handlers, so it must run
 * after initData has created the adapter. Switching a child writes it into the static Config
 * fields and shared preferences, then opens MainActivity.
 */
package com.brilario.clasmanage.ui.my;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.ChildrenListEntity;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Select_StudentActivity extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    RecyclerView studetnRv;
    /**
     * Backing list shared with the adapter; getList clears and refills it in place and then
     * notifies the adapter.
     */
    private List<ChildrenListEntity.DataBean> mList= new ArrayList<>();
    BaseStudentSelectAdapter baseStudentSelectAdapter;
    /**
     * Parsed from the saved UserJson; its student info list supplies the class id when a child is
     * chosen.
     */
    LoginEntity loginEntity;

    @Override
    protected int getContentView() {
        return R.layout.activity_select__student;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        studetnRv = findViewById(R.id.studetn_rv);
        includeBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.include_back) {
            finish();
        }
    }

    @Override
    protected void initData() {
        includeName.setText("切换孩子");
        studetnRv.setLayoutManager(new LinearLayoutManager(Select_StudentActivity.this));
       String userJson = (String) SharedPreferenceUtil.get(this,"UserJson","");
        Gson gson =new Gson();
       loginEntity = gson.fromJson(userJson, LoginEntity.class);
        baseStudentSelectAdapter = new BaseStudentSelectAdapter(R.layout.item_student_select,mList,this);
        studetnRv.setAdapter(baseStudentSelectAdapter);

        getList();


        }

    private void getList() {
        WaitDialog.show(this, "请稍候...");
        // The request runs on the IO scheduler and results arrive on the main thread, so onNext
        // can update the adapter directly.
        Api().getMyChild(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChildrenListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChildrenListEntity childrenListEntity) {
                        Log.e("onNext==", "1");
                        // Only code 1 replaces the list; any other reply leaves the current rows
                        // in place, and onComplete still closes the dialog.
                        if(childrenListEntity.getCode() ==1){
                            mList.clear();
                            mList.addAll(childrenListEntity.getData());
                            baseStudentSelectAdapter.notifyDataSetChanged();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Log.e("请求onError==", e.getMessage() + "");
                        Log.e("请求1onError==", e.toString());
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                        Log.e("onComplete==", "1");
                    }

                });


    }




    @Override
    protected void setEvent() {
        // Tapping the row saves the child's score level and color, then opens the photo screen
        // with that child's id and photo and closes this list.
        baseStudentSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SharedPreferenceUtil.put(Select_StudentActivity.this,"SCORE_LEVEL",baseStudentSelectAdapter.getData().get(position).getScore_level());
                SharedPreferenceUtil.put(Select_StudentActivity.this,"SCORE_LEVEL_COLOR",baseStudentSelectAdapter.getData().get(position).getScore_level_color());



                Intent intent = new Intent(Select_StudentActivity.this,StudentHeadImgActivity.class);
                intent.putExtra("student_id", baseStudentSelectAdapter.getData().get(position).getId());
                intent.putExtra("student_img", baseStudentSelectAdapter.getData().get(position).getPhoto());
                startActivity(intent);
                finish();
            }
        });


        // Tapping a child view inside the row switches the active child.
        baseStudentSelectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Config.id= baseStudentSelectAdapter.getData().get(position).getId();
                Config.Student_name = baseStudentSelectAdapter.getData().get(position).getName();
                Config.StudentPhoto =baseStudentSelectAdapter.getData().get(position).getPhoto();

                List<LoginEntity.DataBean.UserBean.StudentInfoListBean> studentInfoList = loginEntity.getData().getUser().getStudentInfoList();
                // Looks up the chosen child's class id in the login data by id. If no entry
                // matches, Config.ClassId keeps its previous value, and a later match would
                // overwrite an earlier one.
                for(LoginEntity.DataBean.UserBean.StudentInfoListBean bean :studentInfoList){
                    if(Integer.valueOf(bean.getId())==Config.id) {
                        Config.ClassId = bean.getClassId();
                    }
                }

                SharedPreferenceUtil.put(Select_StudentActivity.this,"StudentPhoto",baseStudentSelectAdapter.getData().get(position).getPhoto());


                // The chosen child, as set in Config above.
                SharedPreferenceUtil.put(Select_StudentActivity.this,"StudentId",Config.id);
                SharedPreferenceUtil.put(Select_StudentActivity.this,"ClassId",Config.ClassId);
                SharedPreferenceUtil.put(Select_StudentActivity.this,"StudentName",Config.Student_name);


                Intent intent = new Intent(Select_StudentActivity.this, MainActivity.class);
                startActivity(intent);
                // setResult passes RESULT_OK back to a caller that started this screen for a
                // result, even though MainActivity has already been launched.
                setResult(RESULT_OK);
                finish();



            }
        });
    }
}
