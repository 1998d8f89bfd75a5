/*
 * Shows one student's evaluation analysis: a header with photo, name, total score and a tinted
 * level star; a trend line chart; a bar chart comparing the student with the class average; and a
 * list of item scores with up, equal or down arrows. lazyLoad starts requests for the period lists
 * (getDateData), the evaluation item filter (zt_screen) and the student info, then builds the
 * charts and calls tb_data at once. tb_data is the one place that fetches both chart data and the
 * score list for an item filter, a level key and a period value. The period popup (showDrop) and
 * the item filter panel (Bxpop) edit the shared fields level, requestValue, requestId and perQuest
 * and then call tb_data again. level.getKey() values 1 to 4 stand for week, month, semester and
 * school year, in the same order as listArr.
 */
package com.brilario.clasmanage.ui.fragment;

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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment2;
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
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.widget.CircleImageView;
import com.brilario.clasmanage.widget.DatePickerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;

/**
 *个人评价分析
 */
public class StuEvaFragment_per extends BaseFragment2 {

    Unbinder unbinder;
    LinearLayout pop_A;
    /**
     * tb and sj are the two tab labels; tb_a and tb_b are the two chart titles, which also anchor
     * the chart detail popup.
     */
    TextView tb, tb_a, tb_b, sj;
    TextView sj_score, tv_defen;
    TextView sj_title;
    LinearLayout bx_pop;
    /**
     * The two tab bodies; onClick shows one and hides the other.
     */
    FrameLayout layoutA, layoutB;
    /**
     * line1 and line2 underline the tabs; line4 anchors the period popup, and its bottom edge sets
     * that popup's height.
     */
    View line1, line2, line4;
    ImageView includeBack, iv_screen;//返回按钮，筛选按钮
    LinearLayout linear_pop;//弹窗
    TextView per_value;//时间
    TextView include_name;
    /**
     * Shared period selection: key (1 week, 2 month, 3 semester, 4 school year), value (index into
     * the week list), month, schYear as {yearIndex, termIndex}, and xnVal. getDateData, date and
     * showDrop write it, and the tb_data response switches on its key.
     */
    PjfxLevel level = new PjfxLevel();
    TextView name,pyContent;//学生名字，评语
    CircleImageView cirTx;// 头像

    /**
     * Labels of the mode list in showDrop; position p maps to key p + 1, and showDrop uses that
     * mapping both ways (changePosition(key - 1) and setKey(position + 1)).
     */
    List<String> listArr = new ArrayList<>();
    /**
     * Position of the last tapped child item in the filter grid.
     */
    int childPos = 0;
    int ChA;
    /**
     * Built by getDateData and date: the week list first, then the school-year list. Each inner
     * list is appended only on the last pass of its loop, so an empty source adds nothing and
     * moves the lists after it down one index.
     */
    private List<List<DateLevel>> arr = new ArrayList<>();
    /**
     * Copy of the week list that backs the week chips; setDate clears and refills it.
     */
    private List<DateLevel> items = new ArrayList<>();
    /**
     * School years, each with its semester items; backs the two semester wheels, and
     * level.getSchYear() indexes into it.
     */
    private List<ChooseXnLevel> xnList = new ArrayList<>();
    LinearLayout ll_select;

    /**
     * Comma-joined ids of the checked evaluation items, sent as the first argument of tb_data;
     * empty when nothing is checked.
     */
    String requestId = "";
    /**
     * Period value sent with the level key: the week value or number, "year-month", a semester
     * value, or a school-year value.
     */
    String requestValue = "";
    /**
     * Evaluation item groups with their child items, shown in the filter panel; zt_screen appends
     * to it, and the panel's reset clears and refills it.
     */
    List<AllevaitemsEntity.DataBean> pop_eva_item = new ArrayList<>();

    List<String> arr1 = new ArrayList<>();
    ImageView myLevel;
    TextView number;


    /**
     * Line chart colours: index 0 for the current period's series, index 1 for the previous
     * period's series.
     */
    private final int[] colors = new int[]{Color.rgb(0xFF, 0xAB, 0x13),
            Color.rgb(0x49, 0xB0, 0xFF)};

    /**
     * Bar chart colours: index 0 for the student's bars, index 1 for the class average bars.
     */
    private final int[] colorsTwo = new int[]{Color.rgb(0x49, 0xB0, 0xFF),
            Color.rgb(0xB2, 0xEB, 0xD1)};

    @Override
    protected int getContentView() {
        return R.layout.fragment_stu_eva_fragment_per;
    }

    /**
     * Binds views, registers this fragment as the click listener for the tabs and popup triggers,
     * and caches colours and drawables. It also records the current year and month, which later
     * cap month selections. lazyLoad's callbacks touch these views, so this must run first.
     */
    @Override
    protected void initView(View view) {
        myLevel = findViewById(R.id.my_level);
        number = findViewById(R.id.number);

        tv_defen = findViewById(R.id.tv_defen);
        include_name = findViewById(R.id.include_name);

        iv_screen = findViewById(R.id.iv_screen);
        ll_select = findViewById(R.id.ll_select);
        pyContent = findViewById(R.id.py_content);
        include_name.setText("我的孩子");
        cirTx = findViewById(R.id.cir_tx);
        includeBack = findViewById(R.id.include_back);
        includeBack.setVisibility(View.INVISIBLE);
        name = findViewById(R.id.name);
        tb = findViewById(R.id.pjfx_per_tb);
        line1 = findViewById(R.id.line1);
        sj = findViewById(R.id.pjfx_per_sj);
        line2 = findViewById(R.id.line2);

        bx_pop = findViewById(R.id.pjfx_per_bx_pop);
        linear_pop = findViewById(R.id.pjfx_per_pop_linear);
        pop_A = findViewById(R.id.pjfx_per_pop_A);
        line4 = findViewById(R.id.line4);
        layoutA = findViewById(R.id.pjfx_per_a);
        layoutB = findViewById(R.id.pjfx_per_b);
        per_value = findViewById(R.id.pjfx_per_value);
        tb_a = findViewById(R.id.pjfx_per_tb_a);
        tb_b = findViewById(R.id.pjfx_per_tb_b);
        sj_title = findViewById(R.id.pjfx_sj_title);
        sj_score = findViewById(R.id.pjfx_sj_score);

        includeBack.setOnClickListener(this);
        tb.setOnClickListener(this);
        line1.setOnClickListener(this);
        sj.setOnClickListener(this);
        line2.setOnClickListener(this);
        bx_pop.setOnClickListener(this);
        pop_A.setOnClickListener(this);
        // The filter icon stays disabled while the filter panel is closed; Bxpop enables and
        // disables it together with ll_select.
        iv_screen.setEnabled(false);
        // Backgrounds for the confirm button in the period popup, swapped when a month selection
        // turns valid or invalid.
        montchos = getActivity().getResources()
                .getDrawable(R.drawable.shape_solid_22_ffab13);
        montchos_no = getActivity().getResources().getDrawable(R.drawable.shape_solid_22_ebeb);
        // Calendar.MONTH counts from zero, so 1 is added to match the picker's 1 to 12 months;
        // June gives 5 + 1 = 6.
        Calendar date = Calendar.getInstance();
        year = date.get(Calendar.YEAR);
        monthx = date.get(Calendar.MONTH) + 1;

        RequestOptions option = new RequestOptions();
        // Loads the photo at Config.StudentPhoto into the round avatar; onResume repeats this.
        Glide.with(getActivity()).load(Config.StudentPhoto).apply(option).into(cirTx);

        // yes and no are row backgrounds for the selected and unselected modes in listAdapter;
        // select and select_no are the tab text colours used in onClick.
        yes = getResources().getColor(R.color.color_fff);
        no = getResources().getColor(R.color.color_f9f9f9);
        select_no = getResources().getColor(R.color.color_232323);
        select = getResources().getColor(R.color.color_ffab13);
        choose = getActivity().getResources().getDrawable(R.drawable.shape_solid_16_ffab13);
        nochoose = getActivity().getResources().getDrawable(R.drawable.shape_solid_16_f9);

        // The order of these four labels fixes the position-to-key mapping (position + 1) used
        // throughout showDrop.
        listArr.add("周");
        listArr.add("月");
        listArr.add("学期");
        listArr.add("学年");
    }


    @Override
    protected void initListener() {

    }

