/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * A parent's view of their own child: the child's exams and the scores per subject
 * (/api/score/getStudentExamList, getChildScore), the end-of-term scores (getChildFinal) and the
 * attendance of a month (/api/attendance/getStudentData). Only the child's own parents get
 * answers.
 */
public final class ChildRecordArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("api/score/getStudentExamList", this::exams)
                .add("api/score/getChildScore", this::scores)
                .add("api/score/getChildFinal", this::finals)
                .add("api/attendance/getStudentData", this::attendance);
    }

    /** Form student_id: the exams of the child's class, newest first. */
    private void exams(Call c) throws IOException {
        School.Student child = child(c);
        if (child == null) {
            return;
        }
        JsonArray rows = new JsonArray();
        for (EvaluationData.Exam exam : EvaluationData.of(c.state()).childExams) {
            if (exam.classId.equals(child.classId)) {
                JsonObject row = new JsonObject();
                row.addProperty("exam_id", exam.id);
                row.addProperty("exam_name", exam.name);
                rows.add(row);
            }
        }
        c.apiOk(rows);
    }

    /** Form student_id, exam_id: the child's score in each subject of the exam (none if the child sat none). */
    private void scores(Call c) throws IOException {
        School.Student child = child(c);
        if (child == null) {
            return;
        }
        int examId = EvaluationArea.number(c.param("exam_id"));
        EvaluationData.Exam exam = null;
        for (EvaluationData.Exam e : EvaluationData.of(c.state()).childExams) {
            if (e.id == examId && e.classId.equals(child.classId)) {
                exam = e;
            }
        }
        JsonArray rows = new JsonArray();
        Map<String, Integer> scores = exam == null ? null : exam.scores.get(String.valueOf(child.id));
        if (scores != null) {
            for (Map.Entry<String, Integer> score : scores.entrySet()) {
                JsonObject examInfo = new JsonObject();
                examInfo.addProperty("exam_name", exam.name);
                JsonObject subject = new JsonObject();
                subject.addProperty("subject_name", EvaluationArea.subjectName(c, score.getKey()));
                JsonObject row = new JsonObject();
                row.add("educlassexaminfo", examInfo);
                row.add("edusubjectinfo", subject);
                row.addProperty("examtime", exam.date);
                row.addProperty("total_score", score.getValue());
                rows.add(row);
            }
        }
        c.apiOk(rows);
    }

    /** Form student_id: each term's final scores with their total. */
    private void finals(Call c) throws IOException {
        School.Student child = child(c);
        if (child == null) {
            return;
        }
        JsonArray rows = new JsonArray();
        for (EvaluationData.Final term : EvaluationData.of(c.state()).childFinals) {
            if (term.studentId != child.id) {
                continue;
            }
            int total = 0;
            JsonArray subjects = new JsonArray();
            for (EvaluationData.FinalScore score : term.scores) {
                JsonObject subject = new JsonObject();
                subject.addProperty("subject_name", EvaluationArea.subjectName(c, score.subjectId));
                JsonObject row = new JsonObject();
                row.add("edusubjectinfo", subject);
                row.addProperty("total_score", score.score);
                row.addProperty("full_score", score.full);
                subjects.add(row);
                total += score.score;
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", term.term);
            row.addProperty("total_all", total);
            row.add("data", subjects);
            rows.add(row);
        }
        c.apiOk(rows);
    }

    /**
     * Form student_id, date ("yyyy-MM"): every school day (Monday to Friday) of the month up to
     * today with its status, "1" normal unless the data file says otherwise, and the number of
     * days that were not normal.
     */
    private void attendance(Call c) throws IOException {
        School.Student child = child(c);
        if (child == null) {
            return;
        }
        Calendar month = Calendar.getInstance();
        try {
            month.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(c.param("date").trim()));
        } catch (java.text.ParseException | NullPointerException e) {
            c.apiFail(0, "日期格式错误");
            return;
        }
        Calendar now = Calendar.getInstance();
        int monthsAgo = (now.get(Calendar.YEAR) - month.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - month.get(Calendar.MONTH);
        Map<String, String> marked = null;
        for (EvaluationData.Attendance a : EvaluationData.of(c.state()).childAttendance) {
            if (a.studentId == child.id && a.monthsAgo == monthsAgo) {
                marked = a.days;
            }
        }
        JsonArray days = new JsonArray();
        int abnormal = 0;
        Calendar day = (Calendar) month.clone();
        while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH) && !day.after(now)) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            String dayOfMonth = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY
                    || marked != null && marked.containsKey(dayOfMonth)) {
                String status = marked == null || !marked.containsKey(dayOfMonth) ? "1" : marked.get(dayOfMonth);
                JsonObject row = new JsonObject();
                row.addProperty("day", day.get(Calendar.DAY_OF_MONTH));
                row.addProperty("status", status);
                days.add(row);
                if (!"1".equals(status)) {
                    abnormal++;
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("date", new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()));
        answer.addProperty("abnormal", abnormal);
        answer.add("list", days);
        c.apiOk(answer);
    }

    /** The child of form student_id if the session's person is its parent, or null after answering. */
    private static School.Student child(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return null;
        }
        School.Person person = c.state().person(session.personId);
        int id = EvaluationArea.number(c.param("student_id"));
        for (School.ChildLink link : person.children) {
            if (link.studentId == id) {
                return c.state().student(id);
            }
        }
        c.apiFail(0, "无权查看该学生");
        return null;
    }
}
