/*
 * Runs the homework screens through Robolectric against the notice and homework data that
 * NoticeHomeworkSteps exposes. The tests cover publishing with a deadline, after which a family
 * reads and submits; a teacher commenting on one submission, reminding the rest and withdrawing;
 * offline homework set for today and commented on in bulk or for one student; the checks made
 * before publishing; and the offline calendar surviving a recreate. switchTo keeps the server data
 * when another user logs in, so each role sees what the one before it made. The data already holds
 * one homework before a publish, so the new one is read at index 1.
 */
package com.brilario.clasmanage.ui.jxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.activity.Jsbj_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Fbzy_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Tjxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.ZytjActivity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.ZyxqPerActivity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Zyxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Zyxq_Dp_Activity;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.ClassDateActivity;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.XXZY_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.zy.ZY_Rv_Fragment;
import com.brilario.clasmanage.ui.main.activity.ToolsScreens;
import com.google.android.material.tabs.TabLayout;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.server.NoticeHomeworkData;

/** Homework: publish, the family reads and submits, the teacher reviews and reminds, offline homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /**
     * Throws when the id is missing under root or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the latest popup on every call, so after one popup closes and another opens, lookups
     * reach the new one.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The composer, with the first class of the picker as recipients. */
    private static Fbzy_Activity compose(MainActivity teacher) {
        // zyfb_but in the publish menu opens the composer; class_select opens the class picker,
        // where row 0 is ticked and confirmed and the result is passed back.
        NoticeHomeworkSteps.publishMenu(teacher, R.id.zyfb_but);
        Fbzy_Activity compose = NoticeHomeworkSteps.next(teacher, Fbzy_Activity.class).get();
        compose.findViewById(R.id.class_select).performClick();
        Jsbj_Activity pick = NoticeHomeworkSteps.next(compose, Jsbj_Activity.class).get();
        NoticeHomeworkSteps.row(NoticeHomeworkSteps.list(pick.getWindow().getDecorView(), R.id.bj_list), 0).performClick();
        pick.findViewById(R.id.dpdr_sure).performClick();
        NoticeHomeworkSteps.result(compose, pick);
        return compose;
    }

    @Test
    public void teacherPublishesWithADeadlineAndTheFamilyReadsAndSubmits() {
        MainActivity teacher = NoticeHomeworkSteps.module(Session.HEAD_TEACHER);
        Fbzy_Activity compose = compose(teacher);
        EditText title = compose.findViewById(R.id.work_title);
        // The title is filled in after the recipients are set, so it is polled until it ends with
        // 语文作业.
        StandIn.await(() -> title.getText().toString().endsWith("语文作业"));
        compose.findViewById(R.id.end_time).performClick();
        // The arguments 2 and 10 line up with the check below, which expects a deadline two days
        // from today at 10:00.
        ToolsScreens.choose(ShadowDialog.getLatestDialog(), 2, 10);
        ((EditText) compose.findViewById(R.id.content_ed)).setText("背诵《静夜思》。");
        compose.findViewById(R.id.button_tj).performClick();
        StandIn.await(compose::isFinishing);
        NoticeHomeworkSteps.result(teacher, compose);
        // After the publish, the module's pager sits on page 1, the homework page.
        assertEquals(1, ((ViewPager) NoticeHomeworkSteps.jxt(teacher).getView().findViewById(R.id.viewPager)).getCurrentItem());

        // Index 0 held a homework before the publish, so the new one is at index 1.
        NoticeHomeworkData.Homework homework = NoticeHomeworkSteps.data().homework.get(1);
        assertEquals("背诵《静夜思》。", homework.content);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(due.getTime()) + " 10:00", homework.deadline);
        assertEquals("1", homework.subjectId);
        assertEquals(2, homework.details.size());

        MainActivity parent = NoticeHomeworkSteps.switchTo(Session.PARENT);
        // Row 0 of the parent's homework page is the new item, still marked 未提交.
        RecyclerView list = NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(parent, 1, ZY_Rv_Fragment.class).getView(), R.id.data_rv);
        View row = NoticeHomeworkSteps.row(list, 0);
        assertEquals("未提交", text(row, R.id.state_tv));
        row.performClick();
        ZyxqPerActivity read = NoticeHomeworkSteps.next(parent, ZyxqPerActivity.class).get();
        StandIn.await(() -> text(read.getWindow().getDecorView(), R.id.tv_content).equals("背诵《静夜思》。"));
        // copy gives the record of student 3001, which opening the homework must mark as read.
        assertTrue(NoticeHomeworkSteps.copy(homework, 3001).read);
        read.findViewById(R.id.fabutz_but).performClick();
        ZytjActivity submit = NoticeHomeworkSteps.next(read, ZytjActivity.class).get();
        // The submit screen shows a wait dialog while it loads; the button is pressed only after
        // it closes.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An empty answer is refused with a toast and the screen stays open.
        submit.findViewById(R.id.fabutz_but).performClick();
        assertEquals("内容不能为空", NoticeHomeworkSteps.toast());
        ((EditText) submit.findViewById(R.id.content_ed)).setText("已背熟。");
        submit.findViewById(R.id.fabutz_but).performClick();
        StandIn.await(submit::isFinishing);
        assertEquals("提交成功", NoticeHomeworkSteps.toast());
        // Status 2 is the value the next test sets by hand on a detail that has a submit time and
        // content.
        assertEquals(2, NoticeHomeworkSteps.copy(homework, 3001).status);
        assertEquals("已背熟。", NoticeHomeworkSteps.copy(homework, 3001).content);
    }

    @Test
    public void teacherReviewsOneSubmissionRemindsTheOthersAndWithdraws() {
        NoticeHomeworkSteps.login(Session.TEACHER_PARENT);
        // Builds homework 600 for class 101 with two students, and only 3001 has submitted. Detail
        // ids are the student id minus 2400, so 3001 gives 601.
        NoticeHomeworkData.Homework h = new NoticeHomeworkData.Homework();
        h.id = 600;
        h.authorId = "T03";
        h.classId = "101";
        h.subjectId = "2";
        h.name = "口算练习";
        h.content = "完成口算第三页。";
        h.createdAt = System.currentTimeMillis();
        for (int student : new int[]{3001, 3002}) {
            NoticeHomeworkData.Detail d = new NoticeHomeworkData.Detail();
            d.id = student - 2400;
            d.studentId = student;
            h.details.add(d);
        }
        h.details.get(0).status = 2;
        h.details.get(0).submitTime = System.currentTimeMillis();
        h.details.get(0).content = "做完了。";
        NoticeHomeworkSteps.data().homework.add(h);
        // open is called only after the seeding, so the module's first load sees homework 600.
        MainActivity teacher = NoticeHomeworkSteps.open();

        RecyclerView list = NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(teacher, 1, ZY_Rv_Fragment.class).getView(), R.id.data_rv);
        NoticeHomeworkSteps.row(list, 0).performClick();
        Zyxq_Activity review = NoticeHomeworkSteps.next(teacher, Zyxq_Activity.class).get();
        RecyclerView students = NoticeHomeworkSteps.list(review.getWindow().getDecorView(), R.id.rv_unparticipate);
        // The submitted tab counts one. Showing the not-submitted tab and then the submitted tab
        // again puts the shared list back on the submitter, whose row has jump_dp visible.
        assertEquals("已提交(1)", text(review.getWindow().getDecorView(), R.id.tv_participate));
        review.findViewById(R.id.tv_unparticipate).performClick();
        NoticeHomeworkSteps.row(students, 0);
        review.findViewById(R.id.tv_participate).performClick();
        assertEquals(View.VISIBLE, NoticeHomeworkSteps.row(students, 0).findViewById(R.id.jump_dp).getVisibility());
        NoticeHomeworkSteps.row(students, 0).performClick();
        // Once the row is clicked, all_check must be enabled.
        assertTrue(review.findViewById(R.id.all_check).isEnabled());
        NoticeHomeworkSteps.row(students, 0).findViewById(R.id.jump_dp).performClick();
        Zyxq_Dp_Activity one = NoticeHomeworkSteps.next(review, Zyxq_Dp_Activity.class).get();
        StandIn.await(() -> text(one.getWindow().getDecorView(), R.id.content_tv).length() > 0);
        NoticeHomeworkSteps.loaded(one, "taskEvaluate");
        one.findViewById(R.id.dp_but).performClick();
        // Row 1 of the comment options is saved as evaluateId 2; the offline test's row 0 is saved
        // as 1.
        NoticeHomeworkSteps.row((RecyclerView) popup(R.id.item_rv), 1).performClick();
        ((EditText) popup(R.id.edit_content)).setText("字迹工整。");
        popup(R.id.send_text).performClick();
        // The comment is saved in the background; evaluateTime turning non-zero shows it has
        // landed.
        StandIn.await(() -> NoticeHomeworkSteps.copy(h, 3001).evaluateTime != 0);
        assertEquals(2, NoticeHomeworkSteps.copy(h, 3001).evaluateId);
        assertEquals("字迹工整。", NoticeHomeworkSteps.copy(h, 3001).evaluateContent);

        // ck_lin on the list row opens the status screen with its two tabs.
        NoticeHomeworkSteps.row(list, 0).findViewById(R.id.ck_lin).performClick();
        ActivityController<Tjxq_Activity> statusScreen = NoticeHomeworkSteps.next(teacher, Tjxq_Activity.class);
        Tjxq_Activity status = statusScreen.get();
        TabLayout tabs = status.findViewById(R.id.tab_layout);
        StandIn.await(() -> tabs.getTabCount() == 2);
        // Tab 0 counts the one family that has not submitted.
        assertEquals("未提交(1)", tabs.getTabAt(0).getText().toString());
        status.findViewById(R.id.tixing_button).performClick();
        StandIn.await(() -> "提醒成功".equals(NoticeHomeworkSteps.toast()));
        // The reminder reaches only student 3002, the one without a submission.
        assertEquals(Collections.singletonList(3002), h.reminded);
        // Turned, the screen shows the same families on both pages.
        List<String> families = NoticeHomeworkSteps.firstRows(status, R.id.father_name, R.id.tz_rv_wck_rv, R.id.tz_rv_wck_rv);
        // recreate rebuilds the screen the way a configuration change does; the tabs must come
        // back before the rows are compared.
        statusScreen.recreate();
        StandIn.await(() -> ((TabLayout) statusScreen.get().findViewById(R.id.tab_layout)).getTabCount() == 2);
        assertEquals(families, NoticeHomeworkSteps.firstRows(statusScreen.get(), R.id.father_name, R.id.tz_rv_wck_rv, R.id.tz_rv_wck_rv));

        // On the review screen, the withdraw entry of the menu and the dialog's positive button
        // remove homework 600, and the screen finishes.
        review.findViewById(R.id.tv_jlxq_sc).performClick();
        popup(R.id.tv_chehui).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        StandIn.await(review::isFinishing);
        assertFalse(NoticeHomeworkSteps.data().homework.contains(h));
    }

    @Test
    public void teacherSetsOfflineHomeworkOnADateAndReviewsTheClass() {
        MainActivity teacher = NoticeHomeworkSteps.module(Session.HEAD_TEACHER);
        // publishOffline leaves the pager on page 6, the offline homework page, as the next checks
        // show.
        NoticeHomeworkData.Homework offline = publishOffline(teacher);
        assertEquals(8, offline.type);
        assertEquals("101", offline.classId);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), offline.day);
        ViewPager pages = NoticeHomeworkSteps.jxt(teacher).getView().findViewById(R.id.viewPager);
        assertEquals(6, pages.getCurrentItem());
        RecyclerView list = NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(teacher, 6, XXZY_Rv_Fragment.class).getView(), R.id.data_rv);
        NoticeHomeworkSteps.row(list, 0).performClick();
        Zyxq_Activity review = NoticeHomeworkSteps.next(teacher, Zyxq_Activity.class).get();
        NoticeHomeworkSteps.list(review.getWindow().getDecorView(), R.id.rv_unparticipate);
        // Both students start without a comment, counted as 未点评(2).
        StandIn.await(() -> text(review.getWindow().getDecorView(), R.id.tv_unparticipate).equals("未点评(2)"));
        NoticeHomeworkSteps.loaded(review, "taskEvaluate");
        // all_check_layout ticks every student, then fb_button opens one comment popup for all of
        // them.
        review.findViewById(R.id.all_check_layout).performClick();
        review.findViewById(R.id.fb_button).performClick();
        NoticeHomeworkSteps.row((RecyclerView) popup(R.id.item_rv), 0).performClick();
        popup(R.id.send_text).performClick();
        // The wait is on the second detail; both must then hold evaluateId 1 from option row 0.
        StandIn.await(() -> offline.details.get(1).evaluateTime != 0);
        assertEquals(Arrays.asList(1, 1), Arrays.asList(offline.details.get(0).evaluateId, offline.details.get(1).evaluateId));
    }

    @Test
    public void teacherCommentsOneStudentAfterOpeningTheBulkComment() {
        MainActivity teacher = NoticeHomeworkSteps.module(Session.HEAD_TEACHER);
        NoticeHomeworkData.Homework offline = publishOffline(teacher);
        RecyclerView list = NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(teacher, 6, XXZY_Rv_Fragment.class).getView(), R.id.data_rv);
        NoticeHomeworkSteps.row(list, 0).performClick();
        Zyxq_Activity review = NoticeHomeworkSteps.next(teacher, Zyxq_Activity.class).get();
        RecyclerView students = NoticeHomeworkSteps.list(review.getWindow().getDecorView(), R.id.rv_unparticipate);
        NoticeHomeworkSteps.loaded(review, "taskEvaluate");

        // Closes the single-student popup, then ticks a row and closes the bulk popup. A later
        // single comment on student 0 must still save its option and text on detail 0.
        NoticeHomeworkSteps.row(students, 0).findViewById(R.id.jump_dp).performClick();
        popup(R.id.close_img).performClick();
        NoticeHomeworkSteps.row(students, 0).performClick();
        review.findViewById(R.id.fb_button).performClick();
        popup(R.id.close_img).performClick();
        NoticeHomeworkSteps.row(students, 0).findViewById(R.id.jump_dp).performClick();
        NoticeHomeworkSteps.row((RecyclerView) popup(R.id.item_rv), 0).performClick();
        ((EditText) popup(R.id.edit_content)).setText("按时完成。");
        popup(R.id.send_text).performClick();
        StandIn.await(() -> offline.details.get(0).evaluateTime != 0);
        assertEquals("按时完成。", offline.details.get(0).evaluateContent);
    }

    @Test
    public void publishingHomeworkNeedsRecipientsAndASubject() {
        MainActivity teacher = NoticeHomeworkSteps.module(Session.HEAD_TEACHER);
        // With T02's teaching list cleared, the composer has no subject to fill in once a class is
        // picked.
        NoticeHomeworkSteps.state().teacher("T02").teaching.clear();
        NoticeHomeworkSteps.publishMenu(teacher, R.id.zyfb_but);
        Fbzy_Activity compose = NoticeHomeworkSteps.next(teacher, Fbzy_Activity.class).get();
        ((EditText) compose.findViewById(R.id.work_title)).setText("口算");
        ((EditText) compose.findViewById(R.id.content_ed)).setText("第三页");
        compose.findViewById(R.id.button_tj).performClick();
        // The expected toast ends with a space, and the match is exact.
        assertEquals("请选择接受对象 ", NoticeHomeworkSteps.toast());
        compose.findViewById(R.id.class_select).performClick();
        Jsbj_Activity pick = NoticeHomeworkSteps.next(compose, Jsbj_Activity.class).get();
        NoticeHomeworkSteps.row(NoticeHomeworkSteps.list(pick.getWindow().getDecorView(), R.id.bj_list), 0).performClick();
        pick.findViewById(R.id.dpdr_sure).performClick();
        NoticeHomeworkSteps.result(compose, pick);
        compose.findViewById(R.id.button_tj).performClick();
        // With a class but no subject, publishing is refused again, and the data still holds only
        // the one homework it started with.
        assertEquals("请选择科目作业", NoticeHomeworkSteps.toast());
        assertEquals(1, NoticeHomeworkSteps.data().homework.size());
    }

    @Test
    public void theOfflineHomeworkCalendarKeepsItsMonthsAndSetsHomeworkWhenTheScreenTurns() {
        MainActivity teacher = NoticeHomeworkSteps.module(Session.HEAD_TEACHER);
        NoticeHomeworkSteps.publishMenu(teacher, R.id.tpfb_but);
        ActivityController<ClassDateActivity> date = NoticeHomeworkSteps.next(teacher, ClassDateActivity.class);
        // firstRows collects the month labels through nested recycler views; recreate must bring
        // back the same list.
        List<String> months = NoticeHomeworkSteps.firstRows(date.get(), R.id.tv_month, R.id.recycler_view, R.id.recycler_view, R.id.recycler_view);
        date.recreate();
        assertEquals(months, NoticeHomeworkSteps.firstRows(date.get(), R.id.tv_month, R.id.recycler_view, R.id.recycler_view, R.id.recycler_view));
        // Picking row 0 and tv_define after the recreate must still set homework and close the
        // screen.
        NoticeHomeworkSteps.row(NoticeHomeworkSteps.list(date.get().getWindow().getDecorView(), R.id.rv_class), 0).performClick();
        date.get().findViewById(R.id.tv_define).performClick();
        StandIn.await(date.get()::isFinishing);
    }

    /** The teacher sets offline homework for the first class today; returns the stand-in's copy. */
    private static NoticeHomeworkData.Homework publishOffline(MainActivity teacher) {
        // tpfb_but opens the offline homework calendar; row 0 of rv_class and tv_define set
        // homework for the first class today.
        NoticeHomeworkSteps.publishMenu(teacher, R.id.tpfb_but);
        ClassDateActivity date = NoticeHomeworkSteps.next(teacher, ClassDateActivity.class).get();
        NoticeHomeworkSteps.row(NoticeHomeworkSteps.list(date.getWindow().getDecorView(), R.id.rv_class), 0).performClick();
        date.findViewById(R.id.tv_define).performClick();
        StandIn.await(date::isFinishing);
        // The date screen's result is passed back to the main activity once the screen finishes.
        NoticeHomeworkSteps.result(teacher, date);
        // Index 0 held a homework before this call. The returned object is the one the server data
        // holds, so callers can poll its details for comment changes.
        return NoticeHomeworkSteps.data().homework.get(1);
    }
}
