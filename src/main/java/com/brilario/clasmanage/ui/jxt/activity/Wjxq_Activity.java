/*
 * Shows one questionnaire loaded from the server, lets a participant tick options and submit them,
 * and gives the publisher (intent extra is_author == 1) a participation list and a menu to recall,
 * export, forward or reuse it. initData reads WjId and is_author, binds both lists, then calls
 * getData, whose response fills the header, decides which views stay visible and refills
 * mQustionList, the list the answer adapter draws. Submitting runs jiaoyan to build mListAnswer
 * from the checked items, confirms in a dialog, posts the answers as JSON and, on success, calls
 * getData again, which keeps earlier ticks by position. Export asks the server for a file URL,
 * downloads it under external storage and opens it in X5Activity.
 */
package com.brilario.clasmanage.ui.jxt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.ExcelBean2;
import com.brilario.clasmanage.entity.ActiveSignEntity;
import com.brilario.clasmanage.entity.QuestionAnswer;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.entity.WjxqEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.download.DownloadListener;
import com.brilario.clasmanage.network.download.DownloadUtil;
import com.brilario.clasmanage.ui.jxt.activity.HD.util.ExcelBean;
import com.brilario.clasmanage.ui.jxt.activity.HD.util.ExcelUtil;
import com.brilario.clasmanage.ui.jxt.adapter.AnswerAdapter;
import com.brilario.clasmanage.ui.jxt.adapter.See_Adapter;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Dc_Rv_Fragment;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.pickerwheelview.utils.MyDataFormatUtil;
import com.brilario.clasmanage.x5.X5Activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * View fields are bound once in initView. Every network result below is observed on the main
 * thread, so its callbacks may touch these views and lists directly.
 */
@TopNavigationBar(setBarBiack = 0, color = Color.TRANSPARENT)
@SlideLip(slidelip = false)
public class Wjxq_Activity extends BaseActivity2 {


    ImageView teacherImg;
    TextView teacherName;
    TextView classText;
    TextView dateText;
    LinearLayout teacherLin;
    TextView tv_title;
    TextView tv_status;
    TextView content_tv;
    RecyclerView rv_list;
    TextView tv_stop_time;
    LinearLayout showBut;
    TextView showText;
    ImageView showImg;
    RelativeLayout circle;
    TextView tv_question_resout;
    TextView tv_question_type;
    TextView tv_unparticipate;
    TextView tv_participate;
    RecyclerView rv_participate;
    ImageView includeBack;
    TextView includeName;
    ImageView include_right;

    View v_participate;
    View v_unparticipate;
    Button fbButton;
    RelativeLayout rl_bottom;
    /**
     * Draws the questions. getData hands it either the full list or the four-item short list, and
     * sets its edit, size and show-result flags.
     */
    private AnswerAdapter mAnswerAdapter;
    /**
     * Backed by mList. The two tab clicks and getData refill mList in place and then notify the
     * adapter, so the adapter is never rebuilt.
     */
    See_Adapter zy_wck_adapter;
    /**
     * Taken from the intent and defaulting to 0. Only the value 1 shows the more icon, the
     * participation tabs and the results. The server's own is_author field is used only to hide
     * the bottom bar.
     */
    private int is_author;
    private PromptDialog mPromptDialog;
    private PromptDialog mPromptDialogSubmit;
    /**
     * Last successful questionnaire response. It stays null until getData first succeeds, so
     * optionPop returns early before then; the export and create-screen paths read it.
     */
    private WjxqEntity mInfo;
    /**
     * The rows the participation adapter is showing, copied by reference from one of the two lists
     * below.
     */
    private List<StudentCkEntity> mList = new ArrayList<>();
    NestedScrollView scrollView;
    List<StudentCkEntity> studentCkEntities = new ArrayList<>();
    List<StudentCkEntity> unstudentCkEntities = new ArrayList<>();
    /**
     * The full question list. AnswerAdapter received this exact instance at construction, so
     * getData clears and refills it instead of assigning a new list. Tick state lives on its
     * ItemBean objects.
     */
    private List<WjxqEntity.DataBean.QuestionBean> mQustionList = new ArrayList<>();//本地保存的
    /**
     * The first four questions, filled only when there are more than four, for the collapsed view.
     */
    private List<WjxqEntity.DataBean.QuestionBean> mQustionList_sort = new ArrayList<>();//本地保存的
    /**
     * Answers built by jiaoyan, one per question, and serialized by submit. It is cleared on each
     * validation.
     */
    private List<QuestionAnswer> mListAnswer = new ArrayList<>();

