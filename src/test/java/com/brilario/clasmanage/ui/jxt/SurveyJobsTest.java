/*
 * Covers the survey editor, answering, results and export across teacher and parent sessions. The
 * editor's first question is read through `question`, which forces a layout of the question
 * `ListView`. The tests call it again after every edit, because rows can be rebuilt. The first
 * test checks the editor's validation messages, the stored option order after a deletion, the
 * parent's vote share, and that the exported sheet's bytes match what the server sent. The second
 * test seeds an already answered survey straight into `data()` and checks what a participant may
 * see.
 */
package com.brilario.clasmanage.ui.jxt;

import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.list;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.page;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.publishMenu;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.result;
import static com.brilario.clasmanage.ui.jxt.ClassAffairsSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.activity.Dcwj_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Wjxq_Activity;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.JsjlActivity;
import com.brilario.clasmanage.ui.jxt.fragment.Wj.WJ_wcy_Rv_Fragment;
import com.brilario.clasmanage.x5.X5Activity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import standin.server.ClassAffairsData;

/** Surveys: create (with the editor's checks), answer, results, export. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {

    @Test
    public void teacherCreatesParentAnswersBothSeeTheCountsAndTeacherExports() throws Exception {
        MainActivity teacher = module(Session.HEAD_TEACHER, true);
        publishMenu(teacher, R.id.dcwj_but);
        Dcwj_Activity form = next(teacher, Dcwj_Activity.class).get();
        form.findViewById(R.id.wj_text).performClick();
        // A deadline in the next year keeps the survey open while it is answered later in the same
        // test.
        pickNextYear(form, R.id.end_data);
        form.findViewById(R.id.dcwj_jsbj).performClick();
        JsjlActivity recipients = next(form, JsjlActivity.class).get();
        row(list(recipients.getWindow().getDecorView(), R.id.jl_list), 0).performClick();
        recipients.findViewById(R.id.jsjl_sure).performClick();
        result(form, recipients);
        type(form, R.id.dcwj_tite, "午餐调查");
        form.findViewById(R.id.ll_dcwj_cyz1).performClick();
        form.findViewById(R.id.dcwj_dc).performClick();

        // Only the question title is filled in, so the editor's blank first option triggers the
        // "enter option 1 of question 1" toast.
        View question = question(form);
        ((TextView) question.findViewById(R.id.et_timu)).setText("孩子午餐吃几碗饭");
        form.findViewById(R.id.dcwj_fb).performClick();
        toast("请输入题目:1的第1个选项内容");
        RecyclerView options = question(form).findViewById(R.id.rv_list);
        // Row 1 is removed before row 0 so that position 0 still exists for the second deletion;
        // this leaves the question with no options, and publishing then fails with the "each
        // question needs an option" toast.
        row(options, 1).findViewById(R.id.iv_delete).performClick();
        row(options, 0).findViewById(R.id.iv_delete).performClick();
        form.findViewById(R.id.dcwj_fb).performClick();
        toast("发布失败请添加题目，每题至少一个选项");

        question(form).findViewById(R.id.ll_add).performClick();
        question(form).findViewById(R.id.ll_add).performClick();
        question(form).findViewById(R.id.ll_add).performClick();
        // The option list is fetched again after the three additions, because the question row may
        // have been rebuilt.
        options = question(form).findViewById(R.id.rv_list);
        ((TextView) row(options, 0).findViewById(R.id.et_xuanxiang)).setText("一碗");
        ((TextView) row(options, 1).findViewById(R.id.et_xuanxiang)).setText("两碗");
        ((TextView) row(options, 2).findViewById(R.id.et_xuanxiang)).setText("三碗");
        // Deleting the first option shifts the others up, so "三碗" moves from position 2 to
        // position 1; the stored survey therefore holds two items in the order "两碗", "三碗".
        row(options, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("三碗", text(row(options, 1), R.id.et_xuanxiang));
        form.findViewById(R.id.dcwj_fb).performClick();
        StandIn.await(form::isFinishing);
        ClassAffairsData.Survey survey = data().surveys.get(0);
        assertEquals(2, survey.questions.get(0).items.size());
        assertEquals("两碗", survey.questions.get(0).items.get(0).value);
        assertEquals("三碗", survey.questions.get(0).items.get(1).value);
        // The survey's `anonymous` flag is expected to be 1 after the steps above.
        assertEquals(1, survey.anonymous);

        MainActivity parent = switchTo(Session.PARENT, false);
        All_Fragment feed = page(parent, 0, All_Fragment.class);
        row(list(feed.getView(), R.id.data_rv), 0).performClick();
        Wjxq_Activity answer = next(parent, Wjxq_Activity.class).get();
        // These are the options of the first question on the answer screen.
        RecyclerView answerOptions = row(list(answer.getWindow().getDecorView(), R.id.rv_list), 0).findViewById(R.id.rl_list);
        // Submitting with nothing chosen must give the "please finish choosing" toast.
        answer.findViewById(R.id.fb_button).performClick();
        toast("请完成选择");
        row(answerOptions, 1).performClick();
        answer.findViewById(R.id.fb_button).performClick();
        // After the confirmation dialog, success hides the bottom submit bar.
        dialog().findViewById(R.id.btnPositive).performClick();
        toast("提交成功");
        StandIn.await(() -> answer.findViewById(R.id.rl_bottom).getVisibility() == View.GONE);
        // The list is read again after submitting, because the rows are rebound to show counts.
        // One answer for option 1 gives "(1票 100%)", meaning one vote and all of them.
        RecyclerView counted = row(list(answer.getWindow().getDecorView(), R.id.rv_list), 0).findViewById(R.id.rl_list);
        assertEquals("(1票 100%)", text(row(counted, 1), R.id.tv_bili));

        MainActivity author = switchTo(Session.HEAD_TEACHER, true);
        All_Fragment mine = page(author, 0, All_Fragment.class);
        row(list(mine.getView(), R.id.data_rv), 0).performClick();
        Wjxq_Activity results = next(author, Wjxq_Activity.class).get();
        // The author's view counts one participant, namely the parent above.
        StandIn.await(() -> "已参与(1)".equals(text(results, R.id.tv_participate)));
        results.findViewById(R.id.include_right).performClick();
        popup().findViewById(R.id.tv_excel).performClick();
        X5Activity sheet = next(results, X5Activity.class).get();
        // The assertion holds only when the "name" extra begins with "/" and the file sits
        // directly in a folder named Download. For example, a name of "/r" must match a saved path
        // ending in "Download/r".
        File saved = new File(sheet.getIntent().getStringExtra("path"));
        assertEquals("Download" + sheet.getIntent().getStringExtra("name"), saved.getParentFile().getName() + "/" + saved.getName());
        byte[] served = state().files().get(state().files().size() - 1).data;
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

        // Withdrawing through the same menu and confirming closes the screen and empties the
        // server's survey list.
        results.findViewById(R.id.include_right).performClick();
        popup().findViewById(R.id.tv_chehui).performClick();
        dialog().findViewById(R.id.btnPositive).performClick();
        StandIn.await(results::isFinishing);
        assertEquals(0, data().surveys.size());
    }

    @Test
    public void aParentWhoAnsweredSeesNoCountsUnlessTheyAreOpen() {
        // The parent logs in before the survey is seeded, so the main screen opened later loads a
        // feed that already contains it.
        login(Session.PARENT, false);
        ClassAffairsData.Survey survey = new ClassAffairsData.Survey();
        survey.id = data().newId();
        // The author "T02" is not the logged-in parent, so the screen must treat the viewer as a
        // participant and not as the owner.
        survey.authorId = "T02";
        survey.to.classId = "101";
        survey.to.parents.add("P01");
        survey.name = "作业量调查";
        survey.content = "";
        survey.deadline = (java.time.Year.now().getValue() + 1) + "-06-01 12:00";
        survey.createdAt = System.currentTimeMillis();
        ClassAffairsData.Question q = new ClassAffairsData.Question();
        q.id = data().newId();
        q.name = "作业多吗";
        q.type = "radio";
        for (String value : new String[]{"多", "正好"}) {
            ClassAffairsData.Option o = new ClassAffairsData.Option();
            o.id = data().newId();
            o.type = "text";
            o.value = value;
            q.items.add(o);
        }
        survey.questions.add(q);
        ClassAffairsData.Answer mine = new ClassAffairsData.Answer();
        mine.time = System.currentTimeMillis();
        // The parent's recorded answer picks the second option ("正好"), keyed by the question's id.
        mine.chosen.put(q.id, java.util.Collections.singletonList(q.items.get(1).id));
        survey.answers.put("P01", mine);
        data().surveys.add(survey);

        MainActivity parent = main();
        All_Fragment feed = page(parent, 0, All_Fragment.class);
        row(list(feed.getView(), R.id.data_rv), 0).performClick();
        Wjxq_Activity answered = next(parent, Wjxq_Activity.class).get();
        // The results line says participants may not view the results; to match it, the per-option
        // share is hidden and, since the survey is already answered, so is the submit bar.
        StandIn.await(() -> "问卷结果：参与者不可查看".equals(text(answered, R.id.tv_question_resout)));
        RecyclerView options = row(list(answered.getWindow().getDecorView(), R.id.rv_list), 0).findViewById(R.id.rl_list);
        assertEquals(View.GONE, row(options, 1).findViewById(R.id.tv_bili).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.rl_bottom).getVisibility());

        // A row of the survey's list of families opens the survey's detail.
        WJ_wcy_Rv_Fragment families = new WJ_wcy_Rv_Fragment(new ArrayList<>(Collections.singletonList(
                new StudentCkEntity(3001, "李建国", "李小明", "", ""))), 0, answered);
        // `commitNow` attaches the fragment at once, so `getView()` is ready on the next line.
        answered.getSupportFragmentManager().beginTransaction().add(android.R.id.content, families).commitNow();
        row(list(families.getView(), R.id.zy_rv_wck_rv), 0).performClick();
        // The opened detail screen's `WjId` must be the seeded survey's id as a string.
        assertEquals(String.valueOf(survey.id), next(answered, Wjxq_Activity.class).get().WjId);
    }

    /** The survey editor's first question row, laid out. */
    private static View question(Dcwj_Activity form) {
        // `ListView` creates children only during layout, so the list is measured with an exact
        // 1080 px width and an unspecified height, then laid out, and this repeats until it has at
        // least one child.
        ListView questions = form.findViewById(R.id.rv_list);
        StandIn.await(() -> {
            questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            questions.layout(0, 0, questions.getMeasuredWidth(), questions.getMeasuredHeight());
            return questions.getChildCount() > 0;
        });
        return questions.getChildAt(0);
    }
}
