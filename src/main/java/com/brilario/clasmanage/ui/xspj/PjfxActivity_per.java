/*
 * Shows one student's evaluation analysis: a line chart comparing score periods, a bar chart of
 * the student against the class average per item, a list of detailed item scores, a comment text
 * and a total score. On start, initData prepares the header and charts, then starts three
 * independent requests. getDateData loads the time choices, zt_screen loads the indicator items
 * and then makes the first chart request, and getStudentInfo loads the total. The shared fields
 * level (time type and choice), requestId (joined indicator ids) and requestValue (time value)
 * feed every tb_data call. The time popup (showDrop) and the filter panel (Bxpop) edit those
 * fields and then call tb_data again. zt_screen's default request reads level and requestValue,
 * which getDateData's response fills, so the values sent depend on which response is handled
 * first.
 */
package com.brilario.clasmanage.ui.xspj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.ChooseXnLevel;
import com.brilario.clasmanage.bean.DateLevel;
import com.brilario.clasmanage.bean.PjfxLevel;
import com.brilario.clasmanage.entity.AllevaitemsEntity;
import com.brilario.clasmanage.entity.DateEntity;
import com.brilario.clasmanage.entity.GrpjEntity_sj;
import com.brilario.clasmanage.entity.GrpjEntity_tb;
import com.brilario.clasmanage.entity.StudentInfoEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.utils.BarChartManager;
import com.brilario.clasmanage.utils.LineChartManager;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.widget.CircleImageView;
import com.brilario.clasmanage.widget.DatePickerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;