    /**
     * Starts three requests, applies the star and level from preferences, builds both charts and
     * the score list, then requests chart data at once. Responses arrive on the main thread only
     * after this method returns. So init_tb and init_sj always finish before any callback uses
     * lineChartManager, barChartManager or adapter_sj. This first tb_data call uses an empty
     * requestId and whatever level and requestValue hold before getDateData answers.
     */
    @Override
    protected void lazyLoad() {
        getDateData();
        zt_screen();
        getStudentInfo();

        // Level text shown next to the star; the default "" is used when the preference is absent.
        String SCORE_LEVEL = ((String) SharedPreferenceUtil.get(getActivity(), "SCORE_LEVEL", ""));

        String SCORE_LEVEL_COLOR = ((String) SharedPreferenceUtil.get(getActivity(), "SCORE_LEVEL_COLOR", ""));
        // mutate() gives this drawable its own state, so the tint does not change icon_star
        // wherever else it is drawn.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.mipmap.icon_star)).mutate();
        // A missing, empty or literal "null" colour hides both the number and the star. Any other
        // value must be in a format Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        if (SCORE_LEVEL_COLOR == null || SCORE_LEVEL_COLOR.length() <= 0 || SCORE_LEVEL_COLOR.equals("null")) {
            number.setVisibility(View.GONE);
            myLevel.setVisibility(View.GONE);
        } else {
            DrawableCompat.setTint(drawable, Color.parseColor(SCORE_LEVEL_COLOR));
            myLevel.setImageDrawable(drawable);

        }

