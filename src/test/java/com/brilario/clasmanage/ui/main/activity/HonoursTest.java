/*
 * Drives the honours list, its add and edit form and its detail screen through Robolectric,
 * logging a user in before each screen is built. Each test starts with honoursAs, which builds
 * RyglActivity and waits for the first load, and moves between screens with ToolsScreens.next,
 * which starts the activity the previous screen asked for. newHonour and describe fill the form in
 * the order it needs: the class list loads, a class is picked, the winner is typed until a
 * suggestion appears, and then the item, level, awarding body and date are set. After a form
 * finishes, the tests pause and resume the list before they wait for the changed rows.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.main.activity.czjl.GrowthRecordTest;
import com.brilario.clasmanage.ui.main.activity.rygl.AddEditRyglActivity;
import com.brilario.clasmanage.ui.main.activity.rygl.RyDetailActivity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Students' honours: a teacher adds, edits and deletes them; a parent only looks. */
@RunWith(RobolectricTestRunner.class)
public class HonoursTest {

    /**
     * Every row count, title and tap in these tests reads this list by its id.
     */
    private static RecyclerView list(RyglActivity screen) {
        return screen.findViewById(R.id.rygl_rv);
    }

    /**
     * Logs in before the screen is built, because the session decides what the list loads and
     * which controls it shows. Then waits until the adapter exists and holds exactly rows items,
     * so a test starts only after the first load. The adapter is checked for null first, so the
     * condition cannot throw while the list is still being set up.
     */
    private static ActivityController<RyglActivity> honoursAs(String user, int rows) {
        Session.login(user);
        ActivityController<RyglActivity> honours = Robolectric.buildActivity(RyglActivity.class).setup();
        StandIn.await(() -> list(honours.get()).getAdapter() != null
                && list(honours.get()).getAdapter().getItemCount() == rows);
        return honours;
    }

    /**
     * Sets the field's text in one call. In newHonour, this alone is enough to make the winner
     * field list its matching students.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens a new honour's form, picks the second class and types the winner until one student is suggested. */
    private static AddEditRyglActivity newHonour(ActivityController<RyglActivity> honours) {
        // The add button asks for AddEditRyglActivity, and next starts it from the intents the
        // list has recorded.
        honours.get().findViewById(R.id.rygl_add).performClick();
        AddEditRyglActivity add = next(honours.get(), AddEditRyglActivity.class);
        // The class field must not be tapped before the form's own class list has arrived, because
        // a tap made earlier asks for the classes a second time.
        ToolsScreens.classesLoaded(add);
        add.findViewById(R.id.tv_class).performClick();
        // The class choices come up in a popup. Waiting for two rows means both classes are
        // present, and row 1 picks the second class, which the detail later shows as 一年级(2)班.
        StandIn.await(() -> ((RecyclerView) popup().findViewById(R.id.item_xiala_recycler)).getAdapter().getItemCount() == 2);
        tapRow(popup().findViewById(R.id.item_xiala_recycler), 1, R.id.xiala_item_linear);
        // Typing 小华 searches the chosen class. Exactly one suggestion means the search has
        // answered, but the student is not picked here, so each caller decides whether to tap it.
        type(add, R.id.add_ry_price_people, "小华");
        RecyclerView found = add.findViewById(R.id.add_ry_name_rv);
        StandIn.await(() -> found.getAdapter().getItemCount() == 1);
        return add;
    }

    /** Fills the honour's item, level, awarding body and date. */
    private static void describe(Activity form, String project) {
        // The item is typed before any dialog opens, so no dialog covers the field.
        type(form, R.id.add_ry_project, project);
        form.findViewById(R.id.add_ry_level).performClick();
        // Picks grade index 1, waits until the prize wheel reads 优秀|表彰, and takes prize index 1.
        // The list later shows this choice as 校级表彰.
        ToolsScreens.award(ShadowDialog.getLatestDialog(), 1, "优秀|表彰", 1);
        type(form, R.id.add_ry_edit_bjbm, "区教育局");
        form.findViewById(R.id.add_ry_time).performClick();
        // The date dialog is confirmed as soon as it opens, so the honour takes whatever date the
        // dialog preselects.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
    }

