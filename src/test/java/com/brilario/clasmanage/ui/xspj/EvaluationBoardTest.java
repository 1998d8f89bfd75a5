/*
 * Drives the teacher's evaluation board and the screens it opens: commenting one student, a group
 * or many at once; switching class; adding, editing and disbanding groups; revoking the last
 * comment. It also supplies the static helpers EvaluationAnalysisTest imports. tile resets the
 * server state and logs in, board builds the module's main screen from the class_manage tile, and
 * itemsLoaded waits for the fragment's items and subjects. tile and board set the shared static
 * fields server and shown, so data(), lastComment() and back() need one of them called first in
 * the same test. Each test checks the screen and then reads the server state through data() to see
 * what was stored.
 */
package com.brilario.clasmanage.ui.xspj;

import static com.brilario.clasmanage.ui.xspj.Screens.await;
import static com.brilario.clasmanage.ui.xspj.Screens.idle;
import static com.brilario.clasmanage.ui.xspj.Screens.next;
import static com.brilario.clasmanage.ui.xspj.Screens.popup;
import static com.brilario.clasmanage.ui.xspj.Screens.rows;
import static com.brilario.clasmanage.ui.xspj.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.xspj.activity.BjxzAcitivty;
import com.brilario.clasmanage.ui.xspj.activity.DpdrActivity;
import com.brilario.clasmanage.ui.xspj.activity.TjxzActivity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.entity.IconApplication;
import com.melsatro.huacao.app.util.IconUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.EvaluationData;
import standin.server.StandInServer;

