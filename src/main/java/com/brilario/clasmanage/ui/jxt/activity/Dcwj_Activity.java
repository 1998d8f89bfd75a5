/*
 * Builds and sends a questionnaire. The user adds text or image questions, picks a deadline, sets
 * the anonymous and lock flags and chooses recipient classes, then either publishes a new
 * questionnaire or forwards an existing one passed in as the "info" extra. Questions live in
 * mList, which the list adapter renders and doCheck validates. Recipients come back from
 * JsjlActivity into mAddHdBean and dataBeans. In forward mode outStudent and outTeacher are
 * filled, which locks every editing control and routes the publish click to zhuanfa. Image options
 * run through addImage, yasuo and postFile in that order, and a successful send returns RESULT_OK
 * with the questionnaire tab position.
 */
package com.brilario.clasmanage.ui.jxt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.HdbjAdatper;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.AddHdBean;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.TzUserDate;
import com.brilario.clasmanage.entity.FbwjrwEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.WjxqEntity;
import com.brilario.clasmanage.entity.getClassListEntity;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.brilario.clasmanage.ui.jxt.adapter.QuestionnaireAdapter;
import com.brilario.clasmanage.ui.jxt.adapter.QuestionnaireAdapterNew;
import com.brilario.clasmanage.ui.jxt.bean.QuestionnaireBean;
import com.brilario.clasmanage.ui.jxt.bean.QuestionnaireParamBean;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Dc_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.JsjlActivity;
import com.brilario.clasmanage.ui.my.view.NoScrollListView;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.utils.CalendarStringtUtil;
import com.brilario.clasmanage.utils.FilesUtil;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.utils.SdcardUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.pickerwheelview.builder.TimePickerBuilder;
import com.brilario.clasmanage.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.clasmanage.view.pickerwheelview.view.TimePickerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@TopNavigationBar(color = Color.TRANSPARENT,setBarBiack = 0)
@SlideLip(slidelip = false)
public class Dcwj_Activity extends BaseActivity2 {
    private static final int REQUEST_CODE = 17;
    private static final int VIDEO_CODE = 19;
    /**
     * Request code for the recipient picker started from dcwjJsbj. onActivityResult handles only
     * this code, and every other request code falls through to the empty default branch.
     */
    private static final int STRAT_ID = 1998;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    /**
     * View references bound in initView. initData and setEvent dereference them, so they stay null
     * until initView has run.
     */
    ImageView includeBack;
    TextView includeName;
    TextView dcwjXz;
    ImageView dcwjJs;
    EditText dcwjConten;
    TextView dcwjData;
    LinearLayout dcwjDc;
    LinearLayout dcwjCyz;
    LinearLayout dcwjJsbj;
    LinearLayout endData;
    ImageView dcwjDc1;
    ImageView dcwjCyz1;
    LinearLayout ll_dcwj_cyz1;
    LinearLayout ll_dcwj_dc1;
    EditText dcwjTite;
    Button dcwjFb;
    TextView className;
    RecyclerView rv_banji;
    LinearLayout wjText;
    LinearLayout wjImage;
    NoScrollListView rv_list;