    /**
     * The form and the detail both use the add_ry_rv id, so this one helper counts media on either
     * screen.
     */
    private static int media(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.add_ry_rv)).getAdapter().getItemCount();
    }

    /**
     * Full add path: a student picked from the suggestions, the honour described, a guiding
     * teacher and one picture added, then saved. The list goes from 1 row to 2, and the new honour
     * comes ahead of the existing 三好学生.
     */
    @Test
    public void teacherAddsAnHonourWithAPictureAndSeesItInTheListAndTheDetail() {
        ActivityController<RyglActivity> honours = honoursAs(Session.HEAD_TEACHER, 1);
        AddEditRyglActivity add = newHonour(honours);
        RecyclerView found = add.findViewById(R.id.add_ry_name_rv);
        // Tapping suggestion 0 binds the winner to that student. This is why the detail shows the
        // full name 张小华 rather than the typed 小华.
        tapRow(found, 0, R.id.add_zp_stu_linear);
        describe(add, "区级朗诵比赛");
        type(add, R.id.add_ry_guidance, "王雅琴");
        add.findViewById(R.id.add_ry_pic).performClick();
        // pick answers the gallery's listener directly, so the test waits until the form's media
        // list shows the picture before saving.
        pick(picture("stage.jpg"));
        StandIn.await(() -> ((RecyclerView) add.findViewById(R.id.add_ry_rv)).getAdapter().getItemCount() == 1);
        add.findViewById(R.id.add_ry_tj).performClick();
        // The form finishing is the only sign of a successful save that the test waits for.
        StandIn.await(add::isFinishing);

        honours.pause().resume();
        StandIn.await(() -> list(honours.get()).getAdapter().getItemCount() == 2);
        // texts ends every title with '|', so two rows read as "区级朗诵比赛|三好学生|", with the newest
        // honour first.
        assertEquals("区级朗诵比赛|三好学生|", texts(list(honours.get()), R.id.rygl_item_title));
        assertEquals("校级表彰", ((android.widget.TextView) ToolsScreens.row(list(honours.get()), 0)
                .findViewById(R.id.rygl_dj)).getText().toString());
        tapRow(list(honours.get()), 0, R.id.rygl_item);
        RyDetailActivity detail = next(honours.get(), RyDetailActivity.class);
        // The detail fills its fields after it opens. The test waits for the class text, then
        // reads the other fields.
        StandIn.await(() -> text(detail, R.id.tv_class).equals("一年级(2)班"));
        assertEquals("张小华", text(detail, R.id.add_ry_price_people));
        assertEquals("王雅琴", text(detail, R.id.add_ry_guidance));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.add_ry_rv)).getAdapter().getItemCount());
        // A head teacher is shown the edit control on the detail screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit).getVisibility());
    }

    @Test
    public void editingAnHonourKeepsItsGuidingTeacher() {
        ActivityController<RyglActivity> honours = honoursAs(Session.HEAD_TEACHER, 1);
        // Two taps in the same row, first rygl_item_bj and then rygl_bj, open the edit form for
        // that honour.
        tapRow(list(honours.get()), 0, R.id.rygl_item_bj);
        tapRow(list(honours.get()), 0, R.id.rygl_bj);
        AddEditRyglActivity edit = next(honours.get(), AddEditRyglActivity.class);
        // Waiting for the stored guiding teacher 王雅琴 makes sure the form has loaded the honour
        // before its fields are overwritten. Otherwise the load could replace the typed values.
        StandIn.await(() -> text(edit, R.id.add_ry_guidance).equals("王雅琴"));
        type(edit, R.id.add_ry_guidance, "刘建华");
        type(edit, R.id.add_ry_project, "市级三好学生");
        edit.findViewById(R.id.add_ry_tj).performClick();
        StandIn.await(edit::isFinishing);

        honours.pause().resume();
        // A single row with the new title shows that the edit replaced the honour rather than
        // adding one.
        StandIn.await(() -> texts(list(honours.get()), R.id.rygl_item_title).equals("市级三好学生|"));
        tapRow(list(honours.get()), 0, R.id.rygl_item);
        RyDetailActivity detail = next(honours.get(), RyDetailActivity.class);
        StandIn.await(() -> text(detail, R.id.add_ry_project).equals("市级三好学生"));
        // The changed guiding teacher must survive both the save and the reload.
        assertEquals("刘建华", text(detail, R.id.add_ry_guidance));
    }

    @Test
    public void teacherDeletesAnHonourAfterConfirming() {
        ActivityController<RyglActivity> honours = honoursAs(Session.HEAD_TEACHER, 1);
        tapRow(list(honours.get()), 0, R.id.rygl_item_bj);
        tapRow(list(honours.get()), 0, R.id.rygl_sc);
        // The delete runs only after the popup's confirm button is tapped. The 删除成功 toast is
        // awaited first, then the list emptying.
        popup().findViewById(R.id.pop_del_ry_sure).performClick();
        StandIn.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.await(() -> list(honours.get()).getAdapter().getItemCount() == 0);
        // With no rows left, the ll_nodata view is shown.
        assertEquals(View.VISIBLE, honours.get().findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void aParentSeesTheChildsHonoursWithoutAddOrEdit() {
        ActivityController<RyglActivity> honours = honoursAs(Session.PARENT, 1);
        // For a parent, the list hides the add button and each row's rygl_item_bj control. Rows
        // still open the detail screen, where the edit control is hidden as well.
        assertEquals(View.GONE, honours.get().findViewById(R.id.rygl_add).getVisibility());
        assertEquals(View.GONE, ToolsScreens.row(list(honours.get()), 0).findViewById(R.id.rygl_item_bj).getVisibility());
        tapRow(list(honours.get()), 0, R.id.rygl_item);
        RyDetailActivity detail = next(honours.get(), RyDetailActivity.class);
        StandIn.await(() -> text(detail, R.id.add_ry_project).equals("三好学生"));
        assertEquals(View.GONE, detail.findViewById(R.id.edit).getVisibility());
    }

    @Test
    public void levelConfirmedBeforeItsListArrivesDoesNothing() {
        ActivityController<RyglActivity> honours = honoursAs(Session.HEAD_TEACHER, 1);
        honours.get().findViewById(R.id.rygl_add).performClick();
        AddEditRyglActivity add = next(honours.get(), AddEditRyglActivity.class);
        // Opened straight after the form starts, the level dialog has no wheel entries yet.
        // Confirming at that point must leave the dialog open rather than take an empty choice.
        add.findViewById(R.id.add_ry_level).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anHonourNeedsItsWinnerAndItsItem() {
        ActivityController<RyglActivity> honours = honoursAs(Session.HEAD_TEACHER, 1);
        honours.get().findViewById(R.id.rygl_add).performClick();
        AddEditRyglActivity add = next(honours.get(), AddEditRyglActivity.class);
        // The checks run in order. With nothing filled, the winner is asked for first. Once a
        // winner is typed, even without picking a suggestion, the item is asked for, and the form
        // stays open.
        add.findViewById(R.id.add_ry_tj).performClick();
        assertEquals("请输入获奖人", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_ry_price_people, "李小明");
        add.findViewById(R.id.add_ry_tj).performClick();
        assertEquals("请输入获奖项目", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void savingAnHonourThatCouldNotBeLoadedDoesNotLeaveTheFormWaiting() {
        ActivityController<RyglActivity> honours = honoursAs(Session.HEAD_TEACHER, 1);
        tapRow(list(honours.get()), 0, R.id.rygl_item_bj);
        // The edit form's intent is recorded here, but the activity is started only after the
        // deletion below, so it loads an honour that no longer exists.
        tapRow(list(honours.get()), 0, R.id.rygl_bj);
        // The honour is deleted before its edit form loads it.
        tapRow(list(honours.get()), 0, R.id.rygl_item_bj);
        tapRow(list(honours.get()), 0, R.id.rygl_sc);
        popup().findViewById(R.id.pop_del_ry_sure).performClick();
        StandIn.await(() -> list(honours.get()).getAdapter().getItemCount() == 0);
        // next passes over the other recorded intents and starts the edit form now.
        AddEditRyglActivity edit = next(honours.get(), AddEditRyglActivity.class);
        // The form's loading dialog must close even though the load failed.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(edit, R.id.add_ry_price_people, "张小华");
        describe(edit, "三好学生");
        edit.findViewById(R.id.add_ry_tj).performClick();
        // After the save, the latest dialog is not showing, so the form is not left behind a
        // waiting dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVideoWhoseUploadFailedIsNotSavedWithTheHonour() {
        ActivityController<RyglActivity> honours = honoursAs(Session.HEAD_TEACHER, 1);
        tapRow(list(honours.get()), 0, R.id.rygl_item_bj);
        tapRow(list(honours.get()), 0, R.id.rygl_bj);
        AddEditRyglActivity edit = next(honours.get(), AddEditRyglActivity.class);
        StandIn.await(() -> text(edit, R.id.add_ry_guidance).equals("王雅琴"));
        // The media store lists a video whose file is gone, so its upload fails.
        GrowthRecordTest.Videos.video = new File(edit.getCacheDir(), "gone.mp4");
        // Registering the provider under MediaStore.AUTHORITY sends the form's video lookups to
        // it.
        Robolectric.setupContentProvider(GrowthRecordTest.Videos.class, MediaStore.AUTHORITY);
        edit.findViewById(R.id.add_ry_video).performClick();
        // The activity the form started for a result is the video picker. Answering it with
        // RESULT_OK and a single video URI with id 1 acts as the user's choice.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, new ArrayList<>(
                        Collections.singletonList(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")))));
        // The failed upload reaches the user as the 文件过大 toast.
        StandIn.await(() -> "文件过大".equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.add_ry_tj).performClick();
        // The save still goes through despite the failed video.
        StandIn.await(edit::isFinishing);

        tapRow(list(honours.get()), 0, R.id.rygl_item);
        RyDetailActivity detail = next(honours.get(), RyDetailActivity.class);
        StandIn.await(() -> text(detail, R.id.add_ry_project).equals("三好学生"));
        // The saved honour carries no media, because the video that failed to upload is left out.
        assertEquals(0, media(detail));
    }

    @Test
    public void picturesDeletedAfterAFailedSaveAreNotSaved() {
        ActivityController<RyglActivity> honours = honoursAs(Session.HEAD_TEACHER, 1);
        // The winner is typed but not picked from the suggestions, so the server asks for a student.
        AddEditRyglActivity add = newHonour(honours);
        // The suggestion list is kept so the student can be picked after the first save fails.
        RecyclerView found = add.findViewById(R.id.add_ry_name_rv);
        describe(add, "区级朗诵比赛");
        add.findViewById(R.id.add_ry_pic).performClick();
        pick(picture("stage.jpg"));
        StandIn.await(() -> media(add) == 1);
        add.findViewById(R.id.add_ry_tj).performClick();
        StandIn.await(() -> "请选择学生".equals(ShadowToast.getTextOfLatestToast()));
        // The picture is deleted from the form's media list between the two saves. The detail must
        // then show no media at all.
        tapRow(add.findViewById(R.id.add_ry_rv), 0, R.id.v_delete);
        // Picking the suggestion now supplies the student the server asked for, so the second save
        // succeeds.
        tapRow(found, 0, R.id.add_zp_stu_linear);
        add.findViewById(R.id.add_ry_tj).performClick();
        StandIn.await(add::isFinishing);

        honours.pause().resume();
        StandIn.await(() -> list(honours.get()).getAdapter().getItemCount() == 2);
        tapRow(list(honours.get()), 0, R.id.rygl_item);
        RyDetailActivity detail = next(honours.get(), RyDetailActivity.class);
        StandIn.await(() -> text(detail, R.id.add_ry_project).equals("区级朗诵比赛"));
        // The detail shows zero media even though a picture was on the form at the first, failed
        // save.
        assertEquals(0, media(detail));
    }
}
