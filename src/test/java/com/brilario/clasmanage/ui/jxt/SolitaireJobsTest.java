/*
 * Drives the class-affairs solitaire (sign-up list) screens end to end under Robolectric,
 * switching sessions between a head teacher and a parent. The teacher's publish form hands off to
 * the recipient picker, whose selection is returned to the form through `result`, and only then
 * does publishing succeed. Each check reads both the screens and the server-side `data()` store.
 * Because publishing starts from an empty store, `solitaires.get(0)` is always the item just made.
 */
package com.brilario.clasmanage.ui.jxt;

import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.list;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.page;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.publishMenu;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.result;
import static com.brilario.clasmanage.ui.jxt.ClassAffairsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.activity.JlxqActivity;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.FbxqActivity;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.JsjlActivity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ClassAffairsData;

/** Solitaire: publish, join from the feed, cancel the entry, withdraw. */
@RunWith(RobolectricTestRunner.class)
public class SolitaireJobsTest {

    @Test
    public void teacherPublishesParentJoinsAndCancelsTeacherWithdraws() {
        // The teacher session is entered first because only the publish menu reached from this
        // screen opens the solitaire form.
        MainActivity teacher = module(Session.HEAD_TEACHER, true);
        publishMenu(teacher, R.id.jlfb_but);
        FbxqActivity form = next(teacher, FbxqActivity.class).get();
        // Publishing before any recipient is picked must be turned down with the "choose
        // recipients" prompt, so no item is stored yet.
        form.findViewById(R.id.fbxq_but).performClick();
        toast("请选择接收对象");
        type(form, R.id.add_fb_jl2, "春游报名");
        type(form, R.id.add_fb_xq, "请写孩子姓名和衣服尺码");
        form.findViewById(R.id.class_select1).performClick();
        JsjlActivity recipients = next(form, JsjlActivity.class).get();
        row(list(recipients.getWindow().getDecorView(), R.id.jl_list), 0).performClick();
        recipients.findViewById(R.id.jsjl_sure).performClick();
        // The picker's answer reaches the form only through this step, so the second publish press
        // below depends on it.
        result(form, recipients);
        form.findViewById(R.id.fbxq_but).performClick();
        StandIn.await(form::isFinishing);
        // The same `published` object is read again after the parent acts, so later asserts see
        // server-side changes to its entries.
        ClassAffairsData.Solitaire published = data().solitaires.get(0);
        assertEquals("春游报名", published.title);

        // Switches to the parent session on a fresh main screen, where the feed's first row is the
        // item just published.
        MainActivity parent = switchTo(Session.PARENT, false);
        All_Fragment feed = page(parent, 0, All_Fragment.class);
        row(list(feed.getView(), R.id.data_rv), 0).performClick();
        JlxqActivity detail = next(parent, JlxqActivity.class).get();
        StandIn.await(() -> "春游报名".equals(text(detail, R.id.title_tv)));
        // The first button opens the entry box; submitting it empty must fail with the "content
        // cannot be empty" toast before a real entry is typed.
        detail.findViewById(R.id.fbxq_but).performClick();
        detail.findViewById(R.id.tj_but).performClick();
        toast("接龙内容不能为空");
        type(detail, R.id.add_ry_price_people, "李小明 130");
        detail.findViewById(R.id.tj_but).performClick();
        // The button label turning to "edit entry" marks the submit as done; the entry is then
        // keyed under the parent's id "P01".
        StandIn.await(() -> "修改接龙".equals(text(detail, R.id.fbxq_but)));
        assertEquals("李小明 130", published.entries.get("P01").content);
        assertEquals("李小明 130", text(detail, R.id.jlxq_content));

        // Deleting the entry asks for confirmation; once confirmed the label returns to "join",
        // the entry map is empty and the parent's own row is hidden.
        detail.findViewById(R.id.massage_sc).performClick();
        dialog().findViewById(R.id.btnPositive).performClick();
        StandIn.await(() -> "参加接龙".equals(text(detail, R.id.fbxq_but)));
        assertTrue(published.entries.isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_my).getVisibility());

        // Back as the author, the operations menu offers withdrawal; after confirming, the detail
        // screen closes and the store has no solitaires left.
        MainActivity author = switchTo(Session.HEAD_TEACHER, true);
        All_Fragment mine = page(author, 0, All_Fragment.class);
        row(list(mine.getView(), R.id.data_rv), 0).performClick();
        JlxqActivity own = next(author, JlxqActivity.class).get();
        StandIn.await(() -> "春游报名".equals(text(own, R.id.title_tv)));
        own.findViewById(R.id.tv_jlxq_cz).performClick();
        popup().findViewById(R.id.jl_ch).performClick();
        dialog().findViewById(R.id.btnPositive).performClick();
        StandIn.await(own::isFinishing);
        assertTrue(data().solitaires.isEmpty());
    }

    @Test
    public void peopleTickedOneByOneReachTheSolitaire() {
        MainActivity teacher = module(Session.HEAD_TEACHER, true);
        publishMenu(teacher, R.id.jlfb_but);
        FbxqActivity form = next(teacher, FbxqActivity.class).get();
        type(form, R.id.add_fb_jl2, "家长志愿者");
        form.findViewById(R.id.class_select1).performClick();
        JsjlActivity recipients = next(form, JsjlActivity.class).get();
        RecyclerView classes = list(recipients.getWindow().getDecorView(), R.id.jl_list);
        // Expanding the first class shows its member count as "0/2", meaning none of its two
        // members is ticked yet.
        row(classes, 0).findViewById(R.id.show_re).performClick();
        assertEquals("成员0/2", text(row(classes, 0), R.id.class_num));
        // Parent row 1 is ticked once, while teacher row 1 is ticked twice so that it ends
        // unticked; this is why the recipients below hold only "P01" and no teachers.
        nested(classes, R.id.class_recycler, 1).performClick();
        nested(classes, R.id.teacher_recycler, 1).performClick();
        nested(classes, R.id.teacher_recycler, 1).performClick();
        recipients.findViewById(R.id.jsjl_sure).performClick();
        result(form, recipients);
        form.findViewById(R.id.fbxq_but).performClick();
        StandIn.await(form::isFinishing);
        ClassAffairsData.Solitaire published = data().solitaires.get(0);
        assertEquals("101", published.to.classId);
        assertEquals(java.util.Collections.singleton("P01"), published.to.parents);
        assertTrue(published.to.teachers.isEmpty());
    }

    /** A row of a list inside the first class row, found afresh as the class rows are bound anew. */
    private static View nested(RecyclerView classes, int id, int position) {
        // The single-slot array lets the lambda pass the found view out, since Java lambdas cannot
        // assign a local variable.
        View[] found = new View[1];
        StandIn.await(() -> {
            // Row 0 is looked up again on each check, so a class row that has been bound anew is
            // never held stale.
            RecyclerView inner = row(classes, 0).findViewById(id);
            // The inner list gets an exact 1080 px width and at most 4000 px of height, then a
            // layout pass, so that it creates view holders; before that,
            // `findViewHolderForAdapterPosition` returns null.
            inner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            inner.layout(0, 0, inner.getMeasuredWidth(), inner.getMeasuredHeight());
            RecyclerView.ViewHolder holder = inner.findViewHolderForAdapterPosition(position);
            found[0] = holder == null ? null : holder.itemView;
            return found[0] != null;
        });
        return found[0];
    }
}
