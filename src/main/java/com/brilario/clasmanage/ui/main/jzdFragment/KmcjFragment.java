/*
 * Shows a child's per-subject scores for one exam, with drop-down pickers for the exam and, when
 * the parent has several children, for the child. initView binds the views, builds the adapters,
 * reads the child list from the stored login JSON and calls getExamList. A successful exam list
 * selects its first exam and calls getChildScore, which refills mList for the subject list. Both
 * pickers inflate the same popup layout anchored under line4, and each pick updates exam_id or
 * studentId and calls getChildScore again with the pair. Requests run on the io scheduler, results
 * arrive on the main thread, and a WaitDialog covers each request.
 */
package com.brilario.clasmanage.ui.main.jzdFragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.bean.ExaminationList;
import com.brilario.clasmanage.bean.SubjectScoreList;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.main.adapter.ExaminationListAdapter;
import com.brilario.clasmanage.ui.main.adapter.KemuAdapter;
import com.brilario.clasmanage.ui.main.adapter.SelectStudentListAdapter;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.widget.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KmcjFragment extends BaseFragment2 {
    RecyclerView rv_achievement;
    View in_schoolyear;
    Button btn_define;
    Button btn_recovery;
    LinearLayout ll_xuenian;
    CircleImageView civ_head;
    TextView tv_name;
    TextView xscj_eval_fxjg;
    View line4;
    /**
     * Shown when the exam list or the chosen exam's scores come back empty, and hidden again when
     * data arrives.
     */
    LinearLayout ll_nodata;
    LinearLayout ll_selects;
    ImageView iv_selects;
    /**
     * Holds the most recent exam popup. The exam item listener reads this field at click time, so
     * it dismisses the popup from the latest showSpin call.
     */
    PopupWindow pop;
    /**
     * Child whose scores are requested. It starts as Config.id and changes only when a child is
     * picked in showSelectS.
     */
    private int studentId = Config.id;
    private KemuAdapter mKemuAdapter;
    /**
     * Rows of mKemuAdapter, which was built with this list. getChildScore clears and refills it in
     * place and never reassigns it.
     */
    private List<SubjectScoreList.DataBeanX> mList = new ArrayList<>();
    private ExaminationListAdapter mExaminationListAdapter;
    /**
     * Exams behind mExaminationListAdapter. getExamList appends to it, and its first entry becomes
     * the default exam.
     */
    private List<ExaminationList.DataBean> mExaminationList = new ArrayList<>();
    /**
     * Children of the logged-in parent, read in initView. mSelectStudentListAdapter is built on
     * this list, so a click position indexes it directly.
     */
    private List<LoginEntity.DataBean.UserBean.StudentInfoListBean> slist;
    private SelectStudentListAdapter mSelectStudentListAdapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_kmcj;
    }

    @Override
    public void onClick(View v) {
        // in_schoolyear hides itself, ll_selects offers the children, ll_xuenian the exams.
        int id = v.getId();
        if (id == R.id.in_schoolyear) {
            in_schoolyear.setVisibility(View.GONE);
        } else if (id == R.id.btn_define) {

        } else if (id == R.id.btn_recovery) {

        } else if (id == R.id.ll_selects) {
            showSelectS();
        } else if (id == R.id.ll_xuenian) {
            showSpin();
        }
    }

    /**
     * Wires every click target and creates all three adapters and slist, which showSpin and
     * showSelectS later depend on.
     */
    @Override
    protected void initView(View mView) {
        rv_achievement = (RecyclerView) findViewById(R.id.rv_achievement);
        in_schoolyear = findViewById(R.id.in_schoolyear);
        btn_define = (Button) findViewById(R.id.btn_define);
        btn_recovery = (Button) findViewById(R.id.btn_recovery);
        ll_xuenian = (LinearLayout) findViewById(R.id.ll_xuenian);
        civ_head = (CircleImageView) findViewById(R.id.civ_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        xscj_eval_fxjg = (TextView) findViewById(R.id.xscj_eval_fxjg);
        line4 = findViewById(R.id.line4);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        ll_selects = (LinearLayout) findViewById(R.id.ll_selects);
        iv_selects = (ImageView) findViewById(R.id.iv_selects);
        ll_xuenian.setOnClickListener(this);
        btn_recovery.setOnClickListener(this);
        in_schoolyear.setOnClickListener(this);
        btn_define.setOnClickListener(this);
        ll_selects.setOnClickListener(this);
        tv_name.setText(Config.Student_name);
        // A null or empty photo path falls back to the bundled man_icon avatar.
        if (Config.StudentPhoto != null && Config.StudentPhoto.length() > 0) {
            M.Glide(Config.StudentPhoto, civ_head, getActivity());
        } else {
            civ_head.setImageResource(R.mipmap.man_icon);
        }
        // mList stays empty until getChildScore gets a successful response with data.
        mKemuAdapter = new KemuAdapter(R.layout.item_kemu_achievement, mList);
        rv_achievement.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_achievement.setAdapter(mKemuAdapter);
        // The exam adapter is created here but is attached to a RecyclerView only when showSpin
        // inflates its popup.
        mExaminationListAdapter = new ExaminationListAdapter(R.layout.item_xiala_item, mExaminationList);
        // Requires the login response saved under UserJson, with a user that has a student info
        // list. That list becomes slist and drives the child picker.
        String UserJson = (String) SharedPreferenceUtil.get(getActivity(), "UserJson", "");
        LoginEntity entity = new Gson().fromJson(UserJson, LoginEntity.class);
        slist = entity.getData().getUser().getStudentInfoList();
        int size = slist.size();
        mSelectStudentListAdapter = new SelectStudentListAdapter(R.layout.item_xiala_item, slist);
        // Called last, after every adapter exists, because a successful response calls
        // getChildScore and updates mExaminationListAdapter and mKemuAdapter.
        getExamList();
    }

    /**
     * Empty, because click listeners are attached in initView.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    //选择考试
    private void showSpin() {
        // A new popup view is inflated on each opening, and the shared exam adapter is attached to
        // the new RecyclerView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_xiala, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.item_xiala_recycler);
        setRv(recyclerView, 1, 0, 0);
        recyclerView.setAdapter(mExaminationListAdapter);
        // The height is the screen height minus line4's bottom edge within its parent. For
        // example, 1920 - 300 = 1620 px, so the drop-down below line4 runs toward the bottom of
        // the screen.
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - line4.getBottom());
        //设置外部可点击
        pop.setOutsideTouchable(true);
        //设置可触摸弹出框
        pop.setTouchable(true);
        //设置可以获取焦点
        pop.setFocusable(true);
        //设置弹出窗体的背景
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        //设置显示隐藏动画
        pop.setAnimationStyle(R.style.AnimTopMiddle);
        //设置位置
        pop.showAsDropDown(line4);
        // The listener is replaced on each opening and reacts only to taps on xiala_item_linear
        // inside a row.
        mExaminationListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("InvalidRUsage")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.xiala_item_linear:
                        mExaminationListAdapter.change(mExaminationList.get(position).getExam_id());
                        // Concatenating "" turns a null exam name into the text "null" instead of
                        // passing null to setText.
                        xscj_eval_fxjg.setText(mExaminationList.get(position).getExam_name() + "");
                        pop.dismiss();
                        mExaminationListAdapter.notifyDataSetChanged();
                        // exam_id is stored before the reload and kept, so a later child pick in
                        // showSelectS reloads this same exam.
                        exam_id = mExaminationListAdapter.getData().get(position).getExam_id();
                        getChildScore(exam_id, studentId);
                        break;
                }
            }
        });
    }
    //选择多个子女
    private void showSelectS() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_xiala, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.item_xiala_recycler);
        LinearLayout deletLayout = (LinearLayout) view.findViewById(R.id.delet_layout);
        setRv(recyclerView, 1, 0, 0);
        recyclerView.setAdapter(mSelectStudentListAdapter);
        // This local popup shadows the pop field, so the exam picker's popup is left alone. The
        // item listener and the close area below dismiss this instance.
        PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - line4.getBottom());
        //设置外部可点击
        pop.setOutsideTouchable(true);
        //设置可触摸弹出框
        pop.setTouchable(true);
        //设置可以获取焦点
        pop.setFocusable(true);
        //设置弹出窗体的背景
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        //设置显示隐藏动画
        pop.setAnimationStyle(R.style.AnimTopMiddle);
        //设置位置
        pop.showAsDropDown(line4);

        // Before the user picks, the entry whose id, parsed with Integer.valueOf, equals studentId
        // is passed to change, as a pick would be. If no id matches, change is not called.
        for (LoginEntity.DataBean.UserBean.StudentInfoListBean studentInfoListBean : slist) {
            if (Integer.valueOf(studentInfoListBean.getId()) == studentId) {
                mSelectStudentListAdapter.change(Integer.valueOf(studentInfoListBean.getId()));
            }
        }
        // Replaced on each opening, so it dismisses the popup created in this call rather than an
        // earlier one.
        mSelectStudentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectStudentListAdapter.change(Integer.valueOf(slist.get(position).getId()));
                // The header name is updated before the request, so a failed request leaves the
                // new name above the previous child's rows.
                tv_name.setText("" + slist.get(position).getStudentName());
                pop.dismiss();
                // exam_id keeps its last value, which is 0 if no exam list has loaded yet.
                studentId = Integer.valueOf(slist.get(position).getId());
                mSelectStudentListAdapter.notifyDataSetChanged();
                getChildScore(exam_id, studentId);
            }
        });
        // The delet_layout area closes the child popup without changing the selection.
        deletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

    }

    /**
     * Exam currently shown. It is 0 until getExamList or the exam picker sets it, and both pickers
     * pass it when reloading scores.
     */
    private int exam_id;

    /**
     * Requests exams for Config.id, not studentId. It runs only from initView, so picking another
     * child does not change the exams offered.
     */
    private void getExamList() {
        WaitDialog.show((AppCompatActivity) getActivity(), "请稍候...");
        Api().getStudentExamList(Config.Token, Config.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ExaminationList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ExaminationList examinationlist) {
                Log.e("getStudentExamList==", examinationlist.toString());
                // Code 1 with at least one exam shows the exam row, selects the first exam and
                // loads its scores. Code 1 with no exams, or any other code, shows ll_nodata.
                if (examinationlist.getCode() == 1) {
                    if (examinationlist.getData() != null && examinationlist.getData().size() > 0) {
                        ll_xuenian.setVisibility(View.VISIBLE);
                        // addAll appends, so exams from the response are added after any already
                        // in the list.
                        mExaminationList.addAll(examinationlist.getData());
                        xscj_eval_fxjg.setText(mExaminationList.get(0).getExam_name());
                        exam_id = mExaminationList.get(0).getExam_id();
                        mExaminationListAdapter.change(mExaminationList.get(0).getExam_id());
                        // The wait dialog is not dismissed in onNext; onComplete or onError closes
                        // it.
                        getChildScore(exam_id, studentId);
                        ll_nodata.setVisibility(View.GONE);
                        DebugLog.e("ll_nodata==GONE");
                    } else {
                        DebugLog.e("ll_nodata==VISIBLE");
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only closes the dialog and logs, so the exam row and ll_nodata
                // keep their previous visibility.
                WaitDialog.dismiss();
                Log.e("请求onError==", String.valueOf(e.getMessage()));
                Log.e("请求1onError==", e.toString());
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
                Log.e("onComplete==", "1");
            }
        });
    }

    /**
     * The parameters shadow the exam_id field, so each caller passes the current exam and child
     * explicitly.
     */
    private void getChildScore(int exam_id, int student_id) {
        WaitDialog.show((AppCompatActivity) getActivity(), "请稍候...");
        Api().getChildScore(Config.Token, student_id, exam_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SubjectScoreList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SubjectScoreList subjectscorelist) {
                // The dialog is dismissed as soon as a response arrives, before the code is
                // checked.
                WaitDialog.dismiss();
                // A code other than 1 leaves both the rows and ll_nodata as they were. An empty
                // list clears the previous rows and shows ll_nodata.
                if (subjectscorelist.getCode() == 1) {
                    if (subjectscorelist.getData() != null && subjectscorelist.getData().size() > 0) {
                        mList.clear();
                        mList.addAll(subjectscorelist.getData());
                        mKemuAdapter.notifyDataSetChanged();
                        ll_nodata.setVisibility(View.GONE);
                        DebugLog.e("ll_nodata==GONE");
                    } else {
                        DebugLog.e("ll_nodata==VISIBLE");
                        mList.clear();
                        mKemuAdapter.notifyDataSetChanged();
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // On failure the previous rows stay on screen even though the exam name or child
                // name above them may already show the new pick.
                WaitDialog.dismiss();
                Log.e("请求onError==", String.valueOf(e.getMessage()));
                Log.e("请求1onError==", e.toString());
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
                Log.e("onComplete==", "1");
            }
        });
    }
}
