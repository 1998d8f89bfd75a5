/*
 * Seeds eleven notices and two homework items before opening the module, then checks the combined
 * feed on page 0. The first load shows ten rows, and one load-more brings the total to thirteen.
 * Row 0 is the offline homework, whose link opens its status screen, and row 1 is the newest
 * notice. Picking the other seeded day in the date dialog leaves only the homework set for that
 * day.
 */
package com.brilario.clasmanage.ui.jxt;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.ModuleScreens;
import com.brilario.clasmanage.ui.jxt.activity.TZ.TzxqActivity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Tjxq_Activity;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.widget.wheelview.WheelView;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.server.NoticeHomeworkData;

/** The combined feed: a day's items newest first, ten a page, another day by the date picker, rows by type. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Throws a ClassCastException or a NullPointerException when the id is missing under root or
     * is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherPagesThroughTheDayOpensRowsByTypeAndPicksAnotherDay() {
        NoticeHomeworkSteps.login(Session.HEAD_TEACHER);
        long now = System.currentTimeMillis();
        // Each notice is one second older than the one before it, so 通知0 is the newest of the
        // eleven; parent P01 is added to the first recipient group of each.
        for (int i = 0; i < 11; i++) {
            NoticeHomeworkData.Notice n = ModuleScreens.notice(700 + i, "T02", "通知" + i, "内容", "101");
            n.createdAt = now - i * 1000L;
            n.groups.get(0).parents.add("P01");
            NoticeHomeworkSteps.data().notices.add(n);
        }
        // Homework 800 is stamped one minute ahead of now, so it sorts above every notice; a null
        // day makes it offline homework.
        NoticeHomeworkSteps.data().homework.add(homework(800, now + 60000, null));
        Calendar other = Calendar.getInstance();
        // Chooses day 1 of this month, or day 2 when today is the 1st, so it never equals today:
        // on the 15th it gives 1, on the 1st it gives 2.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        // Homework 801 is created now but set for that other day in yyyy-MM-dd form, the day the
        // picker selects later.
        NoticeHomeworkSteps.data().homework.add(homework(801, now, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(other.getTime())));
        MainActivity teacher = NoticeHomeworkSteps.open();

        All_Fragment all = NoticeHomeworkSteps.page(teacher, 0, All_Fragment.class);
        RecyclerView feed = NoticeHomeworkSteps.list(all.getView(), R.id.data_rv);
        // Pages hold ten items, so the first load shows 10 of the 13; the load-more call and the
        // poll bring in the remaining three.
        assertEquals(10, feed.getAdapter().getItemCount());
        ((SmartRefreshLayout) all.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
        StandIn.await(() -> feed.getAdapter().getItemCount() == 13);

        assertEquals("线下作业", text(NoticeHomeworkSteps.row(feed, 0), R.id.leixing_text));
        NoticeHomeworkSteps.row(feed, 0).findViewById(R.id.ck_lin).performClick();
        // ck_lin on a homework row opens Tjxq_Activity; only its start is checked.
        NoticeHomeworkSteps.next(teacher, Tjxq_Activity.class);
        // Row 1: the newest notice (the seeded homework was given its time when the school was loaded).
        NoticeHomeworkSteps.row(feed, 1).performClick();
        TzxqActivity notice = NoticeHomeworkSteps.next(teacher, TzxqActivity.class).get();
        // The notice title loads after the screen opens, so it is polled.
        StandIn.await(() -> text(notice.getWindow().getDecorView(), R.id.tz_title_tv).equals("通知0"));

        // jxt_matter_li on the feed opens the date dialog, and only the last dialog shown is used.
        all.getView().findViewById(R.id.jxt_matter_li).performClick();
        // The dialog layout is reached by position: content's first child holds the buttons in
        // child 0 and the wheels in child 1. Wheel 2 is set to the zero-based day (day 1 gives
        // item 0), and button 2 of the top row confirms.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(2)).setCurrentItem(other.get(Calendar.DAY_OF_MONTH) - 1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // Only homework 801 is set for the chosen day, so the feed shrinks to one row with its
        // title.
        StandIn.await(() -> feed.getAdapter().getItemCount() == 1);
        assertEquals("口算练习", text(NoticeHomeworkSteps.row(feed, 0), R.id.title));
    }

    /** Offline homework of the teacher's class, on a given day (null: the day it is created). */
    private static NoticeHomeworkData.Homework homework(int id, long createdAt, String day) {
        // A null day gives type 8, isOnline 0 and the name 线下练习; a given day gives type 1,
        // isOnline 1 and 口算练习.
        NoticeHomeworkData.Homework h = new NoticeHomeworkData.Homework();
        h.id = id;
        h.type = day == null ? 8 : 1;
        h.isOnline = day == null ? 0 : 1;
        h.authorId = "T02";
        h.classId = "101";
        h.subjectId = "1";
        h.name = day == null ? "线下练习" : "口算练习";
        h.createdAt = createdAt;
        h.day = day;
        NoticeHomeworkData.Detail d = new NoticeHomeworkData.Detail();
        // The detail id is the homework id plus 50 (800 gives 850), for student 3001.
        d.id = id + 50;
        d.studentId = 3001;
        h.details.add(d);
        return h;
    }
}