        // A level of "0" hides both views; any other text, including "", is written to number. The
        // else branch does not make the views visible again, so a star hidden by the colour check
        // above stays hidden.
        if (SCORE_LEVEL.equals("0") && SCORE_LEVEL != null) {
            number.setVisibility(View.GONE);
            myLevel.setVisibility(View.GONE);

        } else {
            number.setText(SCORE_LEVEL);
        }
        init_tb();
        init_sj();
        // The period key is passed as a string, e.g. key 1 becomes "1"; requestId is still empty
        // here because zt_screen has not answered yet.
        tb_data(requestId, Config.id, level.getKey() + "", requestValue);

    }

    /**
     * 更新页面头部的总分
     */
    private void getStudentInfo() {
        // Fetches the student record for the header; only the first element's term_score is shown,
        // as "总分" followed by the score.
        Api().getStudentInfo(Config.Token, Config.id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StudentInfoEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(StudentInfoEntity entity) {
                // Code 1 is success and code 401 triggers ApiError.refreshToken; other codes and
                // network errors are ignored, so the header keeps its previous text.
                if (entity.getCode() == 1) {
                    if (entity.getData() == null) {
                        return;
                    }
                    if (entity.getData() != null && entity.getData().size() > 0) {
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
     * 趋势折线图和得分柱状图（个人评价），点击数据点时弹出详情
     */
    LineChartManager lineChartManager;
    /**
     * Wraps the bar chart; created at the end of init_tb, after the chart is found.
     */
    BarChartManager barChartManager;

    BarChart chart;
    LineChart ZxLineChart;
    /**
     * Copy of the last ACTION_DOWN on either chart. Both value-selected listeners read its
     * coordinates to place the detail popup, so the two charts share it.
     */
    MotionEvent Myevent;
    /**
     * Finds both charts through the activity and wires value selection to charListenerPop, with 0
     * for the line chart and 1 for the bar chart. The touch listeners exist only to store the
     * finger position that selection callbacks do not provide.
     */
    private void init_tb() {
        ZxLineChart = getActivity().findViewById(R.id.chat_3);
        lineChartManager = new LineChartManager(ZxLineChart);

        chart = getActivity().findViewById(R.id.bar_chart2);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Relies on the touch listener below having stored the down event that began this
                // tap.
                charListenerPop(Myevent.getX(), Myevent.getY(), e, 1);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Returning false lets the chart handle the touch itself, so highlighting and selection
        // still work; this listener only records the event.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Myevent != null) {
                        // MotionEvent.obtain takes a copy because the delivered event may be
                        // reused by the framework after dispatch; the previous copy is recycled
                        // before it is replaced.
                        Myevent.recycle();
                    }
                    Myevent = MotionEvent.obtain(event);
                }
                return false;
            }
        });
        ZxLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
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

    /**
     * Reloads the avatar each time the fragment resumes; the null check skips the load until
     * initView has set cirTx.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cirTx != null) {
            RequestOptions option = new RequestOptions();
            Glide.with(getActivity()).load(Config.StudentPhoto).apply(option).into(cirTx);
        }
    }

    /**
     * Detail popup for a tapped chart point. zxBs 0 means the trend line chart
     * (xaxis/current/last) and 1 means the score bar chart (barXaxis/student/classX).
     */
    private void charListenerPop(float x, float y, Entry e, int zxBs) {
        // Builds the detail popup for a tapped chart point from pop_char_listener. It fills the
        // popup from the lists saved by the last tb_data response and drops it below the title of
        // the tapped chart.
        View viewA = LayoutInflater.from(getActivity()).inflate(R.layout.pop_char_listener, null);
        TextView pop_char_week = viewA.findViewById(R.id.pop_char_week);
        TextView pop_char_cul_week = viewA.findViewById(R.id.pop_char_cul_week);
        TextView pop_char_cul_week_value = viewA.findViewById(R.id.pop_char_cul_week_value);
        TextView pop_char_last_week = viewA.findViewById(R.id.pop_char_last_week);
        TextView pop_char_last_week_value = viewA.findViewById(R.id.pop_char_last_week_value);
        View viewqw = viewA.findViewById(R.id.weeK_view);
        View viewSw = viewA.findViewById(R.id.last_week);
        LinearLayout pop_back = viewA.findViewById(R.id.pop_back);
        // tb_data places entries at x = 0, 1, 2, and so on, so the entry's x is directly the list
        // index: tapping the third bar gives x 2.0, post 2, and barXaxis.get(2) as the heading.
        int post = (int) e.getX();

        LinearLayout pop_char_lis_layoutB = viewA.findViewById(R.id.pop_char_lis_layoutB);
        // The heading shows the x-axis label at that index, taken from the list that belongs to
        // the tapped chart.
        if (zxBs == 0) {
            pop_char_week.setText("" + xaxis.get(post));
            pop_char_week.setVisibility(View.VISIBLE);
        } else if (zxBs == 1) {
            pop_char_week.setText("" + barXaxis.get(post));
            pop_char_week.setVisibility(View.VISIBLE);
        }


        // Week mode shows both rows for both charts: this week and last week for the line chart,
        // student and class average for the bar chart. Each chart gets its own colour scheme.
        if (level.getKey() == 1) {
            pop_char_lis_layoutB.setVisibility(View.VISIBLE);
            pop_char_cul_week.setText(zxBs == 0 ? "本周" : "学生得分");//个人评价本周得分本字段
            pop_char_last_week.setText(zxBs == 0 ? "上周" : "班级平均得分");//个人评价上周得分。本字段

            if (zxBs == 0) {
                viewqw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_ffab13));
                viewSw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_40b0ff));
                pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_ff5455));
            } else {
                viewqw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                viewSw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
            }
            pop_char_cul_week_value.setText("" + (zxBs == 0 ?current.get(post):student.get(post)));
            pop_char_last_week_value.setText("" + (zxBs == 0 ?last.get(post):classX.get(post)));
        } else if (level.getKey() == 2) {
            // In month, semester and year modes the line chart draws only the current series, so
            // its popup hides the second row and shows only current[post]. The bar chart branch
            // still shows the student and class rows.
            if (zxBs == 0) {
                pop_char_lis_layoutB.setVisibility(View.GONE);
                pop_char_cul_week.setText("本月");
                pop_char_cul_week_value.setText("" + (zxBs == 0 ?current.get(post):student.get(post)));
                viewqw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_ffab13));
                viewSw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_40b0ff));
                pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_ff5455));

            } else {
                pop_char_lis_layoutB.setVisibility(View.VISIBLE);
                pop_char_cul_week.setText("学生得分");//个人评价本周得分本字段
                pop_char_last_week.setText("班级平均得分");//个人评价上周得分。本字段
                viewqw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                viewSw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                pop_char_cul_week_value.setText("" + (zxBs == 0 ?current.get(post):student.get(post)));
                pop_char_last_week_value.setText("" + (zxBs == 0 ?last.get(post):classX.get(post)));

            }

        } else if (level.getKey() == 3) {
            if (zxBs == 0) {
                pop_char_lis_layoutB.setVisibility(View.GONE);
                pop_char_cul_week.setText("本学期");
                pop_char_cul_week_value.setText("" + (zxBs == 0 ?current.get(post):student.get(post)));
                viewqw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_ffab13));
                viewSw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_40b0ff));
                pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_ff5455));


            } else {
                pop_char_lis_layoutB.setVisibility(View.VISIBLE);
                pop_char_cul_week.setText("学生得分");//个人评价本周得分本字段
                pop_char_last_week.setText("班级平均得分");//个人评价上周得分。本字段
                viewqw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                viewSw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                pop_char_cul_week_value.setText("" + (zxBs == 0 ?current.get(post):student.get(post)));
                pop_char_last_week_value.setText("" + (zxBs == 0 ?last.get(post):classX.get(post)));


            }
        } else if (level.getKey() == 4) {
            if (zxBs == 0) {
                pop_char_lis_layoutB.setVisibility(View.GONE);
                pop_char_cul_week.setText("本学年");
                pop_char_cul_week_value.setText("" + (zxBs == 0 ?current.get(post):student.get(post)));
                viewqw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_ffab13));
                viewSw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_40b0ff));
                pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_ff5455));


            } else {
                pop_char_lis_layoutB.setVisibility(View.VISIBLE);
                pop_char_cul_week.setText("学生得分");//个人评价本周得分本字段
                pop_char_last_week.setText("班级平均得分");//个人评价上周得分。本字段
                viewqw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_49b0ff));
                viewSw.setBackground(getResources().getDrawable(R.drawable.shape_solid_25_b2ebd1));
                pop_back.setBackground(getResources().getDrawable(R.drawable.shape_stroke_1_49b0ff));
                pop_char_cul_week_value.setText("" + (zxBs == 0 ?current.get(post):student.get(post)));
                pop_char_last_week_value.setText("" + (zxBs == 0 ?last.get(post):classX.get(post)));



            }
        }
        // A focusable popup with outside touches enabled is dismissed by a tap outside it.
        final PopupWindow popupWindow = new PopupWindow(viewA, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
        // x and y are relative to the chart view and are used as offsets below the chart's title,
        // which puts the popup roughly where the finger touched.
        if (zxBs == 0) {
            popupWindow.showAsDropDown(tb_a, (int) x, (int) y);
        } else {
            popupWindow.showAsDropDown(tb_b, (int) x, (int) y);
        }
    }

    //根据资源名获取导航栏高度
    public static int getNavigationBarHeight(Context context) {
        // Looks up the platform's navigation bar height by resource name; returns 0 when the
        // resource does not exist.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 个人评价实际得分图表，头部展开按钮
     */
    private void init_sj() {
        // Writes the student's name into the header and both chart titles. It binds the score list
        // to grdp_list, which the second request in tb_data refills.
        name.setText(Config.Student_name);
        tb_a.setText(Config.Student_name + "日常表现对比图");
        tb_b.setText(Config.Student_name + "日常表现详细得分图");
        pjfx_sj_rv = getActivity().findViewById(R.id.pjfx_sj_recycler);
        setRv(pjfx_sj_rv, 1, 0, 0);
        // The adapter keeps a reference to grdp_list, so tb_data clears and appends to that same
        // list and then notifies, rather than replacing it.
        adapter_sj = new pjfxAdapter_sj(R.layout.item_pjfx_sj, grdp_list);
        pjfx_sj_rv.setAdapter(adapter_sj);
        adapter_sj.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }

    /**
     * Rebuilt on every showDrop; setDate writes into dropRv, so the date(0) callback updates the
     * week chips of the popup built most recently.
     */
    View dropview;
    PopupWindow dropPop;
    RecyclerView dropRv;

    /**
     * The tab branches give the chosen tab the select colour and a visible underline. The other
     * tab gets select_no and an INVISIBLE underline, which keeps its space. The two popup triggers
     * open the filter panel and the period popup.
     */
    @Override
    public void onClick(View v) {
        //标题栏点击事件
        int viewId = v.getId();
        if (viewId == R.id.pjfx_per_tb) {
            tb.setTextColor(select);
            line1.setVisibility(View.VISIBLE);
            sj.setTextColor(select_no);
            line2.setVisibility(View.INVISIBLE);
            layoutA.setVisibility(View.VISIBLE);
            layoutB.setVisibility(View.GONE);
        } else if (viewId == R.id.pjfx_per_sj) {
            sj.setTextColor(select);
            line2.setVisibility(View.VISIBLE);
            tb.setTextColor(select_no);
            line1.setVisibility(View.INVISIBLE);
            layoutA.setVisibility(View.GONE);
            layoutB.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.pjfx_per_bx_pop) {
            Bxpop();
        } else if (viewId == R.id.pjfx_per_pop_A) {
            showDrop();
        }

    }

    /**
     * One row per score item, showing its name, current score and last score.
     */
    class pjfxAdapter_sj extends BaseQuickAdapter<GrpjEntity_sj.DataBean, BaseViewHolder> {

        public pjfxAdapter_sj(int layoutResId, @Nullable List<GrpjEntity_sj.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GrpjEntity_sj.DataBean item) {
            helper.setText(R.id.item_pjfx_sj_value, item.getName() + "")
                    .setText(R.id.item_pjfx_sj_cul, item.getCurrent() + "")
                    .setText(R.id.item_pjfx_sj_last, item.getLast() + "");
            View up = helper.getView(R.id.sj_up);
            View right = helper.getView(R.id.sj_right);
            View down = helper.getView(R.id.sj_down);
            // Exactly one arrow is visible: up when current is greater than last, right when they
            // are equal, down otherwise; current 8 and last 10 show down.
            if (item.getCurrent() > item.getLast()) {
                up.setVisibility(View.VISIBLE);
                right.setVisibility(View.INVISIBLE);
                down.setVisibility(View.INVISIBLE);
            } else if (item.getCurrent() == item.getLast()) {
                right.setVisibility(View.VISIBLE);
                up.setVisibility(View.INVISIBLE);
                down.setVisibility(View.INVISIBLE);
            } else {
                down.setVisibility(View.VISIBLE);
                up.setVisibility(View.INVISIBLE);
                right.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Reads the platform's status bar height by resource name.
        Resources resources = getActivity().getResources();
        int sbHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        return sbHeight;
    }


    /**
     * 时间弹窗信息传值
     */
    private void showDrop() {

        // Builds the period popup. A mode list on the left switches between week chips, a month
        // picker, two semester wheels and a school-year wheel. Reset restores defaults for the
        // current mode, and confirm turns the selection into requestValue and calls tb_data.
        dropview = LayoutInflater.from(getActivity()).inflate(R.layout.pop_time_choose, null);
        DatePickerView jxsjj_picker = dropview.findViewById(R.id.time_choose_picker);
        TextView hfmr = dropview.findViewById(R.id.time_choose_hfmr);
        TextView sure = dropview.findViewById(R.id.time_choose_sure);
        View v_outside = dropview.findViewById(R.id.v_outside);
        final ListView grid_two = dropview.findViewById(R.id.grid_two);
        // A new list adapter is made each time the popup opens; its highlighted row is restored
        // from level.getKey() below.
        listAdapter listAdapterA = new listAdapter(listArr);
        grid_two.setAdapter(listAdapterA);
        dropRv = dropview.findViewById(R.id.time_choose_rv);
        setRv(dropRv, 0, 0, 3);
        // Fills dropRv with week chips before the mode is known; the key 1 branch below runs
        // setDate again.
        setDate();
        //学年学期
        WheelItemView wheelItem3 = dropview.findViewById(R.id.wheelitem3);
        LinearLayout poptime_choose_wheel = dropview.findViewById(R.id.poptime_choose_wheel);
        WheelItemView wheelItem1 = dropview.findViewById(R.id.wheelitem1);
        WheelItemView wheelItem2 = dropview.findViewById(R.id.wheelitem2);

        // The popup's height is the screen height minus line4's bottom, so it fills the space from
        // line4 down.
        dropPop = new PopupWindow(dropview, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - line4.getBottom());
        dropPop.setOutsideTouchable(true);
        dropPop.setTouchable(true);
        dropPop.setFocusable(true);
        dropPop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        dropPop.setAnimationStyle(R.style.AnimTopMiddle);
        dropPop.showAsDropDown(line4);
        // One-element arrays let the lambdas below write these snapshots. On dismiss, key and
        // requestValue are put back from them, so closing without confirming reverts those two
        // fields. Confirm writes the new values into the snapshots before dismissing, so they
        // stay. value, month, schYear and xnVal edited while the popup was open are not restored.
        final int[] keyAtOpen = {level.getKey()};
        final String[] valueAtOpen = {requestValue};
        dropPop.setOnDismissListener(() -> {
            level.setKey(keyAtOpen[0]);
            requestValue = valueAtOpen[0];
        });

        v_outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropPop.dismiss();
            }
        });

        // The picker starts at the stored month when level.getMonth() has at least two elements,
        // and otherwise at the current year and month.
        if (level.getMonth() != null && level.getMonth().length > 1) {
            jxsjj_picker.setDate(level.getMonth()[0], level.getMonth()[1]);
        } else {
            jxsjj_picker.setDate(year, monthx);
        }
        // Reopening shows the selector for the current key and highlights row key - 1. With key 0
        // no branch runs and row 0 stays highlighted.
        if (level.getKey() != 0) {
            listAdapterA.changePosition(level.getKey() - 1);
            listAdapterA.notifyDataSetChanged();
            if (level.getKey() == 1) {
                level.setKey(1);
                dropRv.setVisibility(View.VISIBLE);
                poptime_choose_wheel.setVisibility(View.GONE);
                jxsjj_picker.setVisibility(View.GONE);
                setDate();

            } else if (level.getKey() == 2) {
                level.setKey(2);
                jxsjj_picker.setVisibility(View.VISIBLE);
                poptime_choose_wheel.setVisibility(View.GONE);
                dropRv.setVisibility(View.GONE);
                wheelItem3.setVisibility(View.GONE);
                if (level.getMonth() != null) {
                    jxsjj_picker.setDate(level.getMonth()[0], level.getMonth()[1]);
                }
            } else if (level.getKey() == 3) {
                level.setKey(3);
                poptime_choose_wheel.setVisibility(View.VISIBLE);
                dropRv.setVisibility(View.GONE);
                jxsjj_picker.setVisibility(View.GONE);
                wheelItem3.setVisibility(View.GONE);

                // schYear comes from the term that getDateData found checked or from earlier wheel
                // picks. setXqData loads that year's terms before the two indexes are selected.
                if (level.getSchYear() != null) {
                    setXqData(wheelItem1, wheelItem2, level.getSchYear()[0]);
                    wheelItem1.setSelectedIndex(level.getSchYear()[0]);
                    wheelItem2.setSelectedIndex(level.getSchYear()[1]);
                } else {
                    setXqData(wheelItem1, wheelItem2, 0);
                }
            } else if (level.getKey() == 4) {
                level.setKey(4);
                poptime_choose_wheel.setVisibility(View.GONE);
                dropRv.setVisibility(View.GONE);
                jxsjj_picker.setVisibility(View.GONE);
                wheelItem3.setVisibility(View.VISIBLE);
                setXnData(wheelItem3);
                // The school-year wheel returns to the index last stored by its listener or by
                // confirm.
                wheelItem3.setSelectedIndex(level.getXnVal());
            }
        }

        // Tapping a mode sets key = position + 1 at once (reverted on dismiss unless confirmed),
        // shows that mode's selector and sets the confirm button's state. Only month mode can
        // disable the button.
        grid_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                listAdapterA.changePosition(position);
                listAdapterA.notifyDataSetChanged();

                if (position == 0) {
                    sure.setBackground(montchos);
                    sure.setClickable(true);
                    level.setKey(1);
                    poptime_choose_wheel.setVisibility(View.GONE);
                    dropRv.setVisibility(View.VISIBLE);
                    jxsjj_picker.setVisibility(View.GONE);
                    wheelItem3.setVisibility(View.GONE);
                    setDate();
                } else if (position == 1) {
                    level.setKey(2);
                    jxsjj_picker.setVisibility(View.VISIBLE);
                    dropRv.setVisibility(View.GONE);
                    wheelItem3.setVisibility(View.GONE);
                    poptime_choose_wheel.setVisibility(View.GONE);
                    // A month is valid when it is not after the current one. If the current month
                    // is 6, month 6 of this year passes through validMonth and month 7 fails. Any
                    // month of an earlier year passes through validYear.
                    boolean validYear = (year > jxsjj_picker.getSelectDate()[0]), //有效值 年
                            validMonth = (year == jxsjj_picker.getSelectDate()[0]) && (monthx >= jxsjj_picker.getSelectDate()[1]);//有效值 月

                    if (validYear || validMonth) {
                        sure.setBackground(montchos);
                        sure.setClickable(true);

                    } else {
                        sure.setBackground(montchos_no);
                        sure.setClickable(false);
                    }

                } else if (position == 2) {

                    level.setKey(3);
                    poptime_choose_wheel.setVisibility(View.VISIBLE);
                    dropRv.setVisibility(View.GONE);
                    jxsjj_picker.setVisibility(View.GONE);
                    wheelItem3.setVisibility(View.GONE);
                    sure.setBackground(montchos);
                    sure.setClickable(true);
                    if (level.getSchYear() != null) {
                        setXqData(wheelItem1, wheelItem2, level.getSchYear()[0]);

                        wheelItem1.setSelectedIndex(level.getSchYear()[0]);
                        wheelItem2.setSelectedIndex(level.getSchYear()[1]);
                        M.log("getSchYear", level.getSchYear()[0] + "--" + level.getSchYear()[1]);
                    } else {
                        setXqData(wheelItem1, wheelItem2, 0);
                    }
                } else if (position == 3) {
                    sure.setBackground(montchos);
                    sure.setClickable(true);
                    level.setKey(4);
                    poptime_choose_wheel.setVisibility(View.GONE);
                    dropRv.setVisibility(View.GONE);
                    jxsjj_picker.setVisibility(View.GONE);
                    wheelItem3.setVisibility(View.VISIBLE);
                    setXnData(wheelItem3);
                }
            }
        });

        // Repeats the validity check on every picker change and stores the new date in
        // level.month, so reopening the popup shows it.
        jxsjj_picker.addOnSelectedChangingListener((oldDate, newDate) -> {
            boolean validYear = (year > jxsjj_picker.getSelectDate()[0]), //有效值 年
                    validMonth = (year == jxsjj_picker.getSelectDate()[0]) && (monthx >= jxsjj_picker.getSelectDate()[1]);//有效值 月

            if (validYear || validMonth) {
                sure.setBackground(montchos);
                sure.setClickable(true);

            } else {
                sure.setBackground(montchos_no);
                sure.setClickable(false);
            }
            level.setMonth(newDate);
        });
        // Changing the year resets the stored semester index to the first semester and reloads the
        // semester wheel for that year. Any exception from setXqData is dropped, so the wheels keep
        // their old items.
        wheelItem1.setOnSelectedListener((list, i) -> {
            level.setSchYear(new int[]{i, 0});
            try {
                setXqData(wheelItem1, wheelItem2, level.getSchYear()[0]);
                wheelItem2.setSelectedIndex(0);
            } catch (Exception e) {

            }
        });
        // Keeps the chosen year index and replaces the term index; with no stored schYear, year 0
        // is assumed.
        wheelItem2.setOnSelectedListener((list, i) -> {
            if (level.getSchYear() != null) {
                level.setSchYear(new int[]{level.getSchYear()[0], i});
            } else {
                level.setSchYear(new int[]{0, i});
            }
        });
        // Stores the wheel index both as xnVal and, as a string, as xnYear.
        wheelItem3.setOnSelectedListener((list, i) -> {
            level.setXnVal(i);
            level.setXnYear(i + "");
        });

        // Reset restores the default selection for the current mode.
        hfmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (level.getKey()) {//在这点击重置按钮时，根据选择那个年返回默认
                    case 1:
                        // date(0) fetches the periods again; its callback rebuilds arr and calls
                        // setDate, so the chips change only when the response arrives.
                        date(0);
                        break;
                    case 2:
                        jxsjj_picker.setDate(year, monthx);
                        break;
                    case 3:
                        // date(1) refills xnList asynchronously, so the wheels below are rebuilt
                        // from the xnList that exists now. The loops then select every year and
                        // term flagged checked; when several are flagged, the last one found wins.
                        date(1);
                        if (level.getSchYear() != null) {
                            setXqData(wheelItem1, wheelItem2, level.getSchYear()[0]);

                        } else {
                            setXqData(wheelItem1, wheelItem2, 0);
                        }
                        for (int i = 0; i < xnList.size(); i++) {
                            if (xnList.get(i).getChecked() == 1) {
                                wheelItem1.setSelectedIndex(i);
                            }
                            List<ChooseXnLevel.ItemBeans> itemBeans = xnList.get(i).getItemBeans();
                            for (int j = 0; j < itemBeans.size(); j++) {
                                if (itemBeans.get(j).getChecked() == 1) {
                                    wheelItem2.setSelectedIndex(j);
                                }
                            }
                        }
                        break;
                    case 4:
                        wheelItem3.setSelectedIndex(0);
                        break;

                }

            }
        });
        // Confirm turns the current mode's selection into requestValue, copies key and value into
        // the snapshots so the dismiss listener keeps them, calls tb_data, updates the header
        // labels and closes the popup.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (level.getKey() != 0 || !("" + level.getValue()).equals("") || level.getMonth() != null) {
                    switch (level.getKey()) {
                        case 1:
                            // When level's value equals 1000, the request goes out with an empty
                            // key and value, and the snapshots are not updated.
                            if (level.getKey() != 0 && level.getValue() != 1000) {
                                // level.getValue() is a chip index; index 4 holding week value 5
                                // gives requestValue "5".
                                requestValue = items.get(level.getValue()).getValue() + "";
                                keyAtOpen[0] = level.getKey();
                                valueAtOpen[0] = requestValue;
                                tb_data(requestId, Config.id, level.getKey() + "", requestValue);
                            } else {
                                tb_data(requestId, Config.id, "", "");
                            }
                            // With no period lists loaded, this returns before dismissing, so the
                            // popup stays open.
                            if (arr.size() == 0) {
                                return;
                            }
                            // The header label uses the week's value field, e.g. "第5周" for value
                            // 5.
                            changeUI(true, "本周", "上周", "第" + arr.get(0).get(level.getValue()).getValue() + "周", "本周得分", "上周得分");
                            dropPop.dismiss();
                            break;

                        case 2:
                            boolean validYear = (year > jxsjj_picker.getSelectDate()[0]), //有效值 年
                                    validMonth = (year == jxsjj_picker.getSelectDate()[0]) && (monthx >= jxsjj_picker.getSelectDate()[1]);//有效值 月
                            if (validYear || validMonth) {
                                // The value is year and month joined by "-" without zero padding,
                                // so month 3 gives a value ending in "-3".
                                requestValue = jxsjj_picker.getSelectDate()[0] + "-" + jxsjj_picker.getSelectDate()[1];
                                keyAtOpen[0] = level.getKey();
                                valueAtOpen[0] = requestValue;
                                tb_data(requestId, Config.id, level.getKey() + "", jxsjj_picker.getSelectDate()[0] + "-" + jxsjj_picker.getSelectDate()[1]);
                                changeUI(false, "本月", "某月", jxsjj_picker.getSelectDate()[0] + "-" + jxsjj_picker.getSelectDate()[1], "本月得分", "上月得分");
                            } else {
                                M.toast(getActivity(), "操作无效");
                            }
                            // An invalid month still dismisses the popup, and the dismiss listener
                            // then restores the previous key and requestValue.
                            dropPop.dismiss();
                            break;

                        case 3:
                            int key3;
                            if (level.getSchYear() != null) {
                                // schYear = {yearIndex, termIndex}; the request sends that term's
                                // value, and the header shows "yearName-termName".
                                key3 = xnList.get(level.getSchYear()[0]).getItemBeans().get(level.getSchYear()[1]).getValues();

                                ChooseXnLevel xn_level = xnList.get(level.getSchYear()[0]);
                                changeUI(false, "本学期", "某学期", xn_level.getName() + "-" + xn_level.getItemBeans().get(level.getSchYear()[1]).getNames(), "本学期得分", "上学期得分");
                            } else {
                                // With no stored schYear, the first term of the first year is
                                // used; an empty xnList returns without dismissing.
                                if (xnList.size() == 0) {
                                    return;
                                }
                                key3 = xnList.get(0).getItemBeans().get(0).getValues();
                                ChooseXnLevel xn_level = xnList.get(0);

                                changeUI(false, "本学期", "某学期", xn_level.getName() + "-" + xn_level.getItemBeans().get(0).getNames(), "本学期得分", "上学期得分");
                            }
                            requestValue = key3 + "";
                            keyAtOpen[0] = level.getKey();
                            valueAtOpen[0] = requestValue;
                            tb_data(requestId, Config.id, level.getKey() + "", key3 + "");
                            dropPop.dismiss();
                            break;
                        case 4:
                            // Year mode reads the school-year list at index 1 of arr; with fewer
                            // than two lists this returns and the popup stays open.
                            if (arr.size() < 2) {
                                return;
                            }
                            // The wheel's current index is read directly and stored back into
                            // xnVal, so reopening selects it again.
                            level.setXnVal(wheelItem3.getSelectedIndex());
                            int key = arr.get(1).get(wheelItem3.getSelectedIndex()).getValue();
                            int selectedIndex = wheelItem3.getSelectedIndex();
                            tb_data(requestId, Config.id, level.getKey() + "", key + "");
                            requestValue = key + "";
                            keyAtOpen[0] = level.getKey();
                            valueAtOpen[0] = requestValue;
                            changeUI(false, "本学年", "某学年", arr.get(1).get(selectedIndex).getName() + "", "本学年得分", "上学年得分");
                            dropPop.dismiss();
                            break;
                    }
                } else {
                    M.toast(getActivity(), "请选择筛选条件");
                }

            }
        });
    }

    /**
     * 进行详细分析UI装换赋值
     *
     * @param value_1 本周或者本月或者至本学期
     * @param value_2 上周或者上月或者至上学期
     * @param value   时间
     * @param sjfTitle 实际得分标题
     * @param sjf 实际得分说明
     */

    private void changeUI(boolean weekbs, String value_1, String value_2, String value, String sjfTitle, String sjf) {
        // Writes the period label and the two score captions; the other arguments are not read in
        // this body.
        per_value.setText(value);
        sj_title.setText(sjfTitle);
        sj_score.setText(sjf);
    }

    /**
     * Fills the given wheel with the names from arr's school-year list; with fewer than two lists
     * it shows a toast and leaves the wheel unchanged.
     */
    private void setXnData(WheelItemView wheelItem1) {

        if (arr.size() < 2) {
            M.toast(getActivity(), "暂无数据");
            return;
        }
        // Index 1 is the school-year list only when the week list was non-empty when getDateData
        // built arr.
        List<DateLevel> strings = arr.get(1);

        WheelItem[] items1 = new WheelItem[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            items1[i] = new WheelItem(strings.get(i).getName() + "");
        }
        wheelItem1.setItems(items1);
    }

    /**
     * The first wheel lists every school year's name and the second lists the terms of year pos;
     * pos must be below xnList.size().
     */
    private void setXqData(WheelItemView wheelItem1, WheelItemView wheelItem2, int pos) {// 学期学年的赋值
        // Shows a toast and leaves both wheels unchanged when there are no years or year pos has
        // no terms.
        if (xnList.size() == 0 || xnList.get(pos).getItemBeans().size() == 0) {
            M.toast(getActivity(), "暂无数据");
            return;
        }
        WheelItem[] items1 = new WheelItem[xnList.size()];
        WheelItem[] items2 = new WheelItem[xnList.get(pos).getItemBeans().size()];


        for (int i = 0; i < xnList.size(); i++) {

            items1[i] = new WheelItem(xnList.get(i).getName() + "");

            List<ChooseXnLevel.ItemBeans> itemBeans = xnList.get(pos).getItemBeans();
            for (int j = 0; j < itemBeans.size(); j++) {

                items2[j] = new WheelItem(itemBeans.get(j).getNames() + "");
            }
        }

        wheelItem1.setItems(items1);
        wheelItem2.setItems(items2);
    }

    /**
     * 周次列表赋值，并滚动到选中的周
     */
    @SuppressLint("InvalidRUsage")
    private void setDate() {
        // Rebuilds the week chips from arr's first list. The adapter highlights the week at index
        // level.getValue(), which must be within items' bounds, and the list scrolls to a week
        // flagged checked.
        M.log("checkValue111", "" + arr.size());
        if (items.size() > 0) {
            items.clear();
        }
        // Chips are built only when arr has data; otherwise dropRv keeps its adapter.
        if (arr.size() > 0) {
            items.addAll(arr.get(0));
            M.log("checkValue222", "" + level.getValue());
            adapter = new dataAdapter(R.layout.item_date, items, items.get(level.getValue()).getValue());
            dropRv.setAdapter(adapter);
            // The loop continues after a match, so with several checked weeks the list ends
            // scrolled to the last one.
            for (int i = 0; i < items.size(); i++) {
                DebugLog.e("ddd===" + items.get(i).isChecked());
                if (items.get(i).isChecked() == 1) {
                    dropRv.scrollToPosition(i);
                }
            }
            // A chip tap calls change(value, 1000): the tapped chip is highlighted by tappedValue,
            // and the initial highlight drops unless some week's value is 1000. level.value
            // becomes the tapped index, which confirm reads.
            adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
                if (view.getId() == R.id.date_linear) {
                    adapter.change(items.get(position).getValue() + "", 1000);
                    adapter.notifyDataSetChanged();
                    level.setValue(position);
                    M.log("checkValue444", "" + level.getValue());
                }
            });
        }
    }

    /**
     * item点击色值改变
     */
    int yes;
    int no;
    int select;
    /**
     * Static, so every instance of this fragment shares the last drawables set in initView; both
     * chip adapters read them.
     */
    static Drawable nochoose;
    static Drawable choose;
    /**
     * Confirm button backgrounds for a valid and an invalid month.
     */
    Drawable montchos;
    Drawable montchos_no;
    /**
     * Current year and 1-based month at initView; month selections after this point are rejected.
     */
    int year, monthx;
    /**
     * Current week chip adapter, replaced on each setDate.
     */
    dataAdapter adapter;
    int select_no;

    /**
     * Week chip adapter. A chip is highlighted when its value matches tappedValue (the tapped week) or
     * value (the initial selection).
     */
    class dataAdapter extends BaseQuickAdapter<DateLevel, BaseViewHolder> {

        /**
         * Week value highlighted from the start; a chip tap changes it.
         */
        int value;
        /**
         * Tapped week's value as a string, compared with each item's value converted to a string;
         * "" matches no chip.
         */
        private String tappedValue = "";

        public dataAdapter(int layoutResId, @Nullable List<DateLevel> data, int value) {
            super(layoutResId, data);
            this.value = value;
        }

        @Override
        protected void convert(BaseViewHolder helper, DateLevel item) {
            TextView tv = helper.getView(R.id.item_date_values);
            helper.setText(R.id.item_date_values, item.getName() + "").addOnClickListener(R.id.date_linear);

            // The first test sets the base style and the second can only override it with the
            // highlight, so a chip matching either field is highlighted.
            if (tappedValue.equals(item.getValue() + "")) {
                tv.setBackground(choose);
                tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv.setBackground(nochoose);
                tv.setTextColor(getResources().getColor(R.color.color_3d444d));
            }
            if (value == item.getValue()) {
                tv.setBackground(choose);
                tv.setTextColor(getResources().getColor(R.color.white));
            }
        }

        /**
         * Sets both the tapped value and the initial-highlight value.
         */
        public void change(String id, int value) {
            this.tappedValue = id;
            this.value = value;
        }

        /**
         * Changes only the tapped value and keeps the initial highlight.
         */
        public void change(String id) {
            this.tappedValue = id;
        }
    }

    /**
     * 弹产请求数据时间
     */
    private void getDateData() {
        // Fetches the period lists and rebuilds arr and xnList. It also sets the starting
        // selection in level, per_value and requestValue.
        Api().dateList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DateEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DateEntity entity) {
                        if (entity.getCode() == 1) {
                            DateEntity.DataBean data = entity.getData();
                            // Both lists are cleared first, so a repeated response does not append
                            // a second copy.
                            arr.clear();
                            xnList.clear();
                            List<DateLevel> weekLevels = new ArrayList<>();
                            List<DateLevel> yearLevels = new ArrayList<>();
                            // week is null-checked below; year and year_term are read by size
                            // directly.
                            List<DateEntity.DataBean.WeekBean> week = data.getWeek();
                            List<DateEntity.DataBean.YearBean> year = data.getYear();
                            List<DateEntity.DataBean.YearTermBean> year_term = data.getYear_term();
                            //周分析
                            if (week != null && week.size() > 0) {
                                // The default is the last week: with 18 weeks, value is 17, the
                                // label is "第18周" and requestValue is "18". Here requestValue is
                                // index + 1, not the week's value field.
                                level.setKey(1);
                                level.setValue(week.size() - 1);
                                per_value.setText("第" + week.size() + "周");
                                requestValue = week.size() + "";
                            }
                            for (int i = 0; week != null && i < week.size(); i++) {
                                weekLevels.add(new DateLevel(week.get(i).getValue(), week.get(i).getName() + "", week.get(i).getChecked()));
                                // A week the server flags checked overrides the default: index 5
                                // gives value 5, "第6周" and "6". With several flags, the last one
                                // wins.
                                if (week.get(i).getChecked() == 1) {
                                    level.setKey(1);
                                    level.setValue(i);
                                    per_value.setText("第" + (i + 1) + "周");
                                    requestValue = (i + 1) + "";
                                }
                                if (i == week.size() - 1) {
                                    arr.add(weekLevels);
                                }
                            }
                            //学年分析
                            for (int i = 0; i < year.size(); i++) {
                                // Years carry no checked flag; the school-year wheel starts from
                                // xnVal instead.
                                yearLevels.add(new DateLevel(year.get(i).getValue(), year.get(i).getName() + "", 0));

                                if (i == year.size() - 1) {
                                    arr.add(yearLevels);
                                }
                            }
                            //学期分析
                            for (int i = 0; i < year_term.size(); i++) {
                                // Each school year keeps its value, name and checked flag, and its
                                // terms are collected below.
                                ChooseXnLevel xnLevel = new ChooseXnLevel(year_term.get(i).getValue(), year_term.get(i).getName() + "", year_term.get(i).isChecked());
                                List<ChooseXnLevel.ItemBeans> itemBeansList = new ArrayList<>();
                                List<DateEntity.DataBean.YearTermBean.ItemBean> item = year_term.get(i).getItem();
                                for (int j = 0; j < year_term.get(i).getItem().size(); j++) {
                                    ChooseXnLevel.ItemBeans beans = new ChooseXnLevel.ItemBeans();
                                    beans.setValues(item.get(j).getValue());
                                    beans.setNames(item.get(j).getName() + "");
                                    beans.setChecked(item.get(j).isChecked());
                                    // A checked term sets schYear to {yearIndex, termIndex}, which
                                    // showDrop and confirm use when nothing else was picked.
                                    if (item.get(j).isChecked() == 1) {
                                        level.setSchYear(new int[]{i, j});
                                        M.log("getSchYear", level.getSchYear()[0] + "--" + level.getSchYear()[1]);
                                    }
                                    itemBeansList.add(beans);
                                    xnLevel.setItemBeans(itemBeansList);
                                }
                                xnList.add(xnLevel);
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
     * bs 0 rebuilds arr (weeks and years) and refreshes the week chips; any other bs rebuilds only
     * xnList and leaves schYear unchanged.
     */
    private void date(int bs) {

        Api().dateList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DateEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DateEntity entity) {
                        if (entity.getCode() == 1) {
                            DateEntity.DataBean data = entity.getData();
                            if (bs == 0) {
                                arr.clear();
                                List<DateLevel> weekLevels = new ArrayList<>();
                                List<DateLevel> yearLevels = new ArrayList<>();
                                List<DateEntity.DataBean.WeekBean> week = data.getWeek();
                                List<DateEntity.DataBean.YearBean> year = data.getYear();

                                for (int i = 0; i < week.size(); i++) {
                                    // Here the checked flag marks the week at position
                                    // level.value, instead of the server's flag.
                                    weekLevels.add(new DateLevel(week.get(i).getValue(), week.get(i).getName() + "", i == level.getValue() ? 1 : 0));
                                    // The server's checked week still overrides key, value, label
                                    // and requestValue. Because this runs inside the loop, weeks
                                    // built after that point compare against the updated
                                    // level.value.
                                    if (week.get(i).getChecked() == 1) {
                                        level.setKey(1);
                                        level.setValue(i);
                                        per_value.setText("第" + (i + 1) + "周");
                                        requestValue = (i + 1) + "";
                                    }
                                    if (i == week.size() - 1) {
                                        arr.add(weekLevels);
                                    }
                                }
                                for (int i = 0; i < year.size(); i++) {
                                    yearLevels.add(new DateLevel(year.get(i).getValue(), year.get(i).getName() + "", 0));

                                    if (i == year.size() - 1) {
                                        arr.add(yearLevels);
                                    }

                                }
                                // Redraws the chips in the dropRv of the popup built most
                                // recently.
                                setDate();
                            } else {
                                // Only the school-year list is rebuilt here; arr is untouched.
                                xnList.clear();

                                List<DateEntity.DataBean.YearTermBean> year_term = data.getYear_term();
                                for (int i = 0; i < year_term.size(); i++) {
                                    ChooseXnLevel xnLevel = new ChooseXnLevel(year_term.get(i).getValue(), year_term.get(i).getName() + "", year_term.get(i).isChecked());
                                    List<ChooseXnLevel.ItemBeans> itemBeansList = new ArrayList<>();
                                    List<DateEntity.DataBean.YearTermBean.ItemBean> item = year_term.get(i).getItem();
                                    for (int j = 0; j < year_term.get(i).getItem().size(); j++) {
                                        ChooseXnLevel.ItemBeans beans = new ChooseXnLevel.ItemBeans();
                                        beans.setValues(item.get(j).getValue());
                                        beans.setNames(item.get(j).getName() + "");
                                        beans.setChecked(item.get(j).isChecked());
                                        itemBeansList.add(beans);
                                        xnLevel.setItemBeans(itemBeansList);
                                    }
                                    xnList.add(xnLevel);
                                }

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
     * 布置筛选
     */
    RecyclerView pjfx_sj_rv;

    /**
     * Toggles the filter panel. Each opening binds a new adapter over pop_eva_item and attaches
     * fresh listeners to the panel's backdrop, reset and confirm views.
     */
    private void Bxpop() {

        if (ll_select.getVisibility() == View.VISIBLE) {
            ll_select.setVisibility(View.GONE);
            iv_screen.setEnabled(false);
        } else {
            iv_screen.setEnabled(true);
            ll_select.setVisibility(View.VISIBLE);
            RecyclerView pjfx_sj_recycler = ll_select.findViewById(R.id.pop_sx_lv);
            TextView per_bx_qd = ll_select.findViewById(R.id.per_bx_qd);
            TextView per_bx_cz = ll_select.findViewById(R.id.per_bx_cz);

            View v_mengban = ll_select.findViewById(R.id.v_mengban);
            // The panel's item groups are listed in one column, the same layout as the score list
            // in init_sj.
            setRv(pjfx_sj_recycler, 1, 0, 0);
            evaitemsAdapter adapter = new evaitemsAdapter(R.layout.item_pop_eva_goup, pop_eva_item);
            pjfx_sj_recycler.setAdapter(adapter);
            v_mengban.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_select.setVisibility(View.GONE);
                    iv_screen.setEnabled(false);
                }
            });
            per_bx_cz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset drops the local selection and fetches the items again. The server's
                    // checked flags then rebuild perQuest and requestId, tb_data runs, and the
                    // adapter gets the refilled list.
                    requestId = "";
                    pop_eva_item.clear();
                    perQuest.clear();
                    Api().all_eva_items(Config.Token, Config.ClassId).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AllevaitemsEntity>() {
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
                                for (int i = 0; i < pop_eva_item.size(); i++) {
                                    List<AllevaitemsEntity.DataBean.ChildBean> child = pop_eva_item.get(i).getChild();
                                    for (int j = 0; j < child.size(); j++) {
                                        if (child.get(j).isChecked()) {
                                            perQuest.add(child.get(j).getId());
                                            // Ids are joined with commas and no leading comma;
                                            // checked ids 3 then 7 give "3,7".
                                            if (requestId.equals("")) {
                                                requestId += child.get(j).getId();
                                            } else {
                                                requestId += "," + child.get(j).getId();
                                            }
                                        }
                                    }
                                }
                                tb_data(requestId, Config.id, level.getKey() + "", requestValue);

                                adapter.setNewData(pop_eva_item);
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
            });
            per_bx_qd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm rebuilds requestId from perQuest in the order the items were tapped,
                    // then requests data with the current level and period.
                    requestId = "";
                    for (int i = 0; i < perQuest.size(); i++) {
                        if (requestId.equals("")) {
                            requestId = perQuest.get(i) + "";
                        } else {
                            requestId += "," + perQuest.get(i);
                        }
                    }
                    M.log("requestIdxxx", "requestId" + requestId + "  level.getKey()" + level.getKey() + "  requestValue" + requestValue);
                    tb_data(requestId, Config.id, level.getKey() + "", requestValue);
                    ll_select.setVisibility(View.GONE);

                }
            });

        }
    }

    /**
     * 筛选框一级
     */
    class evaitemsAdapter extends BaseQuickAdapter<AllevaitemsEntity.DataBean, BaseViewHolder> {
        public evaitemsAdapter(int layoutResId, @Nullable List<AllevaitemsEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllevaitemsEntity.DataBean item) {
            helper.setText(R.id.pop_eva_goup_value, item.getName() + "");
            ImageView pop_eva_goup_down = helper.getView(R.id.pop_eva_goup_down);

            // Each group row shows its child items in a three-column grid.
            RecyclerView evaitems_rv1 = helper.getView(R.id.rv1);
            evaitems_rv1.setLayoutManager(new GridLayoutManager(getActivity(), 3));

            LinearLayout pop_eva_goup_linear = helper.getView(R.id.pop_eva_goup_linear);
            final Drawable up = getResources().getDrawable(R.mipmap.fenxi_down_n_icon);
            final Drawable down = getResources().getDrawable(R.mipmap.fenxi_up_s_icon);
            // Tapping the group header collapses or expands its grid and swaps the arrow icon.
            pop_eva_goup_linear.setOnClickListener(v -> {
                if (evaitems_rv1.getVisibility() == View.GONE) {
                    pop_eva_goup_down.setBackground(up);
                    evaitems_rv1.setVisibility(View.VISIBLE);
                } else {
                    pop_eva_goup_down.setBackground(down);
                    evaitems_rv1.setVisibility(View.GONE);
                }
            });
            List<AllevaitemsEntity.DataBean.ChildBean> childBeans = item.getChild();
            // The child adapter is created after the first layout because only then is the grid's
            // width measured. The listener removes itself, so this happens once per bind. Each
            // cell gets a third of the width: 900 px gives 300 px.
            evaitems_rv1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    evaitems_rv1.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // 每行三项，按测得的宽度均分
                    int childdh = evaitems_rv1.getMeasuredWidth() / 3;
                    evaitemsAdapter_child adapter_child = new evaitemsAdapter_child(R.layout.item_screen, childBeans, childdh);
                    evaitems_rv1.setAdapter(adapter_child);
                    adapter_child.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @SuppressLint("InvalidRUsage")
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // Toggles the child's checked flag and keeps perQuest in step: added
                            // when checked, removed when unchecked. The ChildBean objects belong
                            // to pop_eva_item, so the state persists when the panel reopens.
                            if (view.getId() == R.id.date_linear) {
                                childPos = position;
                                AllevaitemsEntity.DataBean.ChildBean ChildBean = childBeans.get(childPos);
                                if (!childBeans.get(position).isChecked()) {
                                    ChildBean.setChecked(true);
                                    childBeans.set(position, ChildBean);
                                    perQuest.add(childBeans.get(position).getId());
                                } else {
                                    ChildBean.setChecked(false);
                                    childBeans.set(position, ChildBean);
                                    for (int i = 0; i < perQuest.size(); i++) {
                                        if (perQuest.get(i) == childBeans.get(position).getId()) {
                                            perQuest.remove(i);
                                        }
                                    }
                                }
                                adapter_child.notifyDataSetChanged();
                                Log.e("childBeansAA", "--" + childBeans.size());
                            }

                        }
                    });
                }
            });

        }
    }

    /**
     * 筛选框二级
     */
    class evaitemsAdapter_child extends BaseQuickAdapter<AllevaitemsEntity.DataBean.ChildBean, BaseViewHolder> {
        /**
         * Width in pixels applied to every cell; it is measured from the grid by the parent
         * adapter.
         */
        int width;

        public evaitemsAdapter_child(int layoutResId, @Nullable List<AllevaitemsEntity.DataBean.ChildBean> data, int itemWidth) {
            super(layoutResId, data);
            this.width = itemWidth;
        }

        @Override
        protected void convert(BaseViewHolder helper, AllevaitemsEntity.DataBean.ChildBean item) {
            TextView tv = helper.getView(R.id.item_date_values);
            LinearLayout date_linear = helper.getView(R.id.date_linear);
            // The cast requires date_linear to sit inside a LinearLayout in item_screen.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) date_linear.getLayoutParams();
            layoutParams.width = width;
            date_linear.setLayoutParams(layoutParams);
            helper.setText(R.id.item_date_values, item.getName() + "").addOnClickListener(R.id.date_linear);
            // Checked children use the same highlighted chip style as the week chips.
            if (item.isChecked()) {
                tv.setBackground(choose);
                tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv.setBackground(nochoose);
                tv.setTextColor(getResources().getColor(R.color.color_3d444d));
            }
        }
    }



    /**
     * Loads the evaluation items when the page first opens. It appends to pop_eva_item without
     * clearing, builds perQuest and requestId from the server's checked flags, then calls tb_data
     * again with that filter.
     */
    private void zt_screen() {
        Api().all_eva_items(Config.Token, Config.ClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllevaitemsEntity>() {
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
                            for (int i = 0; i < pop_eva_item.size(); i++) {
                                List<AllevaitemsEntity.DataBean.ChildBean> child = pop_eva_item.get(i).getChild();
                                for (int j = 0; j < child.size(); j++) {
                                    if (child.get(j).isChecked()) {
                                        perQuest.add(child.get(j).getId());
                                        if (requestId.equals("")) {
                                            requestId += child.get(j).getId();
                                        } else {
                                            requestId += "," + child.get(j).getId();
                                        }
                                    }
                                }
                            }
                            tb_data(requestId, Config.id, level.getKey() + "", requestValue);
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
     * time_choose搜索条件按钮
     */
    class listAdapter extends BaseAdapter {
        /**
         * Adapter for the mode list on the left of the period popup; row pos is highlighted with
         * the yes background and a visible marker.
         */
        List<String> list;
        int pos = 0;

        public listAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the index rather than the label; the click listener uses only the position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reuses convert views through a tag holder, so every branch below must set both the
            // background and the marker visibility.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_time_choose_list, viewGroup, false);
                holder.checkBox = convertView.findViewById(R.id.text_1);
                holder.bj = convertView.findViewById(R.id.bj_1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setText(list.get(i).toString().trim());
            if (pos == i) {
                holder.checkBox.setBackgroundColor(yes);
                holder.bj.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setBackgroundColor(no);
                holder.bj.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Already calls notifyDataSetChanged, so callers that notify again only redraw twice.
         */
        public void changePosition(int position) {
            pos = position;
            notifyDataSetChanged();
        }
        class ViewHolder {
            private TextView checkBox;
            private View bj;
        }
    }

    /**
     * Backs adapter_sj; tb_data's second request clears and refills it.
     */
    List<GrpjEntity_sj.DataBean> grdp_list = new ArrayList<>();
    /**
     * Ids of the checked child items; confirm in the filter panel joins them into requestId.
     */
    List<Integer> perQuest = new ArrayList<>();
    pjfxAdapter_sj adapter_sj;


    /**
     * Sends two requests with the same arguments: grpj_tb for both charts and the comment, grpj_sj
     * for the score list. They are independent and may answer in any order. The chart branch
     * switches on level.getKey() at response time, not on the key argument.
     */
    @SuppressLint("CheckResult")
    final void tb_data(String requestIds, int id, String key, String value) {

        Api().grpj_tb(Config.Token, requestIds, id, key, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GrpjEntity_tb>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GrpjEntity_tb entity_tb) {
                        if (entity_tb.getCode() == 1) {
                            GrpjEntity_tb.DataBean gr_tb = entity_tb.getData();
                            GrpjEntity_tb.DataBean.LineBean line = gr_tb.getLine();
                            pyContent.setText(entity_tb.getData().getComment());
                            // Keeps the line lists so charListenerPop can read values by index
                            // after the chart is drawn.
                            xaxis = line.getXaxis();
                            current = line.getCurrent();
                            last = line.getLast();
                            DebugLog.e("2getStudentEvaluateResultChart==" + level.getKey());

                            switch (level.getKey()) {
                                case 1:
                                    /**
                                     * 本周和上周 折线图
                                     */

                                    List<List<Float>> lineAll = new ArrayList<>();
                                    // Week mode draws two series, current then last, labelled this
                                    // week and last week, with colors[0] and colors[1].
                                    lineAll.add(current);
                                    lineAll.add(last);

                                    List<Entry> details = new ArrayList<>();
                                    for (int i = 0; i < last.size(); i++) {
                                        float f = last.get(i);
                                        details.add(new Entry(i, f));
                                        arr1.add(Math.round(f) + "");
                                    }
                                    List<Integer> colorWord = new ArrayList<>();
                                    colorWord.add(colors[0]);
                                    colorWord.add(colors[1]);

                                    // X positions are 0 to n - 1; the formatter set after the
                                    // switch turns them back into xaxis labels.
                                    ArrayList<Float> xValues = new ArrayList<>();
                                    for (int i = 0; i < line.getXaxis().size(); i++) {
                                        xValues.add((float) i);
                                    }
                                    List<String> word = new ArrayList<>();
                                    word.add("本周");
                                    word.add("上周");
                                    lineChartManager.showLineChart(xValues, lineAll, word, colorWord);

                                    // The Y axis takes the first and last elements of yaxis and
                                    // its size, so yaxis must be non-empty; [0, 25, 50, 75, 100]
                                    // gives setYAxis(0, 100, 5).
                                    lineChartManager.setYAxis(line.getYaxis().get(0), line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size());
                                    break;
                                case 2:
                                    // Month, semester and year modes clear the chart and draw only
                                    // the current series.
                                    ZxLineChart.clear();
                                    ArrayList<Float> xValuesA2 = new ArrayList<>();
                                    for (int i = 0; i < line.getXaxis().size(); i++) {
                                        xValuesA2.add((float) i);
                                    }

                                    // Month mode uses update; semester and year modes use the
                                    // single-series showLineChart.
                                    lineChartManager.update(xValuesA2, current, "本月", colors[0]);
                                    lineChartManager.setYAxis(line.getYaxis().get(0), line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size());
                                    break;

                                case 3:
                                    /**
                                     *本学期折线图
                                     */

                                    ZxLineChart.clear();
                                    ArrayList<Float> xValuesB1 = new ArrayList<>();
                                    for (int i = 0; i < line.getXaxis().size(); i++) {
                                        xValuesB1.add((float) i);
                                    }

                                    lineChartManager.showLineChart(xValuesB1, current, "本学期", colors[0]);
                                    lineChartManager.setYAxis(line.getYaxis().get(0), line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size());

                                    break;

                                case 4:
                                    ZxLineChart.clear();
                                    ArrayList<Float> xValues1 = new ArrayList<>();
                                    for (int i = 0; i < line.getXaxis().size(); i++) {
                                        xValues1.add((float) i);
                                    }

                                    lineChartManager.showLineChart(xValues1, current, "本学年", colors[0]);
                                    lineChartManager.setYAxis(line.getYaxis().get(0), line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size());
                                    break;

                            }
                            // Maps an axis value back to its label by integer index: 2.0 gives
                            // xaxis.get(2), and an index outside the list gives null. It is set
                            // after the switch, so it applies in every mode.
                            ValueFormatter valueFormatter = new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    int index = (int) value;
                                    if (index >= line.getXaxis().size() || index < 0) {
                                        return null;
                                    } else {
                                        return line.getXaxis().get(index);
                                    }

                                }
                            };
                            ZxLineChart.getXAxis().setValueFormatter(valueFormatter);
                            /**
                             * 实际得分柱状图
                             */
                            GrpjEntity_tb.DataBean.DetailBean detail = gr_tb.getDetail();
                            // An empty bar detail returns here, so the bar chart and the lists the
                            // popup reads keep their previous data.
                            if (detail.getXaxis().size() == 0 || detail.getStudent().size() == 0) {
                                return;
                            }

                            // Kept so charListenerPop can show the student and class values for a
                            // tapped bar.
                            barXaxis = detail.getXaxis();
                            student = detail.getStudent();
                            classX = detail.getClassX();
                            List<Float> listb = detail.getYaxis();

                            List<Entry> detailsb = new ArrayList<>();
                            // Only the entry loop checks classX for null; the same reference is
                            // passed to ShowBart below.
                            if (classX != null) {
                                for (int i = 0; i < classX.size(); i++) {
                                    float f = classX.get(i);
                                    detailsb.add(new Entry(i, f));
                                }
                            }
                            List<Integer> colorWordb = new ArrayList<>();
                            colorWordb.add(colorsTwo[0]);
                            colorWordb.add(colorsTwo[1]);

                            ArrayList<Float> xValuesb = new ArrayList<>();
                            for (int i = 0; i < detail.getXaxis().size(); i++) {
                                xValuesb.add((float) i);
                            }
                            List<String> wordb = new ArrayList<>();
                            wordb.add("学生得分");
                            wordb.add("班级平均分");
                            // Draws grouped bars: student scores with colorsTwo[0] and class
                            // averages with colorsTwo[1], labelled by the detail's x-axis names.
                            barChartManager.ShowBart(detail.getXaxis(), xValuesb, student, classX, wordb, colorWordb);

                            barChartManager.setYAxis(detail.getYaxis().get(0), detail.getYaxis().get(detail.getYaxis().size() - 1), detail.getYaxis().size());
                        } else if (entity_tb.getCode() == 401) {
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

        // Second request for the per-item score list, with the same filter and period as the chart
        // request.
        Api().grpj_sj(Config.Token, requestIds, id, key + "", value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GrpjEntity_sj>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GrpjEntity_sj entity_sj) {
                        // Clears the list and notifies first, so a non-1 code or null data leaves
                        // an empty list rather than the previous period's rows.
                        grdp_list.clear();
                        adapter_sj.notifyDataSetChanged();
                        if (entity_sj.getCode() == 1) {
                            if (entity_sj.getData() == null) {
                                return;
                            }
                            List<GrpjEntity_sj.DataBean> data = entity_sj.getData();
                            grdp_list.addAll(data);
                            adapter_sj.notifyDataSetChanged();

                        } else if (entity_sj.getCode() == 401) {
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


    //折线图
    List<String> xaxis = new ArrayList<>();
    /**
     * Bar x-axis labels from the last chart response; empty until one arrives.
     */
    List<String> barXaxis = new ArrayList<>();
    /**
     * Current-period line values from the last response; read by index in the detail popup.
     */
    List<Float> current = new ArrayList<>();
    /**
     * Previous-period line values; the popup reads them only in week mode.
     */
    List<Float> last = new ArrayList<>();
    /**
     * Student bar values from the last response that had bar detail.
     */
    List<Float> student = new ArrayList<>();
    /**
     * Class average bar values, saved with the student values.
     */
    List<Float> classX = new ArrayList<>();


    protected void setEvent() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