    //是否匿名
    private int is_anonymous = 0;
    /**
     * Like is_anonymous above, this is a 0/1 flag sent unchanged to publishQuestionnaire. The
     * enabled state of dcwjCyz1 (dcwjDc1 for is_anonymous) mirrors the flag, so every toggle in
     * setEvent changes the flag and the icon together to keep them in step.
     */
    private int show_lock = 0;
    /**
     * The questions being edited. The same list object is handed to QuestionnaireAdapterNew, so
     * code adds or removes entries here and then calls notifyDataSetChanged instead of passing a
     * new list.
     */
    private List<QuestionnaireBean> mList = new ArrayList<>();
    private QuestionnaireAdapter mQuestionnaireAdapter;
    private QuestionnaireAdapterNew mQuestionnaireAdapterNew;
    private TimePickerView mTimePicker;
    /**
     * Holds the recipient classes chosen in the picker. onActivityResult replaces its object list,
     * and the publish click requires that list to be non-null and non-empty before anything is
     * sent.
     */
    private AddHdBean mAddHdBean = new AddHdBean();
    /**
     * Per-class recipient ids rebuilt on each picker result. zhuanfa reads only its first entry,
     * and only onActivityResult assigns it.
     */
    List<TzUserDate.DataBean> dataBeans;
    private HdbjAdatper mHdbjAdatper;
    /**
     * Filled only by setZhuanfaData in forward mode. While outStudent or outTeacher is non-empty,
     * every editing control shows a toast instead of acting, and the publish click calls zhuanfa.
     */
    private ArrayList<getClassListEntity.DataBean.ParentBean> outStudent = new ArrayList<>();
    private ArrayList<getClassListEntity.DataBean.TeacherBean> outTeacher = new ArrayList<>();
    /**
     * Class and person tree returned by the picker as "AllDate" and sent back to it on the next
     * open, so the checked state of earlier choices survives a reopen.
     */
    getClassListEntity getClassListEntity;
    /**
     * Existing questionnaire from the "info" extra. It is null for a fresh questionnaire, and only
     * then does initData leave the form empty.
     */
    private WjxqEntity mInfo;
    @Override
    protected int getContentView() {
        return R.layout.activity_dcwj;
    }

