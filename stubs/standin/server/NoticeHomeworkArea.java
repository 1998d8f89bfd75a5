/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import static standin.server.HomeSchoolPeople.className;
import static standin.server.HomeSchoolPeople.families;
import static standin.server.HomeSchoolPeople.intParam;
import static standin.server.HomeSchoolPeople.isParentOf;
import static standin.server.HomeSchoolPeople.name;
import static standin.server.HomeSchoolPeople.photo;
import static standin.server.HomeSchoolPeople.strings;
import static standin.server.HomeSchoolPeople.trim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Home-school messages: the lists (combined feed, homework, notices, offline homework), notices
 * (publish, detail with read marks, reminders, withdraw, forward, templates) and homework (publish,
 * forward, detail per teacher and per student, submission, evaluation, status, reminders, delete,
 * offline homework, deadline dates). State in {@link NoticeHomeworkData}.
 * <p>
 * Paths and fields as the module's network.ApiService sends them (home_school, notice); answers in
 * the shapes of its entity classes (JxtAllListEntity, JxtZyListEntity, JxttzEntity, TzxqEntity,
 * JxtEntity, StudentTaskInfoEntity, getTaskZyStatusEntity, TzMbBean, …).
 */
public final class NoticeHomeworkArea implements Area {

    static final int PER_PAGE = 10;

    @Override
    public void register(Routes routes) {
        routes.add("api/home_school/getList", c -> list(c, false))
                .add("api/home_school/getListParent", c -> list(c, true))
                .add("api/notice/publishNotice", this::publishNotice)
                .add("api/notice/getNoticeDetail", this::noticeDetail)
                .add("api/notice/sendRemind", this::remindNotice)
                .add("api/notice/delNotice", this::deleteNotice)
                .add("api/notice/relayNotice", this::relayNotice)
                .add("api/notice/getTemplate", this::templates)
                .add("api/notice/getRecommendTemplate", this::recommendedTemplates)
                .add("api/notice/setTemplate", this::addTemplate)
                .add("api/home_school/publishTask", this::publishTask)
                .add("api/home_school/relayTask", this::relayTask)
                .add("api/home_school/getTaskInfo", this::taskInfo)
                .add("api/home_school/getTaskStatus", this::taskStatus)
                .add("api/home_school/sendRemind", this::remindTask)
                .add("api/home_school/getTaskEvaluateOption", this::evaluateOptions)
                .add("api/home_school/setTaskEvaluate", this::evaluate)
                .add("api/home_school/getStudentTaskInfo", this::studentTask)
                .add("api/home_school/submitTask", this::submitTask)
                .add("api/home_school/delTask", this::deleteTask)
                .add("api/home_school/pushOfflineTask", this::pushOfflineTask)
                .add("api/home_school/getHumanDateList", this::humanDates);
    }

    // ---- lists

    /**
     * Form type (0 all, 1 homework incl. offline and out-of-school, 2 notices, 8 offline homework;
     * other types are no part of this area and list nothing), date ("" today), page, and for a
     * parent studentId. Newest first, {@link #PER_PAGE} a page.
     */
    private void list(Call c, boolean parentSide) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData d = data(c);
        String me = session.personId;
        int type = intParam(c, "type", 0);
        String date = c.param("date");
        String day = date == null || date.trim().isEmpty() ? NoticeHomeworkData.day(System.currentTimeMillis()) : date.trim();
        int page = Math.max(1, intParam(c, "page", 1));
        School.Student student = parentSide ? c.state().student(intParam(c, "studentId", 0)) : null;

