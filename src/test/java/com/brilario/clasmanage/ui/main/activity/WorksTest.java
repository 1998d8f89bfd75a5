/*
 * Drives the works list, its add and edit form and its detail through Robolectric, as a head
 * teacher, as a teacher who is also a parent, and as a parent. Each test logs a user in, builds
 * ZpglActivity, waits for its first load, and moves between screens with ToolsScreens.next. The
 * add path fills the form in the order it needs: classes loaded before the class popup, a student
 * picked from the suggestions, then wheel dialogs for type, level and date. The first test gets
 * its server from StandIn.fresh so it can count stored files; the others use worksAs, which waits
 * for an exact row count.
 */
package com.brilario.clasmanage.ui.main.activity;

import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.next;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.pick;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.picture;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.popup;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.tapRow;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.text;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.main.activity.zpgl.AddEditZpActivity;
import com.brilario.clasmanage.ui.main.activity.zpgl.ZpDetailActivity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Students' works: a teacher adds, edits and deletes them; a parent only looks. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    /**
     * Row counts, titles and taps in these tests all read this list.
     */
    private static RecyclerView list(ZpglActivity screen) {
        return screen.findViewById(R.id.zpgl_rv);
    }

    @Test
    public void teacherAddsAWorkWithAPictureAndSeesItInTheListAndTheDetail() {
        // fresh returns the server, which the end of this test uses to count stored files. A head
        // teacher sees 2 works before adding one.
        StandInServer server = StandIn.fresh();
        Session.login(Session.HEAD_TEACHER);
        ActivityController<ZpglActivity> works = Robolectric.buildActivity(ZpglActivity.class).setup();
        StandIn.await(() -> list(works.get()).getAdapter().getItemCount() == 2);

        works.get().findViewById(R.id.zpgl_add).performClick();
        AddEditZpActivity add = next(works.get(), AddEditZpActivity.class);
        ToolsScreens.classesLoaded(add);
        add.findViewById(R.id.tv_class).performClick();
        StandIn.await(() -> ((RecyclerView) popup().findViewById(R.id.item_xiala_recycler)).getAdapter().getItemCount() == 2);
        // Row 0 picks the first class, which the detail later shows as 一年级(1)班.
        tapRow(popup().findViewById(R.id.item_xiala_recycler), 0, R.id.xiala_item_linear);
        ((EditText) add.findViewById(R.id.add_zp_edit_name)).setText("小明");
        RecyclerView found = add.findViewById(R.id.add_zp_name_rv);
        StandIn.await(() -> found.getAdapter().getItemCount() == 1);
        // Typing 小明 gives one match, and tapping it binds the work to that student. The detail
        // shows the student's full name, 李小明.
        tapRow(found, 0, R.id.add_zp_stu_linear);
        ((EditText) add.findViewById(R.id.add_zp_edit_value)).setText("秋天的落叶");
        add.findViewById(R.id.add_zp_linear_lx).performClick();
        // choose waits for the type wheel to fill, turns it to entry 3 and confirms. The list
        // later shows this type as 手工.
        ToolsScreens.choose(ShadowDialog.getLatestDialog(), 3);
        add.findViewById(R.id.add_zp_linear_level).performClick();
        // Grade 2 must list the prizes 一等奖|二等奖. Prize index 1 is the second of these, so the list
        // shows 校级二等奖.
        ToolsScreens.award(ShadowDialog.getLatestDialog(), 2, "一等奖|二等奖", 1);
        add.findViewById(R.id.add_zp_linear_sj).performClick();
        // The date dialog is confirmed as it opens, so the work takes the date the dialog
        // preselects.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        add.findViewById(R.id.add_zp_pic).performClick();
        pick(picture("leaves.jpg"));
        RecyclerView media = add.findViewById(R.id.add_zp_rv);
        StandIn.await(() -> media.getAdapter().getItemCount() == 1);
        // The test waits for the form to finish, then checks the 添加成功 toast.
        add.findViewById(R.id.add_zp_fb).performClick();
        StandIn.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        works.pause().resume();
        // The 2 existing works plus the new one give 3 rows, with the new work's title first.
        StandIn.await(() -> list(works.get()).getAdapter().getItemCount() == 3);
        assertTrue(texts(list(works.get()), R.id.item_title).startsWith("秋天的落叶|"));
        assertEquals("手工", ((android.widget.TextView) ToolsScreens.row(list(works.get()), 0).findViewById(R.id.zpgl_type)).getText());
        assertEquals("校级二等奖", ((android.widget.TextView) ToolsScreens.row(list(works.get()), 0).findViewById(R.id.zpgl_level)).getText().toString());
        // The fresh server holds exactly one file: the single picture that was picked.
        assertEquals(1, server.state().files().size());

        tapRow(list(works.get()), 0, R.id.zpgl_item);
        ZpDetailActivity detail = next(works.get(), ZpDetailActivity.class);
        StandIn.await(() -> text(detail, R.id.tv_class).equals("一年级(1)班"));
        assertEquals("李小明", text(detail, R.id.add_zp_edit_name));
        assertEquals("秋天的落叶", text(detail, R.id.add_zp_edit_value));
        RecyclerView pictures = detail.findViewById(R.id.add_zp_rv);
        assertEquals(1, pictures.getAdapter().getItemCount());
        // A head teacher is shown the detail's bottom bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.add_zps_bottom).getVisibility());
    }

    /** The row of the list whose title is this. */
    private static int rowOf(ZpglActivity screen, String title) {
        // Splits the '|'-joined titles. Java's split drops the trailing empty string, so "a|b|"
        // gives [a, b] and each index matches a row. A title that is absent gives -1.
        String[] titles = texts(list(screen), R.id.item_title).split("\\|");
        return java.util.Arrays.asList(titles).indexOf(title);
    }

    /**
     * Logs in before building the screen, then waits until the list holds exactly rows items, so
     * each test starts after the first load.
     */
    private static ActivityController<ZpglActivity> worksAs(String user, int rows) {
        Session.login(user);
        ActivityController<ZpglActivity> works = Robolectric.buildActivity(ZpglActivity.class).setup();
        StandIn.await(() -> list(works.get()).getAdapter().getItemCount() == rows);
        return works;
    }

    /** A teacher who is also a parent sees the works of the classes taught, not only the child's. */
    @Test
    public void teacherEditsAWork() {
        // This login sees one work. Its row is found by the title 春天的花园 rather than by position.
        ActivityController<ZpglActivity> works = worksAs(Session.TEACHER_PARENT, 1);
        int row = rowOf(works.get(), "春天的花园");
        tapRow(list(works.get()), row, R.id.item_bj);
        tapRow(list(works.get()), row, R.id.zpgl_bj);
        AddEditZpActivity edit = next(works.get(), AddEditZpActivity.class);
        StandIn.await(() -> text(edit, R.id.add_zp_edit_value).equals("春天的花园"));
        // The form shows the level as 市级-二等奖, while the list shows the same level joined as 市级二等奖.
        assertEquals("市级-二等奖", text(edit, R.id.add_zp_level));
        ((EditText) edit.findViewById(R.id.add_zp_edit_value)).setText("春天的校园");
        edit.findViewById(R.id.add_zp_fb).performClick();
        StandIn.await(edit::isFinishing);

        works.pause().resume();
        // The test waits for the new title to appear; a count that is still 1 shows the edit
        // replaced the work rather than adding one.
        StandIn.await(() -> rowOf(works.get(), "春天的校园") >= 0);
        assertEquals(1, list(works.get()).getAdapter().getItemCount());
        assertEquals("市级二等奖", ((android.widget.TextView) ToolsScreens.row(list(works.get()), rowOf(works.get(), "春天的校园"))
                .findViewById(R.id.zpgl_level)).getText().toString());
    }

    @Test
    public void teacherDeletesAWorkAfterConfirming() {
        // The head teacher has two works. Deleting 我的老师, found by its title, must leave only
        // 春天的花园.
        ActivityController<ZpglActivity> works = worksAs(Session.HEAD_TEACHER, 2);
        tapRow(list(works.get()), rowOf(works.get(), "我的老师"), R.id.item_bj);
        tapRow(list(works.get()), rowOf(works.get(), "我的老师"), R.id.zpgl_sc);
        // The work is deleted only once the popup's confirm button is tapped.
        popup().findViewById(R.id.pop_del_zp_sure).performClick();
        StandIn.await(() -> list(works.get()).getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("春天的花园|", texts(list(works.get()), R.id.item_title));
    }

    @Test
    public void aParentSeesTheChildsWorksWithoutAddEditOrDelete() {
        // A parent sees one work. The add button and each row's item_bj control are hidden, and
        // the detail hides add_zps_bottom.
        ActivityController<ZpglActivity> works = worksAs(Session.PARENT, 1);
        assertEquals(View.GONE, works.get().findViewById(R.id.zpgl_add).getVisibility());
        assertEquals(View.GONE, ToolsScreens.row(list(works.get()), 0).findViewById(R.id.item_bj).getVisibility());
        tapRow(list(works.get()), 0, R.id.zpgl_item);
        ZpDetailActivity detail = next(works.get(), ZpDetailActivity.class);
        StandIn.await(() -> text(detail, R.id.add_zp_edit_value).equals("春天的花园"));
        assertEquals(View.GONE, detail.findViewById(R.id.add_zps_bottom).getVisibility());
    }

    /** Confirm tapped before a choice dialog's list has arrived does nothing; the dialog stays open. */
    @Test
    public void typeAndLevelConfirmedBeforeTheirListsArriveDoNothing() {
        // The type dialog, and then the level dialog, each ignore a confirm tapped before their
        // wheels have entries.
        ActivityController<ZpglActivity> works = worksAs(Session.HEAD_TEACHER, 2);
        works.get().findViewById(R.id.zpgl_add).performClick();
        AddEditZpActivity add = next(works.get(), AddEditZpActivity.class);
        add.findViewById(R.id.add_zp_linear_lx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The type dialog is still the latest one, so choose fills and confirms it, closing it
        // before the level dialog is opened.
        ToolsScreens.choose(ShadowDialog.getLatestDialog(), 3);
        add.findViewById(R.id.add_zp_linear_level).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWorkNeedsAStudentAndAName() {
        ActivityController<ZpglActivity> works = worksAs(Session.HEAD_TEACHER, 2);
        works.get().findViewById(R.id.zpgl_add).performClick();
        AddEditZpActivity add = next(works.get(), AddEditZpActivity.class);
        ((EditText) add.findViewById(R.id.add_zp_edit_value)).setText("无名之作");
        // With a name filled but no student picked, the save is refused with 请选择学生, so the student
        // check comes before the name check.
        add.findViewById(R.id.add_zp_fb).performClick();
        StandIn.await(() -> "请选择学生".equals(ShadowToast.getTextOfLatestToast()));

        ToolsScreens.classesLoaded(add);
        add.findViewById(R.id.tv_class).performClick();
        StandIn.await(() -> ((RecyclerView) popup().findViewById(R.id.item_xiala_recycler)).getAdapter().getItemCount() == 2);
        tapRow(popup().findViewById(R.id.item_xiala_recycler), 0, R.id.xiala_item_linear);
        ((EditText) add.findViewById(R.id.add_zp_edit_name)).setText("小红");
        RecyclerView found = add.findViewById(R.id.add_zp_name_rv);
        StandIn.await(() -> found.getAdapter().getItemCount() == 1);
        tapRow(found, 0, R.id.add_zp_stu_linear);
        ((EditText) add.findViewById(R.id.add_zp_edit_value)).setText("");
        add.findViewById(R.id.add_zp_fb).performClick();
        StandIn.await(() -> "请输入作品名称".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!add.isFinishing());
        // After a reload the list still has 2 rows, so neither refused attempt stored a work.
        works.pause().resume();
        StandIn.await(() -> list(works.get()).getAdapter().getItemCount() == 2);
    }
}
