/*
 * Checks a parent's child tab against the evaluation data the fresh server holds, then checks the
 * period popup. parentMain reaches the module the way login does: the shell's MainActivity starts
 * the module's MainActivity, and that intent is checked and built. The test opens the tab and
 * waits for the server-derived total and comments. It then has a future month rejected, picks the
 * current term, and waits for the chart to relabel.
 */
package com.brilario.clasmanage.ui.fragment;

import static com.brilario.clasmanage.ui.xspj.EvaluationAnalysisTest.chooseCurrentTerm;
import static com.brilario.clasmanage.ui.xspj.EvaluationAnalysisTest.currentTerm;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.xspj.Screens;
import com.brilario.clasmanage.widget.DatePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.server.EvaluationData;
import standin.server.StandInServer;

/** A parent's "my child" tab: the child's level, term score, evaluation charts and periods (no future month). */
@RunWith(RobolectricTestRunner.class)
public class MyChildTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The module's main screen a parent lands on after login. */
    public static MainActivity parentMain(String parent) {
        // The server must already be fresh, as the test makes it before calling; false logs in as
        // a parent.
        Intent shell = Session.login(parent, false);
        android.app.Activity home = Robolectric.buildActivity(com.melsatro.huacao.app.activity.MainActivity.class, shell)
                .setup().get();
        Intent module = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), module.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, module).setup().get();
    }

    @Test
    public void myChildShowsTheLevelScoreAndChartsOfTheServer() {
        StandInServer server = StandIn.fresh();
        MainActivity main = parentMain(Session.PARENT);
        main.findViewById(R.id.main_rad2).performClick();
        View screen = main.getWindow().getDecorView();
        // The expected total is built from the server's own term score for 3001, so the check
        // follows the data rather than a fixed number.
        String total = "总分" + EvaluationData.of(server.state()).termScore(3001);
        StandIn.await(() -> total.equals(text(screen, R.id.tv_defen)));
        assertEquals("优秀", text(screen, R.id.number));
        assertEquals("李小明", text(screen, R.id.name));
        StandIn.await(() -> text(screen, R.id.py_content).contains("表扬2次"));

        main.findViewById(R.id.pjfx_per_pop_A).performClick();
        View pop = Screens.popup();
        // One month ahead. Calendar months count from 0, hence the +1 for the picker: in December,
        // MONTH 11 rolls over to January, so the picker gets next year and month 1.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        ((DatePickerView) pop.findViewById(R.id.time_choose_picker)).setDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1);
        ((ListView) pop.findViewById(R.id.grid_two)).performItemClick(null, 1, 1);
        pop.findViewById(R.id.time_choose_sure).performClick();
        assertEquals("操作无效", ShadowToast.getTextOfLatestToast());

        chooseCurrentTerm(main.findViewById(R.id.pjfx_per_pop_A));
        assertEquals(currentTerm(), text(screen, R.id.pjfx_per_value));
        StandIn.await(() -> text(screen, R.id.py_content).contains("学期"));
        LineChart line = main.findViewById(R.id.chat_3);
        // getData stays null until the chart is filled, so it is checked before the first data
        // set's label is read.
        StandIn.await(() -> line.getData() != null && "本学期".equals(line.getData().getDataSets().get(0).getLabel()));
    }
}
