/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Student evaluation (the module's network.ApiService, /api/evaluate/…): a teacher's classes and
 * subjects, the evaluation items, the class's students and groups, comments given to students or
 * groups (kept with their scores and time, the last one revocable), the teacher's own comments by
 * day (/api/teacher/getMyComment), and the analyses, derived from the comments: class ranking and
 * distribution, one band's students, one student's trend, items and comparison with the class.
 */
public final class EvaluationArea implements Area {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public void register(Routes routes) {
        String p = "api/evaluate/";
        routes.add(p + "getTeacherSubjects", this::subjects)
                .add(p + "getClassList", this::classes)
                .add(p + "getEvaluateOption", this::options)
                .add(p + "getEvaluateOptionAll", this::optionsAll)
                .add(p + "getStudentAndGroup", this::board)
                .add(p + "getStudentList", this::students)
                .add(p + "getStudentInfo", this::studentInfo)
                .add(p + "addStudentGroup", this::addGroup)
                .add(p + "getEditStudentGroup", this::editableGroup)
                .add(p + "editStudentGroup", this::editGroup)
                .add(p + "delStudentGroup", this::deleteGroup)
                .add(p + "setEvaluateByStudentIds", this::commentStudents)
                .add(p + "setEvaluateByStudentGroup", this::commentGroup)
                .add(p + "getLastEvaluate", this::lastComment)
                .add(p + "cancelLastEvaluate", this::revoke)
                .add(p + "getTimeCycle", this::timeCycle)
                .add(p + "getEvaluateResultData", this::classRanking)
                .add(p + "getEvaluateResultChart", this::classChart)
                .add(p + "getStudentDistributionDetail", this::bandDetail)
                .add(p + "getStudentEvaluateResultData", this::studentItems)
                .add(p + "getStudentEvaluateResultChart", this::studentChart)
                .add("api/teacher/getMyComment", this::myComments);
    }

    // ---- classes, subjects, items

    /** Query class_id (optional): the subjects the teacher teaches there (or anywhere). */
    private void subjects(Call c) throws IOException {
        School.Teacher teacher = teacher(c);
        if (teacher == null) {
            return;
        }
        String classId = blank(c.param("class_id")) ? null : c.param("class_id").trim();
        Set<String> ids = new LinkedHashSet<>();
        for (School.Teaching teaching : teacher.teaching) {
            if (classId == null || classId.equals(teaching.classId)) {
                ids.add(teaching.subjectId);
            }
        }
        JsonArray data = new JsonArray();
        for (String id : ids) {
            JsonObject subject = new JsonObject();
            subject.addProperty("subject_id", Integer.parseInt(id));
            subject.addProperty("role_name", subjectName(c, id));
            data.add(subject);
        }
        c.apiOk(data);
    }

    /**
     * Form subject_id (optional): the teacher's own class and the classes they teach (that subject
     * in); a parent (the works' and honours' details name the class from it): the children's classes.
     */
    private void classes(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        School.Teacher teacher = c.state().teacher(session.personId);
        String subjectId = blank(c.param("subject_id")) ? null : c.param("subject_id").trim();
        Set<String> ids = new LinkedHashSet<>();
        if (teacher == null) {
            ids.addAll(ToolsData.classesOf(c.state(), session.personId));
        } else {
            if (subjectId == null && teacher.classId != null) {
                ids.add(teacher.classId);
            }
            for (School.Teaching teaching : teacher.teaching) {
                if (subjectId == null || subjectId.equals(teaching.subjectId)) {
                    ids.add(teaching.classId);
                }
            }
        }
        JsonArray data = new JsonArray();
        for (String id : ids) {
            School.SchoolClass schoolClass = c.state().schoolClass(id);
            if (schoolClass != null) {
                JsonObject row = new JsonObject();
                row.addProperty("class_id", schoolClass.id);
                row.addProperty("class_name", schoolClass.name);
                data.add(row);
            }
        }
        c.apiOk(data);
    }

    /** Form class_id: the class's option tabs, their categories and items. */
    private void options(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        List<EvaluationData.Tab> tabs = EvaluationData.of(c.state()).tabs(trimmed(c.param("class_id")));
        JsonArray answer = new JsonArray();
        for (EvaluationData.Tab tab : tabs) {
            JsonObject t = new JsonObject();
            t.addProperty("name", tab.name);
            JsonArray categories = new JsonArray();
            for (EvaluationData.Category category : tab.list) {
                JsonObject k = Call.GSON.toJsonTree(category).getAsJsonObject();
                k.addProperty("icon", c.absolute(category.icon));
                categories.add(k);
            }
            t.add("list", categories);
            answer.add(t);
        }
        c.apiOk(answer);
    }

    /** Form class_id: every category with its items, none checked (no filter). */
    private void optionsAll(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (EvaluationData.Tab tab : EvaluationData.of(c.state()).tabs(trimmed(c.param("class_id")))) {
            for (EvaluationData.Category category : tab.list) {
                JsonObject row = new JsonObject();
                row.addProperty("name", category.name);
                JsonArray children = new JsonArray();
                for (EvaluationData.Item item : category.item) {
                    JsonObject child = new JsonObject();
                    child.addProperty("id", item.id);
                    child.addProperty("name", item.name);
                    child.addProperty("checked", false);
                    children.add(child);
                }
                row.add("child", children);
                data.add(row);
            }
        }
        c.apiOk(data);
    }

    // ---- students and groups

    /** Form class_id: the students with their week and term scores, and the class's groups. */
    private void board(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        String classId = trimmed(c.param("class_id"));
        EvaluationData data = EvaluationData.of(c.state());
        Period week = Period.week(Period.currentWeek());
        Period term = Period.term(Period.currentTerm());
        JsonArray students = new JsonArray();
        for (School.Student student : classStudents(c, classId)) {
            JsonObject row = student(c, student);
            row.addProperty("week_score", data.score(student.id, week.start, week.end));
            row.addProperty("term_score", data.score(student.id, term.start, term.end));
            row.addProperty("score_level", student.scoreLevel);
            row.addProperty("score_level_color", student.scoreLevelColor);
            students.add(row);
        }
        JsonArray groups = new JsonArray();
        for (EvaluationData.Group group : data.evaluationGroups) {
            if (group.classId.equals(classId)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", group.id);
                row.addProperty("name", group.name);
                row.addProperty("num", group.studentIds.size());
                JsonArray photos = new JsonArray();
                for (int id : group.studentIds) {
                    School.Student student = c.state().student(id);
                    JsonObject photo = new JsonObject();
                    photo.addProperty("photo", student == null ? "" : c.absolute(student.photo));
                    photos.add(photo);
                }
                row.add("list", photos);
                groups.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("student", students);
        answer.add("group", groups);
        c.apiOk(answer);
    }

    /** Form class_id, name (part of the name, "" for all), ids: the class's students. */
    private void students(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        String name = c.param("name") == null ? "" : c.param("name").trim();
        EvaluationData data = EvaluationData.of(c.state());
        Period week = Period.week(Period.currentWeek());
        JsonArray rows = new JsonArray();
        for (School.Student student : classStudents(c, trimmed(c.param("class_id")))) {
            if (student.name.contains(name)) {
                JsonObject row = student(c, student);
                row.addProperty("week_score", data.score(student.id, week.start, week.end));
                rows.add(row);
            }
        }
        c.apiOk(rows);
    }

    /** Form id: the student's term score, as a one-entry list. */
    private void studentInfo(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        School.Student student = c.state().student(number(c.param("id")));
        if (student == null) {
            c.apiFail(0, "学生不存在");
            return;
        }
        Period term = Period.term(Period.currentTerm());
        JsonObject row = new JsonObject();
        row.addProperty("term_score", EvaluationData.of(c.state()).score(student.id, term.start, term.end));
        JsonArray rows = new JsonArray();
        rows.add(row);
        c.apiOk(rows);
    }

    /** Form class_id, name, student_ids ("1,2"): a new group. */
    private void addGroup(Call c) throws IOException {
        if (teacher(c) == null) {
            return;
        }
        String classId = trimmed(c.param("class_id"));
        String name = trimmed(c.param("name"));
        List<Integer> ids = ids(c.param("student_ids"));
        String refused = refusedGroup(c, classId, name, ids);
        if (refused != null) {
            c.apiFail(0, refused);
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        EvaluationData.Group group = new EvaluationData.Group();
        group.id = ++data.nextGroupId;
        group.classId = classId;
        group.name = name;
        group.studentIds.addAll(ids);
        data.evaluationGroups.add(group);
        c.apiOk("添加成功", null);
    }

    /** Form id: the group's name, its members and the rest of its class. */
    private void editableGroup(Call c) throws IOException {
        if (teacher(c) == null) {
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        EvaluationData.Group group = data.group(number(c.param("id")));
        if (group == null) {
            c.apiFail(0, "小组不存在");
            return;
        }
        Period week = Period.week(Period.currentWeek());
        JsonArray current = new JsonArray();
        JsonArray other = new JsonArray();
        for (School.Student student : classStudents(c, group.classId)) {
            JsonObject row = student(c, student);
            row.addProperty("id_number", "S" + student.id);
            row.addProperty("gender", student.gender);
            row.addProperty("week_score", data.score(student.id, week.start, week.end));
            (group.studentIds.contains(student.id) ? current : other).add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("name", group.name);
        answer.add("current", current);
        answer.add("other", other);
        c.apiOk(answer);
    }

    /** Form id, name, student_ids: the group's new name and members. */
    private void editGroup(Call c) throws IOException {
        if (teacher(c) == null) {
            return;
        }
        EvaluationData.Group group = EvaluationData.of(c.state()).group(number(c.param("id")));
        if (group == null) {
            c.apiFail(0, "小组不存在");
            return;
        }
        String name = trimmed(c.param("name"));
        List<Integer> ids = ids(c.param("student_ids"));
        String refused = refusedGroup(c, group.classId, name, ids);
        if (refused != null) {
            c.apiFail(0, refused);
            return;
        }
        group.name = name;
        group.studentIds.clear();
        group.studentIds.addAll(ids);
        c.apiOk("保存成功", null);
    }

    /** Form id: disbands the group; the comments its members got stay. */
    private void deleteGroup(Call c) throws IOException {
        if (teacher(c) == null) {
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        EvaluationData.Group group = data.group(number(c.param("id")));
        if (group == null) {
            c.apiFail(0, "小组不存在");
            return;
        }
        data.evaluationGroups.remove(group);
        c.apiOk("解散成功", null);
    }

    private static String refusedGroup(Call c, String classId, String name, List<Integer> ids) {
        if (blank(name)) {
            return "请输入小组名称";
        }
        if (ids.isEmpty()) {
            return "请选择小组成员";
        }
        for (int id : ids) {
            School.Student student = c.state().student(id);
            if (student == null || !student.classId.equals(classId)) {
                return "学生不在本班";
            }
        }
        return null;
    }

    // ---- comments

    /** Form class_id, evaluate_id, is_level, student_ids ("1,2"), subject_id. */
    private void commentStudents(Call c) throws IOException {
        School.Teacher teacher = teacher(c);
        if (teacher == null) {
            return;
        }
        List<Integer> ids = ids(c.param("student_ids"));
        if (ids.isEmpty()) {
            c.apiFail(0, "请选择点评的学生");
            return;
        }
        comment(c, teacher, ids, 0);
    }

    /** Form class_id, evaluate_id, is_level, group_id, subject_id: every member gets the score. */
    private void commentGroup(Call c) throws IOException {
        School.Teacher teacher = teacher(c);
        if (teacher == null) {
            return;
        }
        EvaluationData.Group group = EvaluationData.of(c.state()).group(number(c.param("group_id")));
        if (group == null) {
            c.apiFail(0, "小组不存在");
            return;
        }
        if (group.studentIds.isEmpty()) {
            c.apiFail(0, "小组没有成员");
            return;
        }
        comment(c, teacher, group.studentIds, group.id);
    }

    private void comment(Call c, School.Teacher teacher, List<Integer> ids, int groupId) throws IOException {
        EvaluationData data = EvaluationData.of(c.state());
        String classId = trimmed(c.param("class_id"));
        EvaluationData.Item item = data.item(number(c.param("evaluate_id")));
        if (item == null) {
            c.apiFail(0, "评价项不存在");
            return;
        }
        for (int id : ids) {
            School.Student student = c.state().student(id);
            if (student == null || !student.classId.equals(classId)) {
                c.apiFail(0, "学生不在本班");
                return;
            }
        }
        int batch = ++data.nextBatch;
        long now = System.currentTimeMillis();
        for (int id : ids) {
            EvaluationData.Comment comment = new EvaluationData.Comment();
            comment.id = ++data.nextCommentId;
            comment.batch = batch;
            comment.teacher = teacher.id;
            comment.classId = classId;
            comment.studentId = id;
            comment.itemId = item.id;
            comment.subjectId = trimmed(c.param("subject_id"));
            comment.groupId = groupId;
            comment.time = now;
            data.evaluationComments.add(comment);
        }
        c.apiOk("点评成功", null);
    }

    /** The teacher's last comment (one tap): {name, value, score}, or null. */
    private void lastComment(Call c) throws IOException {
        School.Teacher teacher = teacher(c);
        if (teacher == null) {
            return;
        }
        List<EvaluationData.Comment> batch = lastBatch(c, teacher);
        if (batch.isEmpty()) {
            c.apiOk(JsonNull.INSTANCE);
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        EvaluationData.Comment first = batch.get(0);
        EvaluationData.Group group = first.groupId == 0 ? null : data.group(first.groupId);
        String name;
        if (group != null) {
            name = group.name;
        } else if (batch.size() == 1) {
            name = c.state().student(first.studentId).name;
        } else {
            name = c.state().student(first.studentId).name + "等" + batch.size() + "人";
        }
        EvaluationData.Item item = data.item(first.itemId);
        JsonObject answer = new JsonObject();
        answer.addProperty("name", name);
        answer.addProperty("value", item == null ? "" : item.name);
        answer.addProperty("score", item == null ? 0 : item.score);
        c.apiOk(answer);
    }

    /** Takes back the teacher's last comment (one tap, all its students). */
    private void revoke(Call c) throws IOException {
        School.Teacher teacher = teacher(c);
        if (teacher == null) {
            return;
        }
        List<EvaluationData.Comment> batch = lastBatch(c, teacher);
        if (batch.isEmpty()) {
            c.apiFail(0, "无点评记录");
            return;
        }
        EvaluationData.of(c.state()).evaluationComments.removeAll(batch);
        c.apiOk("撤销成功", null);
    }

    private static List<EvaluationData.Comment> lastBatch(Call c, School.Teacher teacher) {
        int last = -1;
        List<EvaluationData.Comment> batch = new ArrayList<>();
        for (EvaluationData.Comment comment : EvaluationData.of(c.state()).evaluationComments) {
            if (comment.teacher.equals(teacher.id) && comment.batch >= last) {
                if (comment.batch > last) {
                    batch.clear();
                    last = comment.batch;
                }
                batch.add(comment);
            }
        }
        return batch;
    }

    /** Form start_date, end_date ("yyyy-MM-dd", end may be ""): the teacher's comments by day, newest first. */
    private void myComments(Call c) throws IOException {
        School.Teacher teacher = teacher(c);
        if (teacher == null) {
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long from;
        long to;
        try {
            from = day.parse(c.param("start_date").trim()).getTime();
            String end = trimmed(c.param("end_date"));
            to = (blank(end) ? from : day.parse(end).getTime()) + DAY;
        } catch (ParseException | NullPointerException e) {
            c.apiFail(0, "请选择日期");
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        List<EvaluationData.Comment> mine = new ArrayList<>();
        for (EvaluationData.Comment comment : data.evaluationComments) {
            if (comment.teacher.equals(teacher.id) && comment.time >= from && comment.time < to) {
                mine.add(comment);
            }
        }
        mine.sort(Comparator.comparingLong((EvaluationData.Comment m) -> m.time).reversed());
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (EvaluationData.Comment comment : mine) {
            EvaluationData.Item item = data.item(comment.itemId);
            School.Student student = c.state().student(comment.studentId);
            JsonObject row = new JsonObject();
            row.addProperty("remark", "点评" + (student == null ? "" : student.name) + "：" + (item == null ? "" : item.name));
            row.addProperty("create_time", time.format(comment.time));
            row.addProperty("score", item == null ? 0 : item.score);
            days.computeIfAbsent(day.format(comment.time), k -> new JsonArray()).add(row);
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", entry.getKey());
            group.add("list", entry.getValue());
            answer.add(group);
        }
        c.apiOk(answer);
    }

    // ---- periods and analyses

    /** The weeks of the current term, the school years and their terms, current ones checked. */
    private void timeCycle(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        int currentWeek = Period.currentWeek();
        JsonArray weeks = new JsonArray();
        for (int n = 1; n <= currentWeek; n++) {
            JsonObject week = new JsonObject();
            week.addProperty("value", n);
            week.addProperty("name", "第" + n + "周");
            week.addProperty("checked", n == currentWeek ? 1 : 0);
            weeks.add(week);
        }
        int currentYear = Period.currentYear();
        int currentTerm = Period.currentTerm();
        JsonArray years = new JsonArray();
        JsonArray terms = new JsonArray();
        for (int year = currentYear - 1; year <= currentYear; year++) {
            JsonObject y = new JsonObject();
            y.addProperty("value", year);
            y.addProperty("name", Period.yearName(year));
            years.add(y);
            JsonObject t = y.deepCopy();
            t.addProperty("checked", year == currentYear ? 1 : 0);
            JsonArray items = new JsonArray();
            for (int term = year * 10 + 1; term <= year * 10 + 2; term++) {
                JsonObject item = new JsonObject();
                item.addProperty("value", term);
                item.addProperty("name", Period.termName(term));
                item.addProperty("checked", term == currentTerm ? 1 : 0);
                items.add(item);
            }
            t.add("item", items);
            terms.add(t);
        }
        JsonObject answer = new JsonObject();
        answer.add("week", weeks);
        answer.add("year", years);
        answer.add("year_term", terms);
        c.apiOk(answer);
    }

    /** Form class_id, cycle_type, cycle_value: each student's score in the period and the one before. */
    private void classRanking(Call c) throws IOException {
        Period period = period(c);
        if (period == null) {
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        List<School.Student> students = classStudents(c, trimmed(c.param("class_id")));
        students.sort(Comparator.comparingInt((School.Student s) -> -data.score(s.id, period.start, period.end)));
        JsonArray rows = new JsonArray();
        for (School.Student student : students) {
            JsonObject row = new JsonObject();
            row.addProperty("name", student.name);
            row.addProperty("current", data.score(student.id, period.start, period.end));
            row.addProperty("last", data.score(student.id, period.lastStart, period.lastEnd));
            rows.add(row);
        }
        c.apiOk(rows);
    }

    /** Form class_id, cycle_type, cycle_value: the class's bands and its score line. */
    private void classChart(Call c) throws IOException {
        Period period = period(c);
        if (period == null) {
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        List<School.Student> students = classStudents(c, trimmed(c.param("class_id")));
        JsonObject distribution = new JsonObject();
        String[] names = {"standout", "commonly", "attention", "care"};
        for (int band = 1; band <= 4; band++) {
            List<School.Student> in = band(data, students, period, band);
            JsonObject b = new JsonObject();
            b.addProperty("num", in.size());
            JsonObject first = new JsonObject();
            School.Student top = in.isEmpty() ? null : in.get(0);
            first.addProperty("student_id", top == null ? 0 : top.id);
            first.addProperty("name", top == null ? null : top.name);
            first.addProperty("photo", top == null ? null : c.absolute(top.photo));
            first.addProperty("score_level", top == null ? null : top.scoreLevel);
            first.addProperty("score_level_color", top == null ? null : top.scoreLevelColor);
            b.add("list", first);
            distribution.add(names[band - 1], b);
        }
        Set<Integer> ids = new LinkedHashSet<>();
        for (School.Student student : students) {
            ids.add(student.id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("student_num", students.size());
        answer.add("distribution", distribution);
        answer.add("line", line(data, period, ids, null));
        c.apiOk(answer);
    }

    /** Form type (band 1..4), class_id, cycle_type, cycle_value: the band's students. */
    private void bandDetail(Call c) throws IOException {
        Period period = period(c);
        if (period == null) {
            return;
        }
        int band = number(c.param("type"));
        if (band < 1 || band > 4) {
            c.apiFail(0, "分布类型错误");
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        JsonArray rows = new JsonArray();
        List<School.Student> in = band(data, classStudents(c, trimmed(c.param("class_id"))), period, band);
        for (School.Student student : in) {
            int score = data.score(student.id, period.start, period.end);
            JsonObject row = student(c, student);
            row.remove("id");
            row.addProperty("student_id", student.id);
            row.addProperty("score", score);
            row.addProperty("diff", score - data.score(student.id, period.lastStart, period.lastEnd));
            row.addProperty("score_level", student.scoreLevel);
            row.addProperty("score_level_color", student.scoreLevelColor);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("num", in.size());
        answer.addProperty("cycle", period.name);
        answer.addProperty("date", period.range());
        answer.add("list", rows);
        c.apiOk(answer);
    }

    /** Form evaluate_ids ("" all), student_id, cycle_type, cycle_value: the student's score per item. */
    private void studentItems(Call c) throws IOException {
        Period period = period(c);
        if (period == null) {
            return;
        }
        School.Student student = c.state().student(number(c.param("student_id")));
        if (student == null) {
            c.apiFail(0, "学生不存在");
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        List<Integer> filter = ids(c.param("evaluate_ids"));
        Map<Integer, int[]> items = new LinkedHashMap<>();
        for (EvaluationData.Comment comment : data.evaluationComments) {
            EvaluationData.Item item = data.item(comment.itemId);
            if (comment.studentId != student.id || item == null || !(filter.isEmpty() || filter.contains(item.id))) {
                continue;
            }
            boolean current = comment.time >= period.start && comment.time < period.end;
            boolean last = comment.time >= period.lastStart && comment.time < period.lastEnd;
            if (current || last) {
                items.computeIfAbsent(item.id, k -> new int[2])[current ? 0 : 1] += item.score;
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, int[]> entry : items.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", data.item(entry.getKey()).name);
            row.addProperty("current", entry.getValue()[0]);
            row.addProperty("last", entry.getValue()[1]);
            rows.add(row);
        }
        c.apiOk(rows);
    }

    /**
     * Form evaluate_ids, student_id, cycle_type, cycle_value: a comment on the period, the
     * student's line, and their score per category next to the class average.
     */
    private void studentChart(Call c) throws IOException {
        Period period = period(c);
        if (period == null) {
            return;
        }
        School.Student student = c.state().student(number(c.param("student_id")));
        if (student == null) {
            c.apiFail(0, "学生不存在");
            return;
        }
        EvaluationData data = EvaluationData.of(c.state());
        List<Integer> filter = ids(c.param("evaluate_ids"));
        List<School.Student> classmates = classStudents(c, student.classId);
        int praise = 0;
        int criticism = 0;
        int total = 0;
        Map<String, float[]> categories = new LinkedHashMap<>();
        for (EvaluationData.Tab tab : data.tabs(student.classId)) {
            for (EvaluationData.Category category : tab.list) {
                for (EvaluationData.Item item : category.item) {
                    if (filter.isEmpty() || filter.contains(item.id)) {
                        categories.put(category.name, new float[2]);
                    }
                }
            }
        }
        for (EvaluationData.Comment comment : data.evaluationComments) {
            EvaluationData.Item item = data.item(comment.itemId);
            if (item == null || comment.time < period.start || comment.time >= period.end
                    || !(filter.isEmpty() || filter.contains(item.id))) {
                continue;
            }
            float[] sums = categories.get(data.categoryOf(item.id).name);
            if (sums == null) {
                continue;
            }
            if (comment.studentId == student.id) {
                sums[0] += item.score;
                total += item.score;
                if (item.score >= 0) {
                    praise++;
                } else {
                    criticism++;
                }
            }
            if (c.state().student(comment.studentId).classId.equals(student.classId)) {
                sums[1] += item.score;
            }
        }
        JsonArray xaxis = new JsonArray();
        List<Float> mine = new ArrayList<>();
        List<Float> average = new ArrayList<>();
        for (Map.Entry<String, float[]> entry : categories.entrySet()) {
            xaxis.add(entry.getKey());
            mine.add(entry.getValue()[0]);
            average.add(Math.round(entry.getValue()[1] * 10f / Math.max(1, classmates.size())) / 10f);
        }
        List<Float> both = new ArrayList<>(mine);
        both.addAll(average);
        JsonObject detail = new JsonObject();
        detail.add("xaxis", xaxis);
        detail.add("student", Call.GSON.toJsonTree(mine));
        detail.add("class", Call.GSON.toJsonTree(average));
        detail.add("yaxis", yaxis(both));
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(student.id);
        JsonObject answer = new JsonObject();
        answer.addProperty("comment", student.name + period.name + "共获得表扬" + praise + "次、待改进" + criticism
                + "次，得分" + (total >= 0 ? "+" : "") + total + "分");
        answer.add("line", line(data, period, ids, filter));
        answer.add("detail", detail);
        c.apiOk(answer);
    }

    /** The summed scores of these students per bucket of the period and of the one before. */
    private static JsonObject line(EvaluationData data, Period period, Set<Integer> students, List<Integer> filter) {
        float[] current = new float[period.labels.length];
        float[] last = new float[period.labels.length];
        for (EvaluationData.Comment comment : data.evaluationComments) {
            EvaluationData.Item item = data.item(comment.itemId);
            if (item == null || !students.contains(comment.studentId)
                    || (filter != null && !filter.isEmpty() && !filter.contains(item.id))) {
                continue;
            }
            int now = period.bucket(comment.time);
            int before = period.lastBucket(comment.time);
            if (now >= 0) {
                current[now] += item.score;
            } else if (before >= 0) {
                last[before] += item.score;
            }
        }
        List<Float> all = new ArrayList<>();
        JsonArray currentJson = new JsonArray();
        JsonArray lastJson = new JsonArray();
        JsonArray xaxis = new JsonArray();
        for (int i = 0; i < current.length; i++) {
            xaxis.add(period.labels[i]);
            currentJson.add(current[i]);
            lastJson.add(last[i]);
            all.add(current[i]);
            all.add(last[i]);
        }
        JsonObject line = new JsonObject();
        line.add("xaxis", xaxis);
        line.add("current", currentJson);
        line.add("last", lastJson);
        line.add("yaxis", yaxis(all));
        return line;
    }

    /** Six ticks from the lowest value (at most 0) to the highest (at least 5), in even steps. */
    private static JsonArray yaxis(List<Float> values) {
        float low = 0;
        float high = 5;
        for (float v : values) {
            low = Math.min(low, v);
            high = Math.max(high, v);
        }
        int step = (int) Math.ceil((Math.ceil(high) - Math.floor(low)) / 5.0);
        JsonArray ticks = new JsonArray();
        for (int i = 0; i <= 5; i++) {
            ticks.add((float) (Math.floor(low) + i * step));
        }
        return ticks;
    }

    /**
     * The students of a band in the period, best first: 1 standout (5 or more), 2 commonly (1 to
     * 4), 3 attention (0), 4 care (below 0).
     */
    private static List<School.Student> band(EvaluationData data, List<School.Student> students, Period period, int band) {
        List<School.Student> in = new ArrayList<>();
        for (School.Student student : students) {
            int score = data.score(student.id, period.start, period.end);
            int b = score >= 5 ? 1 : score > 0 ? 2 : score == 0 ? 3 : 4;
            if (b == band) {
                in.add(student);
            }
        }
        in.sort(Comparator.comparingInt((School.Student s) -> -data.score(s.id, period.start, period.end)));
        return in;
    }

    // ---- helpers

    /** The period of the request (after its token), or null after answering. */
    private static Period period(Call c) throws IOException {
        if (c.apiSession() == null) {
            return null;
        }
        Period period = Period.of(c.param("cycle_type"), c.param("cycle_value"));
        if (period == null) {
            c.apiFail(0, "时间参数错误");
        }
        return period;
    }

    /** The session's teacher, or null after answering (401 without a live token). */
    private static School.Teacher teacher(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return null;
        }
        School.Teacher teacher = c.state().teacher(session.personId);
        if (teacher == null) {
            c.apiFail(0, "仅教师可用");
        }
        return teacher;
    }

    static List<School.Student> classStudents(Call c, String classId) {
        List<School.Student> students = new ArrayList<>();
        for (School.Student student : c.state().school().students) {
            if (student.classId.equals(classId)) {
                students.add(student);
            }
        }
        return students;
    }

    private static JsonObject student(Call c, School.Student student) {
        JsonObject row = new JsonObject();
        row.addProperty("id", student.id);
        row.addProperty("name", student.name);
        row.addProperty("photo", c.absolute(student.photo));
        return row;
    }

    static String subjectName(Call c, String id) {
        for (School.Subject subject : c.state().school().subjects) {
            if (subject.id.equals(id)) {
                return subject.name;
            }
        }
        return id;
    }

    private static List<Integer> ids(String joined) {
        List<Integer> ids = new ArrayList<>();
        if (joined != null) {
            for (String part : joined.split(",")) {
                if (!part.trim().isEmpty()) {
                    ids.add(number(part));
                }
            }
        }
        return ids;
    }

    static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
