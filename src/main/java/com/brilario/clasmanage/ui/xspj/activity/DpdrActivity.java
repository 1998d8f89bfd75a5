/*
 * Runs a screen where a teacher picks several students from a four-column grid and gives them all
 * one evaluation item at once. The student list and the evaluation categories are fetched in
 * parallel when the screen opens. Taps on the grid, the select-all controls and the confirm button
 * keep three things in step: each row's checked flag, the checkedIds list and the confirm button's
 * label and enabled state. Confirming opens a popup with category tabs and score chips. Picking a
 * chip fades the score over the checked students, then submits it for the joined student ids and
 * closes the screen on success.
 */
package com.brilario.clasmanage.ui.xspj.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.LevelItem;
import com.brilario.clasmanage.entity.PjxEntity;
import com.brilario.clasmanage.entity.TjxzListEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.widget.DpdrGridManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/*
 * 点评多人点评
 * */
@TopNavigationBar(color = 0, setBarBiack = 0)
@SlideLip(slidelip = false)
public class DpdrActivity extends BaseActivity2 {
    ImageView includeBack;
    TextView includeName;
    RecyclerView dpdrRv;
    ImageView selectAllIcon;
    TextView selectAllButton;
    TextView dpdrSure;
    /**
     * Student rows shown in the grid, filled by data(); the grid adapter is built on this list.
     */
    List<TjxzListEntity.DataBean> arr = new ArrayList<>();
    /**
     * Count of checked rows, recomputed from scratch on every row tap.
     */
    private int checkedNum;
    TjxzListAdapter adapter;
    private Drawable lvse;
    /**
     * Ids of chosen students as strings; joined with commas into postid when the confirm button is
     * pressed.
     */
    private List<String> checkedIds = new ArrayList<>();
    String name = "";
    String ids = "";
    String postid = "";
    /**
     * True after select-all has run; the next press of either select-all view clears all choices
     * instead.
     */
    boolean allChecked = false;
    Drawable montchos,montchos_no;
    /**
     * Stays empty here; no shown code reads or fills it.
     */
    List<List<LevelItem>> num = new ArrayList<>();
    private List<LevelItem> items = new ArrayList<>();
    /**
     * Evaluation categories from pjx(); each one becomes a popup tab whose groups fill the lower
     * list.
     */
    List<PjxEntity.DataBean> popDate = new ArrayList<>();
    private Drawable redBackground;
    /**
     * Index of the selected popup tab; it starts at 1 and pjx() clamps it into range once
     * categories arrive.
     */
    private int popTabIndex = 1;
    /**
     * Popup tab width in pixels, set when the tab list is first laid out.
     */
    int itemWidth;
    private PopAdapter popTabAdapter;
    /**
     * Taken from the "kemuId" extra (default 0) and sent as the last argument of the submit
     * request.
     */
    int mKemuId;
    /**
     * One fade shared by every checked row's score label, so its listener also drives the submit
     * step.
     */
    AlphaAnimation mHideAnimation;
    /**
     * Score text of the chosen chip, shown in each checked row's fading label.
     */
    String score;
    /** The class the board shows (extra "ClassId"), else the saved class. */
    String classId;

    @Override
    protected int getContentView() {
        return R.layout.activity_dpdr;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        dpdrRv = findViewById(R.id.dpdr_rv);
        selectAllIcon = findViewById(R.id.dpdr_a);
        selectAllButton = findViewById(R.id.dpdr_b);
        dpdrSure = findViewById(R.id.dpdr_sure);
        includeBack.setOnClickListener(this);
        selectAllIcon.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        dpdrSure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // mKemuId still holds its field default of 0 here, so that is the fallback when the extra
        // is absent.
        mKemuId = getIntent().getIntExtra("kemuId", mKemuId);
        classId = getIntent().getStringExtra("ClassId") != null ? getIntent().getStringExtra("ClassId") : Config.ClassId;
        montchos = getResources().getDrawable(R.drawable.shape_solid_22_ffab13);//橘色
        montchos_no = getResources().getDrawable(R.drawable.shape_solid_22_ebeb);//灰色
        lvse = getResources().getDrawable(R.drawable.shape_solid_16_5fd6a0);//绿色
        redBackground = getResources().getDrawable(R.drawable.shape_solid_16_ff5455);//红色
        // Fades from full opacity to none over two seconds, and fillAfter keeps the labels hidden
        // afterwards.
        mHideAnimation = new AlphaAnimation(1f, 0f);
        mHideAnimation.setDuration(2000);       // 消失时长
        mHideAnimation.setFillAfter(true);      // 动画结束的时候是否保留动画结束的状态

        includeName.setText("点评多人");
        // The confirm button starts grey and disabled until at least one student is checked.
        dpdrSure.setBackground(montchos_no);
        dpdrSure.setClickable(false);
        // Both requests start before the adapter below exists. Their results are posted to the
        // main thread, so they only run after initData returns, when adapter is already set.
        data();
        pjx();
        //设置itemView缓存100个
        dpdrRv.setItemViewCacheSize(100);
        // The grid's manager is kept in a field so scrolling can be turned off while the score
        // fade plays.
        gridManager = new DpdrGridManager(this, 4);
        dpdrRv.setLayoutManager(gridManager);
        adapter = new TjxzListAdapter(R.layout.item_stu_eva, arr);
        dpdrRv.setAdapter(adapter);
    }

