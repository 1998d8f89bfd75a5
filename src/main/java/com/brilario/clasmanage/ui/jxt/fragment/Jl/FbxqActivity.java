/*
 * Screen for publishing a post with a title and details to recipients picked class by class in
 * JsjlActivity. Tapping the class row opens the picker with STRAT_ID, and onActivityResult
 * rebuilds dataBeans with one entry per checked class holding its teacher and parent ids. The same
 * result also refills the horizontal class list and switches off the placeholder prompt. The
 * submit button refuses to send until dataBeans has entries, then submit serializes dataBeans to
 * JSON and posts it with the two text fields. When the screen is opened with an "info" entity, the
 * title and content are prefilled.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Jl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.HdbjAdatper;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.AddHdBean;
import com.brilario.clasmanage.bean.TzUserDate;
import com.brilario.clasmanage.entity.JlxpEntity;
import com.brilario.clasmanage.entity.SolitaireEntity;
import com.brilario.clasmanage.entity.getClassListEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl_Rv_Fragment;
import com.brilario.clasmanage.utils.KeyBoardUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class FbxqActivity extends BaseActivity2 {


    ImageView includeBack;
    TextView includeName;
    TextView addRyC;
    EditText addFbJl2;
    EditText addFbXq;
    LinearLayout classSelect1;
    TextView class_type;
    TextView classNames;
    Button fbxqBut;
    RecyclerView rv_banji;

    /**
     * Comma-joined ids taken straight from the picker's teacher_ids and parent_ids extras,
     * overwritten on each pick; submit sends dataBeans, not these strings.
     */
    String parentIds = "";
    String teacherIds = "";
    private List<AddHdBean.DataBean> mList = new ArrayList<>();
    /**
     * Full picker state returned under "AllDate"; it is passed back to the picker on the next
     * selection.
     */
    getClassListEntity getClassListEntity;
    /**
     * Null until the first pick; the submit button shows a prompt instead of submitting while this
     * is null or empty.
     */
    List<TzUserDate.DataBean> dataBeans;
    private static final int REQUEST_CODE = 17;
    /**
     * Request code for the picker; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    private static final int STRAT_ID = 1998;
    private HdbjAdatper mHdbjAdatper;
    /**
     * Set only from the "info" extra and used only to prefill the title and content fields.
     */
    private JlxpEntity mEntity = null;

    @Override
    protected int getContentView() {
        return R.layout.activity_fbxq;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        addRyC = findViewById(R.id.add_ry_c);
        addFbJl2 = findViewById(R.id.add_fb_jl2);
        addFbXq = findViewById(R.id.add_fb_xq);
        classSelect1 = findViewById(R.id.class_select1);
        class_type = findViewById(R.id.class_type);
        classNames = findViewById(R.id.class_names);
        fbxqBut = findViewById(R.id.fbxq_but);
        rv_banji = findViewById(R.id.rv_banji);
        includeBack.setOnClickListener(this);
        fbxqBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_back:
                hintKbTwo();
                finish();
                break;
            case R.id.fbxq_but:
                hintKbTwo();
                if (dataBeans == null || dataBeans.size() == 0) {
                    Toast.makeText(this, "请选择接收对象", Toast.LENGTH_SHORT).show();
                } else {
                    submit();
                }

                break;
        }
    }

    @Override
    protected void initData() {
        includeName.setText("发布接龙");
        // This listener replaces the one set in initView, so the back button finishes without
        // calling hintKbTwo.
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHdbjAdatper = new HdbjAdatper(R.layout.item_fbhdxqtem, mList);
        rv_banji.setAdapter(mHdbjAdatper);
        rv_banji.setLayoutManager(mLayoutManager);
        // Prefill only when an entity was passed in; otherwise the form starts empty.
        if ( getIntent().getSerializableExtra("info") != null){
            mEntity = ( JlxpEntity)  getIntent().getSerializableExtra("info");
            setData();
        }
    }

    private void setData() {
        addFbJl2.setText(mEntity.getData().getTitle());
        addFbXq.setText(mEntity.getData().getContent());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == STRAT_ID && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            ArrayList<String> classNames = extras.getStringArrayList("class_names");
            // The local list shadows the classNames TextView field for the rest of this method.
            final String classNamesString = TextUtils.join(",", classNames);
            final ArrayList<String> select_teacher_ids = extras.getStringArrayList("teacher_ids");
            ArrayList<String> select_parent_ids = extras.getStringArrayList("parent_ids");
            teacherIds = TextUtils.join(",", select_teacher_ids);
            parentIds = TextUtils.join(",", select_parent_ids);
            getClassListEntity = (getClassListEntity) extras.getSerializable("AllDate");
            // Rebuilt from scratch on every result, so a new pick replaces the earlier recipients
            // instead of adding to them.
            dataBeans = new ArrayList<>();


            if (getClassListEntity != null) {
                for (int i = 0; i < getClassListEntity.getData().size(); i++) {
                    if (getClassListEntity.getData().get(i).isChecked()) {

                        // The two extras lists are reused as per-class buffers: they are cleared
                        // before each checked class and refilled from that class's checked
                        // teachers and parents. teacherIds and parentIds were already joined
                        // above, so they keep the picker's original values.
                        if (select_teacher_ids.size() != 0) {
                            select_teacher_ids.clear();
                        }
                        if (select_parent_ids.size() != 0) {
                            select_parent_ids.clear();
                        }
                        for (int j = 0; j < getClassListEntity.getData().get(i).getTeacher().size(); j++) {
                            if (getClassListEntity.getData().get(i).getTeacher().get(j).isChecked()) {
                                select_teacher_ids.add(getClassListEntity.getData().get(i).getTeacher().get(j).getId());
                            }
                        }

                        for (int k = 0; k < getClassListEntity.getData().get(i).getParent().size(); k++) {
                            if (getClassListEntity.getData().get(i).getParent().get(k).isChecked()) {
                                select_parent_ids.add(getClassListEntity.getData().get(i).getParent().get(k).getId());
                            }
                        }
                        // Example: class 5 checked, with teachers t1 and t2 and parent p1 checked,
                        // yields an entry of class id 5, teachers "t1,t2" and parents "p1".
                        dataBeans.add(new TzUserDate.DataBean(getClassListEntity.getData().get(i).getClass_id(), TextUtils.join(",", select_teacher_ids), TextUtils.join(",", select_parent_ids)));
                    }
                }
            }

            // Entry i takes its display name from classNames.get(i), so names pair with the
            // checked classes purely by position.
            List<AddHdBean.DataBean> list = new ArrayList<>();
            for (int i = 0; i < dataBeans.size(); i++) {
                TzUserDate.DataBean dataBean = dataBeans.get(i);
                AddHdBean.DataBean dataBean1 = new AddHdBean.DataBean();
                dataBean1.setClass_id(dataBean.getClass_id());
                dataBean1.setClass_name(classNames.get(i));
                dataBean1.setParent_ids(dataBean.getParent_ids());
                dataBean1.setTeacher_ids(dataBean.getTeacher_ids());
                list.add(dataBean1);
            }

            // The placeholder prompt is shown only while no class is chosen.
            if (list.size() > 0) {
                class_type.setText("");
            } else {
                class_type.setText("请选择");
            }
            mHdbjAdatper.replaceData(list);
            mHdbjAdatper.notifyDataSetChanged();
        }
    }


    @Override
    protected void setEvent() {

        classSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKbTwo();
                // A previous pick is sent back under "AllDate"; both branches use STRAT_ID so the
                // answer reaches onActivityResult.
                if (getClassListEntity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("AllDate", getClassListEntity);
                    intent.setClass(FbxqActivity.this, JsjlActivity.class);
                    startActivityForResult(intent, STRAT_ID);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(FbxqActivity.this, JsjlActivity.class);
                    startActivityForResult(intent, STRAT_ID);
                }
            }
        });
    }


    //提交
    private void submit() {
        Gson gson = new Gson();
        // The receiver parameter is a JSON array built by Gson, with one object per chosen class
        // made from TzUserDate.DataBean's fields.
        String receiver = gson.toJson(dataBeans);
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // toasts, setResult and finish may safely touch the UI.
        Api().fbjl(Config.Token, receiver, M.getEditTextString(addFbJl2), M.getEditTextString(addFbXq))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SolitaireEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SolitaireEntity solitaireEntity) {
                        // Code 1 means success: the list fragments are flagged to refresh, and
                        // RESULT_OK returns position JIELONG to the caller. Other codes only
                        // show the message and keep the screen open.
                        if (solitaireEntity.getCode() == 1) {
                            Jl_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Intent intent = new Intent();
                            intent.putExtra("position", JxtFragment.JIELONG);
                            setResult(RESULT_OK,intent);
                            Toast.makeText(ctx, "" + solitaireEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            WaitDialog.dismiss();
                            finish();
                            return;
                        }
                        Toast.makeText(ctx, "" + solitaireEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the exception message and leaves the form open
                        // for another attempt.
                        Toast.makeText(ctx, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Hides the soft keyboard through the title field; it is called before leaving by the back
     * button's first listener and before every submit attempt.
     */
    public void hintKbTwo() {

        //隐藏软键盘
        KeyBoardUtils.closeKeybord(addFbJl2, this);

    }
}
