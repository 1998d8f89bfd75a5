/*
 * Shows a class's students and groups in two grids and lets a teacher score one of them through
 * pop-ups of evaluation items for the chosen class and subject. initView binds the views and
 * adapters and starts three requests: subjects (getKemu), evaluation item groups into popDate
 * (pjx) and the class list (dropBj). onResume and both pull-to-refresh layouts call listpage,
 * which reloads both lists and reinstalls the grid tap listeners. A tap opens showPer or
 * showGroupPer, whose PopGoupAdapter rows call comper or comperGroup to post the score, draw it
 * over the tapped cell with a fade, and reload. The fields bjId, mKemuId, stuId, mr_xb, itemWidth
 * and popDate are shared across these steps, and stuId is set by the tap listener before any score
 * can be sent.
 */
package com.brilario.clasmanage.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.StuEva_stuAdapter;
import com.brilario.clasmanage.adapter.StuEva_xzAdapter;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.KemuEntity;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.entity.GetRevokeEntity;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.entity.PjxEntity;
import com.brilario.clasmanage.entity.StuEvaListEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.LoginStore;
import com.brilario.clasmanage.ui.main.adapter.SubjectAdapter;
import com.brilario.clasmanage.ui.my.MyCommentsActivity;
import com.brilario.clasmanage.ui.xspj.PjfxActivity;
import com.brilario.clasmanage.ui.xspj.PjfxActivity_per;
import com.brilario.clasmanage.ui.xspj.activity.BjxzAcitivty;
import com.brilario.clasmanage.ui.xspj.activity.DpdrActivity;
import com.brilario.clasmanage.ui.xspj.activity.TjxzActivity;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.widget.CircleImageView;
import com.brilario.clasmanage.widget.DpdrGridManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Extends BaseFragment2 and overrides its getContentView, initView, initListener, onClick and
 * lazyLoad hooks. Views pass this as their click listener, so BaseFragment2 must implement
 * View.OnClickListener.
 */
public class StuEvaFragment extends BaseFragment2 {
    private Drawable redBackground, greenBackground;
    private int select, no_select;//选中/未选中文字颜色

    private RecyclerView recycler, rv_gro;
    /**
     * Backing list of stuAdapter. listpage refills it in place, so the adapter keeps reading from
     * the same instance.
     */
    List<StuEvaListEntity.DataBean.StudentBean> shownStudents = new ArrayList<>();
    List<StuEvaListEntity.DataBean.GroupBean> shownGroups = new ArrayList<>();
    private StuEva_stuAdapter stuAdapter;
    private StuEva_xzAdapter groupAdapter;
    /**
     * Null until the first successful listpage response. After that it is the server's student
     * list, which tap handlers index by adapter position.
     */
    List<StuEvaListEntity.DataBean.StudentBean> student;
    List<StuEvaListEntity.DataBean.GroupBean> group;

    private FrameLayout fl_group, fl_student;
    private DpdrGridManager studentGridManager, groupGridManager;

    private SmartRefreshLayout  refresh_layout, refresh_layout_group;
    /**
     * Classes from dropBj. showSpin shows them, and bancun indexes into this list.
     */
    List<BjListEntity.DataBean> bjList = new ArrayList<>();
    /**
     * Starts as Config.ClassId and changes only when a class is picked in showSpin. It is sent
     * with the subject, item, list and scoring requests.
     */
    String bjId;
    TextView my_text;
    DropBjAdapter adapter;
    private TextView stuEvalFxjg, stuEvalStu, stuEvalGroup;
    private CircleImageView cri;
    private LinearLayout stuEvalTanchuang;
    private View lineS;
    private ImageView xil;
    private TextView xiala;
    private View linex;
    private View line1;
    /**
     * Index in bjList of the current class. It is set by the match in dropBj and by a pick in
     * showSpin, and showSpin reads bjList.get(bancun) to highlight that row.
     */
    int bancun = 0;
    /**
     * Width of one tab: the tab row's measured width divided by the number of item groups. For
     * example, 1080 px over 4 groups gives 270. The last value computed is also handed to
     * PopChildAdapter.
     */
    int itemWidth;
    /**
     * Evaluation item groups from pjx. Each entry is one tab, its getList rows form the tab's
     * content, and each row's getItem entries are the score options.
     */
    List<PjxEntity.DataBean> popDate = new ArrayList<>();
    /*默认下标*/
    int mr_xb = 1;
    private PopAdapter popAdapter;
    private LinearLayout ll_kemu;
    private TextView tv_kemu;
    private SubjectAdapter mSubjectAdapter;
    private RecyclerView rv_kemu;
    /**
     * Id of the student or group tapped last. It is set right after the pop-up opens and read only
     * when a score option is tapped, so it already holds the tapped id by then.
     */
    int stuId;
    /**
     * Built once by showKemu and then reused, so its list view and adapter persist across
     * openings.
     */
    private PopupWindow pop_kemu;
    /**
     * Shared with mSubjectAdapter. getKemu refills it in place so the adapter sees the new
     * subjects.
     */
    private ArrayList<KemuEntity.DataBean> kemuEntityArrayList = new ArrayList<>();
    /**
     * Id of the selected subject, or 0 when the teacher has none. It is sent as a string with each
     * score and passed to DpdrActivity.
     */
    private int mKemuId = 0;

    @Override
    protected int getContentView() {
        // Layout that BaseFragment2 inflates for this fragment.
        return R.layout.frag_stu_eval;
    }


