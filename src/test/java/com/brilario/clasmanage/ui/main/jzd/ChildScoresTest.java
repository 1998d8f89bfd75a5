/*
 * Tests the parent's child-scores screen, HzcjActivity, by logging in and building the screen with
 * no intent. It lists subject and score rows for the exam on show. ll_selects opens a popup to
 * change child, ll_xuenian a popup to change exam, and hzgl_qmcj shows the finals. scores() turns
 * the visible rows into "subject score" strings, so a whole list is compared as one string.
 */
package com.brilario.clasmanage.ui.main.jzd;

import static com.brilario.clasmanage.ui.xspj.Screens.popup;
import static com.brilario.clasmanage.ui.xspj.Screens.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.xspj.Screens;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A parent's child scores: exams and subject scores, another exam, another child, the finals. */
@RunWith(RobolectricTestRunner.class)
public class ChildScoresTest {

    /**
     * Reads tv_kemu and tv_fenshu of each row that rows() returns, joined by one space, so a row
     * with "88" gives "subject 88" and the list prints as "[语文 88, 英语 93]".
     */
    private static List<String> scores(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(list)) {
            shown.add(((TextView) row.findViewById(R.id.tv_kemu)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_fenshu)).getText());
        }
        return shown;
    }

    @Test
    public void examScoresAnotherExamAnotherChildAndTheFinals() {
        // The session for this phone number is set up before the screen is built, so the first
        // load already uses that parent.
        Session.login("13900000003", false);
        HzcjActivity screen = Robolectric.buildActivity(HzcjActivity.class).setup().get();
        RecyclerView subjects = screen.findViewById(R.id.rv_achievement);
        StandIn.await(() -> scores(subjects).size() == 2);
        assertEquals("[语文 88, 英语 93]", scores(subjects).toString());
        assertEquals("期中考试", ((TextView) screen.findViewById(R.id.xscj_eval_fxjg)).getText().toString());

        screen.findViewById(R.id.ll_selects).performClick();
        View children = popup();
        Screens.click(Screens.text(children, "赵小乐"));
        // After the child is switched, the exam still on show has no marks for that child:
        // ll_nodata appears and the list is empty.
        StandIn.await(() -> screen.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals("赵小乐", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("[]", scores(subjects).toString());

        screen.findViewById(R.id.ll_xuenian).performClick();
        Screens.click(Screens.text(popup(), "三月月考"));
        // Choosing another exam in the ll_xuenian popup reloads the rows for the child now shown.
        StandIn.await(() -> "[语文 95, 英语 97]".equals(scores(subjects).toString()));

        screen.findViewById(R.id.hzgl_qmcj).performClick();
        // The finals text is looked for in the whole window's decor view, not inside one list.
        View finals = screen.getWindow().getDecorView();
        Screens.await(finals, "2024-2025学年第一学期");
    }

    /** The exam on screen is held by the other child's class too: picking her shows her marks in it. */
    @Test
    public void theOtherChildsMarksInTheExamShown() {
        Session.login(Session.PARENT_TWO_CHILDREN, false);
        HzcjActivity screen = Robolectric.buildActivity(HzcjActivity.class).setup().get();
        RecyclerView subjects = screen.findViewById(R.id.rv_achievement);
        StandIn.await(() -> "[语文 85, 数学 90, 英语 87]".equals(scores(subjects).toString()));
        screen.findViewById(R.id.ll_selects).performClick();
        Screens.click(Screens.text(popup(), "王小雨"));
        StandIn.await(() -> "[语文 78, 数学 82]".equals(scores(subjects).toString()));
        assertEquals("期中考试", ((TextView) screen.findViewById(R.id.xscj_eval_fxjg)).getText().toString());
        // Because the exam has marks for the newly picked child, the no-data view stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_nodata).getVisibility());
    }
}
