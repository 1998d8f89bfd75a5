/*
 * Shows a class's evaluation analysis for one chosen period (week, month, term or school year): a
 * line chart of scores, four performance groups each with a sample student and a head count, and a
 * ranking list on a second tab. initData asks for the period lists through getDateData, which
 * fills arr and xnList, and sends a first chart request with empty key and time. The drop-down
 * popup built by showDrop lets the user choose a period, keeps the choice in the shared PjfxLevel
 * level and then calls getChartData. On success getChartData loads the ranking and hands over to
 * getLineDara, which fills the groups and redraws the chart according to level.getKey(). Taps on a
 * group or its more button open other screens, passing level and the selected period value.
 */
package com.brilario.clasmanage.ui.xspj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.ChooseXnLevel;
import com.brilario.clasmanage.bean.DateLevel;
import com.brilario.clasmanage.bean.PjfxIntentEntity;
import com.brilario.clasmanage.bean.PjfxLevel;
import com.brilario.clasmanage.entity.DateEntity;
import com.brilario.clasmanage.entity.PbpjEntity_sj;
import com.brilario.clasmanage.entity.PbpjEntity_tb;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.ui.xspj.activity.XspjActivity;
import com.brilario.clasmanage.utils.LineChartManager;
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
 * 学生评价 - 详情
 */
@TopNavigationBar(color = 0, setBarBiack = 0)
@SlideLip(slidelip = false)
public class PjfxActivity extends BaseActivity2 implements OnChartValueSelectedListener {

    ImageView back;//返回
    TextView name;// 标题

    LinearLayout drop;// 选择时间
    TextView stuPjfxTb, stuPjfxSj;//选项卡
    LinearLayout tbLinear;// 图表Linear
    LinearLayout layout1, layout2;// 图表、 上周排名布局
    View line4, tb_line, sj_line;
    RecyclerView sj_rv; //上周排名rv
    TextView pjfx_value, sj_title, tab3, sj_score;// 本周、上周 文本值、 环形图 3
    CircleImageView txa, txb, txc, txd;// 头像
    LinearLayout lineara, linearb, linearc, lineard;//表现特出、 表现一般、 需要关注、 特别关注
    ImageView moreA, moreB, moreC, moreD;//四个模块的更多按钮
    TextView bxtc, bxyb, xygz, tbgz;//表现特出、 表现一般、 需要关注、 特别关注的 文本

    List<PbpjEntity_sj.DataBean> list_sj = new ArrayList<>();//上周排名list
    PjfxAdapter_sj adapter_sj;//适配器

    /**
     * Content view of the period popup; showDrop replaces it on every call.
     */
    View view;
    List<String> listArr = new ArrayList<>();
    /**
     * The current year and 1-based month, read once in initData; the month picker uses them as its
     * default and as the latest month that may be confirmed.
     */
    int year, monthx;//获取当前年月
    /**
     * yes and no are the background colours of the selected row and the other rows in the
     * period-type list; select and select_no colour the chart tab title and the ranking tab title.
     */
    int yes, no, select, select_no;//控制颜色
    /**
     * choose and nochoose are the week cell backgrounds used by dataAdapter; montchos and
     * montchos_no mark the popup's confirm button as enabled or disabled.
     */
    Drawable choose, nochoose, montchos, montchos_no;//选择时间的Item选中颜色
    ProgressBar pressA, pressB, pressC, pressD;//班级评价 - 条形图
    /**
     * The period popup, kept as a field so that the confirm handler can dismiss it; the chart
     * tooltip uses a separate local popup.
     */
    PopupWindow popupWindow;//弹窗
    /**
     * X-axis labels from the last chart response; the tooltip shows the label at the tapped index.
     */
    List<String> xaxis;//折线图数据
    /**
     * current is replaced by the list in each response, while last keeps the same object and is
     * cleared and refilled; charListenerPop indexes both by the tapped chart x position.
     */
    List<Float> current, last = new ArrayList<>();//折线图数据
    /**
     * Week-grid adapter, rebuilt by setDate; the tap handler reaches it through PjfxActivity.this
     * because the callback's own adapter parameter hides this field.
     */
    dataAdapter adapter;//周适配器
    private LineChart chart;
    LineChartManager lineChartManager;
    /**
     * Line colours: index 0 for the current-period series and index 1 for the previous-week
     * series.
     */
    private final int[] colors = new int[]{
            Color.rgb(255, 171, 19),
            Color.rgb(73, 176, 255),
    };
    /**
     * Period lists from the date response: index 0 holds the weeks and index 1 the school years.
     * Index 1 exists only when the response contains at least one school year, which is why
     * readers first check arr.size() < 2.
     */
    private List<List<DateLevel>> arr = new ArrayList<>();
    /**
     * Copy of arr.get(0) that backs the week grid; setDate refills it, so positions here match
     * positions in arr.get(0).
     */
    private List<DateLevel> items = new ArrayList<>();

    /**
     * School years, each with its terms; a year's position matches the year wheel and
     * level.getSchYear()[0], and a term's position matches the term wheel and getSchYear()[1].
     */
    private List<ChooseXnLevel> xnList = new ArrayList<>();//学年 、 学期适配器数据源
    /**
     * Shared filter state. getKey() is 1 for week, 2 for month, 3 for term and 4 for school year,
     * and 0 before any period is known; getValue() is a week index into arr.get(0), getMonth() is
     * {year, month}, getSchYear() is {year index, term index} and getXnVal() is the school-year
     * wheel position. It is also passed to the screens opened from here.
     */
    PjfxLevel level = new PjfxLevel();//实体
    /**
     * Week grid inside the popup; setDate sets its adapter, so it is usable only after showDrop
     * has assigned it.
     */
    RecyclerView dropRv;// 周 适配器
    List<String> arr1 = new ArrayList<>();//折线图数据
    List<PjfxIntentEntity> intArr = new ArrayList<>();//传到班级评价
    /**
     * Sample student for each of the four groups, taken from the last chart response and opened by
     * the group rows; each stays null until a response names a student for that group.
     */
    PjfxIntentEntity Protrudes;//表现特出
    PjfxIntentEntity soso; //表现一般
    PjfxIntentEntity attention;//需要关注
    PjfxIntentEntity InParticular;//特别关注
    /**
     * School-year wheel position stored when a school year is confirmed; choose reads it for key
     * 4, so it stays 0 until the first such confirm.
     */
    int xnIndex;            // 学年 的Index值
    /** The class analysed (extra "ClassId", from the board), else the saved class. */
    String classId;

    /**
     * Writes to name, which initView assigns, so initView has to run before this method.
     */
    @Override
    protected void initData() {
        name.setText("班级评价详情");
        classId = getIntent().getStringExtra("ClassId") != null ? getIntent().getStringExtra("ClassId") : Config.ClassId;

        montchos = getResources().getDrawable(R.drawable.shape_solid_22_ffab13);//日历背景---选中
        montchos_no = getResources().getDrawable(R.drawable.shape_solid_22_ebeb);//日历背景---无效



        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR); //获取当前年份
        // Calendar months are 0-based, so 1 is added to match the year-and-month pairs that the
        // picker is given and returns.
        monthx = c.get(Calendar.MONTH) + 1;

        layout1 = (LinearLayout) findViewById(R.id.stu_pjfx_layout1);/*图表*/
        layout2 = (LinearLayout) findViewById(R.id.stu_pjfx_layout2);/*上周排名*/

        // init_tb sends the first chart request before the period lists have arrived, so that
        // response may be drawn while level.getKey() is still 0.
        init_sj();//上周排名
        init_tb();//班级评价

        yes = getResources().getColor(R.color.color_fff);
        no = getResources().getColor(R.color.color_f9f9f9);

