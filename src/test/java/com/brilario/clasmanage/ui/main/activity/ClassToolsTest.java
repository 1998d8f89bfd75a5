/*
 * Checks a teacher's class tools, which are the score table with its exam and class pickers and
 * the daily attendance list with its status sheet and class wheel. Lists are read through the
 * `ToolsScreens` helpers, which join a column's names with "|". Two local helpers turn the
 * attendance row's visible status tags into a string and find a `WheelView` inside a dialog. The
 * attendance tests check that a status change outlasts a fresh screen, and that a class the
 * teacher does not run can be viewed but not edited.
 */
package com.brilario.clasmanage.ui.main.activity;

import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.popup;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.row;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.tapRow;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.text;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.widget.wheelview.WheelView;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher's class scores and the class's daily attendance. */
@RunWith(RobolectricTestRunner.class)
public class ClassToolsTest {

    private static String column(XscjActivity scores, int column) {
        // The score table is a list of columns, each with its own inner `rv_scores` list; column 0
        // is the first subject and column 3 the total.
        return texts(row(scores.findViewById(R.id.rv_scores), column).findViewById(R.id.rv_scores), R.id.tv_name);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void teacherSeesAClassesExamScoresAndSwitchesExamAndClass() {
        Session.login(Session.HEAD_TEACHER);
        XscjActivity scores = Robolectric.buildActivity(XscjActivity.class).setup().get();
        // The average is the mean of the two totals: (275 + 262) / 2 = 268.5.
        StandIn.await(() -> text(scores, R.id.tv_avg_score).equals("平均分268.5"));
        assertEquals("最高分275", text(scores, R.id.tv_max_score));
        assertEquals("最低分262", text(scores, R.id.tv_mix_score));
        assertEquals("姓名|李小明|王小红|", texts(scores.findViewById(R.id.rv_name), R.id.tv_name));
        assertEquals("语文|92|85|", column(scores, 0));
        assertEquals("总分|275|262|", column(scores, 3));

        scores.findViewById(R.id.ll_xuenian).performClick();
        // A height above zero shows that the drop-down popup was sized with content before a row
        // of it is tapped.
        assertTrue(latestPopup().getHeight() > 0);
        tapRow(popup().findViewById(R.id.item_xiala_recycler), 1, R.id.xiala_item_linear);
        StandIn.await(() -> text(scores, R.id.tv_avg_score).equals("平均分173.0"));
        assertEquals("三月月考", text(scores, R.id.xscj_eval_fxjg));

        scores.findViewById(R.id.xscj_eva_xl).performClick();
        assertTrue(latestPopup().getHeight() > 0);
        // Picking the second class changes the average and the list of names, and the exam chosen
        // above is kept.
        tapRow(popup().findViewById(R.id.item_xiala_recycler), 1, R.id.xiala_item_linear);
        StandIn.await(() -> text(scores, R.id.tv_avg_score).equals("平均分167.0"));
        assertEquals("一年级(2)班", text(scores, R.id.xscj_spinner));
        assertEquals("姓名|张小华|赵小乐|", texts(scores.findViewById(R.id.rv_name), R.id.tv_name));
    }

    private static KqglActivity attendance() {
        KqglActivity screen = Robolectric.buildActivity(KqglActivity.class).setup().get();
        // Waiting for exactly two students keeps the row lookups below from running before the
        // list has loaded.
        StandIn.await(() -> ((RecyclerView) screen.findViewById(R.id.xskq_rv)).getAdapter().getItemCount() == 2);
        return screen;
    }

    private static String statuses(KqglActivity screen, int position) {
        View student = row(screen.findViewById(R.id.xskq_rv), position);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tv_status1, R.id.tv_status2}) {
            android.widget.TextView tag = student.findViewById(id);
            // Only tags that are visible are joined, separated by spaces and trimmed; two visible
            // tags give "迟到 早退", and one gives its text alone.
            if (tag.getVisibility() == View.VISIBLE) {
                shown.append(tag.getText()).append(' ');
            }
        }
        return shown.toString().trim();
    }

    @Test
    public void theClassTeacherChangesAStudentsAttendance() {
        Session.login(Session.HEAD_TEACHER);
        KqglActivity kqgl = attendance();
        assertEquals("一年级(1)班", text(kqgl, R.id.xskq_ban));
        assertEquals("正常", statuses(kqgl, 0));
        tapRow(kqgl.findViewById(R.id.xskq_rv), 0, R.id.ll_item);
        View sheet = popup();
        RecyclerView options = sheet.findViewById(R.id.zt_rv);
        assertEquals("正常|迟到|早退|旷课|", texts(options, R.id.tv_status));
        // The status sheet takes more than one choice: ticking "late" and then "leave early"
        // leaves both set once the change is confirmed.
        row(options, 1).performClick();
        row(options, 2).performClick();
        sheet.findViewById(R.id.tv_define).performClick();
        StandIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.await(() -> statuses(kqgl, 0).equals("迟到 早退"));

        // A newly built screen shows the same statuses, so the change was saved on the server and
        // not only on this row.
        assertEquals("迟到 早退", statuses(attendance(), 0));
    }

    /** The first view of this type under a view. */
    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth first and checks the view itself before its children, returning the
        // first match or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anotherClassCanBePickedButOnlyItsClassTeacherMayChangeStatuses() {
        Session.login(Session.HEAD_TEACHER);
        KqglActivity kqgl = attendance();
        kqgl.findViewById(R.id.layout_xskq).performClick();
        // The test waits until the dialog is both showing and holding its finish button, because
        // an earlier dialog could still be the latest one.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Selecting wheel item 1 chooses the second class, whose class teacher is someone other
        // than the logged-in teacher.
        find(picker.getWindow().getDecorView(), WheelView.class).setCurrentItem(1);
        picker.findViewById(R.id.tv_finish).performClick();
        StandIn.await(() -> text(kqgl, R.id.xskq_ban).equals("一年级(2)班"));
        StandIn.await(() -> text(kqgl, R.id.tv_xskq_teacher).equals("孙国强"));
        assertEquals("早退", statuses(kqgl, 0));

        PopupWindow before = latestPopup();
        tapRow(kqgl.findViewById(R.id.xskq_rv), 0, R.id.ll_item);
        // Tapping a student of a class the teacher does not run opens no new popup, so the latest
        // popup is still the same object.
        assertSame(before, latestPopup());
    }
}