        List<Object[]> rows = new ArrayList<>();
        if (type == 0 || type == 2) {
            for (NoticeHomeworkData.Notice n : d.notices) {
                NoticeHomeworkData.Recipients group = parentSide ? parentGroup(c, n, me, student) : null;
                boolean mine = !parentSide && (me.equals(n.authorId) || teacherGroup(n, me) != null);
                if ((group != null || mine) && NoticeHomeworkData.day(n.createdAt).equals(day)) {
                    rows.add(new Object[]{n.createdAt, noticeRow(c, n, me, group)});
                }
            }
        }
        if (type == 0 || type == 1 || type == 8) {
            for (NoticeHomeworkData.Homework h : d.homework) {
                if ((type == 8 && h.type != 8) || !h.day.equals(day)) {
                    continue;
                }
                if (parentSide) {
                    NoticeHomeworkData.Detail detail = student == null || !isParentOf(c, me, student.id) ? null : detail(h, student.id);
                    if (detail != null) {
                        rows.add(new Object[]{h.createdAt, homeworkRow(c, h, me, detail)});
                    }
                } else if (me.equals(h.authorId) || h.teacherIds.contains(me)) {
                    rows.add(new Object[]{h.createdAt, homeworkRow(c, h, me, null)});
                }
            }
        }
        rows.addAll(ClassAffairsArea.feedRows(c, me, type, day, parentSide, student));
        rows.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(rows.size(), page * PER_PAGE); i++) {
            items.add((JsonObject) rows.get(i)[1]);
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("per_page", PER_PAGE);
        paged.addProperty("current_page", page);
        paged.add("data", items);
        c.apiOk(paged);
    }

    private JsonObject noticeRow(Call c, NoticeHomeworkData.Notice n, String me, NoticeHomeworkData.Recipients group) {
        boolean author = me.equals(n.authorId);
        boolean read = n.reads.containsKey(me);
        JsonObject row = new JsonObject();
        row.addProperty("id", n.id);
        row.addProperty("type", 2);
        row.addProperty("detail_id", n.id);
        row.addProperty("title", n.title);
        row.addProperty("content", n.content);
        row.addProperty("label", n.label);
        row.addProperty("class_name", group != null ? className(c, group.classId) : classNames(c, n.groups));
        row.addProperty("teacher_name", name(c, n.authorId));
        row.addProperty("date", NoticeHomeworkData.minute(n.createdAt));
        row.addProperty("view_num", readParents(c, n).size());
        row.addProperty("total_num", parents(c, n).size());
        row.addProperty("status_text", author || read ? "已查看" : "未查看");
        row.addProperty("is_author", author ? 1 : 0);
        row.addProperty("is_read", author || read ? 1 : 0);
        return row;
    }

    /** A teacher's row (detail null) counts the class; a parent's row is the child's copy. */
    private JsonObject homeworkRow(Call c, NoticeHomeworkData.Homework h, String me, NoticeHomeworkData.Detail detail) {
        JsonObject row = new JsonObject();
        row.addProperty("id", h.id);
        row.addProperty("type", h.type);
        row.addProperty("detail_id", detail == null ? 0 : detail.id);
        row.addProperty("title", h.name);
        row.addProperty("content", h.content);
        row.addProperty("class_name", className(c, h.classId));
        row.addProperty("teacher_name", name(c, h.authorId));
        row.addProperty("date", NoticeHomeworkData.minute(h.createdAt));
        row.addProperty("view_num", done(h).size());
        row.addProperty("total_num", h.details.size());
        row.addProperty("comment_num", evaluated(h).size());
        row.addProperty("is_author", detail == null && me.equals(h.authorId) ? 1 : 0);
        row.addProperty("is_read", detail == null || detail.read ? 1 : 0);
        row.addProperty("is_online", h.isOnline);
        row.addProperty("status", detail == null ? 0 : detail.status);
        return row;
    }

    // ---- notices

    /**
     * Form object ([{class_id, teacher_ids, parent_ids}]), title, content, call, inscription,
     * images, audio, video, link, score, template_id. The template's type gives the label.
     */
    private void publishNotice(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData d = data(c);
        List<NoticeHomeworkData.Recipients> groups = new ArrayList<>();
        for (JsonObject o : objects(c.param("object"))) {
            NoticeHomeworkData.Recipients g = new NoticeHomeworkData.Recipients();
            g.classId = text(o, "class_id");
            g.parents.addAll(ids(text(o, "parent_ids")));
            g.teachers.addAll(ids(text(o, "teacher_ids")));
            if (!g.parents.isEmpty() || !g.teachers.isEmpty()) {
                groups.add(g);
            }
        }
        String title = trim(c.param("title"));
        if (title.isEmpty()) {
            c.apiFail(0, "标题不能为空");
            return;
        }
        if (groups.isEmpty()) {
            c.apiFail(0, "没有接收人");
            return;
        }
        NoticeHomeworkData.Notice n = new NoticeHomeworkData.Notice();
        n.id = d.newId();
        n.authorId = session.personId;
        n.title = title;
        n.content = trim(c.param("content"));
        n.call = trim(c.param("call"));
        n.inscription = trim(c.param("inscription"));
        n.images = ids(c.param("images"));
        n.audio = ids(c.param("audio"));
        n.video = ids(c.param("video"));
        n.link = trim(c.param("link"));
        n.templateId = intParam(c, "template_id", 0);
        NoticeHomeworkData.Template template = template(d, n.templateId);
        n.label = template == null || template.type == 1 ? "通知" : template.type == 2 ? "喜报" : "警示";
        n.score = n.label.equals("通知") ? 0 : Math.abs(intParam(c, "score", 0)) * (n.label.equals("警示") ? -1 : 1);
        n.createdAt = System.currentTimeMillis();
        n.groups = groups;
        d.notices.add(n);
        c.apiOk("发布成功", null);
    }

    /** Form id. A recipient's reading marks it read. */
    private void noticeDetail(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Notice n = notice(c);
        if (n == null) {
            c.apiFail(0, "通知不存在或已撤回");
            return;
        }
        String me = session.personId;
        boolean author = me.equals(n.authorId);
        if (!author && !n.reads.containsKey(me) && isRecipient(c, n, me)) {
            n.reads.put(me, System.currentTimeMillis());
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", n.id);
        data.addProperty("title", n.title);
        data.addProperty("content", n.content);
        data.addProperty("label", n.label);
        data.addProperty("score", n.score);
        data.addProperty("way", author ? 1 : 2);
        data.addProperty("class_id", n.groups.isEmpty() ? "" : n.groups.get(0).classId);
        data.addProperty("class_name", classNames(c, n.groups));
        data.addProperty("teacher_name", name(c, n.authorId));
        data.addProperty("teacher_photo", photo(c, n.authorId));
        data.addProperty("date", NoticeHomeworkData.minute(n.createdAt));
        data.add("images", strings(n.images));
        data.add("video", strings(n.video));
        data.add("audio", strings(n.audio));
        data.addProperty("is_can_forward", author && n.label.equals("通知") ? 1 : 0);
        List<String> parentIds = new ArrayList<>();
        List<String> teacherIds = new ArrayList<>();
        for (NoticeHomeworkData.Recipients g : n.groups) {
            parentIds.addAll(g.parents);
            teacherIds.addAll(g.teachers);
        }
        data.addProperty("parent_ids", String.join(",", new LinkedHashSet<>(parentIds)));
        data.addProperty("teacher_ids", String.join(",", new LinkedHashSet<>(teacherIds)));
        JsonArray read = new JsonArray();
        JsonArray unread = new JsonArray();
        for (Map.Entry<String, Integer> e : parents(c, n).entrySet()) {
            School.Student child = c.state().student(e.getValue());
            JsonObject p = new JsonObject();
            p.addProperty("id", e.getValue());
            p.addProperty("parent_name", name(c, e.getKey()));
            p.addProperty("photo", photo(c, e.getKey()));
            Long at = n.reads.get(e.getKey());
            p.addProperty("read_time", at == null ? "" : NoticeHomeworkData.minute(at));
            if (at == null) {
                p.addProperty("student_name", child == null ? "" : child.name);
                unread.add(p);
            } else {
                read.add(p);
            }
        }
        data.addProperty("total", read.size() + unread.size());
        data.addProperty("re_view_num", read.size());
        data.addProperty("un_view_num", unread.size());
        JsonObject lists = new JsonObject();
        lists.add("re_view", read);
        lists.add("un_view", unread);
        data.add("list", lists);
        c.apiOk(data);
    }

    /** Form id: reminds every parent who has not read it. */
    private void remindNotice(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Notice n = notice(c);
        if (n == null || !session.personId.equals(n.authorId)) {
            c.apiFail(0, "通知不存在或已撤回");
            return;
        }
        int count = 0;
        for (String parent : parents(c, n).keySet()) {
            if (!n.reads.containsKey(parent)) {
                n.reminded.add(parent);
                count++;
            }
        }
        c.apiOk(count == 0 ? "所有家长都已查看" : "已提醒" + count + "位家长", null);
    }

    /** Form id: the author withdraws it, and it is gone for everyone. */
    private void deleteNotice(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Notice n = notice(c);
        if (n == null || !session.personId.equals(n.authorId)) {
            c.apiFail(0, "只能撤回自己发布的通知");
            return;
        }
        data(c).notices.remove(n);
        c.apiOk("撤回成功", null);
    }

    /** Form id, parent_ids, teacher_ids: the notice also goes to these people. */
    private void relayNotice(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Notice n = notice(c);
        if (n == null || !session.personId.equals(n.authorId)) {
            c.apiFail(0, "通知不存在或已撤回");
            return;
        }
        List<String> parents = ids(c.param("parent_ids"));
        List<String> teachers = ids(c.param("teacher_ids"));
        if (parents.isEmpty() && teachers.isEmpty()) {
            c.apiFail(0, "没有接收人");
            return;
        }
        for (String parent : parents) {
            NoticeHomeworkData.Recipients target = n.groups.get(0);
            for (NoticeHomeworkData.Recipients g : n.groups) {
                if (childIn(c, parent, g.classId) != null) {
                    target = g;
                }
            }
            if (!target.parents.contains(parent)) {
                target.parents.add(parent);
            }
        }
        for (String teacher : teachers) {
            if (teacherGroup(n, teacher) == null) {
                n.groups.get(0).teachers.add(teacher);
            }
        }
        c.apiOk("转发成功", null);
    }

    /** The template groups, the teacher's own ones last under 自定义模板. */
    private void templates(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (NoticeHomeworkData.Template t : data(c).noticeTemplates) {
            if (t.teacherId == null) {
                groups.computeIfAbsent(t.group, k -> new JsonArray()).add(templateItem(t));
            }
        }
        JsonArray own = new JsonArray();
        for (NoticeHomeworkData.Template t : data(c).noticeTemplates) {
            if (session.personId.equals(t.teacherId)) {
                own.add(templateItem(t));
            }
        }
        groups.put("自定义模板", own);
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("name", e.getKey());
            g.add("item", e.getValue());
            answer.add(g);
        }
        c.apiOk(answer);
    }

    private void recommendedTemplates(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        JsonArray answer = new JsonArray();
        for (NoticeHomeworkData.Template t : data(c).noticeTemplates) {
            if (t.recommend) {
                answer.add(templateItem(t));
            }
        }
        c.apiOk(answer);
    }

    /** Form type (1-3), title, content, call, image, inscription: one of the teacher's own. */
    private void addTemplate(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String title = trim(c.param("title"));
        if (title.isEmpty()) {
            c.apiFail(0, "请输入模板标题");
            return;
        }
        NoticeHomeworkData d = data(c);
        NoticeHomeworkData.Template t = new NoticeHomeworkData.Template();
        t.id = d.newId();
        t.group = "自定义模板";
        t.type = Math.max(1, Math.min(3, intParam(c, "type", 1)));
        t.title = title;
        t.content = trim(c.param("content"));
        t.call = trim(c.param("call"));
        t.inscription = trim(c.param("inscription"));
        t.image = trim(c.param("image"));
        t.teacherId = session.personId;
        d.noticeTemplates.add(t);
        c.apiOk("添加成功", null);
    }

    private static JsonObject templateItem(NoticeHomeworkData.Template t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("type", t.type);
        o.addProperty("title", t.title);
        o.addProperty("content", t.content);
        o.addProperty("call", t.call);
        o.addProperty("inscription", t.inscription);
        o.addProperty("image", t.image);
        return o;
    }

    // ---- homework

    /**
     * Form object ([{class_id, teacher_ids, student_ids}]), subject_id, name, content, is_online,
     * audio, video, images, link, deadline, cycle_type, cycle_time: one homework per class.
     */
    private void publishTask(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject o : objects(c.param("object"))) {
            if (!ids(text(o, "student_ids")).isEmpty()) {
                groups.add(o);
            }
        }
        String name = trim(c.param("name"));
        if (name.isEmpty()) {
            c.apiFail(0, "标题不能为空");
            return;
        }
        if (trim(c.param("subject_id")).isEmpty()) {
            c.apiFail(0, "科目不能为空");
            return;
        }
        if (groups.isEmpty()) {
            c.apiFail(0, "没有接收学生");
            return;
        }
        NoticeHomeworkData d = data(c);
        int total = 0;
        JsonArray unsubmitted = new JsonArray();
        for (JsonObject o : groups) {
            NoticeHomeworkData.Homework h = new NoticeHomeworkData.Homework();
            h.id = d.newId();
            h.authorId = session.personId;
            h.classId = text(o, "class_id");
            h.subjectId = trim(c.param("subject_id"));
            h.name = name;
            h.content = trim(c.param("content"));
            h.isOnline = intParam(c, "is_online", 1) == 0 ? 0 : 1;
            h.taskType = h.isOnline == 1 ? 1 : 2;
            h.images = ids(c.param("images"));
            h.audio = ids(c.param("audio"));
            h.video = ids(c.param("video"));
            h.link = trim(c.param("link"));
            h.deadline = trim(c.param("deadline"));
            h.cycleType = trim(c.param("cycle_type"));
            h.cycleTime = trim(c.param("cycle_time"));
            h.createdAt = System.currentTimeMillis();
            h.day = NoticeHomeworkData.day(h.createdAt);
            h.teacherIds = ids(text(o, "teacher_ids"));
            h.teacherIds.remove(session.personId);
            for (String student : ids(text(o, "student_ids"))) {
                addDetail(d, h, Integer.parseInt(student));
            }
            for (NoticeHomeworkData.Detail detail : h.details) {
                unsubmitted.add(person(c, detail.studentId));
            }
            total += h.details.size();
            d.homework.add(h);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.addProperty("re_view_num", 0);
        data.addProperty("un_view_num", total);
        JsonObject lists = new JsonObject();
        lists.add("re_view", new JsonArray());
        lists.add("un_view", unsubmitted);
        data.add("list", lists);
        c.apiOk("发布成功", data);
    }

    /** Form id, student_ids: the homework also goes to these students. */
    private void relayTask(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Homework h = homework(c);
        if (h == null || !session.personId.equals(h.authorId)) {
            c.apiFail(0, "作业不存在或已删除");
            return;
        }
        List<String> students = ids(c.param("student_ids"));
        if (students.isEmpty()) {
            c.apiFail(0, "没有接收学生");
            return;
        }
        for (String student : students) {
            if (detail(h, Integer.parseInt(student)) == null) {
                addDetail(data(c), h, Integer.parseInt(student));
            }
        }
        c.apiOk("转发成功", null);
    }

    /**
     * Form id: the teacher's view. comment_list holds the submitted (a homework to submit) or
     * evaluated (one that is not submitted) students, uncomment_list the others.
     */
    private void taskInfo(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Homework h = homework(c);
        if (h == null) {
            c.apiFail(0, "作业不存在或已删除");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", h.id);
        data.addProperty("name", h.name);
        data.addProperty("content", h.content);
        data.addProperty("class_id", Integer.parseInt(h.classId));
        data.addProperty("class_name", className(c, h.classId));
        data.addProperty("teacher_name", name(c, h.authorId));
        data.addProperty("teacher_photo", photo(c, h.authorId));
        data.addProperty("date", NoticeHomeworkData.minute(h.createdAt));
        data.addProperty("task_type", h.taskType);
        data.addProperty("subject_id", h.subjectId);
        data.addProperty("subject_name", subjectName(c, h.subjectId));
        data.addProperty("deadline_text", h.deadline);
        data.addProperty("is_online", h.isOnline);
        data.addProperty("is_can_forward", session.personId.equals(h.authorId) && h.type == 1 ? 1 : 0);
        data.add("images", strings(h.images));
        data.add("video", strings(h.video));
        data.add("audio", strings(h.audio));
        List<NoticeHomeworkData.Detail> done = h.isOnline == 1 ? submitted(h) : evaluated(h);
        JsonArray comment = new JsonArray();
        JsonArray uncomment = new JsonArray();
        for (NoticeHomeworkData.Detail detail : h.details) {
            JsonObject s = person(c, detail.studentId);
            s.addProperty("id", detail.id);
            s.addProperty("student_id", String.valueOf(detail.studentId));
            School.Student student = c.state().student(detail.studentId);
            s.addProperty("gender", student == null ? "" : student.gender);
            s.addProperty("submit_time", (int) (detail.submitTime / 1000));
            s.addProperty("evaluate_level_id", detail.evaluateId);
            s.addProperty("evaluate_time", (int) (detail.evaluateTime / 1000));
            (done.contains(detail) ? comment : uncomment).add(s);
        }
        data.addProperty("comment_num", comment.size());
        data.addProperty("uncomment_num", uncomment.size());
        data.add("comment_list", comment);
        data.add("uncomment_list", uncomment);
        c.apiOk(data);
    }

    /** Form id: who has submitted (or read, for a homework to read) and who has not. */
    private void taskStatus(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Homework h = homework(c);
        if (h == null) {
            c.apiFail(0, "作业不存在或已删除");
            return;
        }
        List<NoticeHomeworkData.Detail> done = done(h);
        JsonArray re = new JsonArray();
        JsonArray un = new JsonArray();
        for (NoticeHomeworkData.Detail detail : h.details) {
            (done.contains(detail) ? re : un).add(person(c, detail.studentId));
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_online", h.isOnline);
        data.addProperty("total", h.details.size());
        data.addProperty("re_view_num", re.size());
        data.addProperty("un_view_num", un.size());
        JsonObject lists = new JsonObject();
        lists.add("re_view", re);
        lists.add("un_view", un);
        data.add("list", lists);
        c.apiOk(data);
    }

    /** Form id: reminds every student's family that has not submitted (or read) it. */
    private void remindTask(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Homework h = homework(c);
        if (h == null || !session.personId.equals(h.authorId)) {
            c.apiFail(0, "作业不存在或已删除");
            return;
        }
        List<NoticeHomeworkData.Detail> done = done(h);
        int count = 0;
        for (NoticeHomeworkData.Detail detail : h.details) {
            if (!done.contains(detail)) {
                h.reminded.add(detail.studentId);
                count++;
            }
        }
        if (count == 0) {
            c.apiFail(0, "没有需要提醒的学生");
        } else {
            c.apiOk("已提醒" + count + "位学生家长", null);
        }
    }

    private void evaluateOptions(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        JsonArray answer = new JsonArray();
        for (NoticeHomeworkData.Option o : data(c).evaluateOptions) {
            JsonObject item = new JsonObject();
            item.addProperty("id", o.id);
            item.addProperty("name", o.name);
            item.addProperty("icon", c.absolute(o.icon));
            answer.add(item);
        }
        c.apiOk(answer);
    }

    /** Form id (the homework), evaluate_id, student_ids, evaluate_content, evaluate_audio. */
    private void evaluate(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Homework h = homework(c);
        if (h == null || !(session.personId.equals(h.authorId) || h.teacherIds.contains(session.personId))) {
            c.apiFail(0, "作业不存在或已删除");
            return;
        }
        List<NoticeHomeworkData.Detail> targets = new ArrayList<>();
        for (String student : ids(c.param("student_ids"))) {
            NoticeHomeworkData.Detail detail = detail(h, Integer.parseInt(student));
            if (detail != null) {
                targets.add(detail);
            }
        }
        if (targets.isEmpty()) {
            c.apiFail(0, "没有要点评的学生");
            return;
        }
        int option = intParam(c, "evaluate_id", 0);
        for (NoticeHomeworkData.Detail detail : targets) {
            detail.evaluateId = option;
            detail.evaluateContent = trim(c.param("evaluate_content"));
            detail.evaluateAudio = ids(c.param("evaluate_audio"));
            detail.evaluateTime = System.currentTimeMillis();
            detail.status = 3;
        }
        c.apiOk("点评成功", null);
    }

    /** Form id (one student's copy). The student's family reading it marks it read. */
    private void studentTask(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Homework h = null;
        NoticeHomeworkData.Detail detail = null;
        int id = intParam(c, "id", 0);
        for (NoticeHomeworkData.Homework each : data(c).homework) {
            for (NoticeHomeworkData.Detail dt : each.details) {
                if (dt.id == id) {
                    h = each;
                    detail = dt;
                }
            }
        }
        if (detail == null) {
            c.apiFail(0, "作业不存在或已删除");
            return;
        }
        if (isParentOf(c, session.personId, detail.studentId)) {
            detail.read = true;
            if (h.isOnline == 0 && detail.status == 1) {
                detail.status = 2;
            }
        }
        NoticeHomeworkData.Option option = null;
        for (NoticeHomeworkData.Option o : data(c).evaluateOptions) {
            if (o.id == detail.evaluateId) {
                option = o;
            }
        }
        JsonObject data = person(c, detail.studentId);
        data.addProperty("student_id", String.valueOf(detail.studentId));
        data.addProperty("name", h.name);
        data.addProperty("content", detail.content);
        data.addProperty("task_content", h.content);
        data.addProperty("task_type", h.taskType);
        data.addProperty("info_type", h.type);
        data.addProperty("is_online", h.isOnline);
        data.addProperty("status", detail.status);
        data.addProperty("icon", option == null ? "" : c.absolute(option.icon));
        data.addProperty("class_name", className(c, h.classId));
        data.addProperty("subject_name", subjectName(c, h.subjectId));
        data.addProperty("teacher_name", name(c, h.authorId));
        data.addProperty("teacher_photo", photo(c, h.authorId));
        data.addProperty("date", NoticeHomeworkData.minute(h.createdAt));
        data.addProperty("deadline_text", h.deadline);
        data.addProperty("submit_time", detail.submitTime == 0 ? "" : NoticeHomeworkData.minute(detail.submitTime));
        data.addProperty("evaluate_name", option == null ? "" : option.name);
        data.addProperty("evaluate_content", detail.evaluateContent);
        data.addProperty("evaluate_time", (int) (detail.evaluateTime / 1000));
        data.addProperty("evaluate_time_text", detail.evaluateTime == 0 ? "" : NoticeHomeworkData.minute(detail.evaluateTime));
        data.add("images", strings(h.images));
        data.add("video", strings(h.video));
        data.add("audio", strings(h.audio));
        data.add("detail_images", strings(detail.images));
        data.add("detail_video", strings(detail.video));
        data.add("detail_audio", strings(detail.audio));
        data.add("evaluate_audio", strings(detail.evaluateAudio));
        data.add("outside", Call.GSON.toJsonTree(detail.outside.isEmpty() ? h.outside : detail.outside));
        c.apiOk(data);
    }

    /** Form detail_id, content, audio, video, images, link, outside (JSON list): the family submits. */
    private void submitTask(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Homework h = null;
        NoticeHomeworkData.Detail detail = null;
        int id = intParam(c, "detail_id", 0);
        for (NoticeHomeworkData.Homework each : data(c).homework) {
            for (NoticeHomeworkData.Detail dt : each.details) {
                if (dt.id == id) {
                    h = each;
                    detail = dt;
                }
            }
        }
        if (detail == null || !isParentOf(c, session.personId, detail.studentId)) {
            c.apiFail(0, "作业不存在或已删除");
            return;
        }
        if (detail.status == 3) {
            c.apiFail(0, "作业已点评，不能再提交");
            return;
        }
        List<NoticeHomeworkData.Outside> outside = new ArrayList<>();
        for (JsonObject o : objects(c.param("outside"))) {
            outside.add(Call.GSON.fromJson(o, NoticeHomeworkData.Outside.class));
        }
        String content = trim(c.param("content"));
        List<String> images = ids(c.param("images"));
        List<String> audio = ids(c.param("audio"));
        List<String> video = ids(c.param("video"));
        if (content.isEmpty() && images.isEmpty() && audio.isEmpty() && video.isEmpty() && outside.isEmpty()) {
            c.apiFail(0, "提交内容为空");
            return;
        }
        detail.content = content;
        detail.images = images;
        detail.audio = audio;
        detail.video = video;
        detail.link = trim(c.param("link"));
        detail.outside = outside;
        detail.read = true;
        detail.status = 2;
        detail.submitTime = System.currentTimeMillis();
        c.apiOk("提交成功", null);
    }

    private void deleteTask(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        NoticeHomeworkData.Homework h = homework(c);
        if (h == null || !session.personId.equals(h.authorId)) {
            c.apiFail(0, "只能撤回自己布置的作业");
            return;
        }
        data(c).homework.remove(h);
        c.apiOk("撤回成功", null);
    }

    /** Form class_id ("101,102," as the app joins them), subject_id, date: offline homework per class. */
    private void pushOfflineTask(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        List<String> classes = ids(c.param("class_id"));
        String subject = trim(c.param("subject_id"));
        String date = trim(c.param("date"));
        if (classes.isEmpty() || subject.isEmpty() || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            c.apiFail(0, "请选择班级、科目和作业日期");
            return;
        }
        NoticeHomeworkData d = data(c);
        for (String classId : classes) {
            NoticeHomeworkData.Homework h = new NoticeHomeworkData.Homework();
            h.id = d.newId();
            h.type = 8;
            h.authorId = session.personId;
            h.classId = classId;
            h.subjectId = subject;
            h.name = date + " " + subjectName(c, subject) + "线下作业";
            h.isOnline = 0;
            h.taskType = 3;
            h.createdAt = System.currentTimeMillis();
            h.day = date;
            for (School.Student student : c.state().school().students) {
                if (student.classId.equals(classId)) {
                    addDetail(d, h, student.id);
                }
            }
            d.homework.add(h);
        }
        c.apiOk("布置成功", null);
    }

    /**
     * Form days: the deadline dates of homework, that many days from today on, each with a name to
     * show ("12月18日 星期五") and its date as value ("yyyy-MM-dd"), which the app sends with a time.
     */
    private void humanDates(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        JsonArray dates = new JsonArray();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat shown = new SimpleDateFormat("M月d日 EEEE", Locale.CHINA);
        int days = intParam(c, "days", 7);
        for (int i = 0; i < days; i++) {
            JsonObject date = new JsonObject();
            date.addProperty("name", shown.format(day.getTime()));
            date.addProperty("value", NoticeHomeworkData.day(day.getTimeInMillis()));
            dates.add(date);
            day.add(Calendar.DATE, 1);
        }
        c.apiOk(dates);
    }

    // ---- helpers

    static NoticeHomeworkData data(Call c) {
        NoticeHomeworkData d = c.state().school().noticeHomework;
        d.settle();
        return d;
    }

    private static void addDetail(NoticeHomeworkData d, NoticeHomeworkData.Homework h, int studentId) {
        NoticeHomeworkData.Detail detail = new NoticeHomeworkData.Detail();
        detail.id = d.newId();
        detail.studentId = studentId;
        h.details.add(detail);
    }

    private static NoticeHomeworkData.Notice notice(Call c) {
        int id = intParam(c, "id", 0);
        for (NoticeHomeworkData.Notice n : data(c).notices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    private static NoticeHomeworkData.Homework homework(Call c) {
        int id = intParam(c, "id", 0);
        for (NoticeHomeworkData.Homework h : data(c).homework) {
            if (h.id == id) {
                return h;
            }
        }
        return null;
    }

    private static NoticeHomeworkData.Template template(NoticeHomeworkData d, int id) {
        for (NoticeHomeworkData.Template t : d.noticeTemplates) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    static NoticeHomeworkData.Detail detail(NoticeHomeworkData.Homework h, int studentId) {
        for (NoticeHomeworkData.Detail detail : h.details) {
            if (detail.studentId == studentId) {
                return detail;
            }
        }
        return null;
    }

    /** Submitted copies (homework to submit) or read ones (homework to read). */
    static List<NoticeHomeworkData.Detail> done(NoticeHomeworkData.Homework h) {
        return h.isOnline == 1 ? submitted(h) : read(h);
    }

    private static List<NoticeHomeworkData.Detail> submitted(NoticeHomeworkData.Homework h) {
        List<NoticeHomeworkData.Detail> list = new ArrayList<>();
        for (NoticeHomeworkData.Detail detail : h.details) {
            if (detail.status >= 2 && detail.submitTime != 0) {
                list.add(detail);
            }
        }
        return list;
    }

    private static List<NoticeHomeworkData.Detail> read(NoticeHomeworkData.Homework h) {
        List<NoticeHomeworkData.Detail> list = new ArrayList<>();
        for (NoticeHomeworkData.Detail detail : h.details) {
            if (detail.read) {
                list.add(detail);
            }
        }
        return list;
    }

    private static List<NoticeHomeworkData.Detail> evaluated(NoticeHomeworkData.Homework h) {
        List<NoticeHomeworkData.Detail> list = new ArrayList<>();
        for (NoticeHomeworkData.Detail detail : h.details) {
            if (detail.evaluateTime != 0) {
                list.add(detail);
            }
        }
        return list;
    }

    /** Parent recipients of a notice, each with the child the notice reached them through. */
    private static Map<String, Integer> parents(Call c, NoticeHomeworkData.Notice n) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (NoticeHomeworkData.Recipients g : n.groups) {
            for (String parent : g.parents) {
                School.Student child = childIn(c, parent, g.classId);
                map.putIfAbsent(parent, child == null ? 0 : child.id);
            }
        }
        return map;
    }

    private static Set<String> readParents(Call c, NoticeHomeworkData.Notice n) {
        Set<String> read = new LinkedHashSet<>(parents(c, n).keySet());
        read.retainAll(n.reads.keySet());
        return read;
    }

    private static boolean isRecipient(Call c, NoticeHomeworkData.Notice n, String person) {
        return parents(c, n).containsKey(person) || teacherGroup(n, person) != null;
    }

    private static NoticeHomeworkData.Recipients teacherGroup(NoticeHomeworkData.Notice n, String teacher) {
        for (NoticeHomeworkData.Recipients g : n.groups) {
            if (g.teachers.contains(teacher)) {
                return g;
            }
        }
        return null;
    }

    /** The group that reached a parent through this child (any group when no child is named). */
    private static NoticeHomeworkData.Recipients parentGroup(Call c, NoticeHomeworkData.Notice n, String parent, School.Student child) {
        for (NoticeHomeworkData.Recipients g : n.groups) {
            if (g.parents.contains(parent) && (child == null || child.classId.equals(g.classId))) {
                return g;
            }
        }
        return null;
    }

    /** The child a family member has in a class, or null. */
    private static School.Student childIn(Call c, String personId, String classId) {
        School.Person person = c.state().person(personId);
        if (person == null) {
            return null;
        }
        for (School.ChildLink link : person.children) {
            School.Student s = c.state().student(link.studentId);
            if (s != null && s.classId.equals(classId)) {
                return s;
            }
        }
        return null;
    }

    /** A student as the lists show one: id, student_name, parent_name (the first family member), photo. */
    private static JsonObject person(Call c, int studentId) {
        School.Student s = c.state().student(studentId);
        String parent = null;
        for (School.Person p : families(c)) {
            for (School.ChildLink link : p.children) {
                if (link.studentId == studentId && parent == null) {
                    parent = p.id;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", studentId);
        o.addProperty("student_name", s == null ? "" : s.name);
        o.addProperty("parent_name", parent == null ? "" : name(c, parent));
        o.addProperty("photo", s == null ? "" : c.absolute(s.photo));
        return o;
    }

    private static String classNames(Call c, List<NoticeHomeworkData.Recipients> groups) {
        Set<String> names = new LinkedHashSet<>();
        for (NoticeHomeworkData.Recipients g : groups) {
            names.add(className(c, g.classId));
        }
        return String.join(",", names);
    }

    static String subjectName(Call c, String subjectId) {
        for (School.Subject s : c.state().school().subjects) {
            if (s.id.equals(subjectId)) {
                return s.name;
            }
        }
        return "";
    }

    /** "a,b,,c" as [a, b, c]. */
    static List<String> ids(String joined) {
        List<String> list = new ArrayList<>();
        if (joined != null) {
            for (String s : joined.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    /** The objects of a JSON list sent in a form field (none for an empty or broken one). */
    static List<JsonObject> objects(String json) {
        List<JsonObject> list = new ArrayList<>();
        try {
            JsonElement e = json == null || json.trim().isEmpty() ? null : new JsonParser().parse(json);
            if (e != null && e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        list.add(item.getAsJsonObject());
                    }
                }
            }
        } catch (RuntimeException ignored) {
            return Collections.emptyList();
        }
        return list;
    }

    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
