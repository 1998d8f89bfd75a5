/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A teacher's class tools: the class's exam scores ({@code api/score/getClassList},
 * {@code getExamList}, {@code getStudentScore}) and its daily attendance
 * ({@code api/attendance/getDailyData}, {@code getStatusList}, {@code updateAttendance}). Only a
 * class teacher (toolsClassTeachers of the data file) may change a student's status.
 */
public final class ClassToolsArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("api/score/getClassList", this::classes)
                .add("api/score/getExamList", this::exams)
                .add("api/score/getStudentScore", this::scores)
                .add("api/attendance/getDailyData", this::day)
                .add("api/attendance/getStatusList", this::statuses)
                .add("api/attendance/updateAttendance", this::update);
    }

    /** The classes the user sees, {@code [{class_id, class_name}]}. */
    private void classes(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (String classId : ToolsData.classesOf(c.state(), session.personId)) {
            School.SchoolClass k = c.state().schoolClass(classId);
            if (k != null) {
                JsonObject o = new JsonObject();
                o.addProperty("class_id", k.id);
                o.addProperty("class_name", k.name);
                list.add(o);
            }
        }
        c.apiOk(list);
    }

    /** The school's exams, newest first, {@code [{exam_id, exam_name}]}. */
    private void exams(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (ToolsData.Exam e : ToolsData.of(c.state()).toolsExams) {
            JsonObject o = new JsonObject();
            o.addProperty("exam_id", e.id);
            o.addProperty("exam_name", e.name);
            list.add(o);
        }
        c.apiOk(list);
    }

    /**
     * Form class_id, exam_id: one column per subject the class sat plus 总分, one row per student
     * (a missing mark is "-"), and the class's average, highest and lowest total.
     */
    private void scores(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String classId = WorksArea.trimmed(c.param("class_id"));
        int examId = WorksArea.number(c.param("exam_id"));
        if (!ToolsData.classesOf(c.state(), session.personId).contains(classId)) {
            c.apiFail(0, "没有该班级的权限");
            return;
        }
        ToolsData d = ToolsData.of(c.state());
        List<ToolsData.Score> marks = new ArrayList<>();
        for (ToolsData.Score s : d.toolsScores) {
            School.Student student = c.state().student(s.studentId);
            if (s.examId == examId && student != null && student.classId.equals(classId)) {
                marks.add(s);
            }
        }
        List<School.Subject> subjects = new ArrayList<>();
        for (School.Subject subject : c.state().school().subjects) {
            for (ToolsData.Score s : marks) {
                if (s.scores.containsKey(subject.id)) {
                    subjects.add(subject);
                    break;
                }
            }
        }
        JsonArray head = new JsonArray();
        for (School.Subject subject : subjects) {
            head.add(subject.name);
        }
        head.add("总分");
        JsonArray info = new JsonArray();
        int max = 0;
        int min = 0;
        int sum = 0;
        for (int i = 0; i < marks.size(); i++) {
            ToolsData.Score s = marks.get(i);
            JsonArray row = new JsonArray();
            int total = 0;
            for (School.Subject subject : subjects) {
                Integer mark = s.scores.get(subject.id);
                row.add(mark == null ? "-" : String.valueOf(mark));
                total += mark == null ? 0 : mark;
            }
            row.add(String.valueOf(total));
            JsonObject o = new JsonObject();
            o.addProperty("name", c.state().student(s.studentId).name);
            o.add("data", row);
            info.add(o);
            max = i == 0 ? total : Math.max(max, total);
            min = i == 0 ? total : Math.min(min, total);
            sum += total;
        }
        JsonObject data = new JsonObject();
        data.addProperty("avg_score", marks.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", (double) sum / marks.size()));
        data.addProperty("max_score", String.valueOf(max));
        data.addProperty("mix_score", String.valueOf(min));
        data.add("head", head);
        data.add("info", info);
        c.apiOk(data);
    }

    /** Form type: the status names by key, {@code {"1":"正常",…}}. */
    private void statuses(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        c.apiOk(ToolsData.of(c.state()).toolsAttendanceStatuses);
    }

    /**
     * Form class_id, date (yyyy-MM-dd): the class's name, its class teachers and each student's
     * arrival, leaving and statuses of that day.
     */
    private void day(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String classId = WorksArea.trimmed(c.param("class_id"));
        String date = WorksArea.trimmed(c.param("date"));
        School.SchoolClass k = c.state().schoolClass(classId);
        if (k == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            c.apiFail(0, "参数错误");
            return;
        }
        ToolsData d = ToolsData.of(c.state());
        JsonArray teachers = new JsonArray();
        for (String teacherId : classTeachers(d, classId)) {
            School.Teacher t = c.state().teacher(teacherId);
            if (t != null) {
                JsonObject o = new JsonObject();
                o.addProperty("teacher_name", t.name);
                o.addProperty("teacher_id_number", t.identityNo);
                teachers.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (ToolsData.Row r : d.day(c.state(), classId, date)) {
            JsonArray names = new JsonArray();
            for (String key : r.status) {
                String name = d.toolsAttendanceStatuses.get(key);
                if (name != null) {
                    names.add(name);
                }
            }
            JsonObject status = new JsonObject();
            status.add("array", names);
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("student_name", c.state().student(r.studentId).name);
            o.addProperty("into_school_time", r.in);
            o.addProperty("leave_time", r.out);
            o.add("checks_status_array", status);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("class_name", k.name);
        data.add("teacher", teachers);
        data.add("list", list);
        c.apiOk(data);
    }

    /** Form id (a row), checks_status ("2,3"): sets the student's statuses; class teachers only. */
    private void update(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ToolsData d = ToolsData.of(c.state());
        ToolsData.Row row = d.row(WorksArea.number(c.param("id")));
        if (row == null) {
            c.apiFail(0, "考勤记录不存在");
            return;
        }
        if (!classTeachers(d, row.classId).contains(session.personId)) {
            c.apiFail(0, "只有班主任可以修改考勤");
            return;
        }
        List<String> keys = ToolsData.keys(c.param("checks_status"));
        if (keys.isEmpty() || !d.toolsAttendanceStatuses.keySet().containsAll(keys)) {
            c.apiFail(0, "请选择考勤状态");
            return;
        }
        row.status = keys;
        c.apiOk("修改成功", null);
    }

    private static List<String> classTeachers(ToolsData d, String classId) {
        Map<String, List<String>> all = d.toolsClassTeachers;
        List<String> ids = all.get(classId);
        return ids == null ? new ArrayList<>() : ids;
    }
}