    LinearLayout ll_table;


    public String WjId;

    /**
     * Created in the instance initializer with the no-argument constructor, which binds it to the
     * looper of the thread that builds the activity. It only reacts to message 101.
     */
    private Handler mHandler;
    private ProgressDialog mProgressDialog;

    /**
     * A new popup is built on every optionPop call. This field holds the latest one so its click
     * handlers can dismiss it.
     */
    PopupWindow tydpPopupwindow;

    {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 101 is posted by createExcel after it writes a sheet. The bundle keys
                // "filePath" and "name" must match the ones used there.
                if (msg.what == 101) {
                    Bundle bd = msg.getData();
                    String filePath = bd.getString("filePath");
                    String fileName = bd.getString("name");

                    Intent intent = new Intent(Wjxq_Activity.this, X5Activity.class);
                    Bundle ble = new Bundle();
                    ble.putString("path", filePath);
                    ble.putString("name", fileName);
                    intent.putExtras(ble);
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * 设置ContentView布局
     *
     * @return
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_wjxq;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {

        // Every id looked up here must exist in activity_wjxq. A missing one returns null, and the
        // listener calls just below would then throw.
        teacherImg = findViewById(R.id.teacher_img);
        teacherName = findViewById(R.id.teacher_name);
        classText = findViewById(R.id.class_text);
        dateText = findViewById(R.id.date_text);
        teacherLin = findViewById(R.id.teacher_lin);
        tv_title = findViewById(R.id.tv_title);
        tv_status = findViewById(R.id.tv_status);
        content_tv = findViewById(R.id.content_tv);
        rv_list = findViewById(R.id.rv_list);
        tv_stop_time = findViewById(R.id.tv_stop_time);
        tv_question_type = findViewById(R.id.tv_question_type);

        showBut = findViewById(R.id.show_but);
        ll_table = findViewById(R.id.ll_table);
        circle = findViewById(R.id.circle);
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        fbButton = findViewById(R.id.fb_button);
        rl_bottom = findViewById(R.id.rl_bottom);
        showText = findViewById(R.id.show_text);
        tv_question_resout = findViewById(R.id.tv_question_resout);
        showImg = findViewById(R.id.show_Img);
        rv_participate = findViewById(R.id.rv_participate);
        tv_participate = findViewById(R.id.tv_participate);
        tv_unparticipate = findViewById(R.id.tv_unparticipate);

        v_participate = findViewById(R.id.v_participate);
        v_unparticipate = findViewById(R.id.v_unparticipate);
        include_right = findViewById(R.id.include_right);
        scrollView = findViewById(R.id.scrollView);
        // The two tabs, the more icon and the submit button all go to the onClick switch below.
        // The back arrow gets its own listener in setEvent.
        tv_participate.setOnClickListener(this);
        tv_unparticipate.setOnClickListener(this);
        include_right.setOnClickListener(this);
        fbButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fb_button:
                // jiaoyan must run before the dialog because it both checks the ticks and fills
                // mListAnswer, which submit sends. If it fails, a toast is shown and no dialog
                // opens.
                if (!jiaoyan()) {
                    return;
                }
                showSubmitDialog();
                break;

            case R.id.include_back:
                finish();
                break;

            // Participated tab: this marks the tab and its underline, then swaps the adapter's
            // rows to the submitted students. The checked flags on those objects survive the
            // switch because only references are copied.
            case R.id.tv_participate:
                tv_participate.setSelected(true);
                tv_unparticipate.setSelected(false);
                v_participate.setVisibility(View.VISIBLE);
                v_unparticipate.setVisibility(View.GONE);

                mList.clear();
                mList.addAll(studentCkEntities);
                zy_wck_adapter.notifyDataSetChanged();
                break;
            // Not-yet-participated tab. It mirrors the case above using unstudentCkEntities; those
            // rows carry an empty time string.
            case R.id.tv_unparticipate:
                tv_participate.setSelected(false);
                tv_unparticipate.setSelected(true);
                v_participate.setVisibility(View.GONE);
                v_unparticipate.setVisibility(View.VISIBLE);

                mList.clear();
                mList.addAll(unstudentCkEntities);
                zy_wck_adapter.notifyDataSetChanged();
                break;

            // This is the more menu, whose icon is visible only when is_author is 1.
            case R.id.include_right:
                optionPop();
                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // This reads the questionnaire id that every request in this screen uses. An is_author
        // extra that is absent counts as a non-publisher.
        Bundle bundle = getIntent().getExtras();
        WjId = bundle.getString("WjId");
        DebugLog.e("WjId===" + WjId);
        is_author = getIntent().getIntExtra("is_author", 0);
        if (is_author == 1) {
            include_right.setVisibility(View.VISIBLE);
            include_right.setImageResource(R.mipmap.icon_more);
        }

        // The adapter starts on the still-empty mQustionList; rows appear once getData fills it
        // and notifies.
        mAnswerAdapter = new AnswerAdapter(this, R.layout.item_answer, mQustionList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(mAnswerAdapter);
        rv_list.setFocusable(false);
        ////////////////////////////////////////////////////////////////////////////////////////////已参与未参与
        zy_wck_adapter = new See_Adapter(R.layout.item_see, mList);
        if (zy_wck_adapter != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //纵向排列
            rv_participate.setLayoutManager(linearLayoutManager);
            rv_participate.setAdapter(zy_wck_adapter);
            zy_wck_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            //切换点击项的选中状态
            zy_wck_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // This toggles isChecked on the tapped row. getData is the only code that
                    // refills these lists, and it does so with new StudentCkEntity objects, so a
                    // refresh clears the ticks.
                    List<StudentCkEntity> studentCkUploads = zy_wck_adapter.getData();
                    if (studentCkUploads.get(position).isChecked()) {
                        studentCkUploads.get(position).setChecked(false);
                    } else {
                        studentCkUploads.get(position).setChecked(true);
                    }
                    zy_wck_adapter.notifyDataSetChanged();
                    for (int i = 0; i < studentCkUploads.size(); i++) {
                        if (studentCkUploads.get(i).isChecked()){
                        }
                    }
                }
            });
        }

        // The first load happens here, after both adapters exist, because the response handler
        // writes into both of them.
        getData();
    }