    @SuppressLint({"NewApi", "InvalidR2Usage"})
    @Override
    protected void initView(final View view) {

        // The class shown first is whatever Config.ClassId holds when the view is built.
        bjId = Config.ClassId;
        Log.e("ClassId", bjId + "");
        // Text colours for the student/group tab switch in onClick and showDrop.
        select = getResources().getColor(R.color.color_ffab13);
        no_select = getResources().getColor(R.color.color_232323);

        greenBackground = getResources().getDrawable(R.drawable.shape_solid_16_5fd6a0);
        redBackground = getResources().getDrawable(R.drawable.shape_solid_16_ff5455);

        fl_group = (FrameLayout) findViewById(R.id.fl_group);
        fl_student = (FrameLayout) findViewById(R.id.fl_student);
        refresh_layout_group = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout_group);
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);

        xiala = (TextView) view.findViewById(R.id.spinner);
        xil = (ImageView) view.findViewById(R.id.stu_eva_xl);
        stuEvalFxjg = (TextView) view.findViewById(R.id.stu_eval_fxjg);
        stuEvalStu = (TextView) view.findViewById(R.id.stu_eval_stu);
        stuEvalGroup = (TextView) view.findViewById(R.id.stu_eval_group);
        stuEvalTanchuang = (LinearLayout) view.findViewById(R.id.stu_eval_tanchuang);
        cri = (CircleImageView) view.findViewById(R.id.cri);

        line1 = view.findViewById(R.id.line1);
        linex = view.findViewById(R.id.lineX);

        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        rv_gro = (RecyclerView) view.findViewById(R.id.rv_group);
        lineS = view.findViewById(R.id.lineS);
        // Four columns for student cells and one for group rows. The same managers are locked with
        // setScroll during a score fade.
        studentGridManager = new DpdrGridManager(getActivity(), 4);
        groupGridManager = new DpdrGridManager(getActivity(), 1);
        recycler.setLayoutManager(studentGridManager);
        rv_gro.setLayoutManager(groupGridManager);

        // Nested scrolling is turned off for both grids inside the refresh layouts.
        recycler.setNestedScrollingEnabled(false);
        rv_gro.setNestedScrollingEnabled(false);

        // Up to 100 off-screen item views are kept without rebinding.
        recycler.setItemViewCacheSize(100);
        rv_gro.setItemViewCacheSize(100);
        // The adapter is given shownStudents, not student, so listpage can swap in server data
        // without replacing the adapter's list.
        stuAdapter = new StuEva_stuAdapter(R.layout.item_stu_eva, shownStudents,getActivity());
        // The empty layout shows whenever the bound list has no items.
        stuAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
        recycler.setAdapter(stuAdapter);

        /*小组*/
        groupAdapter = new StuEva_xzAdapter(R.layout.item_stu_eva_group, shownGroups,getActivity());
        groupAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
        rv_gro.setAdapter(groupAdapter);


        ll_kemu = (LinearLayout) view.findViewById(R.id.ll_kemu);
        tv_kemu = (TextView) view.findViewById(R.id.tv_kemu);

        // All these views route to onClick, which dispatches on the view id.
        ll_kemu.setOnClickListener(this);
        stuEvalFxjg.setOnClickListener(this);
        stuEvalStu.setOnClickListener(this);
        stuEvalGroup.setOnClickListener(this);
        cri.setOnClickListener(this);
        stuEvalTanchuang.setOnClickListener(this);
        xil.setOnClickListener(this);
        xiala.setOnClickListener(this);

        mSubjectAdapter = new SubjectAdapter(R.layout.item_xiala_item, kemuEntityArrayList);

        // These first listeners work only until a listpage response replaces them with versions
        // that ignore taps while popDate is empty. stuAdapter was just constructed above, so the
        // check is always true.
        if (stuAdapter != null) {
            stuAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
                // The tapped child view and its bean are passed on so a successful score can be
                // drawn and faded inside that cell.
                showPer(position, 0,view1,stuAdapter.getData().get(position));
                stuId = student.get(position).getId();//点评时用
            });
        }
        if (groupAdapter != null) {
            groupAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
                switch (view1.getId()) {
                    case R.id.item_goup_linear:
                        // Only taps on item_goup_linear open the group pop-up. Other clickable
                        // children of the row do nothing.
                        showGroupPer(position, 1,view1,groupAdapter.getData().get(position));
                        stuId = group.get(position).getId();//点评小组时用
                        break;
                }
            });
        }


        // The three requests run in parallel and may finish in any order. Only the subject request
        // shows a wait dialog.
        getKemu(true);

        /*评价项*/
        pjx();
        /*班级*/
        dropBj();

    }

    /**
     * 获取班级科目列表
     */
    private void getKemu(boolean showWait) {
        // The first load shows a dialog. A class change calls this with false because listpage has
        // already shown one.
        if (showWait) {
            WaitDialog.show((AppCompatActivity) getActivity(), "请稍候...");
        }
        // Requests the subjects of class bjId and delivers the result on the main thread.
        Api().getTeacherSubjects(Config.Token, bjId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<KemuEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(KemuEntity kemuEntity) {
                // The dialog is dismissed on every response, whether or not this call showed it.
                WaitDialog.dismiss();
                // Stops if the subject views are not bound.
                if (tv_kemu == null) return;
                // Any code other than 1 leaves the list, the selector and mKemuId as they were.
                if (kemuEntity.getCode() == 1) {
                    // Cleared and refilled in place so mSubjectAdapter, which holds this list,
                    // sees the new subjects.
                    kemuEntityArrayList.clear();
                    kemuEntityArrayList.addAll(kemuEntity.getData());
                    // With no subjects the selector is hidden and mKemuId goes back to 0.
                    // With one subject, that subject is used without showing the selector. With
                    // more, the first is checked, shown and used until another is picked in
                    // showKemu.
                    if (kemuEntityArrayList.size() == 0) {// 教师不带科目
                        mKemuId = 0;
                        ll_kemu.setVisibility(View.GONE);
                    } else {//教师带科目
                        if (kemuEntityArrayList.size() > 1) {//超过一个科目
                            // The checked flag is the selection state that showKemu clears and
                            // sets again on each pick.
                            kemuEntityArrayList.get(0).setChecked(true);
                            ll_kemu.setVisibility(View.VISIBLE);
                            tv_kemu.setText(kemuEntityArrayList.get(0).getRole_name());
                            mKemuId = kemuEntityArrayList.get(0).getSubject_id();
                        } else if (kemuEntityArrayList.size() == 1) {
                            mKemuId = kemuEntityArrayList.get(0).getSubject_id();
                            ll_kemu.setVisibility(View.GONE);
                        } else {
                            ll_kemu.setVisibility(View.GONE);
                        }
                    }
                    // Redraws the subject list in the picker if it is open or opened later.
                    mSubjectAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable e) {
                // On failure the previous subjects and mKemuId are kept.
                WaitDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @SuppressLint("NewApi")
    @Override
    protected void initListener() {

        // 下拉监听
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both refresh layouts trigger the same reload, because listpage fetches students
                // and groups together.
                listpage(false);
                // Stops the spinner after a fixed 1000 ms delay, whatever the state of the
                // request.
                refreshLayout.finishRefresh(1000);
            }
        });

        // Load-more is disabled because the whole list arrives in one request.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout_group.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listpage(false);
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout_group.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the lists again every time the fragment resumes, including on return from the
        // screens it starts.
        listpage(false);
    }

    @Override
    public void onClick(View view) {
        // Handles the clicks registered in initView.
        switch (view.getId()) {
            case R.id.ll_kemu://显示科目下拉

                showKemu();
                break;
            case R.id.spinner://显示班级下拉
            case R.id.stu_eva_xl:
                // The class picker opens only when there is more than one class to choose from.
                if (bjList.size() > 1) {
                    showSpin();
                }
                break;

            case R.id.stu_eval_fxjg:
                // Opens the analysis screen for the class currently shown.
                startActivity(new Intent(getActivity(), PjfxActivity.class).putExtra("ClassId", bjId));
                break;
            case R.id.stu_eval_stu:
                // Switches to the student tab: highlighted text, underline under the student
                // label, student frame shown and group frame removed. The group case below mirrors
                // this.
                stuEvalStu.setTextColor(select);
                stuEvalGroup.setTextColor(no_select);
                line1.setVisibility(View.VISIBLE);
                linex.setVisibility(View.INVISIBLE);
                fl_student.setVisibility(View.VISIBLE);
                fl_group.setVisibility(View.GONE);
                break;
            case R.id.stu_eval_group:
                stuEvalStu.setTextColor(no_select);
                stuEvalGroup.setTextColor(select);
                line1.setVisibility(View.INVISIBLE);
                linex.setVisibility(View.VISIBLE);
                fl_student.setVisibility(View.GONE);
                fl_group.setVisibility(View.VISIBLE);
                break;
            /*+号*/
            case R.id.cri:
            // The plus icon and its container open the same action menu.
            case R.id.stu_eval_tanchuang:
                showDrop();
                break;



        }
    }

    /*班级*/
    @SuppressLint("InvalidR2Usage")
    private void showSpin() {
        // A new picker is built on every opening, with a fresh adapter over bjList.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_xiala, null);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.item_xiala_recycler);
        setRv(rv, 1, 0, 0);
        adapter = new DropBjAdapter(R.layout.item_xiala_item, bjList);
        rv.setAdapter(adapter);
        // Fills the height below lineS. For example, a 1920 px screen with lineS bottom at 300
        // gives a 1620 px pop-up.
        PopupWindow popwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - lineS.getBottom());
        // Outside-touchable plus focusable lets a touch outside the pop-up close it.
        popwindow.setOutsideTouchable(true);
        popwindow.setTouchable(true);
        popwindow.setFocusable(true);
        popwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        popwindow.setAnimationStyle(R.style.AnimTopMiddle);
        popwindow.showAsDropDown(lineS);

        // Highlights the class currently shown before any pick.
        adapter.change(bjList.get(bancun).getClass_id());
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.xiala_item_linear:
                    // Stored so the next opening highlights this class.
                    bancun = position;

                    this.adapter.change(bjList.get(position).getClass_id());

                    // bjId is updated before the reloads below so every request uses the new
                    // class.
                    bjId = bjList.get(position).getClass_id();
                    xiala.setText("" + bjList.get(position).getClass_name());
                    // Reloads the lists with a dialog and reloads the evaluation items, which also
                    // clamps mr_xb to the new class's tab count.
                    listpage(true);
                    pjx();
                    popwindow.dismiss();
                    // Passes false so the subject reload does not show a second dialog over the
                    // one from listpage.
                    getKemu(false);
                    break;
            }
        });
    }

    /*显示科目下拉列表*/
    @SuppressLint("InvalidR2Usage")
    private void showKemu() {
        // The pop-up, its list and the adapter binding are created only on the first call.
        if (pop_kemu == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_xiala, null);
            rv_kemu = (RecyclerView) contentView.findViewById(R.id.item_xiala_recycler);
            setRv(rv_kemu, 1, 0, 0);
            DebugLog.e("kemuEntityArrayList===" + kemuEntityArrayList.toString());
            rv_kemu.setAdapter(mSubjectAdapter);
            mSubjectAdapter.notifyDataSetChanged();
            // Same below-lineS height as the class picker.
            pop_kemu = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - lineS.getBottom());
            pop_kemu.setOutsideTouchable(true);
            pop_kemu.setTouchable(true);
            pop_kemu.setFocusable(true);
            pop_kemu.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
            pop_kemu.setAnimationStyle(R.style.AnimTopMiddle);
        }
        pop_kemu.showAsDropDown(lineS);
        // The item listener is set again on every opening, with the same behaviour each time.
        mSubjectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.xiala_item_linear:
                    // Single selection: every subject is unchecked before the tapped one is
                    // checked.
                    for (KemuEntity.DataBean b : kemuEntityArrayList) {
                        b.setChecked(false);
                    }
                    kemuEntityArrayList.get(position).setChecked(true);
                    // Only later scores and DpdrActivity use the new subject. The lists are not
                    // reloaded.
                    mKemuId = kemuEntityArrayList.get(position).getSubject_id();
                    tv_kemu.setText("" + kemuEntityArrayList.get(position).getRole_name());
                    pop_kemu.dismiss();
                    mSubjectAdapter.notifyDataSetChanged();
                    break;
            }
        });
    }

    @SuppressLint("NewApi")
    private void showDrop() {
        // Action menu with four entries. Each entry closes the menu after starting its action.
        View tianjia = LayoutInflater.from(getActivity()).inflate(R.layout.pop_tianjia, null);
        LinearLayout ll_1 = (LinearLayout) tianjia.findViewById(R.id.pop_tianjia_A);
        LinearLayout ll_2 = (LinearLayout) tianjia.findViewById(R.id.pop_tianjia_B);
        LinearLayout ll_3 = (LinearLayout) tianjia.findViewById(R.id.pop_tianjia_C);
        LinearLayout my_eva = (LinearLayout) tianjia.findViewById(R.id.pop_my_evaluate);
        PopupWindow pop = new PopupWindow(tianjia, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.AnimTopMiddle);
        // Measures with UNSPECIFIED specs to get the menu's natural size, which is needed to place
        // it before it is shown.
        tianjia.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = tianjia.getMeasuredWidth();
        int height = tianjia.getMeasuredHeight();
        int[] location = new int[2];
        stuEvalTanchuang.getLocationOnScreen(location);
        // Centres the menu on the anchor's left edge and puts its bottom 100 px above the anchor.
        // For example, an anchor at (500, 1600) and a 300×400 menu give x = 350, y = 1100.
        pop.showAtLocation(stuEvalTanchuang, Gravity.NO_GRAVITY, location[0] - width / 2, location[1] - height - 100);


        // Opens TjxzActivity for the current class and switches this screen to the group tab.
        ll_1.setOnClickListener(v -> {
            Intent intent_tjxz = new Intent(getActivity(), TjxzActivity.class);
            intent_tjxz.putExtra("ClassId", bjId);
            startActivity(intent_tjxz);
            pop.dismiss();
            stuEvalStu.setTextColor(no_select);
            stuEvalGroup.setTextColor(select);
            line1.setVisibility(View.INVISIBLE);
            linex.setVisibility(View.VISIBLE);
            fl_student.setVisibility(View.GONE);
            fl_group.setVisibility(View.VISIBLE);
        });


        ll_2.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), DpdrActivity.class);
            // DpdrActivity receives the selected subject id and the current class id.
            intent.putExtra("kemuId", mKemuId);
            intent.putExtra("ClassId", bjId);
            startActivity(intent);
            pop.dismiss();
        });

        ll_3.setOnClickListener(v -> {

            //点评记录撤回
            Api().getrevoke(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetRevokeEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(GetRevokeEntity getRevokeEntity) {
                    M.log("getRevokeEntity", getRevokeEntity.toString());
                    if (getRevokeEntity.getCode() == 1) {
                        GetRevokeEntity.DataBean data = getRevokeEntity.getData();
                        // A record counts only if data exists, its name and value are non-empty
                        // and its score is non-zero. Otherwise the user sees the no-record toast.
                        if (data != null && !data.getName().equals("") && data.getScore() != 0 && !data.getValue().equals("")) {
                            // Arguments in order are name, value and score as text, matching
                            // RevokePop's params[0..2].
                            RevokePop(data.getName(), data.getValue(), data.getScore() + "");
                            // The reload runs as soon as the confirmation opens, before the user
                            // confirms.
                            listpage(false);
                        } else {
                            M.toast(getActivity(), "无点评记录");
                        }
                    } else {

                        // With a non-1 code, the toast appears only when data is null. Otherwise
                        // nothing is shown.
                        if (getRevokeEntity.getData() == null) {
                            M.toast(getActivity(), "无点评记录");
                        }
                    }
                }

                // Any failure here is handled by logging in again with the stored UserBody. The
                // new token is saved but getrevoke is not retried, so the user must tap again.
                @Override
                public void onError(Throwable e) {

                    /*调用登录接口 获取新的token*/
                    String userBody = (String) SharedPreferenceUtil.get(getActivity(), "UserBody", "");
                    // The stored text is inserted verbatim into the JSON, so it must itself be
                    // JSON. For example, {"a":1} becomes {"params":{"a":1}}.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"params\":" + userBody + "}");
                    LoginStore.createApi(ApiService.class).loginInfo(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<LoginEntity>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(LoginEntity ento) {
                                    // Login reports success with code 1000, unlike the code 1 used
                                    // by the other responses here.
                                    if (ento.getCode() == 1000) {
                                        // Updates the global token and class id and their saved
                                        // copies. This fragment's bjId is left as it was.
                                        Config.Token = ento.getData().getToken();
                                        Config.ClassId = ento.getData().getUser().getClassId();
                                        SharedPreferenceUtil.put(getActivity(), "Token", "" + ento.getData().getToken());
                                        SharedPreferenceUtil.put(getActivity(), "ClassId", "" + ento.getData().getUser().getClassId());
                                        SharedPreferenceUtil.put(getActivity(), "UserBody", "" + userBody);
                                    } else {
                                        M.toast(getActivity(), "登录失败");
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("onError", String.valueOf(e.getMessage()));
                                }

                                @Override
                                public void onComplete() {
                                }

                            });
                }

                @Override
                public void onComplete() {

                }
            });
            // The menu closes right after the request is sent, without waiting for the result.
            pop.dismiss();
        });

        /*查看我的评价*/
        my_eva.setOnClickListener(v -> {
            // Opens the teacher's own comments screen.
            Intent intent = new Intent(getActivity(), MyCommentsActivity.class);
            startActivity(intent);
            pop.dismiss();
        });

    }

    /*撤回*/
    private void Revoke() {
        // Sent only from the confirm button in RevokePop.
        Api().revoke(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Both result codes do the same thing: a centred toast with the server's message,
                // then a reload with the wait dialog.
                if (baseBean.getCode() == 1) {
                    Toast toast = Toast.makeText(getActivity(), baseBean.getMsg() + "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    listpage(true);
                } else {
                    Toast t = Toast.makeText(getActivity(), baseBean.getMsg() + "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                    listpage(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the lists are reloaded without a dialog.
                M.toast(getActivity(), "请求失败");
                listpage(false);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /*撤回*/
    final void RevokePop(String... params) {
        // Needs at least three strings: name, value and score.
        View revoke = LayoutInflater.from(getActivity()).inflate(R.layout.pop_revoke, null);
        TextView pop_name = (TextView) revoke.findViewById(R.id.pop_revoke_name);
        TextView pop_score = (TextView) revoke.findViewById(R.id.pop_revoke_score);
        TextView pop_cancle = (TextView) revoke.findViewById(R.id.pop_revoke_cancle);
        TextView pop_sure = (TextView) revoke.findViewById(R.id.pop_revoke_sure);

        pop_name.setText(params[0]);
        // Value and score are joined with no separator. For example, "X" and "3" show as "X3".
        pop_score.setText(params[1] + params[2]);

        PopupWindow pop = new PopupWindow(revoke, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        pop.setAnimationStyle(R.style.AnimTopMiddle);
        // Full-screen and centred, with the transparent colour as the backdrop.
        pop.showAtLocation(revoke, Gravity.CENTER, 0, 0);
        // Confirming sends the revoke and closes the pop-up without waiting for the reply.
        pop_sure.setOnClickListener(v -> {
            Revoke();
            pop.dismiss();
        });
        pop_cancle.setOnClickListener(v -> {
            pop.dismiss();
        });
    }

    /**
     * Scoring pop-up for one student: a tab row (rv) of item groups and a content list (ct_rv) for
     * the active tab. myview and myItem go to the content adapter so a score can be drawn on the
     * tapped cell. position must index student, whose order matches the grid.
     */
    private void showPer(int position, int mode,View myview,StuEvaListEntity.DataBean.StudentBean myItem) {/*mode 为0是个人点评，mode为1是小组点评*/
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_dianpin, null);
        TextView jc_pf = (TextView) view.findViewById(R.id.pop_dianpin_name);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.pop_dianpin_rv);
        RecyclerView ct_rv = (RecyclerView) view.findViewById(R.id.pop_dianpin_ct_rv);
        TextView pfxq = (TextView) view.findViewById(R.id.pop_xq);


        // Full-screen and centred like the other pop-ups.
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        pop.setAnimationStyle(R.style.AnimTopMiddle);
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);

        setRv(rv, 1, 1, 0);
        setRv(ct_rv, 1, 0, 1);

        rv.setNestedScrollingEnabled(false);
        ct_rv.setNestedScrollingEnabled(false);
        // The content is filled at once for tab mr_xb. The tab row itself waits for layout because
        // it needs rv's width.
        popData(mr_xb, ct_rv, mode, pop,myview,myItem);

        // The listener is removed only on a layout pass where popDate has entries, so it keeps
        // waiting if the items have not arrived.
        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("InvalidR2Usage")
            @Override
            public void onGlobalLayout() {
                if(popDate.size()>0){
                    rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Integer division drops the remainder. For example, 1000 px over 3 tabs gives
                    // 333 each, with 1 px unused.
                    itemWidth = rv.getMeasuredWidth() / popDate.size();
                    popAdapter = new PopAdapter(R.layout.item_a, popDate, itemWidth);
                    rv.setAdapter(popAdapter);
                    // Tabs are matched by name, so two tabs with the same name would both be
                    // underlined.
                    popAdapter.change(popDate.get(mr_xb).getName());
                    popAdapter.setOnItemChildClickListener((adapter1, view1, position1) -> {
                        switch (view1.getId()) {
                            case R.id.item_a_txt:
                                // Storing the tab in the field carries the choice over to later
                                // pop-ups. The content is rebuilt for that tab with the same cell
                                // and bean.
                                mr_xb = position1;
                                popAdapter.change(popDate.get(position1).getName());
                                popData(mr_xb, ct_rv, mode, pop,myview,myItem);
                                break;
                        }
                    });
                }
            }

        });


        view.findViewById(R.id.pop_close).setOnClickListener(v -> {
            pop.dismiss();
        });

        if (mode == 0) {
            // position indexes student, which listpage copies into shownStudents in the same order. Adapter
            // positions and student indexes therefore match.
            jc_pf.setText("点评  " + student.get(position).getName());
            pfxq.setText("评价详情");
            // Fields are sent as strings built with "" +, so a null field arrives as the text
            // "null".
            pfxq.setOnClickListener(v -> {
                /*传点名*/
                Intent intent = new Intent(getActivity(), PjfxActivity_per.class);
                DebugLog.e("4=PjfxActivity_per");

                intent.putExtra("StuId", "" + student.get(position).getId());
                intent.putExtra("StuName", "" + student.get(position).getName());
                intent.putExtra("StuImage", "" + student.get(position).getPhoto());
                intent.putExtra("Student_level", "" + student.get(position).getScore_level());
                intent.putExtra("term_score", "" + student.get(position).getTerm_score());/*总分*/
                intent.putExtra("Student_Level_Color", "" + student.get(position).getScore_level_color());


                DebugLog.e("4=Pjf==StuId" + student.get(position).getId());
                DebugLog.e("4=Pjf==StuName" + student.get(position).getName());
                DebugLog.e("4=Pjf==StuImage" + student.get(position).getPhoto());
                DebugLog.e("4=Pjf==Student_level" + student.get(position).getScore_level());
                DebugLog.e("4=Pjf==Student_Level_Color" + student.get(position).getScore_level_color());
                startActivity(intent);

                pop.dismiss();
            });

        } else {
            // The group path reads group, and the edit button below reads shownGroups, which
            // listpage keeps in the same order.
            jc_pf.setText("点评  " + group.get(position).getName());
            pfxq.setText("编辑小组");
            pfxq.setOnClickListener(v -> {
                /*传递点名*/
                Intent intent = new Intent(getActivity(), BjxzAcitivty.class);
                intent.putExtra("IdTag", "" + shownGroups.get(position).getId());
                startActivity(intent);
                pop.dismiss();
            });
        }
    }
    /**
     * Group version of the scoring pop-up. The GroupBean type picks the group popData overload,
     * whose adapter routes a tapped score option to comperGroup.
     */
    private void showGroupPer(int position, int mode,View myview,StuEvaListEntity.DataBean.GroupBean myItem) {/*mode 为0是个人点评，mode为1是小组点评*/
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_dianpin, null);
        TextView jc_pf = (TextView) view.findViewById(R.id.pop_dianpin_name);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.pop_dianpin_rv);
        RecyclerView ct_rv = (RecyclerView) view.findViewById(R.id.pop_dianpin_ct_rv);
        TextView pfxq = (TextView) view.findViewById(R.id.pop_xq);


        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        pop.setAnimationStyle(R.style.AnimTopMiddle);
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);

        setRv(rv, 1, 1, 0);
        setRv(ct_rv, 1, 0, 1);

        rv.setNestedScrollingEnabled(false);
        ct_rv.setNestedScrollingEnabled(false);
        // The static type GroupBean selects the overload that sets groupBean in PopGoupAdapter.
        popData(mr_xb, ct_rv, mode, pop,myview,myItem);


        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("InvalidR2Usage")
            @Override
            public void onGlobalLayout() {
                // The listener is removed on the first layout pass, and that pass builds the tabs
                // from popDate as it is at that moment.
                rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                itemWidth = rv.getMeasuredWidth() / popDate.size();
                popAdapter = new PopAdapter(R.layout.item_a, popDate, itemWidth);
                rv.setAdapter(popAdapter);
                popAdapter.change(popDate.get(mr_xb).getName());
                popAdapter.setOnItemChildClickListener((adapter1, view1, position1) -> {
                    switch (view1.getId()) {
                        case R.id.item_a_txt:
                            mr_xb = position1;
                            popAdapter.change(popDate.get(position1).getName());
                            popData(mr_xb, ct_rv, mode, pop,myview,myItem);
                            break;
                    }
                });
            }

        });


        view.findViewById(R.id.pop_close).setOnClickListener(v -> {
            pop.dismiss();
        });

        // The callers in this class pass mode 1, so the else branch is the one that runs from
        // group taps.
        if (mode == 0) {
            jc_pf.setText("点评  " + student.get(position).getName());
            pfxq.setText("评价详情");
            pfxq.setOnClickListener(v -> {
                /*传点名*/
                Intent intent = new Intent(getActivity(), PjfxActivity_per.class);
                DebugLog.e("5=PjfxActivity_per");

                intent.putExtra("StuId", "" + student.get(position).getId());
                intent.putExtra("StuName", "" + student.get(position).getName());
                intent.putExtra("StuImage", "" + student.get(position).getPhoto());
                intent.putExtra("Student_level", "" + student.get(position).getScore_level());
                intent.putExtra("term_score", "" + student.get(position).getTerm_score());/*总分*/
                intent.putExtra("Student_Level_Color", "" + student.get(position).getScore_level_color());

                startActivity(intent);

                pop.dismiss();
            });

        } else {
            jc_pf.setText("点评  " + group.get(position).getName());
            pfxq.setText("编辑小组");
            pfxq.setOnClickListener(v -> {
                /*传递点名*/
                Intent intent = new Intent(getActivity(), BjxzAcitivty.class);
                // IdTag carries the group id taken from the displayed list at the tapped position.
                intent.putExtra("IdTag", "" + shownGroups.get(position).getId());
                startActivity(intent);
                pop.dismiss();
            });
        }
    }

    /**
     * Variant without a cell view or bean. Its content adapter gets neither, so score options
     * there take the student route in PopGoupAdapter.
     */
    private void showPer(int position, int mode) {/*mode 为0是个人点评，mode为1是小组点评*/
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_dianpin, null);

        TextView jc_pf = (TextView) view.findViewById(R.id.pop_dianpin_name);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.pop_dianpin_rv);
        RecyclerView ct_rv = (RecyclerView) view.findViewById(R.id.pop_dianpin_ct_rv);
        TextView pfxq = (TextView) view.findViewById(R.id.pop_xq);

        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        pop.setAnimationStyle(R.style.AnimTopMiddle);
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);

        setRv(rv, 1, 1, 0);
        setRv(ct_rv, 1, 0, 1);

        rv.setNestedScrollingEnabled(false);
        ct_rv.setNestedScrollingEnabled(false);
        // Uses the four-argument popData, so no cell is passed for the score display.
        popData(mr_xb, ct_rv, mode, pop);

        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("InvalidR2Usage")
            @Override
            public void onGlobalLayout() {
                rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                itemWidth = rv.getMeasuredWidth() / popDate.size();
                popAdapter = new PopAdapter(R.layout.item_a, popDate, itemWidth);
                rv.setAdapter(popAdapter);
                popAdapter.change(popDate.get(mr_xb).getName());
                popAdapter.setOnItemChildClickListener((adapter1, view1, position1) -> {
                    switch (view1.getId()) {
                        case R.id.item_a_txt:
                            mr_xb = position1;
                            popAdapter.change(popDate.get(position1).getName());
                            popData(mr_xb, ct_rv, mode, pop);
                            break;
                    }
                });
            }

        });


        view.findViewById(R.id.pop_close).setOnClickListener(v -> {
            pop.dismiss();
        });

        if (mode == 0) {
            jc_pf.setText("点评  " + student.get(position).getName());
            pfxq.setText("评价详情");
            pfxq.setOnClickListener(v -> {
                /*传点名*/
                Intent intent = new Intent(getActivity(), PjfxActivity_per.class);
                DebugLog.e("6=PjfxActivity_per");

                intent.putExtra("StuId", "" + student.get(position).getId());
                intent.putExtra("StuName", "" + student.get(position).getName());
                intent.putExtra("StuImage", "" + student.get(position).getPhoto());
                intent.putExtra("term_score", "" + student.get(position).getTerm_score());

                intent.putExtra("Student_level", "" + student.get(position).getScore_level());
                intent.putExtra("Student_Level_Color", "" + student.get(position).getScore_level_color());
                startActivity(intent);

                pop.dismiss();
            });

        } else {
            jc_pf.setText("点评  " + group.get(position).getName());
            pfxq.setText("编辑小组");
            pfxq.setOnClickListener(v -> {
                /*传递点名*/
                Intent intent = new Intent(getActivity(), BjxzAcitivty.class);
                intent.putExtra("IdTag", "" + shownGroups.get(position).getId());
                startActivity(intent);
                pop.dismiss();
            });
        }
    }

    /**
     * Builds the content list for tab position from popDate. Each call creates a new adapter and
     * replaces the previous one.
     */
    private void popData(int position, RecyclerView ct_rv, int mode, PopupWindow pop) {
        List<PjxEntity.DataBean.ListBean> listBeans = popDate.get(position).getList();
        M.log("PjxEntity", listBeans.toString());
        PopGoupAdapter popGoupAdapter = new PopGoupAdapter(R.layout.item_b, listBeans, mode, pop);
        ct_rv.setAdapter(popGoupAdapter);
        popGoupAdapter.setOnItemChildClickListener((adapter1, view1, position1) -> {
        });
    }

    /**
     * Student overload: the adapter keeps the tapped cell and the StudentBean for comper.
     */
    private void popData(int position, RecyclerView ct_rv, int mode, PopupWindow pop,View myview,StuEvaListEntity.DataBean.StudentBean stuBean) {
        DebugLog.e("popDate==" + popDate.get(position).getList());
        List<PjxEntity.DataBean.ListBean> listBeans = popDate.get(position).getList();
        M.log("PjxEntity", listBeans.toString());
        PopGoupAdapter popGoupAdapter = new PopGoupAdapter(R.layout.item_b, listBeans, mode, pop,myview,stuBean);
        ct_rv.setAdapter(popGoupAdapter);
        popGoupAdapter.setOnItemChildClickListener((adapter1, view1, position1) -> {
        });
    }
    /**
     * Group overload: the adapter keeps the tapped cell and the GroupBean, which makes its taps
     * call comperGroup.
     */
    private void popData(int position, RecyclerView ct_rv, int mode, PopupWindow pop,View myview,StuEvaListEntity.DataBean.GroupBean myItem) {
        List<PjxEntity.DataBean.ListBean> listBeans = popDate.get(position).getList();
        M.log("PjxEntity", listBeans.toString());
        PopGoupAdapter popGoupAdapter = new PopGoupAdapter(R.layout.item_b, listBeans, mode, pop,myview,myItem);
        ct_rv.setAdapter(popGoupAdapter);
        popGoupAdapter.setOnItemChildClickListener((adapter1, view1, position1) -> {
        });
    }

    /**
     * Tab row adapter. Every tab gets the same fixed width, and the tab whose name equals name
     * shows an underline. change must run before binding because convert compares against name.
     */
    class PopAdapter extends BaseQuickAdapter<PjxEntity.DataBean, BaseViewHolder> {
        int width;
        String name;

        public PopAdapter(int layoutResId, List<PjxEntity.DataBean> data, int width) {
            super(layoutResId, data);
            this.width = width;
        }

        @Override
        protected void convert(BaseViewHolder helper, PjxEntity.DataBean item) {
            LinearLayout ll = (LinearLayout) helper.getView(R.id.item_a_linear);
            // The cast requires item_a_linear to sit inside a RelativeLayout in item_a.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.width = width;
            ll.setLayoutParams(layoutParams);

            helper.setText(R.id.item_a_txt, item.getName() + "")
                    .addOnClickListener(R.id.item_a_txt);
            View view = helper.getView(R.id.item_a_line);

            // The item name is compared as "" + name, so a null name compares as "null".
            if (name.equals("" + item.getName())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

        }

        public void change(String name) {
            this.name = name;
            notifyDataSetChanged();
        }
    }

    /*下拉*/
    class DropBjAdapter extends BaseQuickAdapter<BjListEntity.DataBean, BaseViewHolder> {
        /**
         * Class id of the highlighted row, set through change.
         */
        String classId;
        /**
         * Colours are resolved from the outer fragment's resources when the adapter is created.
         */
        int xuan = getResources().getColor(R.color.color_ffab13);
        int no_xuan = getResources().getColor(R.color.color_3d444d);


        public DropBjAdapter(int layoutResId, @Nullable List<BjListEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BjListEntity.DataBean item) {
            helper.setText(R.id.item_xiala_value, item.getClass_name())
                    .addOnClickListener(R.id.xiala_item_linear);

            TextView item_xiala_value = helper.getView(R.id.item_xiala_value);
            ImageView spin_item_dh = helper.getView(R.id.spin_item_dh);

            if (classId == item.getClass_id()) {
                item_xiala_value.setTextColor(xuan);
                spin_item_dh.setVisibility(View.VISIBLE);
            } else {
                item_xiala_value.setTextColor(no_xuan);
                spin_item_dh.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Stores the id and redraws every row.
         */
        public void change(String classId) {
            this.classId = classId;
            notifyDataSetChanged();
        }
    }

    /*班级下拉*/
    private void dropBj() {
        // The list is emptied before the request, so it stays empty until the response arrives and
        // the picker cannot open meanwhile.
        bjList.clear();
        Api().bjList(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BjListEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BjListEntity bjListEntity) {
                if (bjListEntity.getCode() == 1) {
                    List<BjListEntity.DataBean> data = bjListEntity.getData();
                    // The new classes are appended to the list emptied above.
                    bjList.addAll(data);
                    for (int x = 0; x < bjList.size(); x++) {

                        // The class whose id, as text, equals Config.ClassId sets the title and
                        // bancun. If several match, the last wins. If none match, the title and
                        // bancun stay as they were.
                        if ((Config.ClassId).equals("" + bjList.get(x).getClass_id())) {
                            xiala.setText("" + bjList.get(x).getClass_name());
                            Config.ClassId = bjList.get(x).getClass_id();
                            bancun = x;
                        }
                    }
                    // The drop-down arrow appears only when there is more than one class to switch
                    // to.
                    if (bjList.size() > 1) {
                        xil.setVisibility(View.VISIBLE);
                    } else {
                        xil.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure bjList stays empty and the picker cannot open.
                M.toast(getActivity(), "请求失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /*评价类型--评价项*/
    private void pjx() {
        // popDate is empty from here until the response arrives. During that window student taps
        // are ignored by the check in listpage. Items are requested for the class shown.
        popDate.clear();
        // Requests the items for bjId, which may differ from Config.ClassId after a class pick.
        Api().pjx_list(Config.Token, bjId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PjxEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PjxEntity pjxEntity) {
                if (pjxEntity.getCode() == 1) {
                    List<PjxEntity.DataBean> data = pjxEntity.getData();
                    // For the clamp below: with mr_xb 1, one group gives 0, five groups keep 1,
                    // and an empty list gives max(0, min(1, -1)) = 0.
                    popDate.addAll(data);
                    // The default tab must exist in this class's item groups.
                    mr_xb = Math.max(0, Math.min(mr_xb, popDate.size() - 1));
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure popDate stays empty, so the listeners installed by listpage ignore
                // all taps.
                M.toast(getActivity(), "请求失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Reloads the student and group lists for bjId. show controls the wait dialog.
     */
    final void listpage(boolean show) {
        if (show) {
            WaitDialog.show((AppCompatActivity) getActivity(), "请稍候...");
        }
        Api().stueva_list(Config.Token,bjId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StuEvaListEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @SuppressLint("InvalidR2Usage")
            @Override
            public void onNext(StuEvaListEntity stuEvaListEntity) {
                // Dismissed before the code check, so it closes on failure codes too.
                WaitDialog.dismiss();
                if (stuEvaListEntity.getCode() == 1) {
                    // student and group keep the server lists for index lookups. shownStudents and shownGroups are
                    // the adapters' own lists, so they are cleared and refilled instead of
                    // replaced. This keeps both list pairs in the same order.
                    student = stuEvaListEntity.getData().getStudent();
                    group = stuEvaListEntity.getData().getGroup();

                    shownStudents.clear();
                    // Filling only when the server list is non-empty leaves the adapter list
                    // empty, and so shows the empty view, when there are no items.
                    if (student.size() > 0) {
                        shownStudents.addAll(student);
                    }
                    shownGroups.clear();
                    if (group.size() > 0) {
                        shownGroups.addAll(group);
                    }

                    // Both adapters are redrawn from the refilled lists.
                    stuAdapter.notifyDataSetChanged();
                    groupAdapter.notifyDataSetChanged();
                    // The group list returns to its first row after every reload that has groups.
                    if (group.size() > 0) {
                        rv_gro.scrollToPosition(0);
                    }
                    // A successful response replaces the student listener every time. This also
                    // restores it after setHideAnimations swaps in a do-nothing listener, because
                    // the fade calls listpage when it ends.
                    stuAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        if(popDate.size()==0){
                            return;
                        }else{
                            // Passes the tapped child view and the displayed bean so the score
                            // appears in that cell.
                            showPer(position, 0,view,stuAdapter.getData().get(position));
                            stuId = student.get(position).getId();//点评时用
                        }
                    });

                    // Group taps are restored here as well. setHideAnimation never puts the group
                    // listener back itself, so group items do nothing until the next successful
                    // listpage. comperGroup triggers that listpage once the server replies.
                    groupAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        if (popDate.size() == 0) {
                            return;
                        }
                        switch (view.getId()) {
                            case R.id.item_goup_linear:
                                showGroupPer(position, 1,view,groupAdapter.getData().get(position));
                                stuId = group.get(position).getId();//点评小组时用
                                break;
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
    /**
     * 点评成功后显示分数并渐隐
     *
     * @param view     需要被隐藏的控件
     * @param duration 时长
     * @param stuBean  被点评的学生
     */
    public void setHideAnimations(View view, int duration, StuEvaListEntity.DataBean.StudentBean stuBean) {
        DebugLog.e("fffff==");
        // A null view or negative duration returns at once, and the bean is then not marked.
        if (view == null || duration < 0) {
            return;
        }
        // The bean is flagged for the length of the fade and unflagged when it ends.
        stuBean.setSel(true);
        view.setAlpha(1);
        view.setVisibility(View.VISIBLE);
        // Fades from opaque to transparent over duration ms, 1000 when called from comper.
        // FillAfter keeps the end state.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While fading, scrolling is locked and student taps are swallowed by an empty
                // listener.
                studentGridManager.setScroll(false);
                stuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stuBean.setSel(false);
                // After the fade the text is hidden and removed from the layout.
                view.setAlpha(0);
                view.setVisibility(View.GONE);
                // The reload at the end is what puts the working student tap listener back.
                listpage(false);
                DebugLog.e("fffff2==");
                studentGridManager.setScroll(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    public void setHideAnimation(View view, int duration, StuEvaListEntity.DataBean.GroupBean stuBean) {
        if (view == null || duration < 0) {
            return;
        }
        // Same marking and fade as the student version, on the group's score text.
        stuBean.setSel(true);
        view.setAlpha(1);
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // This is the group counterpart of the student fade. It locks groupGridManager and
                // disables the group listener. Nothing is reloaded at the end; comperGroup reloads
                // once the server replies instead.
                groupGridManager.setScroll(false);
                groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bean is unflagged and scrolling is unlocked. The group tap listener stays
                // disabled until comperGroup's reload.
                stuBean.setSel(false);
                view.setAlpha(0);
                view.setVisibility(View.GONE);
                groupGridManager.setScroll(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Sends a student score only when mode is 0. Any other mode does nothing. The request carries
     * the class, item id, is_level, stuId and mKemuId, the last two as strings.
     */
    private void comper(int dimension_id, int is_level, int mode, PopupWindow pop, String value, View myView,StuEvaListEntity.DataBean.StudentBean stuBean) {/*mode 为0是个人点评，mode为1是小组点评*/
        if (mode == 0) {
            Api().quest(Config.Token, bjId, dimension_id, is_level, "" + stuId,String.valueOf(mKemuId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
               @Override
               public void onSubscribe(Disposable d) {

               }

               @Override
               public void onNext(BaseBean baseBean) {
                   if(baseBean.getCode()==1){
                       // Finds the score text inside the tapped cell, so myView must be that cell.
                       // The field is overwritten on each score.
                       my_text = (TextView) myView.findViewById(R.id.my_text);
                       my_text.setText(value);
                       setHideAnimations(my_text, 1000,stuBean);
                       // The tap handler in PopGoupAdapter has already dismissed this pop-up.
                       pop.dismiss();
                   }
                   // The server's message is shown for every response code.
                   Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
               }

               @Override
               public void onError(Throwable e) {
                   // On failure nothing is drawn and the lists are not reloaded.
                   M.toast(getActivity(), "请求失败");
               }

               @Override
               public void onComplete() {

               }
           });

        }
    }


    /**
     * Sends a group score only when mode is 1. Unlike comper, it draws the value and starts the
     * fade before the request is sent.
     */
    private void comperGroup(int dimension_id, int is_level, int mode, PopupWindow pop, String value, View myView,StuEvaListEntity.DataBean.GroupBean stuBean) {/*mode 为0是个人点评，mode为1是小组点评*/
        if (mode == 1) {
            TextView group_Text = (TextView) myView.findViewById(R.id.my_text);
            group_Text.setVisibility(View.VISIBLE);
            group_Text.setText(value);
            setHideAnimation(group_Text, 1000,stuBean);
            // Shown while the request runs. A successful reload dismisses it.
            WaitDialog.show((AppCompatActivity) getActivity(), "请稍候...");
            // stuId holds the group id here, set by the group tap listener.
            Api().dp_goup(Config.Token, bjId, dimension_id, is_level, stuId,String.valueOf(mKemuId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseBean baseBean) {
                    if (baseBean.getCode() == 1) {
                        // Reloads with a new dialog. That reload reinstalls the group tap listener
                        // that setHideAnimation disabled.
                        listpage(true);
                        pop.dismiss();
                    } else {
                        // On a failure code the dialog is closed and the list is reloaded
                        // silently, which also restores the group listener.
                        WaitDialog.dismiss();
                        listpage(false);
                    }
                    Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Throwable e) {
                    // Network failure is handled the same way as a failure code.
                    WaitDialog.dismiss();
                    listpage(false);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Content rows of a scoring pop-up. Each row lists score options, and a tap sends the score
     * for the bean given at construction. Only the GroupBean constructor sets groupBean, which
     * selects the group path.
     */
    class PopGoupAdapter extends BaseQuickAdapter<PjxEntity.DataBean.ListBean, BaseViewHolder> {
        /**
         * Mode value passed through to comper or comperGroup.
         */
        int state;
        PopupWindow pop;
        StuEvaListEntity.DataBean.StudentBean myItem;
        StuEvaListEntity.DataBean.GroupBean groupBean;
        View myView;
        public PopGoupAdapter(int layoutResId, @Nullable List<PjxEntity.DataBean.ListBean> data, int state, PopupWindow pop,View myView,StuEvaListEntity.DataBean.StudentBean myItem) {
            super(layoutResId, data);
            this.state = state;
            this.pop = pop;
            this.myView=myView;
            this.myItem=myItem;
        }
        public PopGoupAdapter(int layoutResId, @Nullable List<PjxEntity.DataBean.ListBean> data, int state, PopupWindow pop, View myView, StuEvaListEntity.DataBean.GroupBean myItem) {
            super(layoutResId, data);
            this.state = state;
            this.pop = pop;
            this.myView=myView;
            this.groupBean=myItem;
        }
        public PopGoupAdapter(int layoutResId, @Nullable List<PjxEntity.DataBean.ListBean> data, int state, PopupWindow pop) {
            super(layoutResId, data);
            this.state = state;
            this.pop = pop;
        }

        @SuppressLint("InvalidR2Usage")
        @Override
        protected void convert(BaseViewHolder helper, PjxEntity.DataBean.ListBean item) {
            // Loads the row icon from its URL into the image view through M.Glide.
            M.Glide(item.getIcon(), (ImageView) helper.getView(R.id.item_b_img), getActivity());
            helper.setText(R.id.item_b_name, "" + item.getName());
            RecyclerView rv = (RecyclerView) helper.getView(R.id.item_b_rv);
            setRv(rv, 0, 0, 4);

            // Each bind creates a new option adapter for the row's items and passes the current
            // itemWidth.
            PopChildAdapter popChildAdapter = new PopChildAdapter(R.layout.item_c, item.getItem(), itemWidth);
            rv.setAdapter(popChildAdapter);
            popChildAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.item_c_linear:
                        // A non-null groupBean means the adapter came from the group overload. For
                        // example, from showGroupPer the score goes to comperGroup. Otherwise it
                        // goes to comper with the student bean, which may be null.
                        if(null!=groupBean){
                            comperGroup(item.getItem().get(position).getId(), item.getItem().get(position).getIs_level(), state, pop, "" + item.getItem().get(position).getScore(),myView,groupBean);
                        }else {
                            comper(item.getItem().get(position).getId(), item.getItem().get(position).getIs_level(), state, pop, "" + item.getItem().get(position).getScore(),myView,myItem);
                        }
                        // The pop-up closes at once, before the server replies.
                        pop.dismiss();
                        break;
                }
            });
        }
    }


    /**
     * Score options within one row: the score is shown as the key and the option name as the
     * value.
     */
    class PopChildAdapter extends BaseQuickAdapter<PjxEntity.DataBean.ListBean.ItemBean, BaseViewHolder> {
        int width;

        public PopChildAdapter(int layoutResId, @Nullable List<PjxEntity.DataBean.ListBean.ItemBean> data, int width) {
            super(layoutResId, data);
            this.width = width;
        }

        @Override
        protected void convert(BaseViewHolder helper, PjxEntity.DataBean.ListBean.ItemBean item) {
            helper.setText(R.id.item_c_key, item.getScore() + "")
                    .setText(R.id.item_c_value, item.getName() + "")
                    .addOnClickListener(R.id.item_c_linear);


            TextView view = (TextView) helper.getView(R.id.item_c_key);
            // Zero and positive scores get the green style and negative ones the red style. For
            // example, 0 shows green and -2 shows red.
            if (item.getScore() >= 0) {
                view.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                view.setTextColor(getResources().getColor(R.color.viewText_green));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_5fd6a0));
                view.setTextColor(getResources().getColor(R.color.viewText_red));
            }
        }

    }

    /**
     * Empty because loading happens in initView and onResume.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void lazyLoad() {
    }

}
