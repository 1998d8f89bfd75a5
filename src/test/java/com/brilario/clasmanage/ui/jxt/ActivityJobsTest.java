/*
 * Runs class activities end to end through the ClassAffairsSteps and NoticeHomeworkSteps helpers
 * and through the server's class-affairs data that data() returns. Each test either drives the
 * publish form from the teacher's menu or puts an Activity built by activity into data() before
 * main() builds the screens. Screens are opened with next, and their results are handed back with
 * result, from child to parent. After switchTo, the stored data is still there, so a parent sees
 * what a teacher published and the author sees the sign-up. Asserts read both the screens and the
 * stored records.
 */
package com.brilario.clasmanage.ui.jxt;

import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.firstRows;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.list;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.page;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.publishMenu;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.result;
import static com.brilario.clasmanage.ui.jxt.ClassAffairsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.activity.CkhdRead_Activity;
import com.brilario.clasmanage.ui.jxt.activity.HD.Fbhd_Activity;
import com.brilario.clasmanage.ui.jxt.activity.HD.HdMbActivity;
import com.brilario.clasmanage.ui.jxt.activity.HD.HdmbxqActivity;
import com.brilario.clasmanage.ui.jxt.activity.HD.Hdxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.HD.TjmbActivity;
import com.brilario.clasmanage.ui.jxt.fragment.Hd.Hd_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Hd.Hd_see_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.JsjlActivity;
import com.brilario.clasmanage.x5.X5Activity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import standin.server.ClassAffairsData;