    /**
     * Binds the view fields from activity_dcwj by id.
     */
    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        dcwjXz = findViewById(R.id.dcwj_xz);
        dcwjJs = findViewById(R.id.dcwj_js);
        dcwjConten = findViewById(R.id.dcwj_conten);
        dcwjData = findViewById(R.id.dcwj_data);
        dcwjDc = findViewById(R.id.dcwj_dc);
        dcwjCyz = findViewById(R.id.dcwj_cyz);
        dcwjJsbj = findViewById(R.id.dcwj_jsbj);
        endData = findViewById(R.id.end_data);
        dcwjDc1 = findViewById(R.id.dcwj_dc1);
        dcwjCyz1 = findViewById(R.id.dcwj_cyz1);
        ll_dcwj_cyz1 = findViewById(R.id.ll_dcwj_cyz1);
        ll_dcwj_dc1 = findViewById(R.id.ll_dcwj_dc1);
        dcwjTite = findViewById(R.id.dcwj_tite);
        dcwjFb = findViewById(R.id.dcwj_fb);
        className = findViewById(R.id.class_name);
        rv_banji = findViewById(R.id.rv_banji);
        wjText = findViewById(R.id.wj_text);
        wjImage = findViewById(R.id.wj_image);
        rv_list = findViewById(R.id.rv_list);
    }

    @Override
    protected void initData() {
        includeName.setText("调查问卷");
        // The chosen classes are shown in a horizontal row backed by mAddHdBean's object list.
        // onActivityResult later swaps in new data through replaceData.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHdbjAdatper = new HdbjAdatper(R.layout.item_fbhdxqtem, mAddHdBean.getObject());
        rv_banji.setAdapter(mHdbjAdatper);
        rv_banji.setLayoutManager(linearLayoutManager);
        mQuestionnaireAdapterNew = new QuestionnaireAdapterNew(this, R.layout.item_question, mList);
        rv_list.setAdapter(mQuestionnaireAdapterNew);
        // The time picker must exist before any end-date click reaches mTimePicker.
        initUI();
        // Both icons start disabled, which matches the initial 0 values of is_anonymous and
        // show_lock.
        dcwjDc1.setEnabled(false);
        dcwjCyz1.setEnabled(false);
        mInfo = (WjxqEntity) getIntent().getSerializableExtra("info");
        // With an "info" extra the form is prefilled from it. Otherwise the adapter is simply
        // refreshed over the empty mList.
        if(mInfo != null){
            setZhuanfaData();
        }else {
            mQuestionnaireAdapterNew.notifyDataSetChanged();
        }
    }

    /**
     * Prefills the form from mInfo. When the "type" extra equals "zhuanfa", it also fills
     * outStudent and outTeacher from the stored id lists and disables the title, content and
     * question editing, which switches the screen into forward mode. With any other type the
     * fields are prefilled but the recipient lists stay empty, so the form stays editable and
     * publishing creates a new questionnaire.
     */
    private void setZhuanfaData(){
        if(getIntent().getStringExtra("type").equals("zhuanfa")){
            mQuestionnaireAdapterNew.isEdit(false);
            // Splits the stored comma-joined ids into one bean per id. For example "5,9" yields
            // two ParentBeans with ids "5" and "9". An empty string still yields one bean with an
            // empty id, so forward mode always leaves both lists non-empty.
            List<String> list = Arrays.asList(mInfo.getData().getParent_ids().split(","));
            for (int i = 0; i < list.size(); i++) {
                getClassListEntity.DataBean.ParentBean parentBean = new getClassListEntity.DataBean.ParentBean();
                parentBean.setId(list.get(i));
                outStudent.add(parentBean);

            }
            List<String> list2 = Arrays.asList(mInfo.getData().getTeacher_ids().split(","));
            for (int i = 0; i < list2.size(); i++) {
                getClassListEntity.DataBean.TeacherBean teacherBean = new getClassListEntity.DataBean.TeacherBean();
                teacherBean.setId(list2.get(i));
                outTeacher.add(teacherBean);

            }
            // Disabling these inputs keeps the text from being changed while forwarding, on top of
            // the recipient-list checks in setEvent.
            dcwjTite.setEnabled(false);
            dcwjConten.setEnabled(false);
        }
        dcwjTite.setText(mInfo.getData().getName());
        dcwjConten.setText(mInfo.getData().getContent());
        dcwjData.setText(mInfo.getData().getDeadline());
        // The flag and the icon state are restored together, following the same 0 or 1 convention
        // the toggles use.
        is_anonymous = mInfo.getData().getIs_anonymous();
        if(mInfo.getData().getIs_anonymous() == 0){
            dcwjDc1.setEnabled(false);
        }else {
            dcwjDc1.setEnabled(true);
        }

        show_lock = mInfo.getData().getShow_lock();
        if(mInfo.getData().getShow_lock()== 0){
            dcwjCyz1.setEnabled(false);
        }else {
            dcwjCyz1.setEnabled(true);
        }

        // Converts each stored question into the editor's QuestionnaireBean. Its layout itemType
        // is 2 when the first option's type is "image" and 1 otherwise, including a null type.
        // These are the same codes addQuestion uses for image and text questions.
        for (WjxqEntity.DataBean.QuestionBean questionBean : mInfo.getData().getQuestion()) {
            List<QuestionnaireBean.QuestionnaireBeanItem> list = new ArrayList<>();
            QuestionnaireBean mQuestionnaireBean = new QuestionnaireBean();
            mQuestionnaireBean.setType(questionBean.getType());
            mQuestionnaireBean.setName(questionBean.getName());
            // Reads item 0 without a size check, so every stored question is expected to carry at
            // least one option.
            if(questionBean.getItem().get(0).getType() != null){
                if(questionBean.getItem().get(0).getType().equals("image")){
                    mQuestionnaireBean.setItemType(2);
                }else {
                    mQuestionnaireBean.setItemType(1);
                }
            }else {
                mQuestionnaireBean.setItemType(1);
            }
            for (WjxqEntity.DataBean.QuestionBean.ItemBean itemBean : questionBean.getItem()) {
                QuestionnaireBean.QuestionnaireBeanItem mItem = new QuestionnaireBean.QuestionnaireBeanItem();
                mItem.setValue(itemBean.getValue());
                mItem.setType(itemBean.getType());
                // Each option copies the question's itemType so the adapter lays out all options
                // of one question the same way.
                mItem.setItemType(mQuestionnaireBean.getItemType());
                list.add(mItem);
            }
            mQuestionnaireBean.setItem(list);
            mList.add(mQuestionnaireBean);
        }
        mQuestionnaireAdapterNew.notifyDataSetChanged();
        // The yellow publish background matches the one addQuestion sets once questions exist.
        // deleteQuestion turns it gray when the list empties.
        dcwjFb.setBackgroundResource(R.drawable.dot_yellow);
    }
    private PromptDialog mPromptDialog;

    /**
     * Asks for confirmation before removing the question at position. The dialog is created once
     * and reused, but its listeners are set again on every call so the positive button removes the
     * position passed this time.
     */
    public void showNoticeDialog(int position) {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("删除题目");
            mPromptDialog.setContentText("确定删除本题吗？");
        }
        mPromptDialog.setPositiveListener("确定",
                new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                        // Removes the question, refreshes the list, and then lets deleteQuestion
                        // gray the publish button if no questions remain.
                        mList.remove(position);
                        mQuestionnaireAdapterNew.notifyDataSetChanged();
                        deleteQuestion();
                    }
                });
        mPromptDialog.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Publish checks run in order: at least one question, a deadline, at least one recipient
        // class, a title, and then doCheck on every question. The first failure shows a toast and
        // stops, except that an empty question list returns silently.
        dcwjFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.size() == 0) {
                    return;
                }
                if (dcwjData.getText().toString().length() == 0) {
                    Toast.makeText(Dcwj_Activity.this, "请选择截止日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mAddHdBean.getObject() != null && mAddHdBean.getObject().size() != 0) {
                    if (dcwjTite.getText().toString().length() == 0) {
                        Toast.makeText(Dcwj_Activity.this, "请填写问卷标题", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // doCheck returns an empty string when all questions are complete. It is run a
                    // second time only to get the message for the toast.
                    if (doCheck().length() > 0) {
                        Toast.makeText(Dcwj_Activity.this, doCheck(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 转发时已有接收人，否则新发布
                    if (outStudent.size() <= 0 && outTeacher.size() <= 0) {
                        publishActiveNew();
                    } else {
                        zhuanfa();
                    }
                    return;
                }
                Toast.makeText(Dcwj_Activity.this, "请选择接收对象", Toast.LENGTH_SHORT).show();
            }
        });
        // Opens the recipient picker with the last returned tree. In forward mode it also passes
        // the questionnaire's class id and the preselected parents and teachers. mInfo is non-null
        // there because only setZhuanfaData fills those lists.
        dcwjJsbj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Dcwj_Activity.this, JsjlActivity.class);
                intent.putExtra("AllDate", getClassListEntity);
                if (outStudent.size() > 0 || outTeacher.size() > 0) {
                    intent.putExtra("isShowTeacher", 1);
                    intent.putExtra("class_id", "" + mInfo.getData().getClass_id());
                    intent.putExtra("screenPersion", outStudent);
                    intent.putExtra("screenPersion1", outTeacher);
                }
                startActivityForResult(intent, STRAT_ID);
            }
        });
        wjText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard appears in every editing handler: while either recipient list
                // holds forwarded ids, the action is refused with a toast.
                if (outStudent.size() <= 0 && outTeacher.size() <= 0) {
                    addQuestion(1, "text");
                    return;
                }
                Toast.makeText(Dcwj_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
            }
        });
        wjImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outStudent.size() <= 0 && outTeacher.size() <= 0) {
                    addQuestion(2, "image");
                    return;
                }
                Toast.makeText(Dcwj_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
            }
        });
        // Flips the lock flag, using the icon's enabled state as the current value. For example,
        // an enabled icon means show_lock is 1, so a click sets it to 0 and disables the icon.
        ll_dcwj_cyz1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outStudent.size() <= 0 && outTeacher.size() <= 0) {
                    if (dcwjCyz1.isEnabled()) {
                        show_lock = 0;
                        dcwjCyz1.setEnabled(false);
                    } else if (!dcwjCyz1.isEnabled()) {
                        show_lock = 1;
                        dcwjCyz1.setEnabled(true);
                    }
                    return;
                }
                Toast.makeText(Dcwj_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
            }
        });
        ll_dcwj_dc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outStudent.size() <= 0 && outTeacher.size() <= 0) {
                    if (dcwjDc1.isEnabled()) {
                        is_anonymous = 0;
                        dcwjDc1.setEnabled(false);
                    } else if (!dcwjDc1.isEnabled()) {
                        is_anonymous = 1;
                        dcwjDc1.setEnabled(true);
                    }
                    return;
                }
                Toast.makeText(Dcwj_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
            }
        });
        endData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard before showing the picker so it does not cover the wheels.
                // The start-time upper limit is set again from a calendar parsed from "1970-01-01"
                // on every open.
                if (outStudent.size() <= 0 && outTeacher.size() <= 0) {
                    hintKbTwo();
                    Calendar calendar = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                    mTimePicker.setStartTimeUpperLimit(calendar);
                    mTimePicker.show(v);
                    return;
                }
                Toast.makeText(Dcwj_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
            }
        });
        dcwjDc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outStudent.size() <= 0 && outTeacher.size() <= 0) {
                    // This toggles the icon and is_anonymous together, like the ll_dcwj_dc1
                    // row.
                    if (dcwjDc1.isEnabled()) {
                        is_anonymous = 0;
                        dcwjDc1.setEnabled(false);
                    } else {
                        is_anonymous = 1;
                        dcwjDc1.setEnabled(true);
                    }
                    return;
                }
                Toast.makeText(Dcwj_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
            }
        });
        dcwjCyz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outStudent.size() <= 0 && outTeacher.size() <= 0) {
                    // This toggles the icon and show_lock together, like the
                    // ll_dcwj_cyz1 row.
                    if (dcwjCyz1.isEnabled()) {
                        show_lock = 0;
                        dcwjCyz1.setEnabled(false);
                    } else {
                        show_lock = 1;
                        dcwjCyz1.setEnabled(true);
                    }
                    return;
                }
                Toast.makeText(Dcwj_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the message for the first incomplete question, or an empty string when all pass. For
     * each question in turn it checks the name, then the type, then every option value. For
     * example, a blank first option in question 2 gives the message with 2 and 1 filled in.
     */
    private String doCheck() {
        for (int i = 0; i < mList.size(); i++) {
            if(mList.get(i).getName() == null || mList.get(i).getName().length() == 0){
                return "请输入题目名称";
            }

            if(mList.get(i).getType() == null || mList.get(i).getType().length() == 0){
                return "请选择单选或多选";
            }
            for (int j = 0; j < mList.get(i).getItem().size(); j++) {
                if(mList.get(i).getItem().get(j).getValue() == null || mList.get(i).getItem().get(j).getValue().length() == 0){
                    return "请输入题目:" + (i + 1) + "的第" + (j + 1) + "个选项内容";
                }
            }
        }
        return "";
    }


    /**
     * Handles the recipient picker's result. From the returned tree it builds one
     * TzUserDate.DataBean per checked class, holding that class's checked teacher and parent ids,
     * then turns these into AddHdBean entries named from "class_names" and shows them in the class
     * row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //接收选中的班级老师
            case STRAT_ID:
                if (resultCode == RESULT_OK) {
                    // Only RESULT_OK reaches here, and the extras are read straight from data with
                    // no null check.
                    Bundle bundle = data.getExtras();
                    ArrayList<String> className = bundle.getStringArrayList("class_names");
                    ArrayList teacherIds = new ArrayList();
                    ArrayList parentIds = new ArrayList();
                    getClassListEntity = (getClassListEntity) bundle.getSerializable("AllDate");
                    dataBeans = new ArrayList<>();
                    if (getClassListEntity != null) {
                        for (int i = 0; i < getClassListEntity.getData().size(); i++) {
                            if (getClassListEntity.getData().get(i).isChecked()) {
                                // teacherIds and parentIds are cleared for each checked class, so
                                // every DataBean carries only that class's ids. For example,
                                // teachers 3 and 7 are joined as "3,7".
                                if (teacherIds.size() != 0) {
                                    teacherIds.clear();
                                }
                                if (parentIds.size() != 0) {
                                    parentIds.clear();
                                }
                                for (int j = 0; j < getClassListEntity.getData().get(i).getTeacher().size(); j++) {
                                    if (getClassListEntity.getData().get(i).getTeacher().get(j).isChecked()) {
                                        teacherIds.add(getClassListEntity.getData().get(i).getTeacher().get(j).getId());
                                    }
                                }
                                for (int j = 0; j < getClassListEntity.getData().get(i).getParent().size(); j++) {
                                    if (getClassListEntity.getData().get(i).getParent().get(j).isChecked()) {
                                        parentIds.add(getClassListEntity.getData().get(i).getParent().get(j).getId());
                                    }
                                }
                                // The arguments are the class id, the joined teacher ids and the
                                // joined parent ids, in that order. A checked class with no
                                // checked people still gets an entry with empty id strings.
                                dataBeans.add(new TzUserDate.DataBean(getClassListEntity.getData().get(i).getClass_id(), TextUtils.join(",", teacherIds), TextUtils.join(",", parentIds)));

                            }
                        }
                    } else {
                        Toast.makeText(this, "空", Toast.LENGTH_SHORT).show();
                    }


                    // This local mList holds AddHdBean entries. It hides the question field of the
                    // same name inside this block only.
                    List<AddHdBean.DataBean> mList = new ArrayList<>();
                    for (int i = 0; i < dataBeans.size(); i++) {
                        TzUserDate.DataBean mDataBean = dataBeans.get(i);
                        AddHdBean.DataBean mDataBeans = new AddHdBean.DataBean();
                        mDataBeans.setClass_id(mDataBean.getClass_id());
                        // Names are taken by the same index as dataBeans. So "class_names" must
                        // list one name per checked class, in the same order as the checked
                        // classes appear in the tree.
                        mDataBeans.setClass_name(className.get(i));
                        mDataBeans.setParent_ids(mDataBean.getParent_ids());
                        mDataBeans.setTeacher_ids(mDataBean.getTeacher_ids());
                        mList.add(mDataBeans);
                    }
                    mAddHdBean.setObject(mList);
                    // An empty string replaces the placeholder once any class is chosen, and the
                    // placeholder returns when the result is empty.
                    if (mAddHdBean.getObject().size() > 0) {
                        dcwjXz.setText("");
                    } else {
                        dcwjXz.setText("请选择");
                    }

                    mHdbjAdatper.replaceData(mAddHdBean.getObject());
                    mHdbjAdatper.notifyDataSetChanged();

                }
                break;
            default:
                break;

        }

    }


    @Override
    public void onClick(View v) {

    }

    private void initUI() {
        // The picker shows year, month, day, hour and minute but no seconds. The selected text,
        // formatted "yyyy-MM-dd HH:mm", goes directly into dcwjData and is sent as the deadline.
        mTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {//选中事件回调
                dcwjData.setText(date);
            }
        })   //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(false)
                .setFormat("yyyy-MM-dd HH:mm")
                .setSelectChangeListener()
                .setTextXOffset(40, 15, 0, -15, -40, 0)
                .build();
        mTimePicker.isBefore(false);
    }

    /**
     * Compresses the picked images with Luban into the SD card path, skipping files under 100 KB.
     * Each compressed file is then uploaded through postFile, and a compression error only shows a
     * toast.
     */
    private void yasuo(ArrayList<String> uris) {
        Luban.with(this)
                .load(uris)
                .ignoreBy(100)
                //压缩后的图片路径
                .setTargetDir(SdcardUtil.getPath())
                //压缩的过滤
                .filter(new CompressionPredicate() {
                    // Empty paths and GIFs are excluded from compression.
                    @Override
                    public boolean apply(String path) {
                        //返回true代表过滤条件允许对图片进行压缩
                        if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                })
                //压缩监听
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        DebugLog.e("压缩后===" + FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 3));

                        // Each successful compression starts its own upload. The upload writes its
                        // result into the slot stored in position and position2.
                        postFile(file.getAbsolutePath(), 1, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(Dcwj_Activity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();

                    }
                }).launch();
    }

    /**
     * Uploads one file as the multipart part "file" with the token, building a Retrofit client for
     * the upload host on every call. On HTTP 200 the returned URL replaces the option value at the
     * stored position and position2. Oversize messages or a 413 code show a size toast, and other
     * codes show the code with a failure toast.
     */
    private void postFile(String fileUri, int type, String Uri) {
        WaitDialog.show(this, "上传中...");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://upload.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        File file = new File(fileUri);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<PostFiel> call = apiService.post_file(Config.Token, part);

        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                DebugLog.e("response====" + response.message());
                WaitDialog.dismiss();
                // The response message is checked for "Too Large" before the status code, so that
                // case wins regardless of code.
                if (response.message().contains("Too Large")) {
                    Toast.makeText(Dcwj_Activity.this, "文件过大", Toast.LENGTH_SHORT).show();
                } else {

                    if (response.code() == 200) {
                        // The slot is read from the fields when the upload completes. If addImage
                        // is called again before then, the URL lands in the newer slot.
                        if(position >= 0 && position2 >= 0){
                            mList.get(position).getItem().get(position2).setValue(response.body().getData().getUrl());
                            mQuestionnaireAdapterNew.notifyDataSetChanged();
                        }
                    } else if (response.code() == 413) {

                        Toast.makeText(Dcwj_Activity.this, "文件过大", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(Dcwj_Activity.this, response.code() + "上传失败", Toast.LENGTH_SHORT).show();

                    }
                }

            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                WaitDialog.dismiss();
                Toast.makeText(Dcwj_Activity.this, "文件过大", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Serializes the recipient classes and the questions to JSON and publishes them with the
     * title, content, deadline and both flags. The network call runs on the IO scheduler and the
     * result is handled on the main thread. A result code of 1 is treated as success and ends the
     * screen. Any other code, or an error, keeps the screen open with a failure toast.
     */
    private void publishActiveNew() {

        Gson mGson = new Gson();
        //班级目标集合
        String object = mGson.toJson(mAddHdBean.getObject());
        // Copies each question into the request bean, keeping only the name, type and option type
        // and value. The layout-only itemType codes are not sent.
        List<QuestionnaireParamBean> paramList = new ArrayList<>();
        for (QuestionnaireBean questionnaireBean : mList) {
            QuestionnaireParamBean questionnaireParamBean = new QuestionnaireParamBean();
            questionnaireParamBean.setName(questionnaireBean.getName());
            questionnaireParamBean.setType(questionnaireBean.getType());
            List<QuestionnaireParamBean.QuestionnaireBeanItem> itemList = new ArrayList<>();
            for (QuestionnaireBean.QuestionnaireBeanItem questionnaireBeanItem : questionnaireBean.getItem()) {
                QuestionnaireParamBean.QuestionnaireBeanItem item = new QuestionnaireParamBean.QuestionnaireBeanItem();
                item.setType(questionnaireBeanItem.getType());
                item.setValue(questionnaireBeanItem.getValue());
                itemList.add(item);
            }
            questionnaireParamBean.setItem(itemList);
            paramList.add(questionnaireParamBean);
        }
        String question = mGson.toJson(paramList);
        DebugLog.e("object===" + object);
        DebugLog.e("question===" + question);
        WaitDialog.show(Dcwj_Activity.this, "请稍候...");
        Api().publishQuestionnaire(Config.Token, object,
                dcwjTite.getText().toString(),
                dcwjConten.getText().toString(),
                dcwjData.getText().toString(),
                is_anonymous,
                show_lock,
                question).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FbwjrwEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FbwjrwEntity fbwjrwEntity) {
                        WaitDialog.dismiss();
                        if (fbwjrwEntity.getCode() == 1) {

                            // Setting these static flags marks both list fragments for a reload.
                            // The result intent tells the caller which tab to show.
                            Dc_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Intent intent = new Intent();
                            intent.putExtra("position", JxtFragment.DIAOCHA);
                            setResult(RESULT_OK, intent);

                            Toast.makeText(ctx, "" + fbwjrwEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            WaitDialog.dismiss();
                            Dcwj_Activity.this.finish();
                        } else {
                            Toast.makeText(ctx, "发布失败" + fbwjrwEntity.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ctx, "发布失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Appends a new question that defaults to "radio" with two blank options of the given kind.
     * For example addQuestion(2, "image") gives an image question whose options both have itemType
     * 2 and type "image". doCheck will reject it until both values are filled.
     */
    private void addQuestion(int type1, String itemType) {
        dcwjFb.setBackgroundResource(R.drawable.dot_yellow);
        QuestionnaireBean mQuestionnaireBean = new QuestionnaireBean();
        mQuestionnaireBean.setItemType(type1);
        mQuestionnaireBean.setType("radio");

        QuestionnaireBean.QuestionnaireBeanItem mItem1 = new QuestionnaireBean.QuestionnaireBeanItem();
        mItem1.setItemType(type1);
        mItem1.setType(itemType);

        QuestionnaireBean.QuestionnaireBeanItem mItem2 = new QuestionnaireBean.QuestionnaireBeanItem();
        mItem2.setItemType(type1);
        mItem2.setType(itemType);

        List<QuestionnaireBean.QuestionnaireBeanItem> list = new ArrayList<>();
        list.add(mItem1);
        list.add(mItem2);
        mQuestionnaireBean.setItem(list);

        mList.add(mQuestionnaireBean);
        mQuestionnaireAdapterNew.notifyDataSetChanged();
    }

    /**
     * Called after a removal, and grays the publish button only once no questions remain.
     */
    public void deleteQuestion() {
        if (mList.size() == 0) {
            dcwjFb.setBackgroundResource(R.drawable.dot_gray);
        }
    }

    /**
     * Closes the keyboard through the content field.
     */
    public void hintKbTwo() {

        KeyBoardUtils.closeKeybord(dcwjConten, this);
    }

    /**
     * The option slot an image is picked for, as question index and option index. It starts at -1
     * so that no slot is written until addImage sets both.
     */
    private int position = -1;
    private int position2 = -1;

    /**
     * Stores the target slot, then opens the gallery for a single image. The picked path is
     * written into the slot at once, and the compressed upload later replaces it with the server
     * URL.
     */
    public void addImage(int position, int position2) {
        this.position = position;
        this.position2 = position2;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isPreviewImage(true)
                .isCompress(false)
                .isWeChatStyle(true)
                .imageEngine(GlideEnginePic.createGlideEngine())
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> newsList) {
                        ArrayList mStrings = new ArrayList();
                        for (int i = 0; i < newsList.size(); i++) {
                            mStrings.add(newsList.get(i).getPath());
                        }
                        //执行压缩流程
                        yasuo(mStrings);
                        // Only one image can be picked, so mStrings holds a single path here. This
                        // write happens before any upload result arrives.
                        if (position >= 0 && position2 >= 0) {
                            mList.get(position).getItem().get(position2).setValue((String) mStrings.get(0));
                            mQuestionnaireAdapterNew.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }


                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Forwards the existing questionnaire by its id to the parent and teacher ids of the first
     * chosen class only. A successful result code of 1 finishes the screen as publishing does.
     * Other codes show the server message, and an error shows a failure toast.
     */
    private void zhuanfa(){
        WaitDialog.show(this,"请稍候...");
        // dataBeans must already hold at least one entry from the recipient picker before this
        // call is made.
        Api().relayQuestionnaire(Config.Token,mInfo.getData().getId(), dataBeans.get(0).getParent_ids()
                ,dataBeans.get(0).getTeacher_ids()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean mBaseBean) {
                        WaitDialog.dismiss();
                        if (mBaseBean.getCode() == 1) {

                            Dc_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Intent intent = new Intent();
                            intent.putExtra("position", JxtFragment.DIAOCHA);
                            setResult(RESULT_OK, intent);

                            Toast.makeText(ctx, "" + mBaseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            WaitDialog.dismiss();
                            Dcwj_Activity.this.finish();
                        } else {
                            Toast.makeText(ctx, "" + mBaseBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ctx, "转发失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
