/*
 * Tests the teacher's own-comments screen, reached as a head teacher through the evaluation
 * board's "+" menu entry pop_my_evaluate. It first checks today's three comments. It then starts
 * SelectDateActivity for a result, builds it from that intent, taps a range from seven days ago to
 * today, and hands the calendar's result intent back. Expected dates come from day(), so they
 * follow the current clock. The run uses a 360 by 1400 dp screen configuration.
 */
package com.brilario.clasmanage.ui.my;

import static com.brilario.clasmanage.ui.xspj.EvaluationBoardTest.board;
import static com.brilario.clasmanage.ui.xspj.EvaluationBoardTest.menu;
import static com.brilario.clasmanage.ui.xspj.Screens.idle;
import static com.brilario.clasmanage.ui.xspj.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.xspj.Screens;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The teacher's own comments by day, from the board's "+" menu, and a date range chosen on the calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MyCommentsTest {

    /**
     * Counts back from the current time; Calendar.add rolls across month and year ends, so seven
     * days before March 3 gives a date in late February, formatted as yyyy-MM-dd.
     */
    private static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /** Taps the calendar's cell of this day. */
    private static void pick(SelectDateActivity calendar, String date) {
        // Scans allDateList for the cell whose date string equals the given one, keeping the last
        // match; if none matches, the position stays -1, no view holder is found and the click
        // throws a NullPointerException.
        int position = -1;
        for (int i = 0; i < calendar.allDateList.size(); i++) {
            if (date.equals(calendar.allDateList.get(i).getDate())) {
                position = i;
            }
        }
        RecyclerView cells = calendar.findViewById(R.id.recycler_view);
        // Only bound positions have view holders, so the cell is scrolled into view and the looper
        // idled before it is looked up.
        cells.scrollToPosition(position);
        idle(50);
        cells.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_day).performClick();
    }

    @Test
    public void myCommentsShowTodayThenTheChosenRange() {
        MainActivity main = board(Session.HEAD_TEACHER);
        menu(main, R.id.pop_my_evaluate);
        MyCommentsActivity mine = next(main, MyCommentsActivity.class);
        ListView list = mine.findViewById(R.id.country_lvcountry);
        StandIn.await(() -> list.getAdapter().getCount() == 3);
        Screens.await(list, "点评李小明：乐于助人");

        mine.findViewById(R.id.ll_date).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(mine).getNextStartedActivityForResult();
        // The calendar is built from the intent the comments screen started, so it gets whatever
        // extras that screen passed.
        SelectDateActivity calendar = Robolectric.buildActivity(SelectDateActivity.class, asked.intent).setup().get();
        // Dates are tapped only once tv_commit is visible.
        StandIn.await(() -> calendar.findViewById(R.id.tv_commit).getVisibility() == View.VISIBLE);
        // The earlier day is tapped first, then today, as the range's start and end.
        pick(calendar, day(7));
        pick(calendar, day(0));
        calendar.findViewById(R.id.tv_commit).performClick();
        // The calendar's own result intent is passed to the comments screen as a RESULT_OK reply
        // to the recorded request.
        shadowOf(mine).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());

        // The wider range holds five comments, and tv_time shows the start and end dates joined by
        // "至".
        StandIn.await(() -> list.getAdapter().getCount() == 5);
        assertEquals(day(7) + "至" + day(0), ((TextView) mine.findViewById(R.id.tv_time)).getText().toString());
        Screens.await(list, "点评王小红：积极发言");

        mine.findViewById(R.id.ll_date).performClick();
        // The defaults differ, -1 on one side and -2 on the other, so the assertion fails if
        // either intent lacks the extra, and passes only when the reopened calendar receives the
        // startPosition the last one returned.
        int returned = shadowOf(calendar).getResultIntent().getIntExtra("startPosition", -1);
        assertEquals(returned, shadowOf(mine).getNextStartedActivityForResult().intent.getIntExtra("startPosition", -2));
    }
}
