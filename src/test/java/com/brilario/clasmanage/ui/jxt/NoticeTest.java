package com.brilario.clasmanage.ui.jxt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.ModuleScreens;
import com.brilario.clasmanage.ui.jxt.activity.TZ.FbtzA_ctivity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.Tjtz_Activity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.Tjtzmb_Activity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.Tzmb_Activity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.TzmbxqActivity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.TzxbActivity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.TzxqActivity;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.JsjlActivity;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.Tz_Rv_Fragment;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import standin.server.NoticeHomeworkData;

/** Notices: publish to a class, a parent reads, the teacher sees who has read and reminds the others. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Reads a TextView's text. The id must name a TextView under root, or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the publish menu and taps its notice button, then returns the teacher screen so the
     * caller can pass it straight to next().
     */
    static MainActivity menu(MainActivity teacher) {
        NoticeHomeworkSteps.publishMenu(teacher, R.id.tzfb_but);
        return teacher;
    }

    /** Picks the first class of the recipient picker, with all its families and teachers. */
    static void recipients(FbtzA_ctivity compose) {
        // Robolectric does not deliver activity results on its own, so once the picker confirms,
        // its result is passed to the composer explicitly; without that step the composer would
        // still have no recipients.
        compose.findViewById(R.id.class_select).performClick();
        JsjlActivity pick = NoticeHomeworkSteps.next(compose, JsjlActivity.class).get();
        NoticeHomeworkSteps.row(NoticeHomeworkSteps.list(pick.getWindow().getDecorView(), R.id.jl_list), 0).performClick();
        pick.findViewById(R.id.jsjl_sure).performClick();
        NoticeHomeworkSteps.result(compose, pick);
    }

    /** The composer with a title, a content and the first class as recipients. */
    static FbtzA_ctivity compose(MainActivity teacher, String title) {
        FbtzA_ctivity compose = NoticeHomeworkSteps.next(menu(teacher), FbtzA_ctivity.class).get();
        ((EditText) compose.findViewById(R.id.et_tzzt)).setText(title);
        ((EditText) compose.findViewById(R.id.content_ed)).setText("周五春游，请带好水杯。");
        recipients(compose);
        return compose;
    }

    /** Picks a file in the gallery the screen opened. */
    static byte[] pick(String name) throws Exception {
        // The file holds "picture " plus the name, so each pick has its own bytes, which the test
        // can compare with the uploaded copy.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = ("picture " + name).getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        // The gallery result goes through the static listener that the screen registered when its
        // image button was tapped, so pick must come after that tap.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        return bytes;
    }

    @Test
    public void teacherPublishesParentReadsTeacherSeesReadersAndReminds() throws Exception {
        MainActivity teacher = NoticeHomeworkSteps.module(Session.HEAD_TEACHER);
        FbtzA_ctivity compose = compose(teacher, "春游通知");
        compose.findViewById(R.id.tp_img).performClick();
        byte[] bytes = pick("trip.jpg");
        RecyclerView images = compose.findViewById(R.id.img_recycle);
        // Waits until the one upload is stored and the progress dialog has closed before counting
        // the image list.
        NoticeHomeworkSteps.uploaded(1);
        assertEquals(1, images.getAdapter().getItemCount());
        // Each link goes through the link popup. The published content shows the links appended to
        // the text with no separator.
        for (String link : new String[]{"https://example.com/a", "https://example.com/b"}) {
            compose.findViewById(R.id.lj_img).performClick();
            ((EditText) menuItem(R.id.link_edit)).setText(link);
            menuItem(R.id.sure_text).performClick();
        }
        compose.findViewById(R.id.fabutz_but).performClick();
        StandIn.await(compose::isFinishing);
        // Hands the composer's result back to the teacher screen that started it.
        NoticeHomeworkSteps.result(teacher, compose);

        NoticeHomeworkData.Notice notice = NoticeHomeworkSteps.data().notices.get(0);
        assertEquals("春游通知", notice.title);
        assertEquals("周五春游，请带好水杯。https://example.com/ahttps://example.com/b", notice.content);
        // The first row of the class picker is class 101, and all its families are P01 and P02.
        assertEquals("101", notice.groups.get(0).classId);
        assertEquals(Arrays.asList("P01", "P02"), notice.groups.get(0).parents);
        try (InputStream in = new URL(notice.images.get(0)).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        // As the parent, page 0's feed shows the notice with its unread badge, and page 2 lists
        // notices with a read state.
        MainActivity parent = NoticeHomeworkSteps.switchTo(Session.PARENT);
        View feedRow = NoticeHomeworkSteps.row(NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(parent, 0, All_Fragment.class).getView(), R.id.data_rv), 0);
        assertEquals("春游通知", text(feedRow, R.id.title));
        assertEquals(View.VISIBLE, feedRow.findViewById(R.id.massage_num).getVisibility());
        RecyclerView notices = NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(parent, 2, Tz_Rv_Fragment.class).getView(), R.id.data_rv);
        assertEquals("未查看", text(NoticeHomeworkSteps.row(notices, 0), R.id.state_tv));
        NoticeHomeworkSteps.row(notices, 0).performClick();
        TzxqActivity read = NoticeHomeworkSteps.next(parent, TzxqActivity.class).get();
        StandIn.await(() -> text(read.getWindow().getDecorView(), R.id.tz_title_tv).equals("春游通知"));
        // Finishing the detail and passing its result back is what makes the list refresh to 已查看.
        // The read is already stored under P01 by then.
        read.finish();
        NoticeHomeworkSteps.result(parent, read);
        StandIn.await(() -> text(NoticeHomeworkSteps.row(notices, 0), R.id.state_tv).equals("已查看"));
        assertTrue(notice.reads.containsKey("P01"));

        MainActivity again = NoticeHomeworkSteps.switchTo(Session.HEAD_TEACHER);
        RecyclerView mine = NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(again, 2, Tz_Rv_Fragment.class).getView(), R.id.data_rv);
        // The row's readers link opens the read-status screen. P01 has read the notice and P02 has
        // not, so each tab counts 1.
        NoticeHomeworkSteps.row(mine, 0).findViewById(R.id.ck_lin).performClick();
        ActivityController<Tjtz_Activity> whoScreen = NoticeHomeworkSteps.next(again, Tjtz_Activity.class);
        Tjtz_Activity who = whoScreen.get();
        TabLayout tabs = who.findViewById(R.id.tab_layout);
        StandIn.await(() -> tabs.getTabCount() == 2);
        assertEquals("未查看(1)", tabs.getTabAt(0).getText().toString());
        assertEquals("已查看(1)", tabs.getTabAt(1).getText().toString());
        // The remind button targets only unread parents, so the toast counts one parent and only
        // P02 is recorded as reminded.
        who.findViewById(R.id.btn_remind).performClick();
        StandIn.await(() -> "已提醒1位家长".equals(NoticeHomeworkSteps.toast()));
        assertEquals(Collections.singletonList("P02"), notice.reminded);

        // Turned, the screen shows the same parents on both pages.
        whoScreen.recreate();
        // Recreation rebuilds the tabs and their pages, so the tab count is awaited again.
        StandIn.await(() -> ((TabLayout) whoScreen.get().findViewById(R.id.tab_layout)).getTabCount() == 2);
        // firstRows takes one list id per page, in the order the pager added the pages. Both pages
        // use the same id here, and the two pages must show different parents first.
        assertEquals(Arrays.asList("陈丽", "李建国"),
                NoticeHomeworkSteps.firstRows(whoScreen.get(), R.id.father_name, R.id.tz_rv_wck_rv, R.id.tz_rv_wck_rv));
    }

    @Test
    public void teacherAddsATemplateAndPublishesWithIt() throws Exception {
        MainActivity teacher = NoticeHomeworkSteps.module(Session.HEAD_TEACHER);
        ActivityController<FbtzA_ctivity> composer = NoticeHomeworkSteps.next(menu(teacher), FbtzA_ctivity.class);
        FbtzA_ctivity compose = composer.get();
        // The composer opens the template list, and that list's add button opens the template
        // form.
        compose.findViewById(R.id.add_tzmb).performClick();
        Tzmb_Activity templates = NoticeHomeworkSteps.next(compose, Tzmb_Activity.class).get();
        templates.findViewById(R.id.add_moban).performClick();
        Tjtzmb_Activity add = NoticeHomeworkSteps.next(templates, Tjtzmb_Activity.class).get();
        ((EditText) add.findViewById(R.id.work_title)).setText("运动会喜报");
        ((EditText) add.findViewById(R.id.content_ed)).setText("在运动会上获得跳绳第一名。");
        add.findViewById(R.id.mb_lx).performClick();
        // The type popup's lx_js entry is the one the published notice later carries as the label
        // 喜报.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lx_js).performClick();
        add.findViewById(R.id.tp_img).performClick();
        pick("medal.png");
        NoticeHomeworkSteps.uploaded(1);
        add.findViewById(R.id.button_tj).performClick();
        StandIn.await(add::isFinishing);
        // Passing the form's result back lets the template list reload with the new template.
        NoticeHomeworkSteps.result(templates, add);

        RecyclerView groups = NoticeHomeworkSteps.list(templates.getWindow().getDecorView(), R.id.moban_rvone);
        // The new template is the first entry of the inner list in the last group row.
        View own = NoticeHomeworkSteps.row(groups, groups.getAdapter().getItemCount() - 1);
        NoticeHomeworkSteps.row(NoticeHomeworkSteps.list(own, R.id.item_hdrv), 0).performClick();
        TzmbxqActivity detail = NoticeHomeworkSteps.next(templates, TzmbxqActivity.class).get();
        assertEquals("运动会喜报", text(detail.getWindow().getDecorView(), R.id.title_text));
        detail.findViewById(R.id.hd_button_tj).performClick();
        // Using the template starts the composer again. Because the composer is declared
        // singleTask, the existing screen gets the intent through newIntent rather than a new
        // screen being made, and composer.newIntent reproduces that.
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(FbtzA_ctivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, compose.getPackageManager()
                .getActivityInfo(back.getComponent(), 0).launchMode);
        composer.newIntent(back);
        assertEquals("运动会喜报", ((EditText) compose.findViewById(R.id.et_tzzt)).getText().toString());
        // Filling from a 喜报 template shows the score field, and the 2 typed into it is stored as
        // the notice's score.
        assertEquals(View.VISIBLE, compose.findViewById(R.id.xb_layout).getVisibility());
        ((EditText) compose.findViewById(R.id.xb_num)).setText("2");
        recipients(compose);
        compose.findViewById(R.id.fabutz_but).performClick();
        StandIn.await(compose::isFinishing);

        NoticeHomeworkData.Notice notice = NoticeHomeworkSteps.data().notices.get(0);
        assertEquals("喜报", notice.label);
        assertEquals(2, notice.score);
        // The template's image carries over into the notice, so the notice's images equal all
        // uploads made in this test, which is one.
        assertEquals(NoticeHomeworkSteps.uploads(), notice.images);

        MainActivity parent = NoticeHomeworkSteps.switchTo(Session.PARENT);
        RecyclerView notices = NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(parent, 2, Tz_Rv_Fragment.class).getView(), R.id.data_rv);
        NoticeHomeworkSteps.row(notices, 0).performClick();
        // A notice with this label opens a different detail screen for the parent, and that screen
        // still records the read.
        TzxbActivity read = NoticeHomeworkSteps.next(parent, TzxbActivity.class).get();
        StandIn.await(() -> text(read.getWindow().getDecorView(), R.id.tv_content).equals("在运动会上获得跳绳第一名。"));
        assertTrue(notice.reads.containsKey("P01"));
    }

    @Test
    public void publishingNeedsRecipientsAndATitle() {
        MainActivity teacher = NoticeHomeworkSteps.module(Session.HEAD_TEACHER);
        FbtzA_ctivity compose = NoticeHomeworkSteps.next(menu(teacher), FbtzA_ctivity.class).get();
        // With nothing filled in, the recipient check comes first. The title check only shows once
        // recipients are set, and neither submit stores a notice.
        compose.findViewById(R.id.fabutz_but).performClick();
        assertEquals("接收人不能为空", NoticeHomeworkSteps.toast());
        recipients(compose);
        compose.findViewById(R.id.fabutz_but).performClick();
        assertEquals("请输入通知的标题", NoticeHomeworkSteps.toast());
        assertTrue(NoticeHomeworkSteps.data().notices.isEmpty());
    }

    /** The teacher's notice to one family of class 101, open on its detail screen with its menu. */
    private static TzxqActivity seededNoticeMenu(MainActivity teacher) {
        // Opens the first row of the teacher's notice page, waits until the detail has loaded the
        // seeded title, then opens its menu. The test calls it before each action, so every action
        // starts from a freshly opened detail.
        RecyclerView mine = NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(teacher, 2, Tz_Rv_Fragment.class).getView(), R.id.data_rv);
        NoticeHomeworkSteps.row(mine, 0).performClick();
        TzxqActivity detail = NoticeHomeworkSteps.next(teacher, TzxqActivity.class).get();
        StandIn.await(() -> text(detail.getWindow().getDecorView(), R.id.tz_title_tv).equals("家长会"));
        detail.findViewById(R.id.tv_jlxq_sc).performClick();
        return detail;
    }

    private static View menuItem(int id) {
        // Looks up an item in the most recent popup, the one the last tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void teacherForwardsReusesAndWithdrawsANotice() {
        NoticeHomeworkSteps.login(Session.HEAD_TEACHER);
        // Seeds notice 500 from T02 to class 101, and adds P01 to its first group.
        NoticeHomeworkData.Notice seeded = ModuleScreens.notice(500, "T02", "家长会", "周六上午九点开家长会。", "101");
        NoticeHomeworkData.Recipients families = seeded.groups.get(0);
        families.parents.add("P01");
        NoticeHomeworkSteps.data().notices.add(seeded);
        MainActivity teacher = NoticeHomeworkSteps.open();

        TzxqActivity detail = seededNoticeMenu(teacher);
        // Forwarding prefills the title. After it is sent to class 101, the seeded group itself
        // lists P01 and P02, and no second notice is stored, as the count of 2 after the reuse
        // shows.
        menuItem(R.id.tv_zhuanfa).performClick();
        FbtzA_ctivity forward = NoticeHomeworkSteps.next(detail, FbtzA_ctivity.class).get();
        assertEquals("家长会", ((EditText) forward.findViewById(R.id.et_tzzt)).getText().toString());
        recipients(forward);
        forward.findViewById(R.id.fabutz_but).performClick();
        StandIn.await(forward::isFinishing);
        assertEquals(Arrays.asList("P01", "P02"), families.parents);

        detail = seededNoticeMenu(teacher);
        // Reusing publishes a new notice with the seeded content, which becomes the second entry
        // in the list.
        menuItem(R.id.tv_fuyong).performClick();
        FbtzA_ctivity reuse = NoticeHomeworkSteps.next(detail, FbtzA_ctivity.class).get();
        recipients(reuse);
        reuse.findViewById(R.id.fabutz_but).performClick();
        StandIn.await(reuse::isFinishing);
        assertEquals(2, NoticeHomeworkSteps.data().notices.size());
        assertEquals("周六上午九点开家长会。", NoticeHomeworkSteps.data().notices.get(1).content);

        detail = seededNoticeMenu(teacher);
        menuItem(R.id.tv_chehui).performClick();
        // Withdrawal needs the confirm dialog's positive button, and afterwards one of the two
        // notices remains.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        StandIn.await(detail::isFinishing);
        assertEquals("撤回成功", NoticeHomeworkSteps.toast());
        assertEquals(1, NoticeHomeworkSteps.data().notices.size());
    }

    @Test
    public void aNoticeToTeachersOnlyShowsNoReaders() {
        NoticeHomeworkSteps.login(Session.HEAD_TEACHER);
        NoticeHomeworkData.Notice seeded = ModuleScreens.notice(501, "T02", "教研会", "周三下午教研。", "101");
        // Only a teacher, T03, is added to the group, and no parent.
        seeded.groups.get(0).teachers.add("T03");
        NoticeHomeworkSteps.data().notices.add(seeded);
        MainActivity teacher = NoticeHomeworkSteps.open();
        RecyclerView mine = NoticeHomeworkSteps.list(NoticeHomeworkSteps.page(teacher, 2, Tz_Rv_Fragment.class).getView(), R.id.data_rv);
        NoticeHomeworkSteps.row(mine, 0).findViewById(R.id.ck_lin).performClick();
        Tjtz_Activity who = NoticeHomeworkSteps.next(teacher, Tjtz_Activity.class).get();
        // With no parents in the group to read the notice, the read share shows 0% and the remind
        // button counts zero.
        StandIn.await(() -> text(who.getWindow().getDecorView(), R.id.bfb_tv).equals("0%"));
        assertEquals("一键提醒（0)", text(who.getWindow().getDecorView(), R.id.btn_remind));
    }
}
