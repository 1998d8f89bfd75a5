package com.brilario.clasmanage.ui.fragment;

import static com.brilario.clasmanage.ui.xspj.EvaluationAnalysisTest.chooseCurrentTerm;
import static com.brilario.clasmanage.ui.xspj.EvaluationAnalysisTest.currentTerm;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EvaluationData;
import standin.server.StandInServer;

/** A parent's "my child" tab: the child's level, term score, evaluation charts and periods. */
@RunWith(RobolectricTestRunner.class)
public class MyChildTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The module's main screen a parent lands on after login. */
    public static MainActivity parentMain(String parent) {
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
        String total = "总分" + EvaluationData.of(server.state()).termScore(3001);
        StandIn.await(() -> total.equals(text(screen, R.id.tv_defen)));
        assertEquals("优秀", text(screen, R.id.number));
        assertEquals("李小明", text(screen, R.id.name));
        StandIn.await(() -> text(screen, R.id.py_content).contains("表扬2次"));

        chooseCurrentTerm(main.findViewById(R.id.pjfx_per_pop_A));
        assertEquals(currentTerm(), text(screen, R.id.pjfx_per_value));
        StandIn.await(() -> text(screen, R.id.py_content).contains("学期"));
        LineChart line = main.findViewById(R.id.chat_3);
        StandIn.await(() -> line.getData() != null && "本学期".equals(line.getData().getDataSets().get(0).getLabel()));
    }
}
