/*
 * Drives the class analysis screen, one band's student list and one student's analysis, and checks
 * what each shows against the server state. Each test starts from the teacher board that
 * EvaluationBoardTest builds, or from the intent of its tile, and taps through to the next screen
 * with the Screens helpers. Loads finish at different times, so checks poll with StandIn.await
 * rather than assert at once. currentTerm gives the label expected once chooseCurrentTerm has
 * picked the term row in a time popup.
 */
package com.brilario.clasmanage.ui.xspj;

import static com.brilario.clasmanage.ui.xspj.EvaluationBoardTest.board;
import static com.brilario.clasmanage.ui.xspj.EvaluationBoardTest.data;
import static com.brilario.clasmanage.ui.xspj.EvaluationBoardTest.students;
import static com.brilario.clasmanage.ui.xspj.EvaluationBoardTest.text;
import static com.brilario.clasmanage.ui.xspj.Screens.next;
import static com.brilario.clasmanage.ui.xspj.Screens.popup;
import static com.brilario.clasmanage.ui.xspj.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.PjfxLevel;
import com.brilario.clasmanage.network.ServerHost;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.xspj.activity.XspjActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.util.IconUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The class analysis, one band's students and one student's analysis, from the board. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class EvaluationAnalysisTest {

    /** "2024-2025学年-第二学期": the school year and term of today, as the term picker names them. */
    public static String currentTerm() {
        // Calendar.MONTH counts from 0, so the comparisons below use the Calendar constants rather
        // than month numbers.
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        // A school year starts in September. In March 2025 the month is before SEPTEMBER, so the
        // year is 2024 and the label starts "2024-2025".
        int year = month >= Calendar.SEPTEMBER ? now.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 1;
        // The first term runs from September through January; February to August is the second. So
        // January 2025 gives "2024-2025学年-第一学期", and March 2025 gives the second term.
        boolean first = month >= Calendar.SEPTEMBER || month == Calendar.JANUARY;
        return year + "-" + (year + 1) + "学年-" + (first ? "第一学期" : "第二学期");
    }

    /** Opens the time popup, picks the term row and confirms: the current term is chosen. */
    public static void chooseCurrentTerm(View opener) {
        opener.performClick();
        // Must come after the click, because popup() returns the popup window shown last.
        View pop = popup();
        ListView kinds = pop.findViewById(R.id.grid_two);
        // Position 2 of the time kinds list is the term row; the id argument repeats the position
        // and no row view is passed.
        kinds.performItemClick(null, 2, 2);
        pop.findViewById(R.id.time_choose_sure).performClick();
    }

    @Test
    public void theEvaluationTileOpensTheAnalysisOfTheTeachersClass() {
        // The evaluation tile's intent is built straight into PjfxActivity, without the board
        // screen in between.
        Intent opened = EvaluationBoardTest.tile(Session.HEAD_TEACHER, IconUtil.APP_EVALUATION);
        PjfxActivity analysis = Robolectric.buildActivity(PjfxActivity.class, opened).setup().get();
        analysis.findViewById(R.id.stu_pjfx_sj).performClick();
        // Two rows appear once the list answer has arrived; rows() runs the looper before each
        // count.
        StandIn.await(() -> rows(analysis.findViewById(R.id.pjfx_sj_recycler)).size() == 2);
        assertEquals("李小明", text(rows(analysis.findViewById(R.id.pjfx_sj_recycler)).get(0), R.id.item_pjfx_sj_value));
    }

    @Test
    public void classAnalysisShowsTheBandsAndOpensABandAndItsStudents() {
        MainActivity main = board(Session.HEAD_TEACHER);
        main.findViewById(R.id.stu_eval_fxjg).performClick();
        PjfxActivity analysis = next(main, PjfxActivity.class);
        View screen = analysis.getWindow().getDecorView();
        // The band counts fill in from a request, so the first one is polled and the other three
        // are read directly.
        StandIn.await(() -> "1人".equals(text(screen, R.id.bxtc_value)));
        assertEquals("0人", text(screen, R.id.bxyb_value));
        assertEquals("0人", text(screen, R.id.xygz_value));
        assertEquals("1人", text(screen, R.id.tbgz_value));
        // The first load draws the week view before any period is picked, whichever answer came first.
        LineChart line = analysis.findViewById(R.id.chat_1);
        assertEquals("本周", line.getData().getDataSets().get(0).getLabel());
        assertEquals("上周", line.getData().getDataSets().get(1).getLabel());

        analysis.findViewById(R.id.pjfx_tb_linear_d).performClick();
        // The care band's row starts a screen whose intent carries the student id and level shown
        // on that row.
        Intent cared = shadowOf(analysis).getNextStartedActivity();
        assertEquals("3002", cared.getStringExtra("StuId"));
        assertEquals("良好", cared.getStringExtra("Student_level"));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper ran
        // The band opens for the period shown, once the screen has the school's weeks.
        StandIn.await(() -> text(screen, R.id.stu_pjfx_value).matches("第\\d+周"));
        analysis.findViewById(R.id.more_a).performClick();
        XspjActivity band = next(analysis, XspjActivity.class);
        // The band screen lists the one student in the first band, with the score and band title
        // checked below.
        StandIn.await(() -> rows(band.findViewById(R.id.xspj_rv)).size() == 1);
        View row = rows(band.findViewById(R.id.xspj_rv)).get(0);
        assertEquals("李小明", text(row, R.id.item_xspj_name));
        assertEquals("5", text(row, R.id.item_xspj_score));
        assertEquals("表现突出", text(band.getWindow().getDecorView(), R.id.xspj_zt));
        row.findViewById(R.id.item_xspj_linear).performClick();
        // A student row starts that student's screen, keyed by their id.
        assertEquals("3001", shadowOf(band).getNextStartedActivity().getStringExtra("StuId"));

        chooseCurrentTerm(analysis.findViewById(R.id.stu_pjfx_drop));
        assertEquals(currentTerm(), text(screen, R.id.stu_pjfx_value));
        // The chart is redrawn after the term is chosen; getData() may be null between loads,
        // hence the null check first.
        StandIn.await(() -> line.getData() != null && "本学期".equals(line.getData().getDataSets().get(0).getLabel()));
        // The chosen term, of the second school year, goes on with its own year's name.
        shadowOf(Looper.getMainLooper()).idle();
        analysis.findViewById(R.id.pjfx_tb_linear_d).performClick();
        // The level object passed on names the school year in two parts. Joined with "-", they
        // must give the same label as currentTerm.
        PjfxLevel term = (PjfxLevel) shadowOf(analysis).getNextStartedActivity().getSerializableExtra("XspjKey");
        assertEquals(currentTerm(), term.getSchName()[0] + "-" + term.getSchName()[1]);
    }

    @Test
    public void aStudentsAnalysisShowsTheirScoresAndFiltersByItem() {
        MainActivity main = board(Session.HEAD_TEACHER);
        students(main).get(0).findViewById(R.id.item_fram).performClick();
        popup().findViewById(R.id.pop_xq).performClick();
        PjfxActivity_per one = next(main, PjfxActivity_per.class);
        View screen = one.getWindow().getDecorView();
        // The expected total comes from the server state for student 3001, so it follows whatever
        // scores the data holds.
        String total = "总分" + data().termScore(3001);
        StandIn.await(() -> total.equals(text(screen, R.id.tv_defen)));
        StandIn.await(() -> text(screen, R.id.py_content).contains("表扬2次"));
        assertEquals("李小明", text(screen, R.id.name));
        // The bar chart carries two data sets for this student.
        assertEquals(2, ((BarChart) one.findViewById(R.id.bar_chart2)).getData().getDataSetCount());
        one.findViewById(R.id.pjfx_per_sj).performClick();
        StandIn.await(() -> rows(one.findViewById(R.id.pjfx_sj_recycler)).size() == 3);

        one.findViewById(R.id.pjfx_per_bx_pop).performClick();
        View filter = one.findViewById(R.id.pop_sx_lv);
        // The filter items arrive by request, so the wait comes before the item is clicked.
        Screens.await(filter, "乐于助人");
        Screens.click(Screens.text(filter, "乐于助人"));
        one.findViewById(R.id.per_bx_qd).performClick();
        // After confirming the filter, both the praise count and the record list narrow to the one
        // item.
        StandIn.await(() -> text(screen, R.id.py_content).contains("表扬1次"));
        StandIn.await(() -> rows(one.findViewById(R.id.pjfx_sj_recycler)).size() == 1);
        assertEquals("乐于助人", text(rows(one.findViewById(R.id.pjfx_sj_recycler)).get(0), R.id.item_pjfx_sj_value));

        chooseCurrentTerm(one.findViewById(R.id.pjfx_per_pop_A));
        assertEquals(currentTerm(), text(screen, R.id.pjfx_per_value));
        // Choosing the term switches the summary text to a term wording.
        StandIn.await(() -> text(screen, R.id.py_content).contains("学期"));
    }

    /** Without the school's dates (the server can't be reached) the term filter has nothing to offer. */
    @Test
    public void aStudentsTermFilterWithoutTheDatesSaysThereAreNone() {
        MainActivity main = board(Session.HEAD_TEACHER);
        students(main).get(0).findViewById(R.id.item_fram).performClick();
        popup().findViewById(R.id.pop_xq).performClick();
        // The host is swapped only after the board has loaded and the student popup was tapped.
        // Only the per-student screen built below meets the unreachable address.
        String server = ServerHost.get();
        // Port 1 on the local host takes no connection, so each request of the screen fails.
        ServerHost.set("http://127.0.0.1:1");
        try {
            PjfxActivity_per one = next(main, PjfxActivity_per.class);
            StandIn.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            chooseCurrentTerm(one.findViewById(R.id.pjfx_per_pop_A));
            // With no school dates loaded, choosing the term only shows this toast.
            assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts back the host read before, whether the body passed or threw.
            ServerHost.set(server);
        }
    }
}