    DpdrGridManager gridManager;

    @Override
    @SuppressLint("InvalidRUsage")
    protected void setEvent() {
        // data is the adapter's list, read once when events are wired; it is the list the toggles
        // below change.
        List<TjxzListEntity.DataBean> data = adapter.getData();
        adapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.item_fram) {
                // Reset first because the count is rebuilt by scanning every row after the toggle.
                checkedNum = 0;
                if (data.get(i).isIschecked()) {
                    data.get(i).setIschecked(false);
                    // Unchecking removes the tapped student's id from checkedIds by matching its
                    // string form.
                    for (int j = 0; j < checkedIds.size(); j++) {
                        if (("" + arr.get(i).getId()).equals(checkedIds.get(j))) {
                            checkedIds.remove(j);
                        }
                    }
                } else {
                    // Checking appends the id. For example, ids 12 then 15 give checkedIds
                    // ["12","15"].
                    data.get(i).setIschecked(true);
                    checkedIds.add("" + arr.get(i).getId());
                }

                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).isIschecked()) {
                        checkedNum++;
                    }
                }
                // Pushes the changed flags back to the grid so check marks redraw.
                this.adapter.setNewData(data);

                // Zero checked leaves the button grey and disabled; otherwise it turns orange and
                // is enabled. Both branches show the count, such as "(3)".
                if (checkedNum == 0) {
                    dpdrSure.setText("点评学生 (" + checkedNum + ")");
                    dpdrSure.setBackground(montchos_no);
                    dpdrSure.setClickable(false);
                } else {
                    dpdrSure.setText("点评学生 (" + checkedNum + ")");
                    dpdrSure.setBackground(montchos);
                    dpdrSure.setClickable(true);
                }
                DebugLog.e("kaka==" + data.size() + "==" + checkedNum);
                // When the last unchecked student is tapped, it simulates a select-all press.
                // allChecked is still false then, so onClick runs quanxuan() and rebuilds
                // checkedIds from the whole list.
                if (data.size() == checkedNum) {
                    selectAllIcon.setBackground(getResources().getDrawable(R.mipmap.duoxuan_s_icon));
                    selectAllButton.performClick();
                } else {
                    // Any partial selection clears allChecked, so the next select-all press
                    // selects everything again.
                    selectAllIcon.setBackground(getResources().getDrawable(R.mipmap.duoxuan_n_icon_x));
                    allChecked = false;
                }
            }
        });
    }

    private void data() {

        // Requests the class's students, with name and ids passed as empty strings. Code 1 appends
        // the rows, code 401 asks for a token refresh, and errors are ignored.
        Api().tjxz_list(Config.Token, classId, name, ids)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new Observer<TjxzListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TjxzListEntity tjxzListEntity) {
                        if (tjxzListEntity.getCode() == 1) {
                            List<TjxzListEntity.DataBean> list = tjxzListEntity.getData();
                            arr.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else if (tjxzListEntity.getCode() == 401) {
                            ApiError.refreshToken();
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
     * 全选所有学生
     */

    private void quanxuan() {
        // Rebuilds checkedIds from every row in arr, so ids added earlier are replaced, not
        // duplicated, by this step.
        List<TjxzListEntity.DataBean> data = adapter.getData();
        checkedIds.clear();
        for (int j = 0; j < arr.size(); j++) {
            checkedIds.add("" + arr.get(j).getId());
        }
        Log.e("sizeYes", "size" + checkedIds.size() + "-- arr" + arr.size());
        dpdrSure.setText("点评学生 (" + checkedIds.size() + ")");
        allChecked = true;
        // Marks every row checked so each one draws its check mark and can show the score label.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIschecked(true);
        }
        adapter.notifyDataSetChanged();
        selectAllIcon.setBackground(getResources().getDrawable(R.mipmap.duoxuan_s_icon));
        dpdrSure.setBackground(montchos);
        dpdrSure.setClickable(true);
    }

    /**
     * Handles the back button, both select-all views, which share one branch, and the confirm
     * button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_back) {
            finish();
        } else if (id == R.id.dpdr_a || id == R.id.dpdr_b) {
            // Before branching, ids of rows that are already checked are appended to checkedIds.
            // Both branches then rebuild or clear that list.
            List<TjxzListEntity.DataBean> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isIschecked()) {
                    checkedIds.add("" + data.get(i).getId());
                }
            }

            if (!allChecked) {
                quanxuan();
            } else {
                DebugLog.e("2rta----" + allChecked);
                // The deselect branch empties the ids and all row flags, then greys out and
                // disables the confirm button.
                checkedIds.clear();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setIschecked(false);
                }
                selectAllIcon.setBackground(getResources().getDrawable(R.mipmap.duoxuan_n_icon_x));
                allChecked = false;
                dpdrSure.setText("点评学生 (" + checkedIds.size() + ")");
                adapter.notifyDataSetChanged();
                Log.e("sizeNo", "size" + checkedIds.size() + "-- arr" + arr.size());
                dpdrSure.setBackground(montchos_no);
                dpdrSure.setClickable(false);
            }
        } else if (id == R.id.dpdr_sure) {
            // Guards the popup: with no ids a toast is shown instead.
            if (checkedIds.size() <= 0) {
                M.toast(activity, "点评的人不可为空");
            } else {
                postid = "";
                // Joins ids with commas and no trailing separator, for example ["12","15","20"]
                // gives "12,15,20".
                for (int i = 0; i < checkedIds.size(); i++) {
                    if (postid.equals("")) {
                        postid = checkedIds.get(i);
                    } else {
                        postid = postid + "," + checkedIds.get(i);
                    }
                }
                showPer(postid);
            }
        }

    }

    /**
     * Builds a full-screen popup on each call: category tabs on top and the selected category's
     * groups below. postid is handed down so the chip chosen later submits for these students.
     */
    private void showPer(String postid) {
        // 定义View对象
        View view;
        PopupWindow popup;

        // 创建布局实例对象
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.pop_dianpin, null);
        //空间布局
        TextView pop_title = view.findViewById(R.id.pop_dianpin_name);
        RecyclerView pop_rv = view.findViewById(R.id.pop_dianpin_rv), pop_ct_rv = view.findViewById(R.id.pop_dianpin_ct_rv);

        pop_title.setText("点评多人");
        // Hides one view in the shared popup layout, which this screen does not use.
        view.findViewById(R.id.pop_xq).setVisibility(View.INVISIBLE);

        // 创建popupwindow对象
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置是否允许外部触摸
        popup.setOutsideTouchable(true);
        // 设置是否可触摸
        popup.setTouchable(true);
        // 设置是否可以获取焦点
        popup.setFocusable(true);
        popup.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        // 设置弹框出现和消失的动画
        popup.setAnimationStyle(R.style.AnimTopMiddle);
        // The popup is shown before its lists get adapters; the tab list is filled only after it
        // has been measured.
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        setRv(pop_rv, 1, 1, 0);
        setRv(pop_ct_rv, 1, 0, 1);
        pop_rv.setNestedScrollingEnabled(false);
        pop_ct_rv.setNestedScrollingEnabled(false);
        //渲染得数据
        popData(popTabIndex, pop_ct_rv, popup, postid);
        //popupwindow宽度自适应

        pop_rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("InvalidRUsage")
            @Override
            public void onGlobalLayout() {
                // Removed at once so the tabs are built only on the first layout pass.
                pop_rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // If the categories have not arrived or came back empty, no tabs are built;
                // popData has the same guard.
                if (popDate.size() == 0) {
                    return;
                }
                // Splits the measured width evenly, for example 800 px across 4 categories gives
                // 200 px per tab.
                itemWidth = pop_rv.getMeasuredWidth() / popDate.size();
                popTabAdapter = new PopAdapter(R.layout.item_a, popDate, itemWidth);
                pop_rv.setAdapter(popTabAdapter);
                // The current tab must be set through change() before rows bind, because
                // PopAdapter compares each row's name with it to underline the selected tab.
                popTabAdapter.change(popDate.get(popTabIndex).getName());
                // A tab tap records the index, moves the underline and swaps in that category's
                // groups below.
                popTabAdapter.setOnItemChildClickListener((a, view, p) -> {
                    if (view.getId() == R.id.item_a_txt) {
                        popTabIndex = p;
                        popTabAdapter.change(popDate.get(p).getName());
                        popData(p, pop_ct_rv, popup, postid);
                    }
                });

            }
        });
        // 响应关闭事件
        view.findViewById(R.id.pop_close).setOnClickListener(v -> popup.dismiss());
    }

    /**
     * Shows category x's groups in the lower list with a fresh adapter. The popup and postid pass
     * through so a chip can close the popup and submit.
     */
    private void popData(int x, RecyclerView pop_ct_rv, PopupWindow finalPopup, String postid) {
        DebugLog.e("popDate.size()" + popDate.size());
        if (popDate.size() == 0) {
            return;
        }
        List<PjxEntity.DataBean.ListBean> list = popDate.get(x).getList();
        M.log("PjxEntity", list.toString());
        // Local adapter, distinct from the grid's adapter field.
        PopGoupAdapter adapter = new PopGoupAdapter(R.layout.item_b, list, finalPopup, postid);
        pop_ct_rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, p) -> {

        });
    }

    //获取评价项
    private void pjx() {
        // Cleared so a repeat call does not stack categories.
        popDate.clear();
        // The wait dialog is closed by onError or onComplete, whichever ends the request.
        WaitDialog.show(this, "请稍候...");
        Api().pjx_list(Config.Token, classId)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new Observer<PjxEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PjxEntity pjxZongEntity) {
                        if (pjxZongEntity.getCode() == 1) {
                            List<PjxEntity.DataBean> list = pjxZongEntity.getData();
                            popDate.addAll(list);
                            // Keeps the tab index inside the list. With one category min(1, 0)
                            // gives 0; with none, max(0, -1) gives 0.
                            popTabIndex = Math.max(0, Math.min(popTabIndex, popDate.size() - 1));
                        } else if (pjxZongEntity.getCode() == 401) {
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Grid adapter for students. Each cell shows a photo, name and weekly score, a check mark when
     * the student is checked, and a fading score label after a chip is chosen.
     */
    class TjxzListAdapter extends BaseQuickAdapter<TjxzListEntity.DataBean, BaseViewHolder> {
        /**
         * Turned on only after a chip is picked, so labels never animate during selection.
         */
        boolean isShow = false;

        public TjxzListAdapter(int layoutResId, @Nullable List<TjxzListEntity.DataBean> data) {
            super(layoutResId, data);
        }

        /**
         * Switching isShow rebinds every row so the checked ones start the fade.
         */
        public void setShow(boolean x) {
            isShow = x;
            notifyDataSetChanged();
        }


        @Override
        protected void convert(BaseViewHolder helper, TjxzListEntity.DataBean item) {

            ImageView imageView = helper.itemView.findViewById(R.id.item_stu_eva_xuan);
            TextView myText = helper.itemView.findViewById(R.id.my_text);
            // Every row gets the chosen score, but the label is made visible only on checked rows
            // while isShow is true.
            myText.setText(score);

            // 根据选中状态和isShow判断是否播放分数动画
            if (item.isIschecked()) {

                Log.d("动画效果", item.getName());
                if (isShow) {
                    //Start textView animation
                    if (item.isIschecked()) {
                        myText.setVisibility(View.VISIBLE);
                        // All checked rows run the same animation instance and fade together.
                        myText.startAnimation(mHideAnimation);
                    } else {
                        myText.setVisibility(View.GONE);
                    }

                } else {
                    myText.setVisibility(View.GONE);
                }
                // The check mark follows the checked flag alone, whatever isShow is.
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            //给RecyclerView item 绑定监听
            helper.setText(R.id.item_name, "" + item.getName())
                    .setText(R.id.item_score, "" + item.getWeek_score())
                    .addOnClickListener(R.id.item_fram);

            //加载头像
            M.Glide("" + item.getPhoto(), helper.getView(R.id.item_image), activity);
        }
    }

    /**
     * Popup tab adapter: every tab gets the same width, and only the tab whose name equals name
     * shows its underline.
     */
    class PopAdapter extends BaseQuickAdapter<PjxEntity.DataBean, BaseViewHolder> {
        /**
         * Name of the selected tab, set by change().
         */
        String name;
        int width;

        public PopAdapter(int layoutResId, List<PjxEntity.DataBean> data, int width) {
            super(layoutResId, data);
            this.width = width;
        }

        @Override
        protected void convert(BaseViewHolder helper, PjxEntity.DataBean item) {

            LinearLayout itemAlinear = helper.getView(R.id.item_a_linear);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemAlinear.getLayoutParams();
            // Tabs are widened to the share computed from the measured list width.
            lp.width = width;
            itemAlinear.setLayoutParams(lp);

            helper.setText(R.id.item_a_txt, "" + item.getName())
                    .addOnClickListener(R.id.item_a_txt);
            View itemAline = helper.getView(R.id.item_a_line);
            // Tabs are matched by name, so two categories with the same name would both show the
            // underline.
            if (name.equals("" + item.getName())) {
                itemAline.setVisibility(View.VISIBLE);
            } else {
                itemAline.setVisibility(View.GONE);
            }
        }

        public void change(String str) {
            name = str;
            notifyDataSetChanged();
        }
    }

    /**
     * Lists one category's groups, each with an icon, a title and a nested grid of score chips. It
     * also holds the popup and postid so a chip tap can close the popup and start the submit.
     */
    class PopGoupAdapter extends BaseQuickAdapter<PjxEntity.DataBean.ListBean, BaseViewHolder> {
        PopupWindow pop;
        String postid;

        public PopGoupAdapter(int layoutResId, @Nullable List<PjxEntity.DataBean.ListBean> data, PopupWindow pop, String postid) {
            super(layoutResId, data);
            this.pop = pop;
            this.postid = postid;
        }

        @SuppressLint("InvalidRUsage")
        @Override
        protected void convert(BaseViewHolder helper, PjxEntity.DataBean.ListBean item) {
            M.Glide(item.getIcon(), helper.getView(R.id.item_b_img), activity);
            helper.setText(R.id.item_b_name, "" + item.getName());
            RecyclerView rv = helper.getView(R.id.item_b_rv);
            // A new chip adapter is made on every bind, so each listener captures this group's
            // item.
            setRv(rv, 0, 0, 4);
            PopChildAdapter adapter = new PopChildAdapter(R.layout.item_c, item.getItem(), itemWidth);
            rv.setAdapter(adapter);

            adapter.setOnItemChildClickListener((a, view, p) -> {
                if (view.getId() == R.id.item_c_linear) {
                    // Stores the chip's score as text before setShow rebinds the grid, so the
                    // labels show that value.
                    score = "" + item.getItem().get(p).getScore();
                    // Scrolls to the first checked student so at least one fading label is on
                    // screen.
                    for (int i = 0; i < arr.size(); i++) {
                        if (arr.get(i).isIschecked()) {
                            dpdrRv.scrollToPosition(i);
                            break;
                        }
                    }
                    DpdrActivity.this.adapter.setShow(true);

                    // The popup closes as soon as a chip is chosen; the request waits for the fade
                    // to end.
                    pop.dismiss();
                    // 监听动画
                    mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Grid scrolling is locked while the fade plays. No shown code turns
                            // it back on, since a successful submit closes the screen.
                            gridManager.setScroll(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 此处处理动画结束后的操作
                            WaitDialog.show(DpdrActivity.this, "请稍候...");
                            // Submits the chip's id and is_level for all ids in postid, for the
                            // class and mKemuId. On code 1 it toasts and closes the screen; on
                            // code 401 it refreshes the token; an error only closes the dialog.
                            Api().quest(Config.Token, classId, item.getItem().get(p).getId(), item.getItem().get(p).getIs_level(), postid, String.valueOf(mKemuId))
                                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                                    .subscribe(result -> {
                                        WaitDialog.dismiss();
                                        if (result.getCode() == 1) {
                                            M.toast(activity, "多人点评成功");
                                            activity.finish();
                                        } else if (result.getCode() == 401) {
                                            ApiError.refreshToken();
                                        }
                                    }, e -> WaitDialog.dismiss());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // 动画重复的时候调用该方法
                        }
                    });
                }
            });

        }
    }

    /**
     * Score chip adapter: shows each option's score and name, and reports taps on the chip's
     * container.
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
            TextView key = helper.getView(R.id.item_c_key);
            // Zero and positive scores get the green text style; negative scores get red text.
            if (item.getScore() >= 0) {
                key.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                key.setTextColor(getResources().getColor(R.color.viewText_green));
            } else {
                key.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_5fd6a0));
                key.setTextColor(getResources().getColor(R.color.viewText_red));
            }
        }
    }

}
