/*
 * Shows one class's scores for one exam as a table: a vertical column of student names next to a
 * horizontally scrolling strip of score columns. initData builds the adapters and calls dropBj,
 * which loads the classes and picks a default class. It then calls getExamList, which picks the
 * first exam, and getChildScore finally fetches the scores. Picking a class or an exam from either
 * drop-down popup updates classId or exam_id and reruns getChildScore. mNameList and mScoreList
 * stay bound to their adapters and are cleared and refilled in place. Every request's Disposable
 * goes into one CompositeDisposable, which is disposed in onDestroy.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.Bean;
import com.brilario.clasmanage.bean.ExaminationList;
import com.brilario.clasmanage.bean.TeachersStudentsScoreList;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.ui.main.adapter.DropBjAdapter;
import com.brilario.clasmanage.ui.main.adapter.ExaminationListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class XscjActivity extends BaseActivity2 {
    TextView include_name;
    ImageView includeBack;
    LinearLayout xscjEvaXl;
    TextView xscjEvalFxjg;
    ImageView xscjXl;
    RecyclerView rv_name;
    RecyclerView rv_scores;
    View line4;
    Button btn_define;
    Button btn_recovery;
    TextView xscj_spinner;
    /**
     * Stays hidden until getExamList receives a non-empty exam list; tapping it opens the exam
     * popup through onClick.
     */
    LinearLayout ll_xuenian; //学年布局可见不可见

    /**
     * Backs mDropBjAdapter and is refilled by dropBj; in the class popup, the clicked position
     * indexes into this list.
     */
    List<BjListEntity.DataBean> bjList = new ArrayList<>();
    /**
     * Replaced by a new PopupWindow each time showSpin runs.
     */
    PopupWindow pop;

    DropBjAdapter mDropBjAdapter;

    ExaminationListAdapter mExaminationListAdapter;
    PopupWindow popExamination;


    /**
     * Starts empty; dropBj fills in the first class only while it is still empty, so a class the
     * user already picked is kept when the class list reloads.
     */
    private String classId = "";
    /**
     * Sent with classId in getStudentScore; set from the chosen exam's id through String.valueOf.
     */
    private String exam_id = "";
    /**
     * Backs mExaminationListAdapter; getExamList appends to it, and the exam popup's clicked
     * position indexes into it.
     */
    private List<ExaminationList.DataBean> mExaminationList = new ArrayList<>();
    /**
     * Collects the subscription of every request made by this screen, so one dispose call in
     * onDestroy cancels them all.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    TextView tv_avg_score, //平均分
            tv_max_score, //最高分
            tv_mix_score //最低分
                    ;

    @Override
    protected int getContentView() {
        return R.layout.activity_xscj;
    }

    /**
     * Binds the name column and the score strip to the shared lists, creates the two popup
     * adapters once, then starts the load chain from classes to exams to scores.
     */
    @Override
    protected void initData() {
        include_name.setText("学生成绩");
        setRv(rv_name, 1, 0, 0);
        mNameAdapter = new ScoreNameAdapter(R.layout.xscj_list, mNameList);
        rv_name.setAdapter(mNameAdapter);
        // Horizontal, so each item of mScoreList (one full column: a header followed by one cell
        // per student) sits beside the previous one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mScoreScoreAdapter
                = new ScoreScoreAdapter(R.layout.item_score, mScoreList);
        rv_scores.setAdapter(mScoreScoreAdapter);
        rv_scores.setLayoutManager(layoutManager);

        // Created once here and reused by every exam popup, so the selection marked through change
        // carries over from one opening to the next.
        mExaminationListAdapter = new ExaminationListAdapter(R.layout.item_xiala_item, mExaminationList);


        mDropBjAdapter = new DropBjAdapter(R.layout.item_xiala_item, bjList);
        // The only place that starts the load chain; scores appear only after both the class and
        // exam requests have succeeded.
        dropBj();
    }

    @Override
    protected void setEvent() {
    }

    /**
     * Disposing first stops pending network callbacks from touching views or WaitDialog after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }


    /**
     * Looks up every view, then registers this activity as the click listener, so taps on the back
     * button, both buttons, the class selector and the exam selector all route to onClick by view
     * id.
     */
    @Override
    protected void initView() {
        include_name = findViewById(R.id.include_name);
        includeBack = findViewById(R.id.include_back);
        xscjEvaXl = findViewById(R.id.xscj_eva_xl);
        xscjEvalFxjg = findViewById(R.id.xscj_eval_fxjg);
        xscjXl = findViewById(R.id.xscj_xl);
        rv_name = findViewById(R.id.rv_name);
        rv_scores = findViewById(R.id.rv_scores);
        line4 = findViewById(R.id.line4);
        btn_define = findViewById(R.id.btn_define);
        btn_recovery = findViewById(R.id.btn_recovery);
        xscj_spinner = findViewById(R.id.xscj_spinner);
        ll_xuenian = findViewById(R.id.ll_xuenian);
        tv_avg_score = findViewById(R.id.tv_avg_score);
        tv_max_score = findViewById(R.id.tv_max_score);
        tv_mix_score = findViewById(R.id.tv_mix_score);

        includeBack.setOnClickListener(this);
        ll_xuenian.setOnClickListener(this);
        btn_define.setOnClickListener(this);
        btn_recovery.setOnClickListener(this);
        xscjEvaXl.setOnClickListener(this);
    }

    /**
     * 班级下拉展示
     */
    @SuppressLint("InvalidRUsage")
    private void showSpin() {
        // A fresh popup view is inflated on every call, but it reuses mDropBjAdapter and its data.
        View view = LayoutInflater.from(this).inflate(R.layout.item_xiala, null);
        RecyclerView recyclerview=view.findViewById(R.id.item_xiala_recycler);
        setRv(recyclerview, 1, 0, 0);
        recyclerview.setAdapter(mDropBjAdapter);
        // The height fills the area below line4. For example, a 1920 px tall screen with line4's
        // bottom at 300 px gives 1620 px. line4.getBottom is measured within its parent.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - line4.getBottom());
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        // Focusable together with outside-touchable lets a tap outside the popup, or the back key,
        // close it.
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        pop.setAnimationStyle(R.style.AnimTopMiddle);
        pop.showAsDropDown(line4);
        // Registered again on each opening, which replaces the previous listener on the shared
        // adapter.
        mDropBjAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            switch (view1.getId()) {
                case R.id.xiala_item_linear:
                    mDropBjAdapter.change(mDropBjAdapter.getData().get(position).getClass_id());
                    // The position is read from bjList, so the popup rows must stay in the same
                    // order as this list.
                    classId = bjList.get(position).getClass_id();
                    xscj_spinner.setText(bjList.get(position).getClass_name() + "");
                    mDropBjAdapter.notifyDataSetChanged();
                    pop.dismiss();

                    // Reloads the table for the new class, keeping the currently selected exam_id.
                    getChildScore();
                    break;
            }
        });
    }

    @SuppressLint("InvalidRUsage")
    private void showExamination() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_xiala, null);
        RecyclerView recyclerView=view.findViewById(R.id.item_xiala_recycler);
        setRv(recyclerView, 1, 0, 0);
        recyclerView.setAdapter(mExaminationListAdapter);
        // Uses the same sizing as the class popup: full width, and tall enough to reach from below
        // line4 to the bottom of the screen.
        popExamination = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - line4.getBottom());
        popExamination.setOutsideTouchable(true);
        popExamination.setTouchable(true);
        popExamination.setFocusable(true);
        popExamination.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        popExamination.setAnimationStyle(R.style.AnimTopMiddle);
        popExamination.showAsDropDown(line4);
        // Registered again on each opening; clicking an exam marks it, shows its name, closes the
        // popup and reloads scores for the current class.
        mExaminationListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            switch (view1.getId()) {
                case R.id.xiala_item_linear:
                    mExaminationListAdapter.change(mExaminationList.get(position).getExam_id());
                    xscjEvalFxjg.setText(mExaminationList.get(position).getExam_name() + "");
                    popExamination.dismiss();
                    exam_id =
                            String.valueOf(mExaminationListAdapter.getData().get(position).getExam_id());
                    getChildScore();
                    break;
            }
        });
    }


    /*
     * 获取学生成绩列表*/
    private void getChildScore() {
        // The dialog is closed in onNext or onError. When the response code is not 1, the dialog
        // still closes and the table keeps its previous content.
        WaitDialog.show(this,"请稍候...");
        Api()
                .getStudentScore(Config.Token, classId, exam_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TeachersStudentsScoreList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(TeachersStudentsScoreList data) {
                        WaitDialog.dismiss();
                        if (data.getCode() == 1) {
                            tv_avg_score.setText("平均分"+data.getData().getAvg_score());
                            tv_max_score.setText("最高分"+data.getData().getMax_score());
                            tv_mix_score.setText("最低分"+data.getData().getMix_score());

                            // Transposes the response into columns. head[i] is the title of column
                            // i, and each student's data[i] is that student's cell in column i.
                            // Example: head ["语文","数学"] with students [90,80] and [70,60] gives
                            // [[语文,90,70],[数学,80,60]]. Row k of every column lines up with row k
                            // of mNameList, and every data array needs at least as many entries as
                            // head.
                            mScoreList.clear();
                            for (int i = 0; i < data.getData().getHead().length; i++) {
                                List<Bean> bean = new ArrayList<>();
                                bean.add(new Bean(data.getData().getHead()[i]));
                                for (TeachersStudentsScoreList.DataBean.Info info :



                                        data.getData().getInfo()) {
                                    bean.add(new Bean(info.getData()[i]));
                                }
                                mScoreList.add(bean);
                            }
                            mScoreScoreAdapter.notifyDataSetChanged();

                            //第一列
                            mNameList.clear();
                            // Fills the header slot at row 0 of the name column, so student k sits
                            // at row k, the same row as their cells in each score column.
                            mNameList.add(new Bean("姓名"));
                            if (data.getData().getInfo() != null &&
                                    data.getData().getInfo().size() > 0) {
                                for (TeachersStudentsScoreList.DataBean.Info info :
                                        data.getData().getInfo()) {
                                    mNameList.add(new Bean(info.getName()));
                                }
                            }
                            mNameAdapter.notifyDataSetChanged();

                        }
                    }

                    // Only the dialog is closed, so a failed request leaves whatever table was
                    // shown before.
                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /*
     * 封装班级下拉列表数据
     * */private void dropBj() {

        // Only a code of 1 with a non-empty class list continues to getExamList; any other result
        // stops the chain, and no scores are loaded.
        WaitDialog.show(this,"请稍候...");
        Api()
                .getClassList2(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BjListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(BjListEntity data) {
                        WaitDialog.dismiss();
                        if (data.getCode() == 1) {
                            if (data.getData() != null &&
                                    data.getData().size() > 0) {

                                //创建集合储存数据
                                bjList.clear();
                                bjList.addAll(data.getData());
                                // Picks the first class as the default only when none is selected
                                // yet, and shows its name in the selector.
                                if (classId.equals("") && bjList.get(0).getClass_id() != null) {
                                    classId = bjList.get(0).getClass_id();
                                    xscj_spinner.setText("" + bjList.get(0).getClass_name());
                                }
                                // Always passes the first class's id to the adapter, whether or
                                // not classId was already set.
                                mDropBjAdapter.change(bjList.get(0).getClass_id());
                                // Runs only after classes arrive, so classId is ready by the time
                                // getExamList triggers getChildScore.
                                getExamList();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * 获取考试列表
     */
    private void getExamList() {


        // Shows no wait dialog of its own. Because onError is empty, a failure leaves ll_xuenian
        // hidden, and getChildScore is never called from here.
        Api().getExamList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExaminationList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }

                    @Override
                    public void onNext(ExaminationList data) {
                        if (data.getCode() == 1) {
                            if (data.getData() != null &&
                                    data.getData().size() > 0) {
                                ll_xuenian.setVisibility(View.VISIBLE);
                                // Appends the new exams; the first entry becomes the default exam,
                                // and its name and id drive the first score request.
                                mExaminationList.addAll(data.getData());
                                xscjEvalFxjg.setText(mExaminationList.get(0).getExam_name() );
                                mExaminationListAdapter.change(mExaminationList.get(0).getExam_id());
                                exam_id =
                                        String.valueOf(mExaminationList.get(0).getExam_id());
                                // The first score load of the screen happens here, once both a
                                // class and an exam are known.
                                getChildScore();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Dispatches by view id. The back button and both bottom buttons all just finish the activity,
     * while the two selectors open their popups.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.in_schoolyear:

                break;
            case R.id.xscj_eva_xl:
                //班级下拉框
                showSpin();
                break;


            case R.id.include_back://返回按钮
                finish();
                break;
            case R.id.btn_define:
                finish();
                break;
            case R.id.btn_recovery:
                finish();
                break;
            case R.id.ll_xuenian:
                showExamination();
                break;


        }
    }

    /**
     * Both adapters hold the shared lists below, which getChildScore clears and refills before
     * calling notifyDataSetChanged.
     */
    ScoreScoreAdapter mScoreScoreAdapter;
    ScoreNameAdapter mNameAdapter;

    List<Bean> mNameList = new ArrayList<>();

    List<List<Bean>> mScoreList = new ArrayList<>();

    /**
     * Each item is one column of cells. convert builds a vertical inner list for it with
     * ScoreNameAdapter, so row 0 of every column gets the header styling.
     */
    class ScoreScoreAdapter extends BaseQuickAdapter<List<Bean>, BaseViewHolder> {


        public ScoreScoreAdapter(int layoutResId, @Nullable List<List<Bean>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, List<Bean> item) {
            // Looks up the inner RecyclerView in the item_score row layout, not in the activity's
            // own rv_scores.
            RecyclerView rv_scores = helper.itemView.findViewById(R.id.rv_scores);
            // A new layout manager and cell adapter are made on every bind, because a recycled row
            // may now show a different column.
            LinearLayoutManager layoutManager = new LinearLayoutManager(XscjActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ScoreNameAdapter cellAdapter = new ScoreNameAdapter(R.layout.xscj_list, item);
            rv_scores.setAdapter(cellAdapter);
            rv_scores.setLayoutManager(layoutManager);
        }
    }

    /**
     * Renders one column of text cells, used both for the student-name column and for each score
     * column inside ScoreScoreAdapter.
     */
    class ScoreNameAdapter extends BaseQuickAdapter<Bean, BaseViewHolder> {


        public ScoreNameAdapter(int layoutResId, @Nullable List<Bean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Bean item) {
            TextView tvName = helper.itemView.findViewById(R.id.tv_name);
            tvName.setText(item.getName());
            // Position 0 always holds the header Bean (the name-column title or a score column's
            // title), so it is drawn in grey on a light background, and every other row is drawn
            // as dark text on white.
            if (helper.getLayoutPosition() == 0) {
                tvName.setTextColor(Color.parseColor("#8C9198"));
                tvName.setBackgroundColor(Color.parseColor("#F7F7F7"));
            } else {
                tvName.setTextColor(Color.parseColor("#3D444D"));
                tvName.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }
}
