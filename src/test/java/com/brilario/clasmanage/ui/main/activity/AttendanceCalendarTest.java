/*
 * Drives a parent's attendance calendar, `KqActivity`, with a tall screen configuration so that
 * the month grid fits. Expected month headers are built by `month` from the current date, so the
 * checks follow the clock. Moving back shows last month's status totals and day dots; moving
 * forward returns to the current month; one more step forward is refused with a toast.
 */
package com.brilario.clasmanage.ui.main.activity;

import static com.brilario.clasmanage.ui.xspj.Screens.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A parent's attendance calendar: a month's days by status, the month before, no future month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AttendanceCalendarTest {

    private static String text(KqActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String month(int monthsAgo) {
        // `Calendar.add` rolls the year as well, so one month back from January gives December of
        // the year before. The pattern turns March 2024 into "2024年03月".
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -monthsAgo);
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime());
    }

    /** The dot under a day of the calendar, or null for a day not shown. */
    private static View dot(KqActivity screen, String day) {
        // Only cells that show a day number are matched, with `contentEquals` comparing the text
        // exactly; "3" therefore does not match "13".
        for (View cell : rows(screen.findViewById(R.id.recycler_view))) {
            if (day.contentEquals(((TextView) cell.findViewById(R.id.tv_center)).getText())) {
                return cell.findViewById(R.id.tv_bottom1);
            }
        }
        return null;
    }

    @Test
    public void aMonthWithLateAndSickDaysThenTheNextMonth() {
        Session.login(Session.PARENT, false);
        KqActivity screen = Robolectric.buildActivity(KqActivity.class).setup().get();
        // The header must first show the current month before its personal-leave count of 1 is
        // checked.
        StandIn.await(() -> month(0).equals(text(screen, R.id.tv_start)));
        assertEquals("1", text(screen, R.id.tv_shijia));

        screen.findViewById(R.id.iv_left).performClick();
        StandIn.await(() -> month(1).equals(text(screen, R.id.tv_start)));
        assertEquals("2", text(screen, R.id.tv_chidao));
        assertEquals("1", text(screen, R.id.tv_zaotui));
        assertEquals("2", text(screen, R.id.tv_bingjia));
        assertEquals("0", text(screen, R.id.tv_shijia));
        assertEquals("异常：4天", text(screen, R.id.tv_yichang));
        assertEquals(View.VISIBLE, dot(screen, "3").getVisibility());
        // Day 17 also shows the second marker, `tv_bottom2`, which is found in the same cell as
        // its first dot.
        assertEquals(View.VISIBLE, ((View) dot(screen, "17").getParent()).findViewById(R.id.tv_bottom2).getVisibility());

        screen.findViewById(R.id.iv_right).performClick();
        StandIn.await(() -> month(0).equals(text(screen, R.id.tv_start)));
        assertEquals("1", text(screen, R.id.tv_shijia));
        // Moving past the current month is refused at once with a toast, and the header stays on
        // the current month.
        screen.findViewById(R.id.iv_right).performClick();
        assertEquals("不能选择未来的日期", ShadowToast.getTextOfLatestToast());
    }
}