        select_no = getResources().getColor(R.color.color_232323);
        select = getResources().getColor(R.color.color_ffab13);

        choose = getResources().getDrawable(R.drawable.shape_solid_16_ffab13);//时间选择器---选中
        nochoose = getResources().getDrawable(R.drawable.shape_solid_16_f9);//时间选择器---无效

        // Order matters: list position i stands for level key i + 1 (0 week, 1 month, 2 term, 3
        // school year), which showDrop and its list handler assume.
        listArr.add("周");
        listArr.add("月");
        listArr.add("学期");
        listArr.add("学年");

        // Starts after init_tb, so both requests are in flight at once and their responses may
        // come back in either order.
        getDateData();//初始化时间选择器数据
    }


    /**
     * Looks up the header, tabs, group rows and more buttons and sends all their clicks to
     * onClick.
     */
    @Override
    protected void initView() {

        sj_title = (TextView) findViewById(R.id.pjfx_sj_title);//--老师评分
        sj_score = (TextView) findViewById(R.id.pjfx_sj_score);//上周排名
        tab3 = (TextView) findViewById(R.id.tab3);

        back = (ImageView) findViewById(R.id.include_back);
        name = (TextView) findViewById(R.id.include_name);

        drop = (LinearLayout) findViewById(R.id.stu_pjfx_drop);//选择时间
        stuPjfxTb = (TextView) findViewById(R.id.stu_pjfx_tb);//图表
        stuPjfxSj = (TextView) findViewById(R.id.stu_pjfx_sj);//上周排名
        line4 = findViewById(R.id.line4);
        tbLinear = (LinearLayout) findViewById(R.id.tb_linear);//图表LinearLayout
        tb_line = findViewById(R.id.stu_pjfx_tb_line);//图表 下面的 View 下划线
        sj_line = findViewById(R.id.stu_pjfx_sj_line);//上周排名 下面的 View 下划线
        pjfx_value = (TextView) findViewById(R.id.stu_pjfx_value);//本周、上周 文本值

        txa = (CircleImageView) findViewById(R.id.pjfx_tb_tx_a);
        lineara = findViewById(R.id.pjfx_tb_linear_a);
        txb = (CircleImageView) findViewById(R.id.pjfx_tb_tx_b);
        linearb = findViewById(R.id.pjfx_tb_linear_b);
        txc = (CircleImageView) findViewById(R.id.pjfx_tb_tx_c);
        linearc = findViewById(R.id.pjfx_tb_linear_c);
        txd = (CircleImageView) findViewById(R.id.pjfx_tb_tx_d);
        lineard = findViewById(R.id.pjfx_tb_linear_d);
        moreA = (ImageView) findViewById(R.id.more_a);
        moreB = (ImageView) findViewById(R.id.more_b);
        moreC = (ImageView) findViewById(R.id.more_c);
        moreD = (ImageView) findViewById(R.id.more_d);

        back.setOnClickListener(this);
        drop.setOnClickListener(this);
        // The whole chart-tab row is registered rather than stuPjfxTb alone, so onClick matches
        // R.id.tb_linear for that tab.
        tbLinear.setOnClickListener(this);
        stuPjfxSj.setOnClickListener(this);
        lineara.setOnClickListener(this);
        linearb.setOnClickListener(this);
        linearc.setOnClickListener(this);
        lineard.setOnClickListener(this);
        moreA.setOnClickListener(this);
        moreB.setOnClickListener(this);
        moreC.setOnClickListener(this);
        moreD.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_stu_pjfx;
    }


    @Override
    protected void setEvent() {

    }

    /**
     * 选择日期
     */
    private void showDrop() {
        // Every call builds a new popup with new views; the previous choice is restored from
        // level, not from earlier views.
        view = LayoutInflater.from(this).inflate(R.layout.pop_time_choose, null);

        DatePickerView picker = (DatePickerView) view.findViewById(R.id.time_choose_picker); //月份选择器
        TextView time_choose_hfmr = (TextView) view.findViewById(R.id.time_choose_hfmr);//重置
        TextView time_choose_sure = (TextView) view.findViewById(R.id.time_choose_sure);//确定
        final ListView listView = (ListView) view.findViewById(R.id.grid_two);//时间选择类型

        listAdapter listAdapter = new listAdapter(listArr);
        listView.setAdapter(listAdapter);

        dropRv = (RecyclerView) view.findViewById(R.id.time_choose_rv);//周列表
        setRv(dropRv, 0, 0, 3);
        // When level's week value is -1 the week grid is filled here; for any other value it is
        // filled only by the key-1 branch below or by a tap on the week type.
        if (level.getValue() == -1) {
            setDate();
        }
                /*学年、 学期 选择器*/
        WheelItemView wheel3 = (WheelItemView) view.findViewById(R.id.wheelitem3);// 学年选择器
        LinearLayout wheel_linear = view.findViewById(R.id.poptime_choose_wheel);// 学年 、学期 父Linear
        WheelItemView wheel1 = (WheelItemView) view.findViewById(R.id.wheelitem1);// 学年选择器
        WheelItemView wheel2 = (WheelItemView) view.findViewById(R.id.wheelitem2);// 学期选择器

        //弹窗高度
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - line4.getBottom());
        //点击弹窗外部，popupWindow消失
        popupWindow.setOutsideTouchable(true);
        // The popup created above is as tall as the screen minus line4's bottom; for example a
        // 1920 px screen with line4 ending at 400 px gives a 1520 px popup, which showAsDropDown
        // then places right under line4.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        popupWindow.setAnimationStyle(R.style.AnimTopMiddle);

        popupWindow.showAsDropDown(line4);


        // The picker starts at the stored {year, month} when there is one, otherwise at the
        // current month.
        int[] month = level.getMonth();
        if (month != null && month.length > 1) {
            picker.setDate(month[0], month[1]);
        } else {
            picker.setDate(year, monthx);
        }


        // Restores the previous period type by highlighting list row key - 1 and showing the
        // matching selector; with key 0 row 0 stays highlighted and every selector keeps its
        // layout state.
        if (level.getKey() != 0) {
            listAdapter.changePosition(level.getKey() - 1);

            listAdapter.notifyDataSetChanged();
            switch (level.getKey()) {
                case 1:
                    level.setKey(1);
                    dropRv.setVisibility(View.VISIBLE);
                    wheel_linear.setVisibility(View.GONE);
                    picker.setVisibility(View.GONE);
                    // Refills the week grid so that its highlight follows level.getValue().
                    setDate();
                    break;
                case 2:
                    level.setKey(2);
                    picker.setVisibility(View.VISIBLE);
                    wheel_linear.setVisibility(View.GONE);
                    dropRv.setVisibility(View.GONE);
                    wheel3.setVisibility(View.GONE);
                    if (level.getMonth() != null) {
                        picker.setDate(level.getMonth()[0], level.getMonth()[1]);
                    }
                    break;
                case 3:
                    level.setKey(3);
                    wheel_linear.setVisibility(View.VISIBLE);
                    dropRv.setVisibility(View.GONE);
                    picker.setVisibility(View.GONE);
                    wheel3.setVisibility(View.GONE);

                    // The term wheels are built for the stored year and moved to the stored year
                    // and term positions; with no stored pair the first year's terms are shown.
                    if (level.getSchYear() != null) {

                        setXqData(wheel1, wheel2, level.getSchYear()[0]);
                        wheel1.setSelectedIndex(level.getSchYear()[0]);
                        wheel2.setSelectedIndex(level.getSchYear()[1]);
                        M.log("getSchYear", level.getSchYear()[0] + "--" + level.getSchYear()[1]);
                    } else {
                        setXqData(wheel1, wheel2, 0);
                    }

                    break;
                case 4:
                    level.setKey(4);
                    wheel_linear.setVisibility(View.GONE);
                    dropRv.setVisibility(View.GONE);
                    picker.setVisibility(View.GONE);
                    wheel3.setVisibility(View.VISIBLE);
                    // setXnData shows a toast and returns when arr has no school-year list, but
                    // the wheel is still set to the stored position.
                    setXnData(wheel3);
                    wheel3.setSelectedIndex(level.getXnVal());
                    break;
            }
        }
        // Changing the type only changes level.getKey() and which selector is visible; nothing is
        // requested until the confirm button is pressed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listAdapter.changePosition(position);
                listAdapter.notifyDataSetChanged();
                switch (position) {
                    case 0:
                        // Re-enables confirm, which a future month chosen earlier in this popup
                        // may have disabled; the term and school-year branches also enable it, and
                        // the month branch tests again.
                        time_choose_sure.setBackground(montchos);
                        time_choose_sure.setClickable(true);
                        level.setKey(1);
                        wheel_linear.setVisibility(View.GONE);
                        dropRv.setVisibility(View.VISIBLE);
                        picker.setVisibility(View.GONE);
                        wheel3.setVisibility(View.GONE);
                        setDate();

                        break;
                    case 1:
                        level.setKey(2);
                        picker.setVisibility(View.VISIBLE);
                        dropRv.setVisibility(View.GONE);
                        wheel3.setVisibility(View.GONE);
                        wheel_linear.setVisibility(View.GONE);
                        // Future-month test: for current month 5 of year Y, a selection of month 6
                        // of Y fails both parts and disables confirm, while month 12 of Y - 1
                        // passes the first part.
                        if ((year > picker.getSelectDate()[0] || (year == picker.getSelectDate()[0] && monthx >= picker.getSelectDate()[1]))) {
                            time_choose_sure.setBackground(montchos);
                            time_choose_sure.setClickable(true);

                        } else {
                            time_choose_sure.setBackground(montchos_no);
                            time_choose_sure.setClickable(false);
                        }

                        break;
                    case 2:
                        time_choose_sure.setBackground(montchos);
                        time_choose_sure.setClickable(true);
                        level.setKey(3);
                        wheel_linear.setVisibility(View.VISIBLE);
                        dropRv.setVisibility(View.GONE);
                        picker.setVisibility(View.GONE);
                        wheel3.setVisibility(View.GONE);

                        if (level.getSchYear() != null) {
                            setXqData(wheel1, wheel2, level.getSchYear()[0]);
                            wheel1.setSelectedIndex(level.getSchYear()[0]);
                            wheel2.setSelectedIndex(level.getSchYear()[1]);
                            M.log("getSchYear", level.getSchYear()[0] + "--" + level.getSchYear()[1]);
                        } else {
                            setXqData(wheel1, wheel2, 0);
                        }
                        break;
                    case 3:
                        time_choose_sure.setBackground(montchos);
                        time_choose_sure.setClickable(true);
                        level.setKey(4);
                        wheel_linear.setVisibility(View.GONE);
                        dropRv.setVisibility(View.GONE);
                        picker.setVisibility(View.GONE);
                        wheel3.setVisibility(View.VISIBLE);
                        // The school-year wheel is refilled here but not moved to
                        // level.getXnVal(), unlike the restore when the popup opens.
                        setXnData(wheel3);
                        break;
                }
            }
        });

        //picker 监听
        picker.addOnSelectedChangingListener((oldDate, newDate) -> {

            // Every picker change runs the future-month test again and writes the new date into
            // level at once, even while confirm is disabled; the confirm handler reads the picker
            // again on its own.
            if ((year > picker.getSelectDate()[0] || (year == picker.getSelectDate()[0] && monthx >= picker.getSelectDate()[1]))) {
                time_choose_sure.setBackground(montchos);
                time_choose_sure.setClickable(true);

            } else {
                time_choose_sure.setBackground(montchos_no);
                time_choose_sure.setClickable(false);
            }
            level.setMonth(newDate);
        });

        //spinner 监听
        wheel1.setOnSelectedListener((parent, selectedIndex) -> {
            // Changing the year resets the term index to the first term and reloads the term wheel
            // for that year.
            level.setSchYear(new int[]{selectedIndex, 0});
            M.log("selectedIndex", selectedIndex + "");
            setXqData(wheel1, wheel2, level.getSchYear()[0]);
            wheel2.setSelectedIndex(0);
        });
        // Keeps the stored year position and replaces only the term; with no stored pair year
        // position 0 is assumed.
        wheel2.setOnSelectedListener((parent, selectedIndex) -> {
            if (level.getSchYear() != null) {
                level.setSchYear(new int[]{level.getSchYear()[0], selectedIndex});
            } else {
                level.setSchYear(new int[]{0, selectedIndex});
            }

        });
        // Stores the wheel position as a number and as text; the school year's server value is
        // looked up in arr only at confirm.
        wheel3.setOnSelectedListener((parent, selectedIndex) -> {
            level.setXnVal(selectedIndex);
            level.setXnYear(selectedIndex + "");
        });

        time_choose_hfmr.setOnClickListener(v -> {
            // Resets the current type: week (1) and term (3) reload the date list from the server
            // through date(0) or date(1), month moves the picker back to the current month, and
            // school year goes back to position 0.
            switch (level.getKey()) {
                case 1:
                    date(0);
                    break;
                case 2:
                    picker.setDate(year, monthx);
                    break;
                case 3:
                    date(1);

                    // date(1) answers asynchronously on the main thread, so the wheels here are
                    // rebuilt from the xnList already held; the reload replaces xnList later.
                    if (level.getSchYear() != null) {
                        setXqData(wheel1, wheel2, level.getSchYear()[0]);
                    } else {
                        setXqData(wheel1, wheel2, 0);
                    }
                    // Moves the wheels to the entries the server marked checked. The term wheel is
                    // set for every year that has a checked term, so the last such year's term
                    // position wins even when it belongs to another year.
                    for (int a = 0; a < xnList.size(); a++) {

                        if (xnList.get(a).getChecked() == 1) {
                            wheel1.setSelectedIndex(a);
                        }

                        List<ChooseXnLevel.ItemBeans> itemBeans = xnList.get(a).getItemBeans();
                        for (int b = 0; b < itemBeans.size(); b++) {
                            if (itemBeans.get(b).getChecked() == 1) {
                                wheel2.setSelectedIndex(b);
                            }
                        }
                    }


                    break;
                case 4:
                    level.setXnYear("0");
                    wheel3.setSelectedIndex(0);
                    level.setXnVal(0);
                    break;
            }
        });

        time_choose_sure.setOnClickListener(v -> {

            // Key 0 means no type has been chosen, so nothing is requested and the popup stays
            // open.
            if (level.getKey() == 0) {
                M.toast(activity, "请选择筛选条件");
            } else {
                switch (level.getKey()) {
                    case 1:

                        level.setKey(1);

                        // For any week index other than 1000 the chart is requested for that
                        // week's server value and the header shows 第N周; with 1000 empty key and
                        // time are sent, as on the first load. The request reads items and the
                        // label reads arr.get(0), which setDate keeps equal.
                        if (level.getKey() != 0 && level.getValue() != 1000) {
                            getChartData(level.getKey() + "", items.get(level.getValue()).getValue() + "");
                            changeUI(true, "本周", "上周", "第" + arr.get(0).get(level.getValue()).getValue() + "周", "本周得分", "上周得分");
                        } else {
                            getChartData("", "");
                        }

                        break;
                    case 2:
                        //提交月份
                        boolean futureMonth = !(year > picker.getSelectDate()[0] || (year == picker.getSelectDate()[0] && monthx >= picker.getSelectDate()[1]));

                        // The time is sent as year-month without zero padding, for example "Y-3".
                        // For a future month only a toast is shown, but the popup is still
                        // dismissed after the switch.
                        if (!futureMonth) {
                            level.setMonth(picker.getSelectDate());
                            level.setMonth_value(picker.getSelectDate()[0] + "");
                            level.setKey(2);
                            getChartData(level.getKey() + "", picker.getSelectDate()[0] + "-" + picker.getSelectDate()[1]);
                            changeUI(false, "本月", "某月", picker.getSelectDate()[0] + "-" + picker.getSelectDate()[1], "本月得分", "上月得分");

                        } else {
                            M.toast(activity, "操作无效");
                        }


                        break;
                    case 3:

                        level.setKey(3);

                        // The stored {year index, term index} picks the term's server value, which
                        // is sent as the time; the year and term names are kept in level for the
                        // screens opened later.
                        if (level.getSchYear() != null) {

                            int values = xnList.get(level.getSchYear()[0]).getItemBeans().get(level.getSchYear()[1]).getValues();
                            getChartData(level.getKey() + "", values + "");
                            ChooseXnLevel xnLevel = xnList.get(level.getSchYear()[0]);
                            level.setSchVal(values);
                            level.setSchName(new String[]{xnLevel.getName(), xnLevel.getItemBeans().get(level.getSchYear()[1]).getNames()});
                            changeUI(false, "本学期", "某学期", xnLevel.getName() + "-" + xnLevel.getItemBeans().get(level.getSchYear()[1]).getNames(), "本学期得分", "上学期得分");
                        } else {
                            // With no stored pair the first term of the first year is used and
                            // stored; an empty xnList returns early, leaving the popup open with
                            // level.getKey() already 3.
                            if (xnList.size() == 0) {
                                return;
                            }
                            int values = xnList.get(0).getItemBeans().get(0).getValues();
                            getChartData(level.getKey() + "", values + "");
                            ChooseXnLevel xnLevel = xnList.get(0);
                            level.setSchVal(values);
                            level.setSchYear(new int[]{0, 0});
                            level.setSchName(new String[]{xnList.get(0).getName(), xnList.get(0).getItemBeans().get(0).getNames()});
                            changeUI(false, "本学期", "某学期", xnLevel.getName() + "-" + xnLevel.getItemBeans().get(0).getNames(), "本学期得分", "上学期得分");
                        }


                        break;
                    case 4:
                        level.setKey(4);
                        // The position is read from the wheel at confirm time; choose later uses
                        // the same xnIndex to send the same school-year value.
                        xnIndex = wheel3.getSelectedIndex();
                        // As with terms, nothing is requested and the popup stays open when arr has
                        // no school-year list.
                        if (arr.size() < 2) {
                            return;
                        }

                        int values = arr.get(1).get(xnIndex).getValue();

                        getChartData(level.getKey() + "", values + "");
                        level.setXnVal(wheel3.getSelectedIndex());
                        level.setXnYearName(arr.get(1).get(xnIndex).getName());
                        changeUI(false, "本学年", "某学年", arr.get(1).get(xnIndex).getName() + "", "本学年得分", "上学年得分");

                        break;
                }

                // Reached for every confirmed type except the early returns above, which leave the
                // popup open.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Writes the header period text and the two score headings of the ranking tab from period,
     * scoreTitle and scoreCaption.
     */
    private void changeUI(boolean week, String currentLabel, String previousLabel, String period, String scoreTitle, String scoreCaption) {
        pjfx_value.setText(period);
        sj_title.setText(scoreTitle);
        sj_score.setText(scoreCaption);

    }


    /**
     * Fills a wheel with the school-year names from arr.get(1) in list order, so a wheel position
     * is the index that the confirm handler and choose look up.
     */
    private void setXnData(WheelItemView w) {
        if (arr.size() < 2) {
            M.toast(activity, "暂无数据");
            return;
        }
        List<DateLevel> dt_arr = arr.get(1);
        WheelItem[] wheelItems = new WheelItem[dt_arr.size()];

        for (int a = 0; a < dt_arr.size(); a++) {
            wheelItems[a] = new WheelItem(dt_arr.get(a).getName() + "");
        }
        w.setItems(wheelItems);
    }

    /**
     * Fills w1 with every school-year name and w2 with the terms of the year at position. It shows
     * a toast and leaves both wheels unchanged when there are no years or that year has no terms;
     * position has to be a valid index into xnList.
     */
    private void setXqData(WheelItemView w1, WheelItemView w2, int position) {
        if (xnList.size() == 0 || xnList.get(position).getItemBeans().size() == 0) {
            M.toast(activity, "暂无数据");
            return;
        }
        WheelItem[] yearItems = new WheelItem[xnList.size()];
        WheelItem[] termItems = new WheelItem[xnList.get(position).getItemBeans().size()];

        for (int a = 0; a < xnList.size(); a++) {
            yearItems[a] = new WheelItem(xnList.get(a).getName() + "");

            List<ChooseXnLevel.ItemBeans> dt_arr = xnList.get(position).getItemBeans();
            for (int b = 0; b < dt_arr.size(); b++) {
                termItems[b] = new WheelItem(dt_arr.get(b).getNames() + "");
            }
        }
        w1.setItems(yearItems);
        w2.setItems(termItems);
    }

    /**
     * Rebuilds the week grid in dropRv from arr.get(0), so showDrop must have assigned dropRv
     * first. The first highlight is the week at level.getValue(), which has to be a valid index
     * when the list is not empty; with an empty week list the grid keeps its earlier adapter.
     */
    private void setDate() {
        if (items.size() > 0) {
            items.clear();
        }
        if (arr.size() > 0 && arr.get(0).size() > 0) {
            items.addAll(arr.get(0));
            M.log("checkValue222", level.getValue() + "");
            adapter = new dataAdapter(R.layout.item_date, items, items.get(level.getValue()).getValue());
            dropRv.setAdapter(adapter);
            // Scrolls to each week the server marked checked; when several are marked, the last
            // one wins.
            for (int i = 0; i < items.size(); i++) {
                DebugLog.e("ddd===" + items.get(i).isChecked());
                if (items.get(i).isChecked() == 1) {
                    dropRv.scrollToPosition(i);
                }
            }
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.date_linear) {
                        // This highlights the tapped week through tappedValue and replaces the initial
                        // value with 1000. The first highlight then stays only on a week whose
                        // value is 1000.
                        PjfxActivity.this.adapter.change(items.get(position).getValue() + "", 1000);
                        PjfxActivity.this.adapter.notifyDataSetChanged();
                        // Only the position is stored; the request waits for confirm, which reads
                        // the week's server value from items.
                        level.setValue(position);
                        M.log("checkValue444", level.getValue() + "");
                    }

                }
            });
        }
    }

    /**
     * Turns a tapped chart point into screen pixels for the tooltip. The entry's x is the index
     * into xaxis, current and last, and getPixelForValues converts the point against the left
     * axis; for example an entry at x 2.0 gives pos 2, and its pixel position is cut to whole
     * numbers.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        int pos = (int) e.getX();
        Log.i("xValuePos", "e.getX() = " + pos + "     e.getY() = " + e.getY());
        MPPointD pix = chart.getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
        double xValuePos = pix.x;
        double yValuePos = pix.y;

        int xPos = new Double(xValuePos).intValue();
        int yPos = new Double(yValuePos).intValue();
        Log.i("xValuePosxx", "xValuePos = " + xValuePos + "     yValuePos = " + yValuePos + "--" + xPos + "--" + yPos);
        charListenerPop(xPos, yPos, pos, 0);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * @param xPos
     * @param yPos
     * @param pos
     * @param i    --  0 折线
     *             --  1 点
     */
    private void charListenerPop(int xPos, int yPos, int pos, int i) {
        //获取PopupWindow实例

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_char_listener, null);

        // Builds a new tooltip for each tap; it shows the x label when i is 0 and the values at
        // pos for the current key.
        TextView pop_char_week, pop_char_cul_week, pop_char_cul_week_value, pop_char_last_week, pop_char_last_week_value;
        LinearLayout pop_char_lis_layoutB;
        pop_char_week = (TextView) view.findViewById(R.id.pop_char_week);
        pop_char_cul_week = (TextView) view.findViewById(R.id.pop_char_cul_week);
        pop_char_cul_week_value = (TextView) view.findViewById(R.id.pop_char_cul_week_value);
        pop_char_last_week = (TextView) view.findViewById(R.id.pop_char_last_week);
        pop_char_last_week_value = (TextView) view.findViewById(R.id.pop_char_last_week_value);
        pop_char_lis_layoutB = (LinearLayout) view.findViewById(R.id.pop_char_lis_layoutB);

        switch (i) {
            case 1:
                pop_char_week.setVisibility(View.GONE);
                break;
            case 0:
                pop_char_week.setText(xaxis.get(pos) + "");
                pop_char_week.setVisibility(View.VISIBLE);
                break;
        }


        // Only the week key shows the previous-period row; keys 2 to 4 hide it and show the
        // current value alone, and key 0 matches no case, so the value rows keep their layout
        // text.
        switch (level.getKey()) {
            case 1:
                pop_char_lis_layoutB.setVisibility(View.VISIBLE);
                pop_char_cul_week.setText("本周");
                pop_char_last_week.setText("上周");
                pop_char_cul_week_value.setText(current.get(pos) + "");
                pop_char_last_week_value.setText(last.get(pos) + "");
                break;
            case 2:
                pop_char_lis_layoutB.setVisibility(View.GONE);
                pop_char_cul_week.setText("本月");
                pop_char_cul_week_value.setText(current.get(pos) + "");
                break;
            case 3:
                pop_char_lis_layoutB.setVisibility(View.GONE);
                pop_char_cul_week.setText("本学期");
                pop_char_cul_week_value.setText(current.get(pos) + "");
                break;
            case 4:
                pop_char_lis_layoutB.setVisibility(View.GONE);
                pop_char_cul_week.setText("本学年");
                pop_char_cul_week_value.setText(current.get(pos) + "");
                break;

        }
        //弹窗高度
        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


        //点击弹窗外部，popupWindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
        // The tooltip is anchored to tab3 and moved 140 px up; at the first point it goes 140 px
        // right of the point and elsewhere 140 px left, so xPos 300 gives an x offset of 440 at
        // pos 0 and 160 otherwise.
        if (pos == 0) {
            popupWindow.showAsDropDown(tab3, xPos + 140, yPos - 140, Gravity.BOTTOM);
        } else {
            popupWindow.showAsDropDown(tab3, xPos - 140, yPos - 140, Gravity.BOTTOM);
        }

    }

    /**
     * Handles every click registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_back:
                finish();
                break;
            case R.id.stu_pjfx_drop:
                showDrop();
                break;
            // The two tabs swap layout1 (chart and groups) and layout2 (ranking); the inactive
            // underline is made INVISIBLE rather than GONE, so it still takes its space.
            case R.id.tb_linear:
                stuPjfxTb.setTextColor(select);
                tb_line.setVisibility(View.VISIBLE);
                stuPjfxSj.setTextColor(select_no);
                sj_line.setVisibility(View.INVISIBLE);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                break;
            case R.id.stu_pjfx_sj:
                stuPjfxTb.setTextColor(select_no);
                tb_line.setVisibility(View.INVISIBLE);
                stuPjfxSj.setTextColor(select);
                sj_line.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
            case R.id.pjfx_tb_linear_a:
                // A null entity means no response has named a student for the group, so the tap
                // does nothing; an empty name shows a toast instead of opening the student.
                if (Protrudes != null) {
                    if ("".equals(Protrudes.getName())) {
                        M.toast(activity, "暂无表现突出人员");
                    } else {
                        jumpTo(Protrudes);
                    }
                }


                break;
            case R.id.pjfx_tb_linear_b:

                if (soso != null) {
                    if ("".equals(soso.getName())) {
                        M.toast(activity, "暂无表现一般人员");
                    } else {
                        jumpTo(soso);
                    }
                }
                break;
            case R.id.pjfx_tb_linear_c:
                if (attention != null) {
                    if ("".equals(attention.getName())) {
                        M.toast(activity, "暂无需要关注人员");
                    } else {
                        jumpTo(attention);
                    }
                }

                break;
            case R.id.pjfx_tb_linear_d:
                if (InParticular != null) {
                    if ("".equals(InParticular.getName())) {
                        M.toast(activity, "暂无特别关注人员");
                    } else {
                        jumpTo(InParticular);
                    }
                }
                break;
            // The more buttons pass group numbers 1 to 4 as TypeTag, in the same order as rows a
            // to d.
            case R.id.more_a:
                choose(1);
                break;
            case R.id.more_b:
                choose(2);
                break;
            case R.id.more_c:
                choose(3);
                break;
            case R.id.more_d:
                choose(4);
                break;
        }
    }

    /**
     * Builds the period value sent as XspjValue from level, in the same form that getChartData
     * sends for that type: the week value (empty for index 1000), "year-month", the term value or
     * the school-year value. Key 0 opens nothing. The month comes from level.getMonth(), which the
     * picker listener updates on every change even without a confirm.
     */
    private void choose(int typeTag) {
        switch (level.getKey()) {
            case 1:
                jump(level.getValue() != 1000 ? arr.get(0).get(level.getValue()).getValue() + "" : "", typeTag);
                break;
            case 2:

                if (level.getMonth() != null && level.getMonth().length > 0) {
                    jump(level.getMonth()[0] + "-" + level.getMonth()[1], typeTag);
                } else {
                    jump(year + "-" + monthx, typeTag);
                }
                break;
            case 3:
                // With no stored pair the first term of the first year is used, so xnList must
                // then hold at least one year with one term.
                int pan = 0;
                if ((level.getSchYear() != null && level.getSchYear().length > 0)) {
                    pan = xnList.get(level.getSchYear()[0]).getItemBeans().get(level.getSchYear()[1]).getValues();
                    jump(pan + "", typeTag);
                } else {
                    pan = xnList.get(0).getItemBeans().get(0).getValues();
                    jump(pan + "", typeTag);
                }


                break;
            case 4:
                // Uses xnIndex from the last school-year confirm and needs arr to hold the
                // school-year list.
                jump(arr.get(1).get(xnIndex).getValue() + "", typeTag);
                break;
        }
    }

    /**
     * Opens XspjActivity with level, the period value, the group number as text and the class id.
     */
    private void jump(String checkValue, int typeTag) {
        Intent intent = new Intent(activity, XspjActivity.class);
        intent.putExtra("XspjKey", level);
        intent.putExtra("XspjValue", checkValue);
        intent.putExtra("TypeTag", typeTag + "");
        intent.putExtra("ClassId", classId);
        startActivity(intent);
    }

    private void jumpTo(PjfxIntentEntity person) {
        // Each student field is joined with an empty string, so every value is sent as text.
        Intent intent = new Intent(activity, PjfxActivity_per.class);
        intent.putExtra("StuId", person.getId() + "");
        intent.putExtra("StuName", person.getName() + "");
        intent.putExtra("StuImage", person.getPhoto() + "");
        intent.putExtra("Student_level", person.getScore_level() + "");
        intent.putExtra("Student_Level_Color", person.getScore_level_color() + "");
        intent.putExtra("XspjKey", level);
        startActivity(intent);
    }

    //请求时间数据
    private void getDateData() {
        // Loads the week, school-year and term lists once at start. A success replaces arr and
        // xnList, picks the default week (the checked one, else the last), writes 第N周 to the
        // header and stores the checked term in level; code 401 asks for a token refresh and
        // errors are ignored.
        Api().dateList(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DateEntity>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DateEntity dateEntity) {
                        if (pjfx_value == null) return;

                            if (dateEntity.getCode() == 1) {

                                arr.clear();
                                xnList.clear();

                                List<DateLevel> week_list = new ArrayList<>();//周
                                List<DateLevel> year_list = new ArrayList<>();//学年

                                List<DateEntity.DataBean.WeekBean> week = dateEntity.getData().getWeek();
                                List<DateEntity.DataBean.YearBean> year = dateEntity.getData().getYear();

                                //传当前周为默认值
                                if (week != null && week.size() > 0) {
                                    // The last week is the default and a week marked checked in
                                    // the loop below overrides it; for example 20 weeks with the
                                    // 18th checked give value 17.
                                    level.setKey(1);
                                    level.setValue(week.size()-1);
                                }

                                // A list is added to arr when its last element is reached, and an
                                // empty week list is added after the loop, so the school-year list
                                // stays at index 1.
                                for (int a = 0; a < week.size(); a++) {
                                    week_list.add(new DateLevel(week.get(a).getValue(), week.get(a).getName() + "", week.get(a).getChecked()));
                                    if (a == week.size() - 1) {
                                        arr.add(week_list);
                                    }
                                    if (week.get(a).getChecked() == 1) {
                                        level.setKey(1);
                                        level.setValue(a);
                                    }
                                }
                                if (week.size() == 0) {
                                    arr.add(week_list);
                                }
                                for (int a = 0; a < year.size(); a++) {
                                    year_list.add(new DateLevel(year.get(a).getValue(), year.get(a).getName() + "", 0));
                                    if (a == year.size() - 1) {
                                        arr.add(year_list);
                                    }
                                }

                                // Guards against a stored week index beyond the new list; with an
                                // empty week list the header keeps its text.
                                if (level.getValue() < arr.get(0).size()) {//获取当前周
                                    pjfx_value.setText("第" + arr.get(0).get(level.getValue()).getValue() + "周");
                                }


                                List<DateEntity.DataBean.YearTermBean> year_term = dateEntity.getData().getYear_term();//学期
                                // Terms are grouped under their school year; the term list is
                                // attached to a year only inside the inner loop, so a year with no
                                // terms keeps whatever list ChooseXnLevel starts with.
                                for (int i = 0; i < year_term.size(); i++) {
                                    ChooseXnLevel years = new ChooseXnLevel(year_term.get(i).getValue(), year_term.get(i).getName() + "", year_term.get(i).isChecked());
                                    List<ChooseXnLevel.ItemBeans> itemBean = new ArrayList<>();
                                    List<DateEntity.DataBean.YearTermBean.ItemBean> item = year_term.get(i).getItem();

                                    for (int b = 0; b < year_term.get(i).getItem().size(); b++) {
                                        ChooseXnLevel.ItemBeans itemBeans = new ChooseXnLevel.ItemBeans();
                                        itemBeans.setValues(item.get(b).getValue());
                                        itemBeans.setNames(item.get(b).getName() + "");
                                        itemBeans.setChecked(item.get(b).isChecked());
                                        //选择当前学期
                                        if (item.get(b).isChecked() == 1) {
                                            // The last checked term found decides
                                            // level.getSchYear(); for example the second term of
                                            // the first year gives {0, 1}.
                                            level.setSchYear(new int[]{i, b});
                                            M.log("getSchYear", level.getSchYear()[0] + "--" + level.getSchYear()[1]);
                                        }
                                        itemBean.add(itemBeans);
                                        years.setItemBeans(itemBean);
                                    }
                                    xnList.add(years);
                                    M.log("xnList", xnList.toString());
                                }


                            } else if (dateEntity.getCode() == 401) {
                                ApiError.refreshToken();
                            }

                    }
                });
    }


    //请求时间数据 type 为 0 周数据
    private void date(int type) {
        // Reload behind a wait dialog, used by the popup's reset button. Type 0 rebuilds arr,
        // reselects the checked week and refills the week grid; any other type rebuilds xnList
        // only and leaves level.getSchYear() unchanged.
        WaitDialog.show(this, "请稍候...");
        Api().dateList(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DateEntity>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DateEntity dateEntity) {
                        // The dialog is closed before the guard, so it also closes when the method
                        // returns early.
                        WaitDialog.dismiss();
                        if (pjfx_value == null) return;
                        if (dateEntity.getCode() == 1) {
                            if (type == 0) {
                                arr.clear();
                                List<DateLevel> week_list = new ArrayList<>();//周
                                List<DateLevel> year_list = new ArrayList<>();//学年

                                List<DateEntity.DataBean.WeekBean> week = dateEntity.getData().getWeek();
                                List<DateEntity.DataBean.YearBean> year = dateEntity.getData().getYear();

                                // Unlike getDateData there is no last-week default: level changes
                                // only when a week is marked checked.
                                for (int a = 0; a < week.size(); a++) {
                                    week_list.add(new DateLevel(week.get(a).getValue(), week.get(a).getName() + "", week.get(a).getChecked()));
                                    if (a == week.size() - 1) {
                                        arr.add(week_list);
                                    }
                                    if (week.get(a).getChecked() == 1) {
                                        level.setKey(1);
                                        level.setValue(a);
                                    }
                                }
                                if (week.size() == 0) {
                                    arr.add(week_list);
                                }
                                for (int a = 0; a < year.size(); a++) {
                                    year_list.add(new DateLevel(year.get(a).getValue(), year.get(a).getName() + "", 0));
                                    if (a == year.size() - 1) {
                                        arr.add(year_list);
                                    }
                                }

                                if (level.getValue() < arr.get(0).size()) {
                                    pjfx_value.setText("第" + arr.get(0).get(level.getValue()).getValue() + "周");
                                }


                                // setDate refills the dropRv of the popup that was open when reset
                                // was pressed.
                                setDate();


                            } else {

                                xnList.clear();
                                List<DateEntity.DataBean.YearTermBean> year_term = dateEntity.getData().getYear_term();//学期
                                for (int i = 0; i < year_term.size(); i++) {
                                    ChooseXnLevel years = new ChooseXnLevel(year_term.get(i).getValue(), year_term.get(i).getName() + "", year_term.get(i).isChecked());
                                    List<ChooseXnLevel.ItemBeans> itemBean = new ArrayList<>();
                                    List<DateEntity.DataBean.YearTermBean.ItemBean> item = year_term.get(i).getItem();

                                    for (int b = 0; b < year_term.get(i).getItem().size(); b++) {
                                        ChooseXnLevel.ItemBeans itemBeans = new ChooseXnLevel.ItemBeans();
                                        itemBeans.setValues(item.get(b).getValue());
                                        itemBeans.setNames(item.get(b).getName() + "");
                                        itemBeans.setChecked(item.get(b).isChecked());
                                        itemBean.add(itemBeans);
                                        years.setItemBeans(itemBean);
                                    }
                                    xnList.add(years);
                                }

                            }

                        } else if (dateEntity.getCode() == 401) {
                            ApiError.refreshToken();
                        }

                    }
                });
    }


    /**
     * @Description : 班级评价表
     */
    private void init_tb() {
        pressA = (ProgressBar) findViewById(R.id.progress_a);
        pressB = (ProgressBar) findViewById(R.id.progress_b);
        pressC = (ProgressBar) findViewById(R.id.progress_c);
        pressD = (ProgressBar) findViewById(R.id.progress_d);
        bxtc = (TextView) findViewById(R.id.bxtc_value);
        bxyb = (TextView) findViewById(R.id.bxyb_value);
        xygz = (TextView) findViewById(R.id.xygz_value);
        tbgz = (TextView) findViewById(R.id.tbgz_value);

        //初始化曲线图
        chart = (LineChart) findViewById(R.id.chat_1);
        // Point taps on the chart come back to this activity through onValueSelected.
        chart.setOnChartValueSelectedListener(this);
        lineChartManager = new LineChartManager(chart);

        // Empty key and time mark the first load, before any period has been chosen.
        getChartData("", "");

    }


    /**
     * @param key
     * @param sj  时间
     * @Description :  得到数据
     */
    @SuppressLint("CheckResult")
    private void getChartData(String key, String sj) {
        // The wait dialog is closed by this request's onError or a non-success response, or by
        // getLineDara's onComplete or onError. A success response hands over to getLineDara
        // instead of closing it here.
        WaitDialog.show(this, "请稍候...");
        // key is the type number as text and sj the period value; for example a month confirm
        // sends "2" and "Y-3".
        Api().pbpj_sj(Config.Token, classId, key + "", sj + "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PbpjEntity_sj>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PbpjEntity_sj pbpjEntity_sj) {
                        if (line4 == null) return;
                        if (pbpjEntity_sj.getCode() != 1) {
                            WaitDialog.dismiss();
                        }
                        if (pbpjEntity_sj.getCode() == 1) {
                            // The chart request starts first; the ranking below is then appended
                            // straight from this response.
                            getLineDara(key, sj);

                            List<PbpjEntity_sj.DataBean> data = pbpjEntity_sj.getData();
                            if (data.size() > 0) {
                                // Appends rather than replaces; list_sj was emptied by the clear
                                // at the end of getChartData.
                                list_sj.addAll(data);
                                adapter_sj.notifyDataSetChanged();
                            } else {
                                adapter_sj.notifyDataSetChanged();
                            }

                        } else if (pbpjEntity_sj.getCode() == 401) {
                            ApiError.refreshToken();

                        }

                    }
                });

        // Runs right after subscribing, and observeOn(mainThread) delivers the response later on
        // the main thread, so this empties the old ranking before the new one is appended.
        list_sj.clear();
    }

    private void getLineDara(String key, String sj) {
        // Loads the groups, bar counts and chart series for the same key and time, and closes the
        // wait dialog that getChartData opened when the stream completes or fails.
        Api().pbpj_tb(Config.Token, classId, key + "", sj + "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PbpjEntity_tb>() {
                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PbpjEntity_tb pbpjEntity_tb) {
                        if (line4 == null) return;
                        if (pbpjEntity_tb.getCode() == 1) {


                            PbpjEntity_tb.DataBean.DistributionBean.StandoutBean.ListBean list_a = pbpjEntity_tb.getData().getDistribution().getStandout().getList();
                            // When the name is null, the avatar and entity from an earlier
                            // response are left as they are.
                            if (list_a.getName() != null) {
                                M.Glide(list_a.getPhoto() + "", txa, activity);
                                Protrudes = new PjfxIntentEntity(list_a.getStudent_id(), list_a.getName() + "", list_a.getPhoto() + "", list_a.getScore_level(), list_a.getScore_level_color());
                            }

                            PbpjEntity_tb.DataBean.DistributionBean.CommonlyBean.ListBeanX list_b = pbpjEntity_tb.getData().getDistribution().getCommonly().getList();
                            if (list_b.getName() != null) {
                                M.Glide(list_b.getPhoto() + "", txb, activity);
                                soso = new PjfxIntentEntity(list_b.getStudent_id(), list_b.getName() + "", list_b.getPhoto() + "", list_b.getScore_level(), list_b.getScore_level_color());
                            }
                            PbpjEntity_tb.DataBean.DistributionBean.AttentionBean.ListBeanXX list_c = pbpjEntity_tb.getData().getDistribution().getAttention().getList();
                            if (list_c.getName() != null) {
                                M.Glide(list_c.getPhoto() + "", txc, activity);
                                attention = new PjfxIntentEntity(list_c.getStudent_id(), list_c.getName() + "", list_c.getPhoto() + "", list_c.getScore_level(), list_c.getScore_level_color());
                            }
                            PbpjEntity_tb.DataBean.DistributionBean.CareBean.ListBeanXXX list_d = pbpjEntity_tb.getData().getDistribution().getCare().getList();
                            if (list_d.getName() != null) {
                                M.Glide(list_d.getPhoto() + "", txd, activity);
                                InParticular = new PjfxIntentEntity(list_d.getStudent_id(), list_d.getName() + "", list_d.getPhoto() + "", list_d.getScore_level(), list_d.getScore_level_color());
                            }

                            // All four bars use the class size as their maximum, so each shows its
                            // group's share; for example 12 of 40 students fills 30%.
                            pressA.setMax(pbpjEntity_tb.getData().getStudent_num());
                            pressB.setMax(pbpjEntity_tb.getData().getStudent_num());
                            pressC.setMax(pbpjEntity_tb.getData().getStudent_num());
                            pressD.setMax(pbpjEntity_tb.getData().getStudent_num());
                            pressA.setProgress(pbpjEntity_tb.getData().getDistribution().getStandout().getNum());
                            pressB.setProgress(pbpjEntity_tb.getData().getDistribution().getCommonly().getNum());
                            pressC.setProgress(pbpjEntity_tb.getData().getDistribution().getAttention().getNum());
                            pressD.setProgress(pbpjEntity_tb.getData().getDistribution().getCare().getNum());

                            bxtc.setText(pbpjEntity_tb.getData().getDistribution().getStandout().getNum() + "人");
                            bxyb.setText(pbpjEntity_tb.getData().getDistribution().getCommonly().getNum() + "人");
                            xygz.setText(pbpjEntity_tb.getData().getDistribution().getAttention().getNum() + "人");
                            tbgz.setText(pbpjEntity_tb.getData().getDistribution().getCare().getNum() + "人");


                            PbpjEntity_tb.DataBean.LineBean line = pbpjEntity_tb.getData().getLine();
                            // xaxis and current take the response lists directly, while last is
                            // refilled in place, so the tooltip reads the same lists the chart was
                            // drawn from.
                            xaxis = line.getXaxis();
                            current = line.getCurrent();
                            last.clear();
                            if (line != null && line.getLast() != null) {
                                last.addAll(line.getLast());
                            }
                            // The chart follows level.getKey() at the moment the response arrives.
                            // Key 0 (no period known yet, the first request from init_tb with empty
                            // key and time) is the current week, so it draws as the week view.
                            switch (level.getKey()) {
                                case 0:
                                case 1:
                                    List<List<Float>> yValues = new ArrayList();
                                    List<Entry> values = new ArrayList<>();
                                    List<String> legend = new ArrayList<>();

                                    // The week view draws two series, current in colors[0] and
                                    // last in colors[1], labelled 本周 and 上周; x positions run from
                                    // 0 to n - 1 for the n x-axis labels.
                                    yValues.add(current);
                                    yValues.add(last);
                                    for (int i = 0; i < last.size(); i++) {
                                        float value = last.get(i);
                                        values.add(new Entry(i, value));
                                        arr1.add(Math.round(value) + "");
                                    }
                                    List<Integer> yColor = new ArrayList<>();
                                    yColor.add(colors[0]);
                                    yColor.add(colors[1]);

                                    List<Float> xValues = new ArrayList<>();
                                    for (int i = 0; i < line.getXaxis().size(); i++) {
                                        xValues.add((float) i);
                                    }

                                    legend.add("本周");
                                    legend.add("上周");
                                    lineChartManager.showLineChart(xValues, yValues, legend, yColor);
                                    // The y-axis call gets the first y label plus 50, the last y
                                    // label and the label count plus 2; for example labels [0, 50,
                                    // 100] give 50, 100 and 5.
                                    lineChartManager.setYAxis(line.getYaxis().get(0) + 50, line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size() + 2);
                                    break;
                                case 2:
                                    // The single-series views clear the chart first, so any lines
                                    // from an earlier view are removed before drawing.
                                    chart.clear();
                                    List<Float> xValues_case2 = new ArrayList<>();
                                    for (int i = 0; i < line.getXaxis().size(); i++) {
                                        xValues_case2.add((float) i);
                                    }
                                    // Month uses update() while term and school year use
                                    // showLineChart; all three draw current alone in colors[0].
                                    lineChartManager.update(xValues_case2, current, "本月", colors[0]);
                                    lineChartManager.setYAxis(line.getYaxis().get(0) + 50, line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size() + 2);
                                    break;
                                case 3:
                                    chart.clear();
                                    List<Float> xValues_case3 = new ArrayList<>();
                                    for (int i = 0; i < line.getXaxis().size(); i++) {
                                        xValues_case3.add((float) i);
                                    }
                                    lineChartManager.showLineChart(xValues_case3, current, "本学期", colors[0]);
                                    lineChartManager.setYAxis(line.getYaxis().get(0) + 50, line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size() + 2);
                                    break;
                                case 4:
                                    chart.clear();
                                    List<Float> xValues_case4 = new ArrayList<>();
                                    for (int i = 0; i < line.getXaxis().size(); i++) {
                                        xValues_case4.add((float) i);
                                    }
                                    lineChartManager.showLineChart(xValues_case4, current, "本学年", colors[0]);
                                    lineChartManager.setYAxis(line.getYaxis().get(0) + 50, line.getYaxis().get(line.getYaxis().size() - 1), line.getYaxis().size() + 2);
                                    break;
                            }


                            // Maps each x position back to its label from this response; x 2.7 is
                            // cut to 2 and shows the label at index 2, and positions outside 0 to
                            // n - 1 get null.
                            ValueFormatter formatter = new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    int v = (int) value;
                                    if (v < line.getXaxis().size() && v >= 0) {
                                        return line.getXaxis().get(v);
                                    }
                                    return null;
                                }
                            };
                            chart.getXAxis().setValueFormatter(formatter);
                        } else if (pbpjEntity_tb.getCode() == 401) {
                            ApiError.refreshToken();

                        }
                    }
                });
    }

    /**
     * @Description : 初始上周排名
     */
    private void init_sj() {
        // Builds the ranking list once; adapter_sj shares list_sj, so getChartData updates the
        // list by changing list_sj and notifying.
        sj_rv = (RecyclerView) findViewById(R.id.pjfx_sj_recycler);
        setRv(sj_rv, 1, 0, 0);


        adapter_sj = new PjfxAdapter_sj(R.layout.item_pjfx_sj, list_sj);
        sj_rv.setAdapter(adapter_sj);
    }



    //listView适配器
    class listAdapter extends BaseAdapter {
        /**
         * Single-choice list of period types: pos is the highlighted row and starts at 0, and
         * getItem returns the position itself.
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
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View inflate;
            ViewHolder holder;
            // A new row keeps its views in a ViewHolder tag; a recycled row reuses that tag.
            if (view == null) {
                holder = new ViewHolder();
                inflate = LayoutInflater.from(PjfxActivity.this).inflate(
                        R.layout.item_time_choose_list, viewGroup, false);

                holder.checkBox = (TextView) inflate.findViewById(R.id.text_1);
                holder.bj = inflate.findViewById(R.id.bj_1);

                inflate.setTag(holder);
            } else {
                inflate = view;
                holder = (ViewHolder) inflate.getTag();
            }


            holder.checkBox.setText(list.get(i).toString().trim());
            // Both colours and the marker are set for every row, because recycled rows keep the
            // previous row's state.
            if (pos == i) {
                holder.checkBox.setBackgroundColor(yes);
                holder.bj.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setBackgroundColor(no);
                holder.bj.setVisibility(View.INVISIBLE);
            }
            return inflate;
        }

        class ViewHolder {
            private TextView checkBox;
            private View bj;
        }

        public void changePosition(int i) {
            pos = i;
            notifyDataSetChanged();
        }

    }

    //上周排名 适配器
    class PjfxAdapter_sj extends BaseQuickAdapter<PbpjEntity_sj.DataBean, BaseViewHolder> {
        /**
         * Backed by list_sj itself, so changes to that list show after a notify.
         */
        public PjfxAdapter_sj(int layoutResId, @Nullable List<PbpjEntity_sj.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PbpjEntity_sj.DataBean item) {
            helper.setText(R.id.item_pjfx_sj_value, item.getName() + "")
                    .setText(R.id.item_pjfx_sj_cul, item.getCurrent() + "")
                    .setText(R.id.item_pjfx_sj_last, item.getLast() + "");
            View sj_up = helper.getView(R.id.sj_up);
            View sj_right = helper.getView(R.id.sj_right);
            View sj_down = helper.getView(R.id.sj_down);
            // Exactly one of the three trend marks is visible: up when current is above last, the
            // level mark when they are equal, down otherwise; for example 85 against 80 shows up.
            if (item.getCurrent() > item.getLast()) {
                sj_up.setVisibility(View.VISIBLE);
                sj_right.setVisibility(View.INVISIBLE);
                sj_down.setVisibility(View.INVISIBLE);

            } else if (item.getCurrent() == item.getLast()) {
                sj_right.setVisibility(View.VISIBLE);
                sj_up.setVisibility(View.INVISIBLE);
                sj_down.setVisibility(View.INVISIBLE);
            } else {
                sj_down.setVisibility(View.VISIBLE);
                sj_right.setVisibility(View.INVISIBLE);
                sj_up.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * There are two highlight sources: tappedValue holds the tapped week's value as text, and value holds
     * the week highlighted when the adapter was built.
     */
    class dataAdapter extends BaseQuickAdapter<DateLevel, BaseViewHolder> {
        private String tappedValue = "";
        int value;

        /**
         * value is a week's server value, not a position; setDate passes
         * items.get(level.getValue()).getValue().
         */
        public dataAdapter(int layoutResId, @Nullable List<DateLevel> data, int value) {
            super(layoutResId, data);
            this.value = value;
        }

        @Override
        protected void convert(BaseViewHolder helper, DateLevel item) {
            TextView textView = helper.getView(R.id.item_date_values);
            helper.setText(R.id.item_date_values, item.getName() + "")
                    .addOnClickListener(R.id.date_linear);

            // tappedValue is compared as text and value as a number against the item's server
            // value.
            if (tappedValue.equals(item.getValue() + "")) {
                textView.setBackground(choose);
                textView.setTextColor(PjfxActivity.this.getResources().getColor(R.color.white));
            } else {
                textView.setBackground(nochoose);
                textView.setTextColor(PjfxActivity.this.getResources().getColor(R.color.color_3d444d));
            }

            // This is checked after tappedValue, so the initial week stays highlighted next to a tapped
            // one until change() replaces value.
            if (value == item.getValue()) {
                textView.setBackground(choose);
                textView.setTextColor(PjfxActivity.this.getResources().getColor(R.color.white));

            }
        }

        /**
         * The grid tap uses this two-argument form; the one-argument form leaves value unchanged.
         */
        public void change(String tappedValue, int value) {
            this.tappedValue = tappedValue;
            this.value = value;
        }

        public void change(String tappedValue) {
            this.tappedValue = tappedValue;
        }
    }
}