/** The teacher's evaluation board (the module's tab 0): classes, students, groups and comments. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationBoardTest {

    /**
     * Replaced on every tile call, so data() always reads the state of the current test's server.
     */
    static StandInServer server;
    /**
     * The board's controller, kept so back() can drive its lifecycle.
     */
    static ActivityController<MainActivity> shown;

    /** Logs a teacher in and taps a tile of the shell's home: the intent of the screen it opens. */
    public static Intent tile(String teacher, String identity) {
        // StandIn.fresh() is called here, so each test that logs in starts from the server state
        // it returns, not from what an earlier test changed.
        server = StandIn.fresh();
        Intent shell = Session.login(teacher);
        // The shell's own MainActivity, fully qualified because the module's MainActivity is
        // imported under the same simple name.
        Activity home = Robolectric.buildActivity(com.melsatro.huacao.app.activity.MainActivity.class, shell).setup().get();
        IconApplication tile = new IconApplication();
        tile.setAppIdentity(identity);
        // Routing starts an activity from home; the next line reads the intent of that start
        // instead of building the screen.
        IconUtil.route(home, tile);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The module's main screen of a teacher, opened from the class_manage tile, its students loaded. */
    public static MainActivity board(String teacher) {
        // Goes through the shell with the class_manage tile, so the board gets the same intent a
        // real launch would.
        shown = Robolectric.buildActivity(MainActivity.class, tile(teacher, IconUtil.APP_CLASS_MANAGE)).setup();
        MainActivity main = shown.get();
        // Both students of the first class must be shown before any test taps a row.
        StandIn.await(() -> students(main).size() == 2);
        itemsLoaded(main);
        return main;
    }

    /**
     * Waits until the board has the evaluation items of the class shown and the teacher's subjects:
     * each comes with a request of its own; a tap on a student before the items does nothing, and
     * a comment before the subjects names none.
     */
    static void itemsLoaded(MainActivity main) {
        // Polls until the evaluation fragment exists and both of its lists are non-empty. Before
        // the fragment is attached the loop finds nothing and returns false, so polling goes on.
        StandIn.await(() -> {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.brilario.clasmanage.ui.fragment.StuEvaFragment) {
                    // Reads the fragment's private fields by reflection, as nothing public tells
                    // when these two requests have finished.
                    return !list(f, "popDate").isEmpty() && !list(f, "kemuEntityArrayList").isEmpty();
                }
            }
            return false;
        });
    }

    /**
     * Reads a declared field of the object's own class, not of a superclass. A missing field
     * becomes an AssertionError, so a rename fails the test rather than waiting forever.
     */
    private static List<?> list(Object screen, String field) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (List<?>) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The board comes back to the front after a screen it opened. */
    static void back() {
        // Runs the board's onPause and onResume, so whatever the board does on resume runs again,
        // as after a screen it opened closes.
        shown.pause().resume();
    }

    static EvaluationData data() {
        // A view of the current server state, so it reflects requests made since the last call.
        return EvaluationData.of(server.state());
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<View> students(MainActivity main) {
        return rows(main.findViewById(R.id.recycler));
    }

    static void toast(String text) {
        // Polls the latest toast until it reads this text; an earlier toast with other text keeps
        // the wait going.
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the "+" menu and taps one of its rows. */
    public static void menu(MainActivity main, int row) {
        main.findViewById(R.id.cri).performClick();
        // The "+" menu opens as a popup, so the row is looked up in the latest popup window.
        popup().findViewById(row).performClick();
    }

    /** Taps the view showing this text in the popup (or the row that holds it). */
    static void tap(String label) {
        View pop = popup();
        // Items of a popup can come by request, so the label is awaited before the click.
        await(pop, label);
        Screens.click(Screens.text(pop, label));
    }

    static EvaluationData.Comment lastComment() {
        List<EvaluationData.Comment> all = data().evaluationComments;
        // The comment stored last; throws if there are none.
        return all.get(all.size() - 1);
    }

    @Test
    public void commentingAStudentStoresTheScoreAndTheBoardShowsIt() {
        MainActivity main = board(Session.HEAD_TEACHER);
        // The class picker starts on the teacher's first class.
        assertEquals("一年级(1)班", text(main.getWindow().getDecorView(), R.id.spinner));
        View first = students(main).get(0);
        assertEquals("李小明", text(first, R.id.item_name));
        assertEquals("5", text(first, R.id.item_score));

        first.findViewById(R.id.item_fram).performClick();
        assertEquals("点评  李小明", text(popup(), R.id.pop_dianpin_name));
        tap("积极发言");
        toast("点评成功");
        EvaluationData.Comment given = lastComment();
        assertEquals(3001, given.studentId);
        // Item 101 is the one labelled "积极发言" in this data, stored together with subject "1".
        assertEquals(101, given.itemId);
        assertEquals("1", given.subjectId);
        // Runs 1.5 s of posted work on the main looper before the score is checked again; it then
        // goes from 5 to 7.
        idle(1500);
        StandIn.await(() -> "7".equals(text(students(main).get(0), R.id.item_score)));
    }

    @Test
    public void commentingAGroupScoresEveryMember() {
        MainActivity main = board(Session.HEAD_TEACHER);
        main.findViewById(R.id.stu_eval_group).performClick();
        View group = rows(main.findViewById(R.id.rv_group)).get(0);
        assertEquals("星星组", text(group, R.id.item_goup_name));
        assertEquals("2人", text(group, R.id.item_goup_size));
        group.findViewById(R.id.item_goup_linear).performClick();
        tap("乐于助人");
        toast("点评成功");
        List<EvaluationData.Comment> all = data().evaluationComments;
        // A group comment stores one comment per member, in member order, so the last two entries
        // are students 3001 and 3002.
        EvaluationData.Comment a = all.get(all.size() - 2);
        EvaluationData.Comment b = all.get(all.size() - 1);
        assertEquals(3001, a.studentId);
        assertEquals(3002, b.studentId);
        assertEquals(1, b.groupId);
        assertEquals(103, b.itemId);
        // The group list does not load more by itself.
        assertFalse(((SmartRefreshLayout) main.findViewById(R.id.refresh_layout_group)).autoLoadMore());
    }

    @Test
    public void aClassWithOneItemGroupIsCommentedWithItsOwnItems() {
        MainActivity main = board(Session.TEACHER_PARENT);
        main.findViewById(R.id.spinner).performClick();
        tap("二年级(1)班");
        StandIn.await(() -> "刘小宇".equals(text(students(main).get(0), R.id.item_name)));
        // Switching class loads that class's items again, so the wait is repeated before a student
        // is tapped.
        itemsLoaded(main);
        students(main).get(0).findViewById(R.id.item_fram).performClick();
        tap("计算准确");
        toast("点评成功");
        EvaluationData.Comment given = lastComment();
        assertEquals(3004, given.studentId);
        assertEquals("201", given.classId);
        // This class's items and subject differ from those of the head teacher's first class.
        assertEquals("2", given.subjectId);
    }

    @Test
    public void choosingAClassShowsItsStudentsAndTheScreensItOpensFollow() {
        MainActivity main = board(Session.HEAD_TEACHER);
        main.findViewById(R.id.spinner).performClick();
        tap("一年级(2)班");
        StandIn.await(() -> "张小华".equals(text(students(main).get(0), R.id.item_name)));
        assertEquals("赵小乐", text(students(main).get(1), R.id.item_name));

        menu(main, R.id.pop_tianjia_B);
        DpdrActivity many = next(main, DpdrActivity.class);
        StandIn.await(() -> rows(many.findViewById(R.id.dpdr_rv)).size() == 2);
        assertEquals("张小华", text(rows(many.findViewById(R.id.dpdr_rv)).get(0), R.id.item_name));

        main.findViewById(R.id.stu_eval_fxjg).performClick();
        PjfxActivity analysis = next(main, PjfxActivity.class);
        analysis.findViewById(R.id.stu_pjfx_sj).performClick();
        StandIn.await(() -> rows(analysis.findViewById(R.id.pjfx_sj_recycler)).size() == 2);
        // The analysis screen opened after the switch lists the new class's students.
        assertTrue(Screens.text(analysis.findViewById(R.id.pjfx_sj_recycler), "张小华") != null);
    }

    @Test
    public void commentingManyAtOnceNeedsAStudentAndScoresEachChosenOne() {
        MainActivity main = board(Session.HEAD_TEACHER);
        menu(main, R.id.pop_tianjia_B);
        DpdrActivity many = next(main, DpdrActivity.class);
        RecyclerView grid = many.findViewById(R.id.dpdr_rv);
        StandIn.await(() -> rows(grid).size() == 2);
        // The screen's wait dialog stays until the evaluation items have come.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        many.findViewById(R.id.dpdr_sure).performClick();
        // Confirming with nobody chosen only shows this toast.
        toast("点评的人不可为空");

        rows(grid).get(0).findViewById(R.id.item_fram).performClick();
        rows(grid).get(1).findViewById(R.id.item_fram).performClick();
        // Each tapped student is counted into the confirm button's label.
        assertEquals("点评学生 (2)", text(many.getWindow().getDecorView(), R.id.dpdr_sure));
        many.findViewById(R.id.dpdr_sure).performClick();
        tap("作业认真");
        // Runs 2.5 s of the main looper so the delayed success toast and the closing of the screen
        // both happen.
        idle(2500);
        toast("多人点评成功");
        assertTrue(many.isFinishing());
        List<EvaluationData.Comment> all = data().evaluationComments;
        assertEquals(3001, all.get(all.size() - 2).studentId);
        assertEquals(3002, all.get(all.size() - 1).studentId);
        assertEquals(102, all.get(all.size() - 1).itemId);
        // Comments given in one go share one batch value.
        assertEquals(all.get(all.size() - 2).batch, all.get(all.size() - 1).batch);
    }

    @Test
    public void addingEditingAndDisbandingAGroup() {
        MainActivity main = board(Session.HEAD_TEACHER);
        menu(main, R.id.pop_tianjia_A);
        TjxzActivity add = next(main, TjxzActivity.class);
        RecyclerView all = add.findViewById(R.id.tjxz_recycler);
        StandIn.await(() -> rows(all).size() == 2);
        // Chooses only the second student, 3002, which the stored group shows below.
        rows(all).get(1).findViewById(R.id.item_fram).performClick();
        add.findViewById(R.id.tjxz_sure).performClick();
        // A group with no name is refused with a toast before any request.
        toast("请输入小组名称");
        ((EditText) add.findViewById(R.id.tjxz_edit_group)).setText("月亮组");
        add.findViewById(R.id.tjxz_sure).performClick();
        toast("添加成功");
        // Brings the board back to the front after the add screen, so it can refresh its group
        // list.
        back();
        // The state starts with one group, so the new one sits at index 1.
        EvaluationData.Group added = data().evaluationGroups.get(1);
        assertEquals("月亮组", added.name);
        assertEquals("[3002]", added.studentIds.toString());

        main.findViewById(R.id.stu_eval_group).performClick();
        StandIn.await(() -> rows(main.findViewById(R.id.rv_group)).size() == 2);
        rows(main.findViewById(R.id.rv_group)).get(0).findViewById(R.id.item_goup_linear).performClick();
        popup().findViewById(R.id.pop_xq).performClick();
        BjxzAcitivty edit = next(main, BjxzAcitivty.class);
        EditText name = edit.findViewById(R.id.bjxz_name1);
        // The edit screen fills the name field from a request; the wait keeps the empty check
        // below from running on an unfilled field.
        StandIn.await(() -> "星星组".contentEquals(name.getText()));
        name.setText("");
        edit.findViewById(R.id.bjxz_bc).performClick();
        toast("小组名称不能为空");
        name.setText("太阳组");
        // Tapping the second member row toggles student 3002 out of 星星组, leaving only 3001.
        rows(edit.findViewById(R.id.bjxz_rv_1)).get(1).findViewById(R.id.item_fram).performClick();
        edit.findViewById(R.id.bjxz_bc).performClick();
        toast("保存成功");
        assertEquals("太阳组", data().group(1).name);
        assertEquals("[3001]", data().group(1).studentIds.toString());

        edit.findViewById(R.id.bjxz_js).performClick();
        // Disbanding asks first; only the dialog's positive button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        toast("小组解散成功");
        assertNull(data().group(1));
    }

    /** A student chosen before two name searches that leave them out is still in the group, once. */
    @Test
    public void aChosenStudentStaysInTheGroupAcrossSearches() {
        MainActivity main = board(Session.HEAD_TEACHER);
        menu(main, R.id.pop_tianjia_A);
        TjxzActivity add = next(main, TjxzActivity.class);
        RecyclerView all = add.findViewById(R.id.tjxz_recycler);
        StandIn.await(() -> rows(all).size() == 2);
        // Chooses student 3001 before any search.
        rows(all).get(0).findViewById(R.id.item_fram).performClick();
        search(add, "王");
        StandIn.await(() -> rows(all).size() == 1);
        // The one match for "王" is chosen too; the second search shows neither chosen student.
        rows(all).get(0).findViewById(R.id.item_fram).performClick();
        search(add, "小红");
        ((EditText) add.findViewById(R.id.tjxz_edit_group)).setText("月亮组");
        add.findViewById(R.id.tjxz_sure).performClick();
        toast("添加成功");
        // Both chosen students are stored, each once, although neither was listed when the group
        // was saved.
        assertEquals("[3001, 3002]", data().evaluationGroups.get(1).studentIds.toString());
    }

    /** Types a name into the student search and presses Enter. */
    private static void search(TjxzActivity add, String name) {
        EditText field = add.findViewById(R.id.tjxz_edit_stu);
        field.setText(name);
        // Both the down and the up event of Enter are sent, as a real key press would send them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void revokingTakesBackTheLastComment() {
        MainActivity main = board(Session.HEAD_TEACHER);
        int before = data().evaluationComments.size();
        menu(main, R.id.pop_tianjia_C);
        // The "+" menu popup is shown first; the wait holds until the latest popup is the revoke
        // popup with its name filled in.
        StandIn.await(() -> popup().findViewById(R.id.pop_revoke_name) != null);
        View pop = popup();
        assertEquals("张小华", text(pop, R.id.pop_revoke_name));
        // The last comment in the data is on 张小华 with item "作业认真" and score 1.
        assertEquals("作业认真1", text(pop, R.id.pop_revoke_score));
        pop.findViewById(R.id.pop_revoke_sure).performClick();
        toast("撤销成功");
        // Confirming deletes exactly one comment on the server.
        assertEquals(before - 1, data().evaluationComments.size());
    }

    @Test
    public void revokingWithoutCommentsSaysSo() {
        // The SECURITY login has no comments, so revoking stops at a toast.
        MainActivity main = board(Session.SECURITY);
        menu(main, R.id.pop_tianjia_C);
        toast("无点评记录");
    }
}