    /**
     * 设置监听事件
     */
    @Override
    protected void setEvent() {
        includeName.setText("问卷详情");
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The label text is the only record of the toggle state. "收起" means all questions are
        // shown; tapping switches to the four-item list and relabels to "展开", and the reverse tap
        // shows everything again.
        showBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showText.getText().toString().equals("收起")) {
                    showText.setText("展开");
                    showImg.setEnabled(true);
                    int[] location = new int[2];
                    // getLocationOnScreen overwrites the window coordinates just written, so
                    // location[1] is the button's screen y. The scroll view is then scrolled to
                    // that offset after the list shrinks.
                    v.getLocationInWindow(location);
                    v.getLocationOnScreen(location);
                    mAnswerAdapter.setNewData(mQustionList_sort);
                    mAnswerAdapter.notifyDataSetChanged();
                    scrollView.scrollTo(0, location[1]);
                } else if (showText.getText().toString().equals("展开")) {
                    showText.setText("收起");
                    showImg.setEnabled(false);
                    mAnswerAdapter.setNewData(mQustionList);
                    mAnswerAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    /**
     * This loads the questionnaire and rebuilds the whole screen from it. It runs on open and
     * again after a successful submit, which is why each list is cleared before it is refilled.
     */
    private void getData() {
        WaitDialog.show(this, "请稍候...");
        Api().getQuestionnaireInfo(Config.Token, WjId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WjxqEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WjxqEntity wjxqEntity) {
                        WaitDialog.dismiss();
                        // Only code 1 updates the screen. Any other code just dismisses the wait
                        // dialog, leaving the previous content and giving no message.
                        if (wjxqEntity.getCode() == 1) {
                            mInfo = wjxqEntity;
                            //教师头像
                            Glide.with(Wjxq_Activity.this).load(wjxqEntity.getData().getTeacher_photo()).apply(RequestOptions.circleCropTransform()).into(teacherImg);
                            //发布者隐藏底部提交栏
                            if (wjxqEntity.getData().getIs_author() == 1) {
                                // The three checks below can only hide the bottom submit bar.
                                // Nothing here shows it again, so once hidden it stays hidden for
                                // this activity.
                                rl_bottom.setVisibility(View.GONE);
                            }
                            //状态
                            if (wjxqEntity.getData().getStatus() == 1) {
                                // Status 1 shows the yellow "in progress" badge. Every other value
                                // shows the grey ended badge and also hides the submit bar.
                                tv_status.setText("进行中");
                                tv_status.setTextColor(Color.parseColor("#FFAB13"));
                                tv_status.setBackgroundResource(R.drawable.yellow_shape_text);
                            } else {
                                tv_status.setText("已结束");
                                tv_status.setTextColor(Color.parseColor("#8C9198"));
                                tv_status.setBackgroundResource(R.drawable.gray_shape_text);
                                rl_bottom.setVisibility(View.GONE);
                            }
                            //是否匿名
                            if (wjxqEntity.getData().getIs_anonymous() == 1) {
                                tv_question_type.setText("问卷方式：匿名");
                            } else {
                                tv_question_type.setText("问卷方式：非匿名");
                            }

                            //作答状态
                            if (wjxqEntity.getData().getState() == 1) {

                            } else {
                                rl_bottom.setVisibility(View.GONE);
                            }
                            tv_stop_time.setText("截止时间：" + wjxqEntity.getData().getDeadline());
                            tv_title.setText(wjxqEntity.getData().getName());
                            if (wjxqEntity.getData().getShow_lock() == 1) {
                                tv_question_resout.setText("问卷结果：参与者可查看");
                            } else {
                                tv_question_resout.setText("问卷结果：参与者不可查看");
                            }
                            content_tv.setText(wjxqEntity.getData().getContent());
                            teacherName.setText(wjxqEntity.getData().getTeacher_name());
                            classText.setText(wjxqEntity.getData().getClass_name());
                            dateText.setText(wjxqEntity.getData().getDate());

                            studentCkEntities.clear();
                            unstudentCkEntities.clear();
                            // Editing stays possible only for a non-publisher while both state and
                            // status are 1. Otherwise it is turned off, and since this code never
                            // turns it back on, a refresh cannot re-enable it.
                            if (is_author != 1 && wjxqEntity.getData().getState() == 1 && wjxqEntity.getData().getStatus() == 1) {

                                //设置是都可编辑
                            } else {
                                mAnswerAdapter.setisEdit(false);
                            }

                            //设置有几个问题
                            mAnswerAdapter.setsize(wjxqEntity.getData().getQuestion().size());
                            // First load: the server's questions are copied in, and ticks are
                            // restored from each question's saved answer. An answer of "3,7"
                            // splits into "3" and "7", so the items whose ids are 3 and 7 are
                            // marked checked; questions with a null answer keep the server's
                            // flags.
                            if (mQustionList.size() == 0) {
                                mQustionList.clear();
                                mQustionList.addAll(wjxqEntity.getData().getQuestion());
                                mAnswerAdapter.notifyDataSetChanged();


                                for (WjxqEntity.DataBean.QuestionBean questionBean : mQustionList) {
                                    if (questionBean.getAnswer() != null) {
                                        List<String> strs = Arrays.asList(questionBean.getAnswer().split(","));
                                        if (strs.size() > 0) {
                                            for (WjxqEntity.DataBean.QuestionBean.ItemBean ib : questionBean.getItem()) {
                                                for (String ss : strs) {
                                                    // The ids are compared as strings, so an item's
                                                    // numeric id must print exactly as it appears in the
                                                    // comma list.
                                                    if (String.valueOf(ib.getId()).equals(ss)) {
                                                        ib.setCheck(true);
                                                    }

                                                }
                                            }
                                        }
                                    }

                                }

                            } else {
                                //先记录上次选择的作答
                                if (mQustionList.size() == wjxqEntity.getData().getQuestion().size()) {
                                    // The copy goes by index, not by id. It assumes each question
                                    // keeps the same item count and order between loads. For
                                    // example, a tick on item 2 of question 0 is copied onto item
                                    // 2 of the new question 0; it is skipped entirely if the
                                    // question count changed.
                                    for (int i = 0; i < mQustionList.size(); i++) {
                                        for (int p = 0; p < mQustionList.get(i).getItem().size(); p++) {
                                            wjxqEntity.getData().getQuestion().get(i).getItem().get(p).setCheck(mQustionList.get(i).getItem().get(p).isCheck());
                                        }

                                    }
                                }
                                // The reloaded objects replace the old ones, so from here on the
                                // ticks live on the new ItemBeans.
                                mQustionList.clear();
                                mQustionList.addAll(wjxqEntity.getData().getQuestion());

                                mAnswerAdapter.notifyDataSetChanged();
                            }


                            // Four questions or fewer: the toggle is hidden and the adapter keeps
                            // the full list. With more than four, for example six, indexes 0 to 3
                            // go into the short list, the adapter shows those four, and "展开"
                            // reveals all six. A refresh always returns to this collapsed state.
                            if (mQustionList.size() <= 4) {
                                showBut.setVisibility(View.GONE);
                                showText.setText("展开");
                                showImg.setEnabled(false);
                            } else {
                                //加载的是缩减过的题目
                                mQustionList_sort.clear();
                                mQustionList_sort.add(mQustionList.get(0));
                                mQustionList_sort.add(mQustionList.get(1));
                                mQustionList_sort.add(mQustionList.get(2));
                                mQustionList_sort.add(mQustionList.get(3));

                                showBut.setVisibility(View.VISIBLE);
                                showText.setText("展开");
                                showImg.setEnabled(true);
                                rv_list.setVisibility(View.VISIBLE);
                                mAnswerAdapter.setNewData(mQustionList_sort);
                                mAnswerAdapter.notifyDataSetChanged();
                            }
                            //设置是否显示结果

                            if (is_author == 1 || (wjxqEntity.getData().getShow_lock() == 1 && wjxqEntity.getData().getState() == 2)) {

                                //显示结果
                                mAnswerAdapter.setShow(1);
                            } else {
                                //隐藏结果
                                mAnswerAdapter.setShow(0);

                            }

                            if (is_author == 1) {
                                final WjxqEntity.DataBean dataBean = wjxqEntity.getData();
                                //发布者查看参与情况
                                tv_participate.setText("已参与(" + wjxqEntity.getData().getSubmit_num() + ")");
                                tv_unparticipate.setText("未参与(" + wjxqEntity.getData().getUnsubmit_num() + ")");
                                if (dataBean.getSubmit_list() != null) {
                                    for (int i = 0; i < dataBean.getSubmit_list().size(); i++) {
                                        // The answer time is concatenated to a string and
                                        // formatted by MyDataFormatUtil.timeStamp5Date. A null
                                        // submit or unsubmit list just leaves its tab empty.
                                        studentCkEntities.add(new StudentCkEntity(dataBean.getSubmit_list().get(i).getUsername(),
                                                MyDataFormatUtil.timeStamp5Date(dataBean.getSubmit_list().get(i).getAnswer_time() + ""), dataBean.getSubmit_list().get(i).getPhoto()));
                                    }
                                }

                                if (dataBean.getUnsubmit_list() != null) {
                                    for (int i = 0; i < dataBean.getUnsubmit_list().size(); i++) {
                                        unstudentCkEntities.add(new StudentCkEntity(dataBean.getUnsubmit_list().get(i).getUsername(), "", dataBean.getUnsubmit_list().get(i).getPhoto()));
                                    }
                                }


                                // After a reload the participated tab is selected again, whichever
                                // tab was open before. The underline views are not touched here.
                                mList.clear();
                                mList.addAll(studentCkEntities);
                                tv_participate.setSelected(true);
                                tv_unparticipate.setSelected(false);
                                zy_wck_adapter.notifyDataSetChanged();
                            } else {
                                // Non-publishers never see the participation section.
                                rv_participate.setVisibility(View.GONE);
                                ll_table.setVisibility(View.GONE);
                            }


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only closes the wait dialog; no message is shown and the
                        // screen keeps whatever it had.
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //提交
    public void showSubmitDialog() {
        // The dialog is built once and reused, so its texts and listeners are set only on the
        // first call.
        if (mPromptDialogSubmit == null) {
            mPromptDialogSubmit = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialogSubmit.setTitleText("提交确认");
            mPromptDialogSubmit.setContentText("提交后不可修改，确定要提交吗？");
            mPromptDialogSubmit.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    // The dialog is dismissed before submit so the wait dialog submit opens is not
                    // stacked behind it.
                    dialog.dismiss();
                    submit();
                }
            });
            mPromptDialogSubmit.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        mPromptDialogSubmit.show();
    }

    //校验
    private boolean jiaoyan() {
        mListAnswer.clear();
        for (WjxqEntity.DataBean.QuestionBean qb : mQustionList) {
            QuestionAnswer qe = new QuestionAnswer();
            qe.setId(qb.getId());
            int sumChose = 0;
            for (WjxqEntity.DataBean.QuestionBean.ItemBean ch : qb.getItem()) {
                if (ch.isCheck()) {
                    // The checked item ids are joined with commas: ids 3 and 7 give "3,7".
                    qe.setAnswer(qe.getAnswer() == null ? String.valueOf(ch.getId()) : qe.getAnswer() + "," + ch.getId());
                    sumChose += 1;
                }

            }
            if (sumChose == 0) {
                Toast.makeText(this, "请完成选择", Toast.LENGTH_SHORT).show();
                return false;
            }
            mListAnswer.add(qe);
        }
        return true;
    }

    private void submit() {

        Gson gson = new Gson();
        // Gson serializes the whole list, one object per question carrying its id and comma-joined
        // answer string.
        String ans = gson.toJson(mListAnswer);
        DebugLog.e("ans===" + ans);
        WaitDialog.show(this, "请稍候...");
        Api().setQuestionnaire(Config.Token, WjId, ans)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        WaitDialog.dismiss();
                        if (baseBean.getCode() == 1) {
                            // On code 1 the screen reloads so the new answers and states show. The
                            // server's message is shown as a toast whatever the code.
                            getData();
                        }
                        Toast.makeText(Wjxq_Activity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(Wjxq_Activity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //发布者
    private void optionPop() {
        // This guard is needed because every menu action below reads mInfo's data.
        if (mInfo == null) {
            return;
        }
        View pop = LayoutInflater.from(this).inflate(R.layout.popup_hdxq, null);
        // The popup fills the screen with a transparent background and is focusable with outside
        // touch on, so tapping outside or pressing back closes it.
        tydpPopupwindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //这些为了点击非PopupWindow区域，PopupWindow会消失的，如果没有下面的
        //代码的话，你会发现，当你把PopupWindow显示出来了，无论你按多少次后退键
        //PopupWindow并不会关闭，而且退不出程序，加上下述代码可以解决这个问题
        tydpPopupwindow.setOutsideTouchable(true);
        tydpPopupwindow.setTouchable(true);
        tydpPopupwindow.setFocusable(true);
        tydpPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        // It is anchored to the bottom, raised by the navigation bar height from M so it sits
        // above that bar.
        tydpPopupwindow.showAtLocation(pop, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        //PopupWindow出现在整个屏幕的底部

        pop.findViewById(R.id.tv_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tydpPopupwindow.dismiss();

                exportExcel2();
            }
        });
        pop.findViewById(R.id.tv_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tydpPopupwindow.dismiss();
            }
        });
        pop.findViewById(R.id.tv_chehui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm dialog opens here; the recall request itself waits for the
                // positive button.
                showNoticeDialog();
                tydpPopupwindow.dismiss();
            }
        });

        // When forwarding is not allowed, the forward entry is hidden along with its divider line.
        if (mInfo.getData().getIs_can_forward() == 0) {
            pop.findViewById(R.id.tv_zhuanfa).setVisibility(View.GONE);
            pop.findViewById(R.id.line).setVisibility(View.GONE);
        }

        pop.findViewById(R.id.tv_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This opens the create screen in "zhuanfa" mode, seeded with the loaded
                // questionnaire, and closes this detail screen.
                Intent intent = new Intent(Wjxq_Activity.this, Dcwj_Activity.class);
                intent.putExtra("info", mInfo);
                intent.putExtra("type", "zhuanfa");
                startActivity(intent);
                tydpPopupwindow.dismiss();
                finish();
            }
        });
        // The reuse entry is always made visible. It opens the same create screen in "fuyong"
        // mode, again closing this one.
        pop.findViewById(R.id.tv_fuyong).setVisibility(View.VISIBLE);

        pop.findViewById(R.id.tv_fuyong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Wjxq_Activity.this, Dcwj_Activity.class);
                intent.putExtra("info", mInfo);
                intent.putExtra("type", "fuyong");
                startActivity(intent);
                tydpPopupwindow.dismiss();
                finish();
            }
        });


    }

    //是否撤回
    public void showNoticeDialog() {
        // Built once, like the submit dialog. The positive button starts the recall request.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("确定要撤回吗？");
            mPromptDialog.setContentText("撤回之后对方接收的本条消息也将被删除");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    chehui();//撤回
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

    //撤回请求
    private void chehui() {
        WaitDialog.show(this, "请稍候...");
        Api().delQuestionnaire(Config.Token, WjId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActiveSignEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActiveSignEntity putQuestionnaireEntity) {
                        WaitDialog.dismiss();
                        if (putQuestionnaireEntity.getCode() == 1) {
                            // On success both fragments' static DO_REFRESH flags are set before
                            // this screen closes. Any code other than 1 leaves the screen open
                            // with no message.
                            Dc_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Toast.makeText(ctx, "" + putQuestionnaireEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ctx, "撤回失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void exportExcel2() {


        // This asks the server for an export file URL, then downloads and opens it. A response
        // whose code is not 1 does nothing further.
        Api().export(Config.Token, WjId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExcelBean2>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ExcelBean2 excelBean2) {
                        WaitDialog.dismiss();
                        if (excelBean2.getCode() == 1) {
                            // The local name is built from the questionnaire name plus a
                            // millisecond stamp: a questionnaire named A becomes "/A数据123.xls".
                            // The leading slash is needed because downloadFile appends this to the
                            // Download directory path.
                            String fileName = "/" + mInfo.getData().getName() + "数据" + System.currentTimeMillis() + ".xls";
                            downloadFile(excelBean2.getData(), fileName, "xlsx", new downloadFileListener() {
                                @Override
                                public void success(String path) {
                                    // Both download outcomes hop to the UI thread before closing
                                    // the progress dialog, toasting or starting an activity;
                                    // runOnUiThread runs at once if already on it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeProgressDialog();

                                            Toast.makeText(Wjxq_Activity.this, "已下载至：" + path, Toast.LENGTH_LONG).show();
                                            // The downloaded file is opened in X5Activity with the
                                            // same "path" and "name" keys the handler uses for
                                            // message 101.
                                            Intent intent = new Intent(Wjxq_Activity.this, X5Activity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("path", path);
                                            bundle.putString("name", fileName);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });

                                }

                                @Override
                                public void fail(String errorInfo) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeProgressDialog();
                                            Toast.makeText(Wjxq_Activity.this, "" + errorInfo, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            });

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

    private void downloadFile(String url, String fileName, String suffix, downloadFileListener downloadFileListener) {
        String path = Environment.getExternalStorageDirectory().getPath();
        // The URL is split after its last slash: "a/b/c.xls" gives base "a/b/" and remote name
        // "c.xls". With no slash the index becomes 0, so the base is empty and the whole URL is
        // the name.
        int lastLinkIndex = url.lastIndexOf("/") + 1;
        String baseUrl = url.substring(0, lastLinkIndex);
        String remoteName = url.substring(lastLinkIndex, url.length());
        DebugLog.e("url--url===" + baseUrl);
        DebugLog.e("url--name===" + remoteName);

        // fileName already carries its extension: "/X数据123.xls" is saved as the external storage
        // path plus "/Download/X数据123.xls".
        DownloadUtil.download(baseUrl, remoteName, path + "/Download" + fileName, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {
                // Each progress tick reuses the one ProgressDialog, non-cancelable, replacing its
                // message with the new percent.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog("文件下载中..." + progress + "/100%", false);
                    }
                });
            }

            @Override
            public void onFinish(String path) {
                // The path passed on is the one DownloadUtil reports, which is the path shown in
                // the toast and opened afterwards.
                downloadFileListener.success(path);
            }

            @Override
            public void onFail(String errorInfo) {
                downloadFileListener.fail(errorInfo);


            }

        });
    }

    /**
     * This is the callback pair between downloadFile and its caller. Either method may be called
     * off the main thread, so implementations post UI work themselves.
     */
    private interface downloadFileListener {
        void success(String path);

        void fail(String errorInfo);
    }

    public void showProgressDialog(String text, boolean cancelable) {//cancelable：进度框是否可取消
        // This creates the dialog once, then updates its text and shows it on every call, so
        // repeated progress ticks change one dialog instead of stacking new ones.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);

        }
        mProgressDialog.setMessage(text);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    /**
     * 取消进度框
     */
    public void removeProgressDialog() {
        // This is safe to call when no dialog was ever created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    private void exportExcel() {

        createExcel();
    }

    private void createExcel() {
        // This builds a sheet on a background thread, because the file work cannot run on the UI
        // thread, and then passes the result to mHandler for display. It needs mInfo and its
        // submit list to be non-null.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String fileName = "/" + mInfo.getData().getName() + "数据" + System.currentTimeMillis() + ".xls";

                //创建目录
                File rootFilePath = new File("/sdcard/classmanage");
                if (!rootFilePath.exists()) {
                    rootFilePath.mkdirs();
                }


                // There are three columns: row number, name and answer time. The sheet takes the
                // questionnaire's name.
                String[] title = {"序号", "姓名", "时间"};      //excel文件表头
                String sheetName = mInfo.getData().getName();                    //excel表名
                List<ExcelBean> exportList = new ArrayList<>();        //数据源


                for (int i = 0; i < mInfo.getData().getSubmit_list().size(); i++) {
                    // A null username is written as an empty cell. Row numbers start at 1, so the
                    // first submitter gets 1.
                    exportList.add(new ExcelBean(mInfo.getData().getSubmit_list().get(i).getUsername() == null ? "" : mInfo.getData().getSubmit_list().get(i).getUsername(),
                            MyDataFormatUtil.timeStamp5Date(String.valueOf(mInfo.getData().getSubmit_list().get(i).getAnswer_time())), i + 1));            //添加表数据
                }

                String filePath = "/sdcard/classmanage" + fileName;              //文件路径


                //创建excel，并填表头
                ExcelUtil.initExcel(filePath, sheetName, title);


                //将exportList写进表格
                ExcelUtil.writeObjListToExcel(exportList, filePath, Wjxq_Activity.this);
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", filePath);
                    // The display name drops the millisecond stamp used in the file name, so the
                    // viewer shows the questionnaire name with a plain suffix.
                    bundle.putString("name", mInfo.getData().getName() + "数据.xls");

                    Message msg = Message.obtain();
                    msg.setData(bundle);
                    msg.what = 101;
                    // The thread waits one second before posting message 101, giving the file time
                    // to be created. An interrupt skips the post, so nothing is opened.
                    Thread.sleep(1000);             //等待文件创建
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

}
