/*
 * Checks the person list as a parent and then as a teacher. The parent opens it from the module's
 * first page, sees two teacher rows and one family member, and adds a guardian after a short phone
 * number is rejected. The member count then rises to two. Switching to the head teacher over the
 * same server data, the list's icon is hidden.
 */
package com.brilario.clasmanage.ui.jxt;

import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.jxt;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.list;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.page;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.result;
import static com.brilario.clasmanage.ui.jxt.ClassAffairsSteps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.activity.persion.AddPersionActivity;
import com.brilario.clasmanage.ui.jxt.activity.persion.PersonListActivity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The family and teacher list: a parent sees it and adds a guardian; a teacher has no such list. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    @Test
    public void parentSeesTeachersAndFamilyAndAddsAGuardian() {
        MainActivity parent = module(Session.PARENT, false);
        page(parent, 0, com.brilario.clasmanage.ui.jxt.fragment.All_Fragment.class);
        jxt(parent).getView().findViewById(R.id.iv_persionList).performClick();
        PersonListActivity people = next(parent, PersonListActivity.class).get();
        RecyclerView teachers = list(people.getWindow().getDecorView(), R.id.rv_teacher);
        assertEquals(2, teachers.getAdapter().getItemCount());
        // Row 0's label joins two roles with 、, so one teacher's roles share a single row.
        assertEquals("班主任、语文老师", text(row(teachers, 0), R.id.tv));
        // The member count arrives after the screen shows, so it is polled; the label pairs a
        // full-width opening bracket with an ASCII closing one, and the match is exact.
        StandIn.await(() -> "成员（1)".equals(text(people, R.id.tv_parent)));

        people.findViewById(R.id.include_right).performClick();
        AddPersionActivity add = next(people, AddPersionActivity.class).get();
        type(add, R.id.et_parent_name, "李奶奶");
        // A seven-digit number is refused on submit with the wrong-number toast before the
        // eleven-digit number is typed.
        type(add, R.id.et_phone, "1390000");
        add.findViewById(R.id.qj_tj).performClick();
        toast("请输入正确的的手机号码");
        type(add, R.id.et_phone, "13900000009");
        add.findViewById(R.id.fl_leave_type).performClick();
        // The relation picker opens as a dialog, and tv_finish takes its current choice without
        // moving the wheel.
        dialog().findViewById(R.id.tv_finish).performClick();
        type(add, R.id.et_ID, "000000195001010099");
        add.findViewById(R.id.qj_tj).performClick();
        // The screen finishes only when the submit goes through; its result is then handed to the
        // list, whose count is polled until it reads two.
        StandIn.await(add::isFinishing);
        result(people, add);
        StandIn.await(() -> "成员（2)".equals(text(people, R.id.tv_parent)));
        assertEquals("李奶奶", text(row(people.findViewById(R.id.rv_parent), 1), R.id.tv_name));
        assertEquals("爸爸", data().guardians.get(0).relation);

        MainActivity teacher = switchTo(Session.HEAD_TEACHER, true);
        page(teacher, 0, com.brilario.clasmanage.ui.jxt.fragment.All_Fragment.class);
        // With the same server data, the icon is still in the teacher's page 0 but set to GONE.
        assertEquals(View.GONE, jxt(teacher).getView().findViewById(R.id.iv_persionList).getVisibility());
    }
}