/** Class activities: publish with a template, sign up and cancel, participants, export. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {

    @Test
    public void teacherPublishesParentSignsUpTeacherSeesAndExportsTheParticipant() throws Exception {
        MainActivity teacher = module(Session.HEAD_TEACHER, true);
        publishMenu(teacher, R.id.hdfb_but);
        Fbhd_Activity form = next(teacher, Fbhd_Activity.class).get();
        // Publishing with no recipients chosen only shows a toast; the form stays open for the
        // next steps.
        form.findViewById(R.id.fabu_but).performClick();
        toast("请选择接收对象");

        form.findViewById(R.id.hd_select).performClick();
        HdMbActivity library = next(form, HdMbActivity.class).get();
        // Each row of moban_rv is a group holding its own list, item_hdrv; the first template of
        // the first group is opened.
        RecyclerView group = row(list(library.getWindow().getDecorView(), R.id.moban_rv), 0).findViewById(R.id.item_hdrv);
        row(group, 0).performClick();
        HdmbxqActivity template = next(library, HdmbxqActivity.class).get();
        template.findViewById(R.id.hd_button_tj).performClick();
        // Results go back innermost first: the template to the library, then the library to the
        // form, which then carries the template's title.
        result(library, template);
        result(form, library);
        assertEquals("春季运动会报名", text(form, R.id.work_title));

        form.findViewById(R.id.class_select).performClick();
        JsjlActivity recipients = next(form, JsjlActivity.class).get();
        row(list(recipients.getWindow().getDecorView(), R.id.jl_list), 0).performClick();
        recipients.findViewById(R.id.jsjl_sure).performClick();
        result(form, recipients);

        pickNextYear(form, R.id.ll_jiezhi);
        form.findViewById(R.id.fabu_but).performClick();
        StandIn.await(form::isFinishing);

        // The published record is read straight from the server: class 101 from the chosen
        // recipients, parent P01 among them, and a non-empty start time.
        ClassAffairsData.Activity published = data().activities.get(0);
        assertEquals("101", published.to.classId);
        assertTrue(published.to.parents.contains("P01"));
        assertTrue(published.startTime.length() > 0);

        MainActivity parent = switchTo(Session.PARENT, false);
        // Page 3 of the module's pager is the activity list, for the parent here and for the
        // teacher below.
        Hd_Rv_Fragment activities = page(parent, 3, Hd_Rv_Fragment.class);
        row(list(activities.getView(), R.id.data_rv), 0).performClick();
        Hdxq_Activity detail = next(parent, Hdxq_Activity.class).get();
        StandIn.await(() -> "春季运动会报名".equals(text(detail, R.id.tv_title)));
        detail.findViewById(R.id.fb_button).performClick();
        toast("报名成功");
        StandIn.await(() -> "取消报名".equals(text(detail, R.id.fb_button)));

        MainActivity author = switchTo(Session.HEAD_TEACHER, true);
        Hd_Rv_Fragment mine = page(author, 3, Hd_Rv_Fragment.class);
        RecyclerView rows = list(mine.getView(), R.id.data_rv);
        row(rows, 0).findViewById(R.id.ck_lin).performClick();
        // The controller is kept so the screen can be recreated below, as on a configuration
        // change.
        ActivityController<CkhdRead_Activity> participants = next(author, CkhdRead_Activity.class);
        StandIn.await(() -> "已参与：1".equals(text(participants.get(), R.id.ytj_num)));
        // Turned, the screen shows the same parents on both pages.
        participants.recreate();
        StandIn.await(() -> "已参与：1".equals(text(participants.get(), R.id.ytj_num)));
        assertEquals(Arrays.asList("陈丽", "李建国"),
                firstRows(participants.get(), R.id.parent_name, R.id.zy_rv_ck_rv, R.id.zy_rv_wck_rv));

        // A tap on the row itself, not on ck_lin, opens the author's detail screen instead of the
        // participants screen.
        row(rows, 0).performClick();
        Hdxq_Activity own = next(author, Hdxq_Activity.class).get();
        StandIn.await(() -> "已参与(1)".equals(text(own, R.id.tv_participate)));
        // tv_unparticipate switches the participants view, and the first row of rv_participate is
        // read after the switch.
        own.findViewById(R.id.tv_unparticipate).performClick();
        View waiting = row(own.findViewById(R.id.rv_participate), 0);
        assertEquals("陈丽", ((TextView) waiting.findViewById(R.id.parent_name)).getText().toString());
        own.findViewById(R.id.include_right).performClick();
        popup().findViewById(R.id.tv_excel).performClick();
        // The export opens X5Activity with the written file's path in its path extra; the file is
        // read as UTF-8 before its text is searched.
        X5Activity sheet = next(own, X5Activity.class).get();
        String exported = new String(Files.readAllBytes(new File(sheet.getIntent().getStringExtra("path")).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(exported.contains("李建国"));
    }

    @Test
    public void parentCancelsASignUpAndAFullActivityTakesNoMore() {
        login(Session.PARENT, false);
        ClassAffairsData.Activity trip = activity("参观科技馆", "限一人");
        trip.to.parents.add("P01");
        trip.to.parents.add("P02");
        // number 1 caps sign-ups at one, so once P02 holds the only place, P01 is turned away.
        trip.number = 1;
        data().activities.add(trip);

        // Built after the record is stored, so the list's first load includes it.
        MainActivity parent = main();
        Hd_Rv_Fragment activities = page(parent, 3, Hd_Rv_Fragment.class);
        row(list(activities.getView(), R.id.data_rv), 0).performClick();
        Hdxq_Activity detail = next(parent, Hdxq_Activity.class).get();
        StandIn.await(() -> "报名人数限制：1人".equals(text(detail, R.id.tv_limit)));
        detail.findViewById(R.id.fb_button).performClick();
        StandIn.await(() -> "取消报名".equals(text(detail, R.id.fb_button)));
        detail.findViewById(R.id.fb_button).performClick();
        toast("已取消报名");
        StandIn.await(() -> "报名".equals(text(detail, R.id.fb_button)));
        // Cancelling removes the only entry from the record's signs.
        assertTrue(trip.signs.isEmpty());

        // Fills the single place directly in the data, bypassing the screens, so the next tap must
        // be refused and the button must keep its label.
        trip.signs.put("P02", System.currentTimeMillis());
        detail.findViewById(R.id.fb_button).performClick();
        toast("报名人数已满");
        assertEquals("报名", text(detail, R.id.fb_button));
    }

    @Test
    public void teacherAddsATemplateAndFindsItInTheLibrary() {
        MainActivity teacher = module(Session.HEAD_TEACHER, true);
        publishMenu(teacher, R.id.hdfb_but);
        Fbhd_Activity form = next(teacher, Fbhd_Activity.class).get();
        form.findViewById(R.id.hd_select).performClick();
        HdMbActivity library = next(form, HdMbActivity.class).get();
        RecyclerView groups = list(library.getWindow().getDecorView(), R.id.moban_rv);
        // groups was looked up before the add; after the result comes back, it must reach 4 rows
        // with the new group at index 3.
        library.findViewById(R.id.add_moban).performClick();
        TjmbActivity add = next(library, TjmbActivity.class).get();
        // Submitting with no label only shows a toast.
        add.findViewById(R.id.hd_button_tj).performClick();
        toast("请输入模板标签");
        type(add, R.id.work_title, "跳蚤市场");
        type(add, R.id.content_ed, "带上闲置的书和玩具");
        add.findViewById(R.id.hd_button_tj).performClick();
        StandIn.await(add::isFinishing);
        result(library, add);
        StandIn.await(() -> groups.getAdapter().getItemCount() == 4);
        assertEquals("自定义模板", text(row(groups, 3), R.id.mobanTitle));
        assertEquals("T02", data().ownTemplates.get(0).teacher_id);
    }

    @Test
    public void authorForwardsToAnotherParentThenWithdraws() {
        login(Session.HEAD_TEACHER, true);
        ClassAffairsData.Activity fair = activity("图书义卖", "周五下午");
        fair.to.parents.add("P01");
        fair.to.teachers.add("T02");
        data().activities.add(fair);

        MainActivity author = main();
        RecyclerView rows = list(page(author, 3, Hd_Rv_Fragment.class).getView(), R.id.data_rv);
        row(rows, 0).performClick();
        Hdxq_Activity detail = next(author, Hdxq_Activity.class).get();
        StandIn.await(() -> "图书义卖".equals(text(detail, R.id.tv_title)));
        detail.findViewById(R.id.include_right).performClick();
        popup().findViewById(R.id.tv_zhuanfa).performClick();
        Fbhd_Activity relay = next(detail, Fbhd_Activity.class).get();
        assertEquals("图书义卖", text(relay, R.id.work_title));
        relay.findViewById(R.id.class_select).performClick();
        JsjlActivity others = next(relay, JsjlActivity.class).get();
        RecyclerView classes = list(others.getWindow().getDecorView(), R.id.jl_list);
        assertEquals("成员0/1", text(row(classes, 0), R.id.class_num));
        row(classes, 0).performClick();
        others.findViewById(R.id.jsjl_sure).performClick();
        result(relay, others);
        relay.findViewById(R.id.fabu_but).performClick();
        StandIn.await(relay::isFinishing);
        // Compared as a set, so order is not checked: forwarding added P02 to the recipients and
        // kept P01.
        assertEquals(new java.util.LinkedHashSet<>(java.util.Arrays.asList("P01", "P02")), fair.to.parents);

        // rows is the list fetched before the forward, and its first row reopens the same activity
        // for withdrawing.
        row(rows, 0).performClick();
        Hdxq_Activity again = next(author, Hdxq_Activity.class).get();
        StandIn.await(() -> "图书义卖".equals(text(again, R.id.tv_title)));
        again.findViewById(R.id.include_right).performClick();
        popup().findViewById(R.id.tv_chehui).performClick();
        // Withdrawal asks for confirmation; the positive button removes the activity, so the store
        // ends empty.
        dialog().findViewById(R.id.btnPositive).performClick();
        StandIn.await(again::isFinishing);
        assertTrue(data().activities.isEmpty());
    }

    @Test
    public void anActivityToTeachersOnlyShowsNoParticipants() {
        login(Session.HEAD_TEACHER, true);
        ClassAffairsData.Activity meeting = activity("教研活动", "周三下午");
        // Only a teacher receives this activity, so there are no parents to count.
        meeting.to.teachers.add("T03");
        data().activities.add(meeting);

        MainActivity author = main();
        RecyclerView rows = list(page(author, 3, Hd_Rv_Fragment.class).getView(), R.id.data_rv);
        row(rows, 0).findViewById(R.id.ck_lin).performClick();
        CkhdRead_Activity participants = next(author, CkhdRead_Activity.class).get();
        StandIn.await(() -> "0%".equals(text(participants, R.id.bfb_tv)));
        assertEquals("已参与：0", text(participants, R.id.ytj_num));
        // The signed-up fragment is found by type among the screen's fragments, and its checked
        // ids must be empty.
        Hd_see_Fragment joined = (Hd_see_Fragment) participants.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Hd_see_Fragment).findFirst().get();
        assertEquals(Collections.emptyList(), joined.getCheckedId());
    }

    /** An activity T02 publishes now to class 101, open until next June; the caller adds its people and stores it. */
    private static ClassAffairsData.Activity activity(String title, String content) {
        ClassAffairsData.Activity activity = new ClassAffairsData.Activity();
        activity.id = data().newId();
        activity.authorId = "T02";
        activity.to.classId = "101";
        activity.title = title;
        activity.content = content;
        // Always a future deadline: in a run during year Y it reads (Y+1)-06-01 12:00.
        activity.deadline = (java.time.Year.now().getValue() + 1) + "-06-01 12:00";
        activity.startTime = "";
        activity.endTime = "";
        activity.createdAt = System.currentTimeMillis();
        return activity;
    }
}
