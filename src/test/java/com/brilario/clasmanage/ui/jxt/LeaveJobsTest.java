package com.brilario.clasmanage.ui.jxt;

import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.list;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.page;
import static com.brilario.clasmanage.ui.jxt.ClassAffairsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.activity.QJ.Fbdc_Activity;
import com.brilario.clasmanage.ui.jxt.activity.QJ.QJxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.QingjiaActivity;
import com.brilario.clasmanage.ui.jxt.fragment.Qj_Rv_Fragment;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ClassAffairsData;

/** Leave: a parent requests it (the form's checks first), the teacher reads it, the parent withdraws it. */
@RunWith(RobolectricTestRunner.class)
public class LeaveJobsTest {

    @Test
    public void parentRequestsLeaveTeacherReadsItParentWithdrawsIt() {
        // The parent's home tile opens the leave list, and that list's add button opens the
        // request form.
        MainActivity parent = module(Session.PARENT, false);
        home(parent).getView().findViewById(R.id.ll_qingjia).performClick();
        QingjiaActivity leaves = next(parent, QingjiaActivity.class).get();
        leaves.findViewById(R.id.dc_imgButton).performClick();
        Fbdc_Activity form = next(leaves, Fbdc_Activity.class).get();

        settled();
        // Each tap of submit reports only the first missing field, first the type and then the
        // start time, so the test fills the fields in that order.
        form.findViewById(R.id.qj_tj).performClick();
        toast("请选择请假类型");
        form.findViewById(R.id.fl_leave_type).performClick();
        // Finishing the type picker without moving it keeps its first entry, 事假, which the stored
        // record later carries as type 1.
        dialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("事假", text(form, R.id.tv_type));
        form.findViewById(R.id.qj_tj).performClick();
        toast("请选择开始时间");
        form.findViewById(R.id.fl_start).performClick();
        // Both time pickers are confirmed at their defaults, and the form works out the span from
        // them as 0.5 days.
        dialog().findViewById(R.id.dialog_sure).performClick();
        form.findViewById(R.id.fl_end).performClick();
        dialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals("0.5天", text(form, R.id.tv_day));
        type(form, R.id.qj_xq, "发烧去医院");
        form.findViewById(R.id.qj_tj).performClick();
        // The form closes only once the server has accepted the request, so the stored record is
        // read after that.
        StandIn.await(form::isFinishing);
        ClassAffairsData.Leave leave = data().leaves.get(0);
        assertEquals(3001, leave.studentId);
        assertEquals(1, leave.type);

        // The head teacher opens page 5 of the home-school tab, the leave list, and then the
        // request's detail.
        MainActivity teacher = switchTo(Session.HEAD_TEACHER, true);
        Qj_Rv_Fragment leavePage = page(teacher, 5, Qj_Rv_Fragment.class);
        row(list(leavePage.getView(), R.id.data_rv), 0).performClick();
        QJxq_Activity read = next(teacher, QJxq_Activity.class).get();
        // The name arrives through a request made by the detail screen, so it is awaited. Opening
        // the detail records the teacher's read under T02 on the same record fetched above.
        StandIn.await(() -> "李小明".equals(text(read, R.id.tv_name)));
        assertEquals("事假", text(read, R.id.tv_type));
        assertTrue(leave.reads.contains("T02"));

        // Back as the parent, the request's detail shows its reason. The top-right menu's withdraw
        // item and the confirm dialog then delete the request on the server.
        MainActivity again = switchTo(Session.PARENT, false);
        home(again).getView().findViewById(R.id.ll_qingjia).performClick();
        QingjiaActivity mine = next(again, QingjiaActivity.class).get();
        RecyclerView rows = list(mine.getWindow().getDecorView(), R.id.data_rv);
        row(rows, 0).performClick();
        QJxq_Activity own = next(mine, QJxq_Activity.class).get();
        StandIn.await(() -> "发烧去医院".equals(text(own, R.id.qj_xq)));
        own.findViewById(R.id.include_right).performClick();
        popup().findViewById(R.id.tv_chehui).performClick();
        dialog().findViewById(R.id.btnPositive).performClick();
        StandIn.await(own::isFinishing);
        assertTrue(data().leaves.isEmpty());
    }

    /** A full first page: the screen's first load and its resume refresh both ask for page 1, and each row shows once. */
    @Test
    public void aFullPageOfRequestsShowsEachRequestOnce() throws InterruptedException {
        login(Session.PARENT, false);
        // Creation times step back one second per request, so request 0 is the newest.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            ClassAffairsData.Leave leave = new ClassAffairsData.Leave();
            leave.id = data().newId();
            leave.studentId = 3001;
            leave.parentId = "P01";
            leave.type = 1;
            leave.content = "请假" + i;
            leave.createdAt = now - i * 1000L;
            data().leaves.add(leave);
        }
        MainActivity parent = main();
        home(parent).getView().findViewById(R.id.ll_qingjia).performClick();
        QingjiaActivity leaves = next(parent, QingjiaActivity.class).get();
        RecyclerView rows = list(leaves.getWindow().getDecorView(), R.id.data_rv);
        // The sleep and the await with an always-true condition give both page-1 answers time to
        // be handled, one from the first load and one from the resume refresh. If the second
        // answer were appended rather than replacing the first, the count would be 20, not 10.
        Thread.sleep(300);
        StandIn.await(() -> true);
        assertEquals(10, rows.getAdapter().getItemCount());
    }
}