@SlideLip(slidelip = false)
@TopNavigationBar(color=0,setBarBiack = 0)
public class PjfxActivity_per extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    /**
     * Tab titles for the chart page (tb) and the detail page (sj); onClick swaps their colours,
     * underlines and layouts.
     */
    TextView tb, sj;
    View line1, line2, line4;//分割线
    FrameLayout layoutA, layoutB;//表格、数据明细
    TextView per_value;
    TextView tv_defen;

    /**
     * Time-filter state shared by the popup, the date loaders and tb_data. Key 1 is week, 2 month,
     * 3 term and 4 school year; every switch in the class handles only these four. It is replaced
     * by the "XspjKey" extra when one is passed.
     */
    PjfxLevel level = new PjfxLevel();

    /*筛选弹窗*/
    LinearLayout bx_pop;
    LinearLayout linear_pop, pop_A;//弹窗布局
    LinearLayout ll_select;
    ImageView iv_screen;//筛选图片
    ImageView myLevel;
    TextView number;
    TextView pyContent;//评语
    /**
     * Labels of the time-type list in the popup. Row position p maps to level key p + 1, and
     * showDrop maps back with key - 1, so this order must match the switch cases.
     */
    List<String> listArr = new ArrayList<>();
    /**
     * Row background colours of the time-type list: yes for the highlighted row, no for the
     * others.
     */
    int yes, no;
    /**
     * Overwritten with the tapped child position before it is read in the filter grid.
     */
    int childPos = 1000;
    /**
     * Index 0 holds the week list (empty if the server sends none) and index 1 the school-year
     * list.
     */
    private List<List<DateLevel>> arr = new ArrayList<>();
    /**
     * Copy of the week list (arr index 0) that backs the week grid; level.getValue() indexes into
     * it.
     */
    private List<DateLevel> items = new ArrayList<>();
    /**
     * School years, each with its terms. level.getSchYear() holds {year index, term index} into
     * this list, and the term and year wheels list their items in the same order.
     */
    private List<ChooseXnLevel> xnList = new ArrayList<>();
    /**
     * Highlight and plain backgrounds for grid cells in dataAdapter and evaitemsAdapter_child.
     * They are static, so initData reassigns them for each new instance.
     */
    static Drawable choose;
    static Drawable nochoose;
    /**
     * Current calendar year and 1-based month; the month picker rejects any later month.
     */
    int year;
    int monthx;
    /**
     * Text colours of the selected and unselected tab titles.
     */
    int select, select_no;//选中色
    TextView sj_title, sj_score;
    LineChart ZxLineChart;//直线图表
    LineChartManager lineChartManager;
    BarChart chart;
    BarChartManager barChartManager;
    /**
     * Comma-joined ids of the checked indicator items, e.g. "3,7,9". The empty string means no
     * item is checked.
     */
    String requestId = "";
    /**
     * Time value sent to the chart requests: a week number, "year-month", a term value or a
     * school-year value, depending on level's key.
     */
    String requestValue = "";
    /**
     * Indicator groups shown in the filter panel. Each child's checked flag is the selection state
     * that the panel displays.
     */
    List<AllevaitemsEntity.DataBean> pop_eva_item = new ArrayList<>();//指标项目
    /**
     * Collects the rounded previous-period values each time a week line chart is drawn.
     */
    List<String> arr1 = new ArrayList<>();
    /**
     * Series colours for the line chart (current, previous); colorsTwo holds the bar chart colours
     * (student, class).
     */
    private final int[] colors = new int[]{Color.rgb(255, 171, 19), Color.rgb(73, 176, 255)};
    private final int[] colorsTwo = new int[]{Color.rgb(73, 176, 255), Color.rgb(178, 235, 209)};
    //日常表现详细得分
    RecyclerView pjfx_sj_rv;
    /**
     * Backs the detail-score list through grdp_list.
     */
    pjfxAdapter_sj adapter_sj;
    //头像
    TextView name;
    CircleImageView cirTx;
    TextView tb_a, tb_b;//图表标题
    /**
     * Copy of the most recent ACTION_DOWN on either chart. Its coordinates place the value popup.
     */
    MotionEvent Myevent;
    /**
     * Detail rows shown by adapter_sj. The second request in tb_data clears and refills it.
     */
    List<GrpjEntity_sj.DataBean> grdp_list = new ArrayList<>();
    /**
     * Ids of the checked child indicators. The filter panel's confirm button joins them into
     * requestId.
     */
    List<Integer> perQuest = new ArrayList<>();

    /**
     * Set by each successful chart response. charListenerPop reads them by point index, so a
     * tapped point index must be valid in these lists.
     */
    List<String> xaxis, barXaxis;
    List<Float> student, current, last, classX;

    @Override
    @SuppressLint("ResourceType")
    protected void initData() {
        // The filter panel starts closed. Bxpop keeps this icon's enabled state in step with the
        // panel's visibility.
        iv_screen.setEnabled(false);
        includeName.setText("学生评价详情");
        // Backgrounds of the time popup's confirm button when it is enabled and disabled.
        montchos=getResources().getDrawable(R.drawable.shape_solid_22_ffab13);
        montchos_no=getResources().getDrawable(R.drawable.shape_solid_22_ebeb);
        String levelColor = getIntent().getStringExtra("Student_Level_Color");
        String level = getIntent().getStringExtra("Student_level");

        // A passed-in PjfxLevel overrides the default state. Whether this extra is present also
        // decides how getDateData, date, showDrop and zt_screen pick the initial time choice.
        if (getIntent().getSerializableExtra("XspjKey")!=null){
            this.level= (PjfxLevel) getIntent().getSerializableExtra("XspjKey");
        }

        // mutate() gives this drawable its own state, so tinting it does not recolour other uses
        // of the same star icon.
        Drawable myIcon = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.mipmap.icon_star)).mutate();
        DebugLog.e("Student_Level_Color===" + levelColor);
        // Without a usable colour (null, empty or the text "null"), the star and the level number
        // are both hidden.
        if (levelColor == null || levelColor.length() <= 0 || levelColor.equals("null")) {
            number.setVisibility(View.GONE);
            myLevel.setVisibility(View.GONE);
        } else {
            DrawableCompat.setTint(myIcon, Color.parseColor(levelColor));
            myLevel.setImageDrawable(myIcon);
        }

        // A level of "0" also hides the star and number; otherwise the number shows the passed
        // level text.
        if (level != null && level.equals("0")) {
            number.setVisibility(View.GONE);
            myLevel.setVisibility(View.GONE);
        } else {
            number.setText(level);
        }

        yes = getResources().getColor(R.color.color_fff);
        no = getResources().getColor(R.color.color_f9f9f9);
        select_no = getResources().getColor(R.color.color_232323);
        select = getResources().getColor(R.color.color_ffab13);

        // Calendar.MONTH is zero-based, so 1 is added; a MONTH value of 2 is stored as 3.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        monthx = calendar.get(Calendar.MONTH) + 1;
        choose = getResources().getDrawable(R.drawable.shape_solid_16_ffab13);
        nochoose = getResources().getDrawable(R.drawable.shape_solid_16_f9);
        // Order matters: the row index plus one is the level key.
        listArr.add("周");
        listArr.add("月");
        listArr.add("学期");
        listArr.add("学年");
        // The chart managers and adapter_sj must exist before the requests below return, because
        // tb_data's callbacks use them.
        init_tb();
        init_sj();
        getDateData();
        zt_screen();
        getStudentInfo();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pjfx_per;
    }

    @Override
    protected void initView() {
        // Binds the header, tab, chart-title and filter views; clicks are routed to onClick.
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        cirTx = findViewById(R.id.cir_tx);
        name = findViewById(R.id.name);
        tb = findViewById(R.id.pjfx_per_tb);
        tv_defen = findViewById(R.id.tv_defen);
        line1 = findViewById(R.id.line1);
        sj = findViewById(R.id.pjfx_per_sj);
        line2 = findViewById(R.id.line2);
        layoutA = findViewById(R.id.pjfx_per_a);
        layoutB = findViewById(R.id.pjfx_per_b);
        per_value = findViewById(R.id.pjfx_per_value);
        bx_pop = findViewById(R.id.pjfx_per_bx_pop);
        linear_pop = findViewById(R.id.pjfx_per_pop_linear);
        pop_A = findViewById(R.id.pjfx_per_pop_A);
        line4 = findViewById(R.id.line4);
        ll_select = findViewById(R.id.ll_select);
        iv_screen = findViewById(R.id.iv_screen);
        myLevel = findViewById(R.id.my_level);
        number = findViewById(R.id.number);
        pyContent = findViewById(R.id.py_content);
        sj_title = findViewById(R.id.pjfx_sj_title);
        sj_score = findViewById(R.id.pjfx_sj_score);
        tb_a = findViewById(R.id.pjfx_per_tb_a);
        tb_b = findViewById(R.id.pjfx_per_tb_b);


        includeBack.setOnClickListener(this);
        tb.setOnClickListener(this);
        line1.setOnClickListener(this);
        sj.setOnClickListener(this);
        line2.setOnClickListener(this);
        bx_pop.setOnClickListener(this);
        pop_A.setOnClickListener(this);
    }

    @Override
    protected void setEvent() {

    }

    /**
     * StuId travels as a string extra and is parsed here, so it must hold an integer.
     */
    private void getStudentInfo() {
        Api().getStudentInfo(Config.Token, Integer.valueOf(getIntent().getStringExtra("StuId"))).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StudentInfoEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(StudentInfoEntity entity) {
                // Only code 1 fills the total; code 401 triggers a token refresh, and other codes
                // and errors leave the text unchanged.
                if (entity.getCode() == 1) {
                    if (entity.getData() == null) {
                        return;
                    }

                    if (entity.getData() != null && entity.getData().size() > 0) {
                        // The total comes from the first record's term score, shown after the "总分"
                        // prefix.
                        tv_defen.setText("总分" + entity.getData().get(0).getTerm_score());
                    }
                } else if (entity.getCode() == 401) {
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
     * 作用: 初始化学生信息和得分明细列表
     */
    private void init_sj() {
        // Concatenating with "" shows a missing extra as the text "null" instead of passing null.
        name.setText(getIntent().getStringExtra("StuName") + "");
        M.Glide(getIntent().getStringExtra("StuImage")+"",cirTx,activity);
        tb_a.setText(getIntent().getStringExtra("StuName")+"日常表现对比图");
        tb_b.setText(getIntent().getStringExtra("StuName")+"日常表现详细得分图");
        pjfx_sj_rv = findViewById(R.id.pjfx_sj_recycler);
        setRv(pjfx_sj_rv, 1, 0, 0);
        // The adapter shares grdp_list, so tb_data only needs to refill that list and notify the
        // adapter.
        adapter_sj = new pjfxAdapter_sj(R.layout.item_pjfx_sj, grdp_list);
        pjfx_sj_rv.setAdapter(adapter_sj);
        adapter_sj.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Sets up both charts. Each chart has a touch listener that records the finger position and a
     * selection listener that opens the value popup at that position.
     */
    private void init_tb() {
        ZxLineChart = findViewById(R.id.chat_3);
        lineChartManager = new LineChartManager(ZxLineChart);

        chart = findViewById(R.id.bar_chart2);
        // The touch listener runs before the chart handles the event, so Myevent already holds
        // this gesture's down event when onValueSelected fires.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Code 1 selects the bar chart's labels and the student/class series in
                // charListenerPop.
                charListenerPop(Myevent.getX(), Myevent.getY(), e, 1);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event is copied. The previous copy is recycled before obtain makes
                // a new one, so at most one copy is held.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Myevent != null) {
                        Myevent.recycle();
                    }
                    Myevent = MotionEvent.obtain(event);
                }
                // Returning false lets the chart still receive the event for highlighting and
                // scrolling.
                return false;
            }
        });
        ZxLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Code 0 selects the line chart's labels and the current/previous series.
                charListenerPop(Myevent.getX(), Myevent.getY(), e, 0);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        ZxLineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Myevent != null) {
                        Myevent.recycle();
                    }
                    Myevent = MotionEvent.obtain(event);
                }
                return false;
            }
        });
        barChartManager = new BarChartManager(chart);
    }

    private void charListenerPop(float x, float y, Entry e, int chartCode) {
        // Chart entries are plotted at x = 0..n-1, because the index lists in tb_data are built
        // that way. The entry's x is therefore the list index into xaxis/current/last (line chart)
        // or barXaxis/student/classX (bar chart). For example, the third point has x = 2.0, so pos =
        // 2 and the label is xaxis.get(2).
        int pos = (int) e.getX();
        // A new popup is inflated for every tap; nothing holds it after it is shown.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_char_listener, null);
        PopupWindow window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView week = inflate.findViewById(R.id.pop_char_week);
        TextView cul_week = inflate.findViewById(R.id.pop_char_cul_week);
        TextView cul_week_value = inflate.findViewById(R.id.pop_char_cul_week_value);
        TextView last_week = inflate.findViewById(R.id.pop_char_last_week);
        TextView last_week_value = inflate.findViewById(R.id.pop_char_last_week_value);
        View weekBj = inflate.findViewById(R.id.weeK_view);
        View lastWeekBj = inflate.findViewById(R.id.last_week);
        LinearLayout pop_char_lis_layoutB = inflate.findViewById(R.id.pop_char_lis_layoutB);
        LinearLayout pop_back = inflate.findViewById(R.id.pop_back);

        // chartCode 0 is the line chart, whose labels come from xaxis. chartCode 1 is the bar
        // chart, whose labels come from barXaxis.
        switch (chartCode) {
            case 0:
                week.setText("" + xaxis.get(pos));
                week.setVisibility(View.VISIBLE);
                break;
            case 1:
                week.setText("" + barXaxis.get(pos));
                week.setVisibility(View.VISIBLE);
                break;
        }
        // With key 1, both charts show two values: this week and last week, or student and class.
        // With keys 2 to 4, the line chart shows only the current value with the second row
        // hidden, and the bar chart shows student and class average. Another key leaves the
        // popup's value texts as inflated.
        switch (level.getKey()) {
            case 1:
                pop_char_lis_layoutB.setVisibility(View.VISIBLE);
                cul_week.setText(chartCode == 0 ? "本周" : "学生得分");
                last_week.setText(chartCode == 0 ? "上周" : "班级");
                weekBj.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_solid_25_ffab13)
                        : getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                lastWeekBj.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_solid_25_40b0ff)
                        : getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                pop_back.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_stroke_1_ff5455)
                        : getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                cul_week_value.setText((chartCode == 0 ? current.get(pos) : student.get(pos)) + "");
                last_week_value.setText((chartCode == 0 ? last.get(pos) : classX.get(pos)) + "");
                break;
            case 2:
                if (chartCode == 0){
                    pop_char_lis_layoutB.setVisibility(View.GONE);
                    cul_week.setText("本月");
                    cul_week_value.setText((chartCode == 0 ? current.get(pos) : student.get(pos)) + "");
                    weekBj.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_solid_25_ffab13)
                            : getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                    lastWeekBj.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_solid_25_40b0ff)
                            : getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                    pop_back.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_stroke_1_ff5455)
                            : getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                }else {
                    pop_char_lis_layoutB.setVisibility(View.VISIBLE);
                    cul_week.setText("学生得分");
                    last_week.setText("班级平均得分");
                    weekBj.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                    lastWeekBj.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                    pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                    cul_week_value.setText(student.get(pos)+"");
                    last_week_value.setText(classX.get(pos)+"");
                }
                break;
            case 3:
                if (chartCode == 0){
                    pop_char_lis_layoutB.setVisibility(View.GONE);
                    cul_week.setText("本学期");
                    cul_week_value.setText((chartCode == 0 ? current.get(pos) : student.get(pos)) + "");
                    weekBj.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_solid_25_ffab13)
                            : getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                    lastWeekBj.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_solid_25_40b0ff)
                            : getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                    pop_back.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_stroke_1_ff5455)
                            : getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                }else {
                    pop_char_lis_layoutB.setVisibility(View.VISIBLE);
                    cul_week.setText("学生得分");
                    last_week.setText("班级平均得分");
                    weekBj.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                    lastWeekBj.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                    pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                    cul_week_value.setText(student.get(pos)+"");
                    last_week_value.setText(classX.get(pos)+"");
                }
                break;
            case 4:
                if (chartCode == 0){
                    pop_char_lis_layoutB.setVisibility(View.GONE);
                    cul_week.setText("本学年");
                    cul_week_value.setText((chartCode == 0 ? current.get(pos) : student.get(pos)) + "");
                    weekBj.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_solid_25_ffab13)
                            : getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                    lastWeekBj.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_solid_25_40b0ff)
                            : getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                    pop_back.setBackground(chartCode == 0 ? getResources().getDrawable(R.drawable.shape_stroke_1_ff5455)
                            : getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                }else {
                    pop_char_lis_layoutB.setVisibility(View.VISIBLE);
                    cul_week.setText("学生得分");
                    last_week.setText("班级平均得分");
                    weekBj.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                    lastWeekBj.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                    pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                    cul_week_value.setText(student.get(pos)+"");
                    last_week_value.setText(classX.get(pos)+"");
                }
                break;
        }


        // Focusable and outside-touchable, so a tap outside the popup dismisses it.
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.AnimTopMiddle);
        // x and y are the touch position inside the chart, applied as offsets below the chart's
        // title. A touch at (120, 80) places the popup 120 px right and 80 px below the title's
        // bottom-left corner.
        if (chartCode == 0) {
            window.showAsDropDown(tb_a, (int) x, (int) y);
        } else {
            window.showAsDropDown(tb_b, (int) x, (int) y);
        }
    }

    /**
     * 作用: 获取虚拟按键高度
     */
    public static int getNavigationBarHeight(Context context) {
        int height = 0;
        int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            height = context.getResources().getDimensionPixelSize(identifier);
        }

        return height;
    }

    /**
     * Toggles the indicator filter panel. Each opening builds a fresh adapter and fresh listeners
     * over pop_eva_item, so the checked state shown comes from the shared beans.
     */
    private void Bxpop() {
        if (ll_select.getVisibility() == View.VISIBLE) {
            ll_select.setVisibility(View.GONE);
            iv_screen.setEnabled(false);
        } else {
            ll_select.setVisibility(View.VISIBLE);
            iv_screen.setEnabled(true);
            RecyclerView pop_sx_rv = ll_select.findViewById(R.id.pop_sx_lv);
            TextView per_bx_qd = ll_select.findViewById(R.id.per_bx_qd);
            TextView per_bx_cz = ll_select.findViewById(R.id.per_bx_cz);
            View v_mengban = ll_select.findViewById(R.id.v_mengban);
            setRv(pop_sx_rv, 1, 0, 0);

            // The adapter wraps pop_eva_item itself, so the reset button's clear and refill show
            // up after notifyDataSetChanged.
            evaitemsAdapter myAdapter = new evaitemsAdapter(R.layout.item_pop_eva_goup, pop_eva_item);
            pop_sx_rv.setAdapter(myAdapter);

            v_mengban.setOnClickListener(view -> {
                ll_select.setVisibility(View.GONE);
                iv_screen.setEnabled(false);
            });
            // Reset clears the joined ids and the checked-id list, then reloads the groups from
            // the server. Unlike zt_screen, it does not rebuild perQuest from the server's checked
            // flags, so perQuest stays empty until items are tapped again.
            per_bx_cz.setOnClickListener(v -> {
                requestId = "";
                pop_eva_item.clear();
                perQuest.clear();
                Api().all_eva_items(Config.Token, Config.ClassId).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AllevaitemsEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllevaitemsEntity entity) {
                        if (entity.getCode() == 1) {
                            if (entity.getData() == null) {
                                return;
                            }

                            List<AllevaitemsEntity.DataBean> data = entity.getData();
                            pop_eva_item.addAll(data);
                            myAdapter.notifyDataSetChanged();
                        } else if (entity.getCode() == 401) {
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        M.toast(activity, "加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            });
            // Confirm rebuilds requestId from perQuest in list order, e.g. [4, 9, 12] gives
            // "4,9,12". It then reloads the charts with the current time key and value and closes
            // the panel.
            per_bx_qd.setOnClickListener(v -> {
                requestId = "";
                for (int i = 0; i < perQuest.size(); i++) {
                    if (requestId.equals("")) {
                        requestId = "" + perQuest.get(i);
                    } else {
                        requestId += "," + perQuest.get(i);
                    }
                }
                tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), ""+level.getKey(), requestValue);
                ll_select.setVisibility(View.GONE);
                iv_screen.setEnabled(false);
            });


        }
    }
    /**
     * Looks up the system status-bar height resource by name and returns its size in pixels.
     */
    public int getStatusBarHeight() {
        Resources resources = activity.getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(identifier);

        return height;
    }

    /**
     * 弹窗
     */
    View dropview;
    PopupWindow dropPop;
    RecyclerView dropRv;
    dataAdapter adapter;
    Drawable montchos;
    Drawable montchos_no;

    /**
     * Builds the time popup on every opening: a type list plus one chooser per type (week grid,
     * month picker, term wheels, year wheel). Choices write straight into level. On dismiss, only
     * level's key and requestValue return to their values at opening, unless confirm updated those
     * saved copies. Value, month, term and year indexes keep any edits.
     */
    private void showDrop() {
        dropview = LayoutInflater.from(this).inflate(R.layout.pop_time_choose, null);
        DatePickerView date_choose_picker = dropview.findViewById(R.id.time_choose_picker);
        TextView choose_hfmr = dropview.findViewById(R.id.time_choose_hfmr);
        TextView choose_sure = dropview.findViewById(R.id.time_choose_sure);
        View v_out = dropview.findViewById(R.id.v_outside);
        ListView mListView = dropview.findViewById(R.id.grid_two);
        listAdapter levelAdapter = new listAdapter(listArr);
        mListView.setAdapter(levelAdapter);
        dropRv = dropview.findViewById(R.id.time_choose_rv);
        setRv(dropRv, 0, 0, 3);
        // Without a passed-in level, the week grid is filled at once from the loaded week list.
        if (getIntent().getSerializableExtra("XspjKey")==null) {
            setDate();
            Log.i("个人评价详情","showDrop: level为空");
        }
        Log.i("个人评价详情","showDrop: "+level.toString());
        WheelItemView wheel_third = dropview.findViewById(R.id.wheelitem3);
        LinearLayout poptime_choose_wheel = dropview.findViewById(R.id.poptime_choose_wheel);
        WheelItemView wheel_first = dropview.findViewById(R.id.wheelitem1);

        WheelItemView wheel_second = dropview.findViewById(R.id.wheelitem2);

        // The height is the screen height minus line4's bottom edge within its parent. With a 2000
        // px screen and a bottom edge of 400, the popup is 1600 px tall below line4.
        dropPop = new PopupWindow(dropview, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - line4.getBottom());
        dropPop.setOutsideTouchable(true);
        dropPop.setTouchable(true);
        dropPop.setFocusable(true);
        dropPop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        dropPop.setAnimationStyle(R.style.AnimTopMiddle);
        dropPop.showAsDropDown(line4);
        // One-element arrays let the lambdas below update the saved values; confirm writes to them
        // so a confirmed choice survives dismissal.
        final int[] keyAtOpen = {level.getKey()};
        final String[] valueAtOpen = {requestValue};
        dropPop.setOnDismissListener(() -> {
            level.setKey(keyAtOpen[0]);
            requestValue = valueAtOpen[0];
        });
        v_out.setOnClickListener(v -> dropPop.dismiss());

        // A month array is {year, month}. With fewer than two entries, the picker opens on the
        // current year and month.
        int[] month = level.getMonth();
        if (month == null || month.length <= 1) {
            date_choose_picker.setDate(year, monthx);
            Log.i("个人评价","showDrop:+什么鬼 "+monthx);
        } else {
            date_choose_picker.setDate(month[0], month[1]);
            Log.i("个人评价","showDrop:+什么鬼 ");
        }
        // Reopens on the last chosen type: its row is highlighted and only its chooser is shown.
        // Key 0 skips this block.
        if (level.getKey() != 0) {
            levelAdapter.changePosition(level.getKey() - 1);
            levelAdapter.notifyDataSetChanged();
            switch (level.getKey()) {
                case 1:
                    level.setKey(1);
                    dropRv.setVisibility(View.VISIBLE);
                    poptime_choose_wheel.setVisibility(View.GONE);
                    date_choose_picker.setVisibility(View.GONE);
                    setDate();
                    break;
                case 2:
                    level.setKey(2);
                    date_choose_picker.setVisibility(View.VISIBLE);
                    poptime_choose_wheel.setVisibility(View.GONE);
                    dropRv.setVisibility(View.GONE);
                    wheel_third.setVisibility(View.GONE);

                    if (level.getMonth()!=null){
                        date_choose_picker.setDate(level.getMonth()[0],level.getMonth()[1]);
                    }
                    break;
                case 3:
                    level.setKey(3);
                    poptime_choose_wheel.setVisibility(View.VISIBLE);
                    dropRv.setVisibility(View.GONE);
                    date_choose_picker.setVisibility(View.GONE);
                    wheel_third.setVisibility(View.GONE);
                    // A saved {year index, term index} pair loads that year's terms and selects
                    // both wheels; otherwise the first year's terms are shown.
                    if (level.getSchYear() != null) {
                        setXqData(wheel_first, wheel_second, level.getSchYear()[0]);
                        wheel_first.setSelectedIndex(level.getSchYear()[0]);
                        wheel_second.setSelectedIndex(level.getSchYear()[1]);
                    } else {
                        setXqData(wheel_first, wheel_second, 0);
                    }
                    break;
                case 4:
                    level.setKey(4);
                    poptime_choose_wheel.setVisibility(View.GONE);
                    dropRv.setVisibility(View.GONE);
                    date_choose_picker.setVisibility(View.GONE);
                    wheel_third.setVisibility(View.VISIBLE);
                    setXnData(wheel_third);
                    wheel_third.setSelectedIndex(level.getXnVal());
                    break;
            }
        }
        // Tapping row p sets key p + 1 and shows only that type's chooser. The confirm button is
        // enabled for every type except a future month.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                levelAdapter.changePosition(position);
                levelAdapter.notifyDataSetChanged();
                switch (position) {
                    case 0:
                        choose_sure.setBackground(montchos);
                        choose_sure.setClickable(true);
                        level.setKey(1);
                        dropRv.setVisibility(View.VISIBLE);
                        poptime_choose_wheel.setVisibility(View.GONE);
                        date_choose_picker.setVisibility(View.GONE);
                        wheel_third.setVisibility(View.GONE);
                        setDate();
                        break;
                    case 1:
                        level.setKey(2);
                        date_choose_picker.setVisibility(View.VISIBLE);
                        dropRv.setVisibility(View.GONE);
                        wheel_third.setVisibility(View.GONE);
                        poptime_choose_wheel.setVisibility(View.GONE);
                        // Confirm stays enabled only when the picked month is not after the
                        // current one. If the current month is 5 of year Y, month 6 of Y disables
                        // it and month 12 of Y - 1 enables it.
                        if (year > date_choose_picker.getSelectDate()[0] ||
                                year == date_choose_picker.getSelectDate()[0] && monthx >= date_choose_picker.getSelectDate()[1]) {
                            choose_sure.setBackground(montchos);
                            choose_sure.setClickable(true);
                        } else {
                            choose_sure.setBackground(montchos_no);
                            choose_sure.setClickable(false);
                        }
                        break;
                    case 2:
                        choose_sure.setBackground(montchos);
                        choose_sure.setClickable(true);
                        level.setKey(3);
                        poptime_choose_wheel.setVisibility(View.VISIBLE);
                        dropRv.setVisibility(View.GONE);
                        date_choose_picker.setVisibility(View.GONE);
                        wheel_third.setVisibility(View.GONE);
                        if (level.getSchYear() != null) {
                            setXqData(wheel_first, wheel_second, level.getSchYear()[0]);
                            wheel_first.setSelectedIndex(level.getSchYear()[0]);
                            wheel_second.setSelectedIndex(level.getSchYear()[1]);
                            M.log("getSchYear", level.getSchYear()[0] + "--" + level.getSchYear()[1]);
                        } else {
                            setXqData(wheel_first, wheel_second, 0);
                        }
                        break;
                    case 3:
                        choose_sure.setBackground(montchos);
                        choose_sure.setClickable(true);
                        level.setKey(4);
                        poptime_choose_wheel.setVisibility(View.GONE);
                        dropRv.setVisibility(View.GONE);
                        date_choose_picker.setVisibility(View.GONE);
                        wheel_third.setVisibility(View.VISIBLE);
                        setXnData(wheel_third);
                        break;
                }
            }
        });
        // 未来的月份不可选
        date_choose_picker.addOnSelectedChangingListener((previous, selected) -> {
            // Same future-month check as the type list. The new selection is stored as level's
            // month whether or not it is allowed.
            if (this.year > date_choose_picker.getSelectDate()[0] ||
                    this.year == date_choose_picker.getSelectDate()[0] && this.monthx >= date_choose_picker.getSelectDate()[1]) {
                choose_sure.setBackground(montchos);
                choose_sure.setClickable(true);
            } else {
                Log.i("个人评价","showDrop: 1");
                choose_sure.setBackground(montchos_no);
                choose_sure.setClickable(false);

            }
            level.setMonth(selected);
        });
        // Changing the school year resets the chosen term index to the first term and reloads the
        // term wheel for that year. Any exception while rebuilding the term wheel is ignored, and
        // the second wheel keeps its previous items.
        wheel_first.setOnSelectedListener((context, i) -> {
            level.setSchYear(new int[]{i, 0});
            try {
                setXqData(wheel_first, wheel_second, level.getSchYear()[0]);
                wheel_second.setSelectedIndex(0);
            } catch (Exception e) {

            }
        });
        // Keeps the chosen year index and replaces the term index; with no year chosen yet, year
        // index 0 is assumed.
        wheel_second.setOnSelectedListener((context, i) -> {
            if (level.getSchYear() != null) {
                level.setSchYear(new int[]{level.getSchYear()[0], i});
            } else {
                level.setSchYear(new int[]{0, i});
            }
        });
        // Stores the wheel index both as the year index and, as a string, as the request year that
        // zt_screen sends for a passed-in level.
        wheel_third.setOnSelectedListener((context, i) -> {
            level.setXnVal(i);
            level.setXnYear(i+"");
        });
        // The restore button resets the current type's chooser. Week reloads the dates and
        // rebuilds the grid. Month jumps to the current month. Term starts a term reload, redraws
        // the wheels from the current list and selects the server-checked year and term. Year
        // selects the first entry.
        choose_hfmr.setOnClickListener(v -> {
            switch (level.getKey()) {
                case 1:
                    date(0);
                    Log.i("个人评价详情","showDrop: 走着");
                    break;
                case 2:
                    date_choose_picker.setDate(year,monthx);
                    break;
                case 3:
                    date(1);
                    if (level.getSchYear() != null) {
                        setXqData(wheel_first, wheel_second, level.getSchYear()[0]);
                    } else {
                        setXqData(wheel_first, wheel_second, 0);
                    }
                    // The term index is the last checked term found across all years, not only
                    // within the checked year.
                    for (int i = 0; i < xnList.size(); i++) {
                        if (xnList.get(i).getChecked() == 1) {
                            wheel_first.setSelectedIndex(i);
                        }
                        List<ChooseXnLevel.ItemBeans> itemBeans = xnList.get(i).getItemBeans();
                        for (int j = 0; j < itemBeans.size(); j++) {
                            if (itemBeans.get(j).getChecked() == 1) {
                                wheel_second.setSelectedIndex(j);
                            }
                        }
                    }
                    break;
                case 4:
                    wheel_third.setSelectedIndex(0);
                    break;
            }
        });
        // Confirm turns the chosen time type into the request value, reloads both charts and
        // updates the header label. Key 0 counts as nothing chosen.
        choose_sure.setOnClickListener(v -> {
            if (level.getKey() == 0) {
                M.toast(activity, "请选择筛选条件");
            } else {
                switch (level.getKey()) {
                    case 1:
                        // A value of 1000 means no week position is set, so the charts are
                        // requested with an empty type and value. Otherwise the tapped week's own
                        // value is sent, and the label uses the same item from arr index 0. For
                        // example, position 2 with week value 3 gives "第3周".
                        if (level.getKey() != 0 && level.getValue() != 1000) {
                            requestValue = "" + items.get(level.getValue()).getValue();
                            keyAtOpen[0] = level.getKey();
                            valueAtOpen[0] = requestValue;
                            DebugLog.e("2wcha===" + requestValue + "===" + items.get(level.getValue()).getValue());
                            tb_data(requestId, Integer.valueOf(getIntent().getStringExtra("StuId")), "" + level.getKey(), requestValue);
                            changeUI(true, "本周", "上周", "第" + arr.get(0).get(level.getValue()).getValue() + "周", "本周得分", "上周得分");
                        }else {
                            tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), "", "");
                        }
                        dropPop.dismiss();
                        break;
                    case 2:
                        // A future month shows a toast and sends nothing, but the popup still
                        // closes and its dismiss listener restores the saved key.
                        if (  !(year>date_choose_picker.getSelectDate()[0]||(year==date_choose_picker.getSelectDate()[0]&&monthx>=date_choose_picker.getSelectDate()[1]))){
                            M.toast(activity,"操作无效");
                        }else {
                            // The value joins year and month without zero padding, e.g. year Y and
                            // month 7 give "Y-7".
                            requestValue = date_choose_picker.getSelectDate()[0]+"-"+date_choose_picker.getSelectDate()[1];
                            keyAtOpen[0] = level.getKey();
                            valueAtOpen[0] = requestValue;
                            tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), ""+ level.getKey(),date_choose_picker.getSelectDate()[0]+"-"+date_choose_picker.getSelectDate()[1]);
                            changeUI(false, "本月", "某月", date_choose_picker.getSelectDate()[0] + "-" + date_choose_picker.getSelectDate()[1], "本月得分", "上月得分");
                        }
                        dropPop.dismiss();
                        break;
                    case 3:
                        // With no terms loaded, confirm returns without sending and leaves the
                        // popup open.
                        if (xnList.size() == 0) {
                            return;
                        }
                        int schval;
                        if (level.getSchYear() != null) {
                            // For a choice {1, 0}, the value is the first term's value in the
                            // second year, and the label is "year name-term name".
                            schval = xnList.get(level.getSchYear()[0]).getItemBeans().get(level.getSchYear()[1]).getValues();
                            changeUI(false, "本学期","某学期",xnList.get(level.getSchYear()[0]).getName() + "-" + xnList.get(level.getSchYear()[0]).getItemBeans().get(level.getSchYear()[1]).getNames(), "本学期得分", "上学期得分");
                        } else {
                            schval = xnList.get(0).getItemBeans().get(0).getValues();
                            changeUI(false, "本学期","某学期",xnList.get(0).getName() + "-" + xnList.get(0).getItemBeans().get(0).getNames(), "本学期得分", "上学期得分");
                        }
                        requestValue = ""+schval;
                        keyAtOpen[0] = level.getKey();
                        valueAtOpen[0] = requestValue;
                        tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), ""+ level.getKey(), ""+schval);

                        dropPop.dismiss();
                        break;
                    case 4:
                        // Needs the school-year list at arr index 1. The wheel's current index
                        // picks the year value and name, and level.xnVal is updated to match.
                        if (arr.size() < 2) {
                            return;
                        }
                        level.setXnVal(wheel_third.getSelectedIndex());
                        int xn = arr.get(1).get(wheel_third.getSelectedIndex()).getValue();
                        int pos = wheel_third.getSelectedIndex();
                        tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")),  ""+level.getKey(), "" + xn);
                        requestValue = "" + xn;
                        keyAtOpen[0] = level.getKey();
                        valueAtOpen[0] = requestValue;
                        changeUI(false,"本学年", "某学年",""+ arr.get(1).get(pos).getName(), "本学年得分", "上学年得分");
                        dropPop.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Writes the header label and the two score column headings from value, scoreTitle and
     * scoreCaption.
     */
    private void changeUI(boolean week, String currentLabel, String previousLabel, String value, String scoreTitle, String scoreCaption) {
        per_value.setText(value);
        sj_title.setText(scoreTitle);
        sj_score.setText(scoreCaption);
    }

    /**
     * School-year names come from arr.get(1). Without both the week list and the year list it
     * shows a toast and leaves the wheel unchanged.
     */
    private void setXnData(WheelItemView wheel_third) {
        if (arr.size() < 2) {
            M.toast(activity, "暂无数据");
            return;
        }
        List<DateLevel> bean = arr.get(1);
        // One wheel item per year, in list order, so the wheel index equals the index into arr
        // index 1 that confirm uses.
        WheelItem[] wheelItems = new WheelItem[bean.size()];
        for (int i = 0; i < bean.size(); i++) {
            wheelItems[i] = new WheelItem(bean.get(i).getName() + "");
        }
        wheel_third.setItems(wheelItems);
    }

    /**
     * The first wheel lists every school year. The second lists the terms of year index Schyear,
     * which must be a valid index into xnList. Without any school year it shows a toast and
     * leaves the wheels unchanged.
     */
    private void setXqData(WheelItemView wheel_first, WheelItemView wheel_second, int Schyear) {
        if (xnList.size() == 0) {
            M.toast(activity, "暂无数据");
            return;
        }
        // The first array has one entry per year. The second is sized from the chosen year's
        // terms: three years where year 1 has two terms give wheels of 3 and 2 items.
        WheelItem[] wheelItems = new WheelItem[xnList.size()];
        WheelItem[] wheelItems1 = new WheelItem[xnList.get(Schyear).getItemBeans().size()];
        for (int i = 0; i < xnList.size(); i++) {
            wheelItems[i] = new WheelItem(xnList.get(i).getName() + "");
            List<ChooseXnLevel.ItemBeans> itemBeans = xnList.get(Schyear).getItemBeans();
            for (int j = 0; j < itemBeans.size(); j++) {
                wheelItems1[j] = new WheelItem(itemBeans.get(j).getNames() + "");
            }
        }
        wheel_first.setItems(wheelItems);
        wheel_second.setItems(wheelItems1);
    }

    /**
     * Rebuilds the week grid from arr index 0. The item at level.getValue() supplies the initial
     * highlight, so that value must be a valid position in the week list whenever the list is
     * non-empty.
     */
    private void setDate() {
        M.log("checkValue111", arr.size() + "");
        if (items.size() > 0) {
            items.clear();
        }
        if (arr.size() > 0 && arr.get(0).size() > 0) {
            items.addAll(arr.get(0));
            M.log("checkValue222",""+level.getValue());
            adapter = new dataAdapter(R.layout.item_date, items,items.get(level.getValue()).getValue());
            dropRv.setAdapter(adapter);
            // Scrolls to the server-checked week; if several are checked, the last one wins.
            for (int i = 0; i < items.size(); i++) {
                DebugLog.e("ddd===" + items.get(i).isChecked());
                if (items.get(i).isChecked() == 1) {
                    dropRv.scrollToPosition(i);
                }
            }
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.date_linear:
                            // A tap highlights the tapped week and sets the initial-highlight
                            // value to 1000, so the old highlight clears unless a week's value is
                            // 1000. The position goes into level.value for confirm to use.
                            PjfxActivity_per.this.adapter.change(items.get(position).getValue()+"",1000);
                            PjfxActivity_per.this.adapter.notifyDataSetChanged();
                            level.setValue(position);
                            M.log("checkValue444",""+level.getValue());
                            break;
                    }
                }
            });
        }
    }

    /**
     * 弹窗列表数据
     */
    private void getDateData() {
        Api().dateList(Config.Token).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DateEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DateEntity entity) {
                if (entity.getCode() == 1) {
                    arr.clear();
                    xnList.clear();
                    List<DateLevel> weekLevels = new ArrayList<>();
                    List<DateLevel> yearLevels = new ArrayList<>();
                    List<DateEntity.DataBean.WeekBean> week = entity.getData().getWeek();
                    List<DateEntity.DataBean.YearBean> year = entity.getData().getYear();
                    // The default is the latest week by position. With 18 weeks, the value is 17,
                    // the label "第18周" and requestValue "18"; the number is the position plus one,
                    // not the week's own value.
                    if (week != null&&week.size()>0) {
                        level.setKey(1);
                        level.setValue(week.size() - 1);
                        per_value.setText("第"+week.size()+"周");
                        requestValue = ""+week.size();
                    }
                    for (int i = 0; week != null && i < week.size(); i++) {
                        // Without a passed-in level, the server's checked week decides the index
                        // and label, overriding the latest-week default above. With a passed-in
                        // level, the week at position level.getValue() is marked checked.
                        if (getIntent().getSerializableExtra("XspjKey")==null) {
                            weekLevels.add(new DateLevel(week.get(i).getValue(), week.get(i).getName() + "", week.get(i).getChecked()));
                            if (week.get(i).getChecked() == 1) {
                                level.setKey(1);
                                level.setValue(i);
                                per_value.setText("第"+(i+1)+"周");
                                requestValue = ""+(i+1);
                            }
                        }else {
                            weekLevels.add(new DateLevel(week.get(i).getValue(), week.get(i).getName() + "", i==level.getValue()?1:0));
                        }
                        // The week list is added after its last item, so it sits at arr index 0.
                        if (i == week.size() - 1) {
                            arr.add(weekLevels);
                        }
                    }
                    // An empty week list is still added, so the school-year list stays at arr
                    // index 1.
                    if (week == null || week.size() == 0) {
                        arr.add(weekLevels);
                    }
                    // The year list is added only when it has entries, so arr reaches size 2 only
                    // then; setXnData and confirm check for this.
                    for (int i = 0; i < year.size(); i++) {
                        yearLevels.add(new DateLevel(year.get(i).getValue(), year.get(i).getName() + "", 0));
                        if (i == year.size() - 1) {
                            arr.add(yearLevels);
                        }
                    }
                    // Builds each year's term list. A checked term sets level.schYear, and a later
                    // checked term replaces an earlier one.
                    List<DateEntity.DataBean.YearTermBean> year_term = entity.getData().getYear_term();
                    for (int i = 0; i < year_term.size(); i++) {
                        ChooseXnLevel bean = new ChooseXnLevel(year_term.get(i).getValue(), year_term.get(i).getName() + "", year_term.get(i).isChecked());
                        List<ChooseXnLevel.ItemBeans> beans = new ArrayList<>();
                        List<DateEntity.DataBean.YearTermBean.ItemBean> item = year_term.get(i).getItem();
                        for (int j = 0; j < year_term.get(i).getItem().size(); j++) {
                            ChooseXnLevel.ItemBeans itemBeans = new ChooseXnLevel.ItemBeans();
                            itemBeans.setValues(item.get(j).getValue());
                            itemBeans.setNames(item.get(j).getName() + "");
                            itemBeans.setChecked(item.get(j).isChecked());
                            // A checked term records its year index i and its own term index j.
                            if (item.get(j).isChecked() == 1) {
                                level.setSchYear(new int[]{i, j});
                                M.log("getSchYear", level.getSchYear()[0] + "--" + level.getSchYear()[1]);
                            }
                            beans.add(itemBeans);
                            bean.setItemBeans(beans);
                        }
                        xnList.add(bean);
                    }
                } else if (entity.getCode() == 401) {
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
     * Key 0 reloads the week and school-year lists and rebuilds the week grid. Any other key
     * reloads only the terms and leaves level's term choice unchanged. Unlike getDateData, a
     * server-checked week here resets level's week even when a level was passed in.
     */
    private void date(int key) {
        WaitDialog.show(this, "请稍候...");
        Api().dateList(Config.Token).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DateEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DateEntity entity) {
                WaitDialog.dismiss();
                if (entity.getCode() == 1) {
                    if (key==0) {
                        arr.clear();
                        List<DateLevel> weekLevels = new ArrayList<>();
                        List<DateLevel> yearLevels = new ArrayList<>();
                        List<DateEntity.DataBean.WeekBean> week = entity.getData().getWeek();
                        List<DateEntity.DataBean.YearBean> year = entity.getData().getYear();
                        for (int i = 0; i < week.size(); i++) {
                            if (getIntent().getSerializableExtra("XspjKey")==null) {
                                weekLevels.add(new DateLevel(week.get(i).getValue(), week.get(i).getName() + "", week.get(i).getChecked()));
                                if (week.get(i).getChecked() == 1) {
                                    level.setKey(1);
                                    level.setValue(i);
                                    per_value.setText("第"+(i+1)+"周");
                                    requestValue = ""+(i+1);
                                }
                            }else {
                                weekLevels.add(new DateLevel(week.get(i).getValue(), week.get(i).getName() + "", i==level.getValue()?1:0));
                                if (week.get(i).getChecked() == 1) {
                                    level.setKey(1);
                                    level.setValue(i);
                                    per_value.setText("第"+(i+1)+"周");
                                    requestValue = ""+(i+1);
                                }
                            }
                            if (i == week.size() - 1) {
                                arr.add(weekLevels);
                            }
                        }
                        if (week.size() == 0) {
                            arr.add(weekLevels);
                        }
                        for (int i = 0; i < year.size(); i++) {
                            yearLevels.add(new DateLevel(year.get(i).getValue(), year.get(i).getName() + "", 0));
                            if (i == year.size() - 1) {
                                arr.add(yearLevels);
                            }
                        }
                        setDate();
                    } else {
                        xnList.clear();
                        List<DateEntity.DataBean.YearTermBean> year_term = entity.getData().getYear_term();
                        for (int i = 0; i < year_term.size(); i++) {
                            ChooseXnLevel bean = new ChooseXnLevel(year_term.get(i).getValue(), year_term.get(i).getName() + "", year_term.get(i).isChecked());
                            List<ChooseXnLevel.ItemBeans> beans = new ArrayList<>();
                            List<DateEntity.DataBean.YearTermBean.ItemBean> item = year_term.get(i).getItem();
                            for (int j = 0; j < year_term.get(i).getItem().size(); j++) {
                                ChooseXnLevel.ItemBeans itemBeans = new ChooseXnLevel.ItemBeans();
                                itemBeans.setValues(item.get(j).getValue());
                                itemBeans.setNames(item.get(j).getName() + "");
                                itemBeans.setChecked(item.get(j).isChecked());
                                beans.add(itemBeans);
                                bean.setItemBeans(beans);
                            }
                            xnList.add(bean);
                        }
                    }
                } else if (entity.getCode() == 401) {
                    ApiError.refreshToken();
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
     * Loads the indicator groups, turns their checked children into perQuest and requestId, and
     * then makes the first chart request. Branches that do not call tb_data close the wait dialog
     * here; the success branch leaves it to tb_data's callbacks.
     */
    private void zt_screen() {
        WaitDialog.show(this, "请稍后...");
        Api().all_eva_items(Config.Token, Config.ClassId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllevaitemsEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllevaitemsEntity entity) {
                        if (entity.getCode() == 1) {
                            if (entity.getData() == null) {
                                WaitDialog.dismiss();
                                return;
                            }

                            List<AllevaitemsEntity.DataBean> data = entity.getData();
                            pop_eva_item.addAll(data);
                            // Checked children with ids 5 and 8, in that order, give requestId
                            // "5,8".
                            for (int i = 0; i < pop_eva_item.size(); i++) {
                                List<AllevaitemsEntity.DataBean.ChildBean> child = pop_eva_item.get(i).getChild();
                                for (int j = 0; j < child.size(); j++) {
                                    if (child.get(j).isChecked()) {
                                        perQuest.add(child.get(j).getId());
                                        if (requestId.equals("")){
                                            requestId = ""+child.get(j).getId();
                                        }else {
                                            requestId += ","+child.get(j).getId();
                                        }
                                    }
                                }
                            }
                            // With a passed-in level, requestValue is rebuilt from that level's
                            // own fields, because the date list may not be loaded yet.
                            if (getIntent().getSerializableExtra("XspjKey") != null) {
                                M.log("PjfxLevel",level.toString());
                                switch (level.getKey()) {
                                    case 1:
                                        if (level.getKey() != 0 && level.getValue() != 1000) {
                                            // Uses the same position-plus-one numbering as
                                            // getDateData: value 4 gives "5" and the label "第5周".
                                            requestValue = "" + (level.getValue() + 1);
                                            M.log("requestValue", requestValue + "--" + Integer.valueOf(getIntent().getStringExtra("StuId")) + "--" + level.getKey());

                                            tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), "" + level.getKey(), requestValue);
                                        } else {
                                            tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), "", "");
                                        }
                                        changeUI(true, "本周", "上周", "第" + requestValue + "周", "本周得分", "上周得分");
                                        break;
                                    case 2:
                                        M.log("requestValue", level.getMonth()[0] + "--" + level.getMonth()[1] + "--" + Integer.valueOf(getIntent().getStringExtra("StuId")) + "--" + level.getKey());
                                        requestValue = level.getMonth()[0] + "-" + level.getMonth()[1]; 
                                        tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), ""+ level.getKey(), requestValue);
                                        changeUI(false, "本月", "某月", level.getMonth()[0] + "-" + level.getMonth()[1], "本月得分", "上月得分");
                                        break;
                                    case 3:
                                        M.log("requestValue",
                                                level.getSchVal() + "--" + Arrays.toString(level.getSchYear()));
                                        requestValue = level.getSchVal() + "";
                                        if (level.getSchYear() != null) {   
                                            changeUI(false, "本学期","某学期", level.getSchName()[0] + "-" + level.getSchName()[1], "本学期得分", "上学期得分");
                                            tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), ""+ level.getKey(), requestValue);
                                        } else {
                                            changeUI(false, "本学期","某学期",level.getSchName()[0] + "-" + level.getSchName()[1], "本学期得分", "上学期得分");
                                            tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), ""+ level.getKey(), requestValue);
                                        }
                                        break;
                                    case 4:
                                        // Sends the stored year index string, or "1" when none is
                                        // stored, with the stored name as the label.
                                        requestValue = level.getXnYear() == null ? "1" : "" + level.getXnYear();
                                        tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")),  ""+level.getKey(), requestValue);
                                        changeUI(false,"本学年","某学年", level.getXnYearName() + "", "本学年得分", "上学年得分");
                                        break;
                                }
                            }else {
                                // Without a passed-in level, the request uses whatever key and
                                // value getDateData has set by this time.
                                tb_data(requestId,Integer.valueOf(getIntent().getStringExtra("StuId")), ""+ level.getKey(), requestValue);
                            }
                        } else if (entity.getCode()==401){
                            WaitDialog.dismiss();
                            ApiError.refreshToken();
                        } else {
                            WaitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        M.toast(activity, "加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Tab switching sets the chosen title colour and underline and shows its layout. The other
        // underline is only made invisible, so the row keeps its spacing.
        int id = v.getId();
        if (id == R.id.include_back) finish();
        else if (id == R.id.pjfx_per_tb) {
            tb.setTextColor(select);
            line1.setVisibility(View.VISIBLE);

            sj.setTextColor(select_no);
            line2.setVisibility(View.INVISIBLE);

            layoutA.setVisibility(View.VISIBLE);
            layoutB.setVisibility(View.GONE);
        } else if (id == R.id.pjfx_per_sj) {
            sj.setTextColor(select);
            line2.setVisibility(View.VISIBLE);

            tb.setTextColor(select_no);
            line1.setVisibility(View.INVISIBLE);

            layoutA.setVisibility(View.GONE);
            layoutB.setVisibility(View.VISIBLE);
        } else if (id == R.id.pjfx_per_bx_pop) {
            Bxpop();
        } else if (id == R.id.pjfx_per_pop_A) {
            showDrop();
        }
    }
    /**
     * List of time types that highlights a single row, pos, with the colours yes and no and a
     * marker view.
     */
    class listAdapter extends BaseAdapter {
        List<String> list;
        int pos = 0;

        public listAdapter(List<String> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the label; callers of this class use only the click
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void changePosition(int position) {
            pos = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PjfxActivity_per.this).inflate(R.layout.item_time_choose_list, parent, false);
                holder.checkBox = (TextView) convertView.findViewById(R.id.text_1);
                holder.bj = convertView.findViewById(R.id.bj_1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setText(list.get(position).toString().trim());
            // Only row pos is highlighted, and changePosition moves the highlight.
            if (pos == position) {
                holder.checkBox.setBackgroundColor(yes);
                holder.bj.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setBackgroundColor(no);
                holder.bj.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView checkBox;
            private View bj;
        }
    }

    /**
     * Week grid of the time popup. value is the initially highlighted week value, and tappedValue is the
     * tapped week value.
     */
    class dataAdapter extends BaseQuickAdapter<DateLevel, BaseViewHolder> {
        int value;
        private String tappedValue = "";
        public dataAdapter(int layoutResId, @Nullable List<DateLevel> data,int value) {
            super(layoutResId, data);
            this.value = value;
        }

        @Override
        protected void convert(BaseViewHolder helper, DateLevel item) {
            TextView date = helper.getView(R.id.item_date_values);
            helper.setText(R.id.item_date_values, item.getName() + "").addOnClickListener(R.id.date_linear);
            // A cell is highlighted when it matches the tapped value or the initial value. The
            // second check can only add a highlight, so both can show until a tap sets the initial
            // value to 1000.
            if (tappedValue.equals(item.getValue()+"")){
                date.setBackground(choose);
                date.setTextColor(getResources().getColor(R.color.white));
            }else {
                date.setBackground(nochoose);
                date.setTextColor(getResources().getColor(R.color.color_3d444d));
            }
            if (value == item.getValue()){
                date.setBackground(choose);
                date.setTextColor(getResources().getColor(R.color.white));
            }
        }
        /**
         * This form changes only the tapped value and keeps the initial highlight.
         */
        public void change(String id){
            tappedValue = id;
        }
        public void change(String id,int value){
            tappedValue = id;
            this.value = value;
        }
    }

    /**
     * 作用: 筛选指标分组
     */
    class evaitemsAdapter extends BaseQuickAdapter<AllevaitemsEntity.DataBean, BaseViewHolder> {
        public evaitemsAdapter(int layoutResId, @Nullable List<AllevaitemsEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllevaitemsEntity.DataBean item) {
            helper.setText(R.id.pop_eva_goup_value, item.getName() + "");
            ImageView pop_iv = helper.getView(R.id.pop_eva_goup_down);
            RecyclerView rv1 = helper.getView(R.id.rv1);
            // Each group shows its children in a three-column grid that the header row expands or
            // collapses.
            rv1.setLayoutManager(new GridLayoutManager(activity, 3));
            LinearLayout pop_eva_goup_linear = helper.getView(R.id.pop_eva_goup_linear);
            Drawable expandedIcon = getResources().getDrawable(R.mipmap.fenxi_down_n_icon);
            Drawable collapsedIcon = getResources().getDrawable(R.mipmap.fenxi_up_s_icon);
            pop_eva_goup_linear.setOnClickListener(v -> {
                if (rv1.getVisibility() == View.GONE) {
                    pop_iv.setBackground(expandedIcon);
                    rv1.setVisibility(View.VISIBLE);
                } else {
                    pop_iv.setBackground(collapsedIcon);
                    rv1.setVisibility(View.GONE);
                }
            });
            List<AllevaitemsEntity.DataBean.ChildBean> childBeans = item.getChild();
            // The child adapter waits until layout so the grid's width is known. Each cell gets a
            // third of that width: 960 px gives 320 px cells. The listener removes itself, so the
            // adapter is built once per bind.
            rv1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rv1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = rv1.getMeasuredWidth();
                    evaitemsAdapter_child adapter_child = new evaitemsAdapter_child(R.layout.item_screen, childBeans, width / 3);
                    rv1.setAdapter(adapter_child);
                    adapter_child.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            switch (view.getId()) {
                                case R.id.date_linear:
                                    childPos = position;
                                    AllevaitemsEntity.DataBean.ChildBean bean = childBeans.get(childPos);
                                    // Toggles the child's checked flag on the same bean object
                                    // held in pop_eva_item, so a reopened panel shows the state.
                                    // Checking adds the id to perQuest, and unchecking removes
                                    // matching entries.
                                    if (!childBeans.get(position).isChecked()) {
                                        bean.setChecked(true);
                                        childBeans.set(position, bean);
                                        perQuest.add(childBeans.get(position).getId());
                                    } else {
                                        bean.setChecked(false);
                                        childBeans.set(position, bean);
                                        for (int i = 0; i < perQuest.size(); i++) {
                                            if (perQuest.get(i) == childBeans.get(position).getId()) {
                                                perQuest.remove(i);
                                            }
                                        }
                                    }
                                    adapter_child.notifyDataSetChanged();
                                    Log.e("childBeansAA", "--" + childBeans.size());
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 作用: 筛选指标子项
     */
    class evaitemsAdapter_child extends BaseQuickAdapter<AllevaitemsEntity.DataBean.ChildBean, BaseViewHolder> {
        int width;

        public evaitemsAdapter_child(int layoutResId, @Nullable List<AllevaitemsEntity.DataBean.ChildBean> data, int width) {
            super(layoutResId, data);
            this.width = width;
        }

        /**
         * Fixes each cell to the width handed over by the group adapter, then shows the checked
         * state with the shared backgrounds.
         */
        @Override
        protected void convert(BaseViewHolder helper, AllevaitemsEntity.DataBean.ChildBean item) {
            TextView days = helper.getView(R.id.item_date_values);
            LinearLayout linear = helper.getView(R.id.date_linear);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) linear.getLayoutParams();
            p.width = width;
            linear.setLayoutParams(p);
            helper.setText(R.id.item_date_values, item.getName() + "").addOnClickListener(R.id.date_linear);
            if (item.isChecked()) {
                days.setBackground(choose);
                days.setTextColor(getResources().getColor(R.color.white));
            } else {
                days.setBackground(nochoose);
                days.setTextColor(getResources().getColor(R.color.color_3d444d));
            }
        }
    }

    /**
     * 作用: 日常表现详情
     */
    class pjfxAdapter_sj extends BaseQuickAdapter<GrpjEntity_sj.DataBean, BaseViewHolder> {
        public pjfxAdapter_sj(int layoutResId, @Nullable List<GrpjEntity_sj.DataBean> data) {
            super(layoutResId, data);
        }

        /**
         * Shows an item's current and previous scores with one trend marker: up when current is
         * greater (8 against 6), level when equal, down otherwise.
         */
        @Override
        protected void convert(BaseViewHolder helper, GrpjEntity_sj.DataBean item) {
            helper.setText(R.id.item_pjfx_sj_value, item.getName() + "").
                    setText(R.id.item_pjfx_sj_cul, item.getCurrent() + "").
                    setText(R.id.item_pjfx_sj_last, item.getLast() + "");
            View sj_up = helper.getView(R.id.sj_up);
            View sj_right = helper.getView(R.id.sj_right);
            View sj_down = helper.getView(R.id.sj_down);
            if (item.getCurrent() > item.getLast()) {//提升
                sj_up.setVisibility(View.VISIBLE);
                sj_right.setVisibility(View.INVISIBLE);
                sj_down.setVisibility(View.INVISIBLE);
            } else if (item.getCurrent() == item.getLast()) {//持平
                sj_right.setVisibility(View.VISIBLE);
                sj_up.setVisibility(View.INVISIBLE);
                sj_down.setVisibility(View.INVISIBLE);
            } else {//下降
                sj_down.setVisibility(View.VISIBLE);
                sj_up.setVisibility(View.INVISIBLE);
                sj_right.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 作用: 表格+成绩数据
     */
    @SuppressLint("CheckResult")
    final void tb_data(String requestId,int stuId, String type, String timePct) {
        WaitDialog.show(this, "获取图表数据...");
        Api().grpj_tb(Config.Token, requestId,stuId,type, timePct).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GrpjEntity_tb>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GrpjEntity_tb entity) {
                WaitDialog.dismiss();
                // If the comment view is missing, the response is ignored.
                if (pyContent==null){
                    return;
                }
                if (entity.getCode() == 1){
                    GrpjEntity_tb.DataBean.LineBean line = entity.getData().getLine();
                    pyContent.setText(entity.getData().getComment());


                    //折线图表
                    xaxis = line.getXaxis();
                    current = line.getCurrent();
                    last = line.getLast();

                    DebugLog.e("getStudentEvaluateResultChart=="+level.getKey());
                    // Week draws current and previous lines with a two-entry legend. Month, term
                    // and year clear the chart and draw only the current line. Any other key
                    // leaves the line chart unchanged.
                    switch (level.getKey()) {
                        case 1:
                            List<List<Float>> lines = new ArrayList<>();
                            lines.add(current);
                            lines.add(last);
                            List<Entry> last_pos = new ArrayList<>();
                            for (int i = 0; i < last.size(); i++) {
                                float y = last.get(i);
                                last_pos.add(new Entry(i, y));
                                arr1.add(Math.round(y) + "");
                            }
                            List<Integer> lineColors = new ArrayList<>();
                            lineColors.add(colors[0]);
                            lineColors.add(colors[1]);
                            List<Float> indexList = new ArrayList<>();
                            // Points are placed at x = 0..n-1, so the formatter below and
                            // charListenerPop can map an x back to an index into xaxis.
                            for (int i = 0; i < line.getXaxis().size(); i++) {
                                indexList.add((float) i);
                            }
                            List<String> legend = new ArrayList<>();
                            legend.add("本周");
                            legend.add("上周");
                            lineChartManager.showLineChart(indexList, lines, legend, lineColors);
                            // The y-axis runs from the first to the last label, with as many
                            // labels as the server sends: [0, 25, 50, 75, 100] gives min 0, max
                            // 100 and 5 labels.
                            lineChartManager.setYAxis(line.getYaxis().get(0), line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size());
                            break;
                        case 2:
                            ZxLineChart.clear();
                            List<Float> indexList1 = new ArrayList<>();
                            for (int i = 0; i < line.getXaxis().size(); i++) {
                                indexList1.add((float) i);
                            }
                            lineChartManager.showLineChart(indexList1, current, "本月", colors[0]);
                            lineChartManager.setYAxis(line.getYaxis().get(0), line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size());
                            break;
                        case 3:
                            ZxLineChart.clear();
                            List<Float> indexList2 = new ArrayList<>();
                            for (int i = 0; i < line.getXaxis().size(); i++) {
                                indexList2.add((float) i);
                            }
                            lineChartManager.showLineChart(indexList2, current, "本学期", colors[0]);
                            lineChartManager.setYAxis(line.getYaxis().get(0), line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size());
                            break;
                        case 4:
                            ZxLineChart.clear();
                            List<Float> indexList3 = new ArrayList<>();
                            for (int i = 0; i < line.getXaxis().size(); i++) {
                                indexList3.add((float) i);
                            }
                            lineChartManager.showLineChart(indexList3, current, "本学年", colors[0]);
                            lineChartManager.setYAxis(line.getYaxis().get(0), line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size());
                            break;
                    }

                    ValueFormatter formatter = new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            int position = (int) value;
                            // Axis positions outside the label list get no text; for example, x =
                            // 7 with 7 labels returns null.
                            if (position >= line.getXaxis().size() || position < 0) {//判断是否小于0
                                return null;
                            } else {
                                return line.getXaxis().get(position);
                            }
                        }
                    };
                    ZxLineChart.getXAxis().setValueFormatter(formatter);

                    //详细得分图表
                    GrpjEntity_tb.DataBean.DetailBean detail = entity.getData().getDetail();
                    // The bar fields are replaced before the class series is checked, so a
                    // response without class scores updates them but keeps the previous bar chart.
                    barXaxis = detail.getXaxis();
                    student = detail.getStudent();
                    classX = detail.getClassX();
                    List<Integer> barColors = new ArrayList<>();
                    barColors.add(colorsTwo[0]);
                    barColors.add(colorsTwo[1]);
                    List<Float> indexList4 = new ArrayList<>();
                    for (int i = 0; i < detail.getXaxis().size(); i++) {
                        indexList4.add((float) i);
                    }
                    List<String> barLegend = new ArrayList<>();
                    barLegend.add("学生得分");
                    barLegend.add("班级平均得分");
                    if (detail.getClassX()==null){
                        return;
                    }
                    barChartManager.ShowBart(detail.getXaxis(), indexList4, detail.getStudent(), detail.getClassX(), barLegend, barColors);
                    barChartManager.setYAxis(detail.getYaxis().get(0), detail.getYaxis().get(detail.getYaxis().size() - 1), detail.getYaxis().size());

                }else if(entity.getCode()==401) {
                    ApiError.refreshToken();
                }else {
                    // Any code other than 1 or 401 shows the server's message.
                    Toast.makeText(PjfxActivity_per.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The wait dialog is closed on success, on error and on completion of the chart
                // request.
                WaitDialog.dismiss();
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
            }
        });
        Api().grpj_sj(Config.Token,requestId,stuId, type+"", timePct).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GrpjEntity_sj>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GrpjEntity_sj entity) {
                // The list is cleared before the code is checked, so any response, even a failed
                // one, leaves the detail list empty unless it carries data.
                grdp_list.clear();
                adapter_sj.notifyDataSetChanged();
                if (entity.getCode() == 1) {
                    if (entity.getData() == null) {
                        return;
                    }
                    List<GrpjEntity_sj.DataBean> data = entity.getData();
                    grdp_list.addAll(data);
                    adapter_sj.notifyDataSetChanged();
                }else if (entity.getCode()==401){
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
}
