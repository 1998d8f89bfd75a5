/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.HomeSchoolPeople.*;

/**
 * Home-school messages of the class-affairs part: class activities (templates, publish, sign up,
 * cancel, participants, withdraw, forward), solitaires (publish, join, cancel, withdraw), surveys
 * (publish, answer, results, export, withdraw, forward) and leave requests (types, request,
 * detail, withdraw). {@link #feedRows} gives their rows of the home-school lists.
 * <p>
 * Paths and fields as network.ApiService sends them; answers in the module's envelope (code 1).
 */
public final class ClassAffairsArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("api/active/getRecommendTemplate", this::recommendedTemplates)
                .add("api/active/getTemplate", this::templates)
                .add("api/active/setTemplate", this::addTemplate)
                .add("api/active/publishActive", this::publishActivity)
                .add("api/active/relayNotice", this::relayActivity)
                .add("api/active/getActiveSign", this::activityDetail)
                .add("api/active/sign", this::sign)
                .add("api/active/cancel", this::cancelSign)
                .add("api/active/delActive", this::deleteActivity)
                .add("api/solitaire/publishSolitaire", this::publishSolitaire)
                .add("api/solitaire/getSolitaireInfo", this::solitaireDetail)
                .add("api/solitaire/setSolitaire", this::joinSolitaire)
                .add("api/solitaire/cancelSolitaire", this::cancelSolitaire)
                .add("api/solitaire/delSolitaire", this::deleteSolitaire)
                .add("api/investigation/publishQuestionnaire", this::publishSurvey)
                .add("api/investigation/relayQuestionnaire", this::relaySurvey)
                .add("api/investigation/getQuestionnaireInfo", this::surveyDetail)
                .add("api/investigation/setQuestionnaire", this::answerSurvey)
                .add("api/investigation/export", this::exportSurvey)
                .add("api/investigation/delQuestionnaire", this::deleteSurvey)
                .add("api/leave/getLeaveType", this::leaveTypes)
                .add("api/leave/publishLeave", this::publishLeave)
                .add("api/leave/getSolitaireInfo", this::leaveDetail)
                .add("api/leave/delSolitaire", this::deleteLeave);
    }

    // ---- the lists

    /**
     * This area's rows of the home-school lists (api/home_school/getList, getListParent): type 3
     * activities, 5 surveys, 6 solitaires, 7 leave requests, 0 all of them; those of the day
     * (yyyy-MM-dd) that reach the user (a parent: through the given child). Each row is
     * {createdAt (Long), the row (JsonObject)}.
     */
    public static List<Object[]> feedRows(Call c, String me, int type, String day, boolean parentSide, School.Student child) {
        ClassAffairsData d = ClassAffairsData.of(c);
        List<Object[]> rows = new ArrayList<>();
        if (type == 0 || type == 3) {
            for (ClassAffairsData.Activity a : d.activities) {
                if (ClassAffairsData.day(a.createdAt).equals(day) && reaches(c, a.authorId, a.to, me, parentSide, child)) {
                    rows.add(new Object[]{a.createdAt, activityRow(c, a, me)});
                }
            }
        }
        if (type == 0 || type == 5) {
            for (ClassAffairsData.Survey s : d.surveys) {
                if (ClassAffairsData.day(s.createdAt).equals(day) && reaches(c, s.authorId, s.to, me, parentSide, child)) {
                    rows.add(new Object[]{s.createdAt, surveyRow(c, s, me)});
                }
            }
        }
        if (type == 0 || type == 6) {
            for (ClassAffairsData.Solitaire s : d.solitaires) {
                if (ClassAffairsData.day(s.createdAt).equals(day) && reaches(c, s.authorId, s.to, me, parentSide, child)) {
                    rows.add(new Object[]{s.createdAt, solitaireRow(c, s, me)});
                }
            }
        }
        if (type == 0 || type == 7) {
            for (ClassAffairsData.Leave l : d.leaves) {
                School.Student s = c.state().student(l.studentId);
                boolean mine = parentSide ? child != null && child.id == l.studentId && isParentOf(c, me, l.studentId)
                        : s != null && teacherClasses(c, me).contains(s.classId);
                if (mine && ClassAffairsData.day(l.createdAt).equals(day)) {
                    rows.add(new Object[]{l.createdAt, leaveRow(c, l, me, d)});
                }
            }
        }
        return rows;
    }

    /** A teacher: the author or a teacher reached. A parent: reached through the child's class. */
    static boolean reaches(Call c, String authorId, ClassAffairsData.Recipients to, String me, boolean parentSide, School.Student child) {
        if (parentSide) {
            return child != null && isParentOf(c, me, child.id) && to.parents.contains(me) && to.classId.equals(child.classId);
        }
        return me.equals(authorId) || to.teachers.contains(me);
    }

    private static JsonObject row(Call c, int id, int type, String authorId, ClassAffairsData.Recipients to, String title, String content, long createdAt, String me, java.util.Set<String> reads) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("type", type);
        row.addProperty("itemType", type);
        row.addProperty("detail_id", id);
        row.addProperty("title", title);
        row.addProperty("content", content == null ? "" : content);
        row.addProperty("label", "");
        row.addProperty("class_name", className(c, to.classId));
        row.addProperty("teacher_name", name(c, authorId));
        row.addProperty("date", ClassAffairsData.minute(createdAt));
        row.addProperty("total_num", to.parents.size());
        row.addProperty("is_author", me.equals(authorId) ? 1 : 0);
        row.addProperty("is_read", me.equals(authorId) || reads.contains(me) ? 1 : 0);
        row.addProperty("is_online", 0);
        row.addProperty("comment_num", 0);
        return row;
    }

    private static JsonObject activityRow(Call c, ClassAffairsData.Activity a, String me) {
        JsonObject row = row(c, a.id, 3, a.authorId, a.to, a.title, a.content, a.createdAt, me, a.reads);
        row.addProperty("view_num", a.signs.size());
        row.addProperty("status", activityStatus(a));
        row.addProperty("state", a.signs.containsKey(me) ? 2 : 1);
        row.addProperty("is_sign", a.signs.containsKey(me) ? 1 : 0);
        row.addProperty("status_text", a.signs.containsKey(me) ? "已报名" : "未报名");
        return row;
    }

    private static JsonObject surveyRow(Call c, ClassAffairsData.Survey s, String me) {
        JsonObject row = row(c, s.id, 5, s.authorId, s.to, s.name, s.content, s.createdAt, me, s.reads);
        boolean answered = s.answers.containsKey(me);
        row.addProperty("view_num", s.answers.size());
        row.addProperty("status", ended(s.deadline) ? 2 : 1);
        row.addProperty("state", answered ? 2 : 1);
        row.addProperty("status_text", answered ? "已提交" : "未提交");
        return row;
    }

    private static JsonObject solitaireRow(Call c, ClassAffairsData.Solitaire s, String me) {
        JsonObject row = row(c, s.id, 6, s.authorId, s.to, s.title, s.content, s.createdAt, me, s.reads);
        boolean joined = s.entries.containsKey(me);
        row.addProperty("view_num", s.entries.size());
        row.addProperty("status", 1);
        row.addProperty("state", joined ? 2 : 1);
        row.addProperty("status_text", joined ? "已接龙" : "未接龙");
        return row;
    }

    private static JsonObject leaveRow(Call c, ClassAffairsData.Leave l, String me, ClassAffairsData d) {
        School.Student s = c.state().student(l.studentId);
        JsonObject row = new JsonObject();
        row.addProperty("id", l.id);
        row.addProperty("type", 7);
        row.addProperty("itemType", 7);
        row.addProperty("detail_id", l.id);
        row.addProperty("title", s == null ? "" : s.name + "的请假");
        row.addProperty("student_name", s == null ? "" : s.name);
        row.addProperty("parent_name", name(c, l.parentId));
        row.addProperty("class_name", s == null ? "" : className(c, s.classId));
        row.addProperty("teacher_name", "");
        row.addProperty("content", l.content);
        row.addProperty("date", ClassAffairsData.minute(l.createdAt));
        row.addProperty("day", l.day);
        row.addProperty("leave_type", leaveTypeName(d, l.type));
        row.addProperty("label", "");
        row.addProperty("status_text", "");
        row.addProperty("is_author", me.equals(l.parentId) ? 1 : 0);
        row.addProperty("is_read", me.equals(l.parentId) || l.reads.contains(me) ? 1 : 0);
        return row;
    }

    // ---- activities

    private void recommendedTemplates(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (ClassAffairsData.TemplateGroup g : ClassAffairsData.of(c).seed.activityTemplates) {
            for (ClassAffairsData.Template t : g.item) {
                if ("1".equals(t.recommend)) {
                    list.add(Call.GSON.toJsonTree(t));
                }
            }
        }
        c.apiOk(list);
    }

    /** The template groups of the data file, then the teacher's own ("自定义模板"). */
    private void templates(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData d = ClassAffairsData.of(c);
        JsonArray groups = new JsonArray();
        for (ClassAffairsData.TemplateGroup g : d.seed.activityTemplates) {
            groups.add(Call.GSON.toJsonTree(g));
        }
        ClassAffairsData.TemplateGroup own = new ClassAffairsData.TemplateGroup();
        own.name = "自定义模板";
        for (ClassAffairsData.Template t : d.ownTemplates) {
            if (session.personId.equals(t.teacher_id)) {
                own.item.add(t);
            }
        }
        if (!own.item.isEmpty()) {
            groups.add(Call.GSON.toJsonTree(own));
        }
        c.apiOk(groups);
    }

    private void addTemplate(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        if (trim(c.param("title")).isEmpty() || trim(c.param("content")).isEmpty()) {
            c.apiFail(0, "请输入模板标签和内容");
            return;
        }
        ClassAffairsData d = ClassAffairsData.of(c);
        ClassAffairsData.Template t = new ClassAffairsData.Template();
        t.id = 1000 + d.newId();
        t.title = trim(c.param("title"));
        t.content = c.param("content");
        t.call = trim(c.param("call"));
        t.inscription = trim(c.param("inscription"));
        t.image = trim(c.param("image"));
        t.teacher_id = session.personId;
        d.ownTemplates.add(t);
        c.apiOk("模板已添加", null);
    }

    /** One activity per recipient group of "object". */
    private void publishActivity(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        List<ClassAffairsData.Recipients> groups = groups(c.param("object"));
        if (c.state().teacher(session.personId) == null) {
            c.apiFail(0, "只有教师可以发布活动");
            return;
        }
        if (groups == null || groups.isEmpty()) {
            c.apiFail(0, "请选择接收对象");
            return;
        }
        if (trim(c.param("title")).isEmpty()) {
            c.apiFail(0, "请输入活动主题");
            return;
        }
        if (ClassAffairsData.parseTime(c.param("deadline")) < 0) {
            c.apiFail(0, "请选择报名截止时间");
            return;
        }
        ClassAffairsData d = ClassAffairsData.of(c);
        long now = System.currentTimeMillis();
        int total = 0;
        for (ClassAffairsData.Recipients to : groups) {
            ClassAffairsData.Activity a = new ClassAffairsData.Activity();
            a.id = d.newId();
            a.authorId = session.personId;
            a.to = to;
            a.title = trim(c.param("title"));
            a.content = trim(c.param("content"));
            a.call = trim(c.param("call"));
            a.inscription = trim(c.param("inscription"));
            a.link = trim(c.param("link"));
            a.deadline = trim(c.param("deadline"));
            a.startTime = trim(c.param("start_time"));
            a.endTime = trim(c.param("end_time"));
            a.images = list(c.param("images"));
            a.video = list(c.param("video"));
            a.audio = list(c.param("audio"));
            a.openSwitch = intParam(c, "open_switch", 0);
            a.number = intParam(c, "number", 0);
            a.createdAt = now;
            d.activities.add(a);
            total += to.parents.size();
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.addProperty("re_view_num", 0);
        data.addProperty("un_view_num", total);
        c.apiOk("发布成功", data);
    }

    private static ClassAffairsData.Activity activity(Call c, String id) {
        for (ClassAffairsData.Activity a : ClassAffairsData.of(c).activities) {
            if (String.valueOf(a.id).equals(trim(id))) {
                return a;
            }
        }
        return null;
    }

    private static int activityStatus(ClassAffairsData.Activity a) {
        return ended(a.endTime.isEmpty() ? a.deadline : a.endTime) ? 2 : 1;
    }

    private static boolean ended(String time) {
        long t = ClassAffairsData.parseTime(time);
        return t >= 0 && System.currentTimeMillis() > t;
    }

    private static boolean canSee(String me, String authorId, ClassAffairsData.Recipients to) {
        return me.equals(authorId) || to.parents.contains(me) || to.teachers.contains(me);
    }

    /**
     * The activity as both of its readers take it: the detail (ActiveSignEntity) and the
     * participants (getTaskStatusEntity: total, list.re_view signed up, list.un_view not yet).
     * A recipient who opens it has read it.
     */
    private void activityDetail(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String me = session.personId;
        ClassAffairsData.Activity a = activity(c, c.param("id"));
        if (a == null || !canSee(me, a.authorId, a.to)) {
            c.apiFail(0, "活动不存在或已撤回");
            return;
        }
        if (!me.equals(a.authorId)) {
            a.reads.add(me);
        }
        c.apiOk(activityData(c, a, me));
    }

    private static JsonObject activityData(Call c, ClassAffairsData.Activity a, String me) {
        JsonObject data = new JsonObject();
        data.addProperty("id", a.id);
        data.addProperty("title", a.title);
        data.addProperty("content", a.content);
        data.addProperty("class_id", classNumber(a.to.classId));
        data.addProperty("class_name", className(c, a.to.classId));
        data.addProperty("teacher_name", name(c, a.authorId));
        data.addProperty("teacher_photo", photo(c, a.authorId));
        data.addProperty("date", ClassAffairsData.minute(a.createdAt));
        data.addProperty("create_time", String.valueOf(a.createdAt / 1000));
        data.addProperty("start_time", a.startTime);
        data.addProperty("deadline", a.deadline);
        data.addProperty("end_time", a.endTime);
        data.addProperty("open_switch", a.openSwitch);
        data.addProperty("number", a.number);
        data.addProperty("status", activityStatus(a));
        data.addProperty("is_sign", a.signs.containsKey(me) ? 1 : 0);
        data.addProperty("is_online", 0);
        data.addProperty("is_can_forward", me.equals(a.authorId) ? 1 : 0);
        data.add("images", strings(a.images));
        data.add("video", strings(a.video));
        data.add("audio", strings(a.audio));
        data.addProperty("parent_ids", join(a.to.parents));
        data.addProperty("teacher_ids", join(a.to.teachers));
        JsonArray signed = new JsonArray();
        JsonArray unsigned = new JsonArray();
        for (String parent : a.to.parents) {
            JsonObject p = new JsonObject();
            p.addProperty("parent_name", name(c, parent));
            p.addProperty("photo", photo(c, parent));
            Long time = a.signs.get(parent);
            if (time == null) {
                p.add("sign_time", JsonNull.INSTANCE);
                unsigned.add(p);
            } else {
                p.addProperty("sign_time", ClassAffairsData.minute(time));
                signed.add(p);
            }
        }
        data.addProperty("total", a.to.parents.size());
        data.addProperty("re_view_num", signed.size());
        data.addProperty("un_view_num", unsigned.size());
        JsonObject lists = new JsonObject();
        lists.add("re_view", signed);
        lists.add("un_view", unsigned);
        data.add("list", lists);
        return data;
    }

    private void sign(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String me = session.personId;
        ClassAffairsData.Activity a = activity(c, c.param("id"));
        if (a == null || !a.to.parents.contains(me)) {
            c.apiFail(0, "您不在该活动的报名范围内");
        } else if (a.signs.containsKey(me)) {
            c.apiFail(0, "您已报名");
        } else if (ended(a.deadline)) {
            c.apiFail(0, "报名已截止");
        } else if (a.number > 0 && a.signs.size() >= a.number) {
            c.apiFail(0, "报名人数已满");
        } else {
            a.signs.put(me, System.currentTimeMillis());
            c.apiOk("报名成功", activityData(c, a, me));
        }
    }

    private void cancelSign(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String me = session.personId;
        ClassAffairsData.Activity a = activity(c, c.param("id"));
        if (a == null || a.signs.remove(me) == null) {
            c.apiFail(0, "您还未报名");
        } else {
            c.apiOk("已取消报名", activityData(c, a, me));
        }
    }

    private void deleteActivity(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData.Activity a = activity(c, c.param("id"));
        if (a == null || !session.personId.equals(a.authorId)) {
            c.apiFail(0, "只有发布者可以撤回");
            return;
        }
        ClassAffairsData.of(c).activities.remove(a);
        c.apiOk("撤回成功", null);
    }

    /** id, parent_ids, teacher_ids: the activity reaches them too. */
    private void relayActivity(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData.Activity a = activity(c, c.param("id"));
        relay(c, a == null ? null : a.to, a != null && (session.personId.equals(a.authorId) || a.to.teachers.contains(session.personId)));
    }

    private static void relay(Call c, ClassAffairsData.Recipients to, boolean allowed) throws IOException {
        if (to == null || !allowed) {
            c.apiFail(0, "无法转发");
            return;
        }
        java.util.Set<String> parents = ids(c.param("parent_ids"));
        java.util.Set<String> teachers = ids(c.param("teacher_ids"));
        if (parents.isEmpty() && teachers.isEmpty()) {
            c.apiFail(0, "请选择接收对象");
            return;
        }
        to.parents.addAll(parents);
        to.teachers.addAll(teachers);
        c.apiOk("转发成功", null);
    }

    // ---- solitaires

    private void publishSolitaire(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        List<ClassAffairsData.Recipients> groups = groups(c.param("object"));
        if (groups == null || groups.isEmpty()) {
            c.apiFail(0, "请选择接收对象");
            return;
        }
        if (trim(c.param("title")).isEmpty()) {
            c.apiFail(0, "请输入接龙标题");
            return;
        }
        ClassAffairsData d = ClassAffairsData.of(c);
        long now = System.currentTimeMillis();
        for (ClassAffairsData.Recipients to : groups) {
            ClassAffairsData.Solitaire s = new ClassAffairsData.Solitaire();
            s.id = d.newId();
            s.authorId = session.personId;
            s.to = to;
            s.title = trim(c.param("title"));
            s.content = trim(c.param("content"));
            s.createdAt = now;
            d.solitaires.add(s);
        }
        c.apiOk("发布成功", null);
    }

    private static ClassAffairsData.Solitaire solitaire(Call c, String id) {
        for (ClassAffairsData.Solitaire s : ClassAffairsData.of(c).solitaires) {
            if (String.valueOf(s.id).equals(trim(id))) {
                return s;
            }
        }
        return null;
    }

    private void solitaireDetail(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String me = session.personId;
        ClassAffairsData.Solitaire s = solitaire(c, c.param("id"));
        if (s == null || !canSee(me, s.authorId, s.to)) {
            c.apiFail(0, "接龙不存在或已撤回");
            return;
        }
        if (!me.equals(s.authorId)) {
            s.reads.add(me);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", s.id);
        data.addProperty("title", s.title);
        data.addProperty("content", s.content);
        data.addProperty("class_name", className(c, s.to.classId));
        data.addProperty("teacher_name", name(c, s.authorId));
        data.addProperty("teacher_photo", photo(c, s.authorId));
        data.addProperty("date", ClassAffairsData.minute(s.createdAt));
        data.addProperty("status", 1);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, ClassAffairsData.Entry> e : s.entries.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", e.getKey());
            o.addProperty("username", name(c, e.getKey()));
            o.addProperty("photo", photo(c, e.getKey()));
            o.addProperty("content", e.getValue().content);
            o.addProperty("create_time", ClassAffairsData.minute(e.getValue().time));
            list.add(o);
        }
        data.add("list", list);
        c.apiOk(data);
    }

    /** solitaire_id, content: the user's entry, new or changed. */
    private void joinSolitaire(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String me = session.personId;
        ClassAffairsData.Solitaire s = solitaire(c, c.param("solitaire_id"));
        if (s == null || !canSee(me, s.authorId, s.to)) {
            c.apiFail(0, "接龙不存在或已撤回");
        } else if (trim(c.param("content")).isEmpty()) {
            c.apiFail(0, "接龙内容不能为空");
        } else {
            ClassAffairsData.Entry entry = s.entries.get(me);
            if (entry == null) {
                entry = new ClassAffairsData.Entry();
                s.entries.put(me, entry);
            }
            entry.content = trim(c.param("content"));
            entry.time = System.currentTimeMillis();
            c.apiOk("提交成功", null);
        }
    }

    private void cancelSolitaire(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData.Solitaire s = solitaire(c, c.param("id"));
        if (s == null || s.entries.remove(session.personId) == null) {
            c.apiFail(0, "您还未参加接龙");
        } else {
            c.apiOk("已删除", null);
        }
    }

    private void deleteSolitaire(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData.Solitaire s = solitaire(c, c.param("id"));
        if (s == null || !session.personId.equals(s.authorId)) {
            c.apiFail(0, "只有发布者可以撤回");
            return;
        }
        ClassAffairsData.of(c).solitaires.remove(s);
        c.apiOk("撤回成功", null);
    }

    // ---- surveys

    /**
     * object, name, content, deadline, is_anonymous, show_lock, question: {@code [{name, type
     * radio|checkbox, item:[{type text|image, value}]}]}. One survey per recipient group.
     */
    private void publishSurvey(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        List<ClassAffairsData.Recipients> groups = groups(c.param("object"));
        List<ClassAffairsData.Question> questions = questions(c.param("question"));
        if (groups == null || groups.isEmpty()) {
            c.apiFail(0, "请选择接收对象");
        } else if (trim(c.param("name")).isEmpty()) {
            c.apiFail(0, "请填写问卷标题");
        } else if (ClassAffairsData.parseTime(c.param("deadline")) < 0) {
            c.apiFail(0, "请选择截止日期");
        } else if (questions == null || questions.isEmpty()) {
            c.apiFail(0, "请添加题目，每题至少一个选项");
        } else {
            ClassAffairsData d = ClassAffairsData.of(c);
            long now = System.currentTimeMillis();
            for (ClassAffairsData.Recipients to : groups) {
                ClassAffairsData.Survey s = new ClassAffairsData.Survey();
                s.id = d.newId();
                s.authorId = session.personId;
                s.to = to;
                s.name = trim(c.param("name"));
                s.content = trim(c.param("content"));
                s.deadline = trim(c.param("deadline"));
                s.anonymous = intParam(c, "is_anonymous", 0);
                s.showLock = intParam(c, "show_lock", 0);
                s.createdAt = now;
                for (ClassAffairsData.Question q : questions) {
                    ClassAffairsData.Question copy = new ClassAffairsData.Question();
                    copy.id = d.newId();
                    copy.name = q.name;
                    copy.type = q.type;
                    for (ClassAffairsData.Option o : q.items) {
                        ClassAffairsData.Option oc = new ClassAffairsData.Option();
                        oc.id = d.newId();
                        oc.type = o.type;
                        oc.value = o.value;
                        copy.items.add(oc);
                    }
                    s.questions.add(copy);
                }
                d.surveys.add(s);
            }
            c.apiOk("发布成功", null);
        }
    }

    /** The questions sent; null when one has no name, no radio/checkbox type or no option. */
    private static List<ClassAffairsData.Question> questions(String json) {
        List<ClassAffairsData.Question> list = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(trim(json)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                ClassAffairsData.Question q = new ClassAffairsData.Question();
                q.name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString().trim() : "";
                q.type = o.has("type") && !o.get("type").isJsonNull() ? o.get("type").getAsString() : "";
                if (o.has("item") && o.get("item").isJsonArray()) {
                    for (JsonElement ie : o.getAsJsonArray("item")) {
                        JsonObject io = ie.getAsJsonObject();
                        ClassAffairsData.Option opt = new ClassAffairsData.Option();
                        opt.type = io.has("type") && !io.get("type").isJsonNull() ? io.get("type").getAsString() : "text";
                        opt.value = io.has("value") && !io.get("value").isJsonNull() ? io.get("value").getAsString() : "";
                        if (opt.value.trim().isEmpty()) {
                            return null;
                        }
                        q.items.add(opt);
                    }
                }
                if (q.name.isEmpty() || !(q.type.equals("radio") || q.type.equals("checkbox")) || q.items.isEmpty()) {
                    return null;
                }
                list.add(q);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return list;
    }

    private static ClassAffairsData.Survey survey(Call c, String id) {
        for (ClassAffairsData.Survey s : ClassAffairsData.of(c).surveys) {
            if (String.valueOf(s.id).equals(trim(id))) {
                return s;
            }
        }
        return null;
    }

    /**
     * The survey for its reader: state 1 not answered yet, 2 answered; the reader's own answer per
     * question ("3,7"); counts and rates per option; who answered and who not.
     */
    private void surveyDetail(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String me = session.personId;
        ClassAffairsData.Survey s = survey(c, c.param("id"));
        if (s == null || !canSee(me, s.authorId, s.to)) {
            c.apiFail(0, "问卷不存在或已撤回");
            return;
        }
        if (!me.equals(s.authorId)) {
            s.reads.add(me);
        }
        ClassAffairsData.Answer mine = s.answers.get(me);
        JsonObject data = new JsonObject();
        data.addProperty("id", s.id);
        data.addProperty("name", s.name);
        data.addProperty("content", s.content);
        data.addProperty("deadline", s.deadline);
        data.addProperty("class_id", s.to.classId);
        data.addProperty("class_name", className(c, s.to.classId));
        data.addProperty("teacher_name", name(c, s.authorId));
        data.addProperty("teacher_photo", photo(c, s.authorId));
        data.addProperty("date", ClassAffairsData.minute(s.createdAt));
        data.addProperty("status", ended(s.deadline) ? 2 : 1);
        data.addProperty("state", mine == null ? 1 : 2);
        data.addProperty("is_author", me.equals(s.authorId) ? 1 : 0);
        data.addProperty("is_anonymous", s.anonymous);
        data.addProperty("show_lock", s.showLock);
        data.addProperty("is_can_forward", me.equals(s.authorId) ? 1 : 0);
        data.addProperty("parent_ids", join(s.to.parents));
        data.addProperty("teacher_ids", join(s.to.teachers));
        JsonArray submitted = new JsonArray();
        JsonArray waiting = new JsonArray();
        for (String parent : s.to.parents) {
            ClassAffairsData.Answer a = s.answers.get(parent);
            boolean hidden = a != null && s.anonymous == 1;
            JsonObject p = new JsonObject();
            p.addProperty("username", hidden ? "匿名" : name(c, parent));
            p.addProperty("photo", hidden ? "" : photo(c, parent));
            if (a != null) {
                p.addProperty("answer_time", String.valueOf(a.time / 1000));
                submitted.add(p);
            } else {
                waiting.add(p);
            }
        }
        data.addProperty("submit_num", submitted.size());
        data.addProperty("unsubmit_num", waiting.size());
        data.add("submit_list", submitted);
        data.add("unsubmit_list", waiting);
        JsonArray questions = new JsonArray();
        for (ClassAffairsData.Question q : s.questions) {
            JsonObject qo = new JsonObject();
            qo.addProperty("id", q.id);
            qo.addProperty("name", q.name);
            qo.addProperty("type", q.type);
            List<Integer> chosen = mine == null ? null : mine.chosen.get(q.id);
            if (chosen == null) {
                qo.add("answer", JsonNull.INSTANCE);
            } else {
                List<String> ids = new ArrayList<>();
                for (Integer id : chosen) {
                    ids.add(String.valueOf(id));
                }
                qo.addProperty("answer", String.join(",", ids));
            }
            JsonArray items = new JsonArray();
            for (ClassAffairsData.Option o : q.items) {
                int count = count(s, q.id, o.id);
                JsonObject io = new JsonObject();
                io.addProperty("id", o.id);
                io.addProperty("type", o.type);
                io.addProperty("value", o.value);
                io.addProperty("count", count);
                io.addProperty("rate", rate(count, s.answers.size()));
                items.add(io);
            }
            qo.add("item", items);
            questions.add(qo);
        }
        data.add("question", questions);
        c.apiOk(data);
    }

    private static int count(ClassAffairsData.Survey s, int questionId, int optionId) {
        int n = 0;
        for (ClassAffairsData.Answer a : s.answers.values()) {
            List<Integer> chosen = a.chosen.get(questionId);
            if (chosen != null && chosen.contains(optionId)) {
                n++;
            }
        }
        return n;
    }

    /** Percent of the answers, without the sign: "50". */
    private static String rate(int count, int total) {
        return String.valueOf(total == 0 ? 0 : Math.round(count * 100f / total));
    }

    /**
     * id, answer: {@code [{id, answer "3,7"}]}, one per question; each answer a comma list of the
     * question's option ids (one for a radio question). Once per reader, before the deadline.
     */
    private void answerSurvey(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String me = session.personId;
        ClassAffairsData.Survey s = survey(c, c.param("id"));
        if (s == null || !s.to.parents.contains(me) && !s.to.teachers.contains(me)) {
            c.apiFail(0, "您不在该问卷的调查范围内");
            return;
        }
        if (s.answers.containsKey(me)) {
            c.apiFail(0, "您已提交过该问卷");
            return;
        }
        if (ended(s.deadline)) {
            c.apiFail(0, "问卷已截止");
            return;
        }
        ClassAffairsData.Answer answer = new ClassAffairsData.Answer();
        try {
            for (JsonElement e : new JsonParser().parse(trim(c.param("answer"))).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                int qid = o.get("id").getAsInt();
                List<Integer> chosen = new ArrayList<>();
                for (String token : (o.has("answer") && !o.get("answer").isJsonNull() ? o.get("answer").getAsString() : "").split(",", -1)) {
                    chosen.add(Integer.parseInt(token.trim()));
                }
                answer.chosen.put(qid, chosen);
            }
        } catch (RuntimeException e) {
            c.apiFail(0, "答案格式错误");
            return;
        }
        for (ClassAffairsData.Question q : s.questions) {
            List<Integer> chosen = answer.chosen.get(q.id);
            if (chosen == null || chosen.isEmpty() || ("radio".equals(q.type) && chosen.size() != 1)) {
                c.apiFail(0, "请完成第" + (s.questions.indexOf(q) + 1) + "题");
                return;
            }
            for (Integer id : chosen) {
                boolean known = false;
                for (ClassAffairsData.Option o : q.items) {
                    known |= o.id == id;
                }
                if (!known) {
                    c.apiFail(0, "答案格式错误");
                    return;
                }
            }
        }
        answer.time = System.currentTimeMillis();
        s.answers.put(me, answer);
        c.apiOk("提交成功", null);
    }

    /** ?id: the results as a spreadsheet (Excel 2003 XML), stored and served back; data is its URL. */
    private void exportSurvey(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData.Survey s = survey(c, c.query("id"));
        if (s == null || !session.personId.equals(s.authorId)) {
            c.apiFail(0, "只有发布者可以导出");
            return;
        }
        StringBuilder rows = new StringBuilder();
        rows.append(xmlRow("题目", "选项", "人数", "比例"));
        for (ClassAffairsData.Question q : s.questions) {
            for (ClassAffairsData.Option o : q.items) {
                int count = count(s, q.id, o.id);
                rows.append(xmlRow(q.name, o.value, String.valueOf(count), rate(count, s.answers.size()) + "%"));
            }
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
                + " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n"
                + "<Worksheet ss:Name=\"" + escape(s.name) + "\"><Table>\n" + rows + "</Table></Worksheet>\n</Workbook>\n";
        SchoolState.StoredFile file = c.state().storeFile("survey-" + s.id + ".xls", "application/vnd.ms-excel",
                xml.getBytes(StandardCharsets.UTF_8));
        c.apiOk("导出成功", c.absolute(file.path()));
    }

    private static String xmlRow(String... cells) {
        StringBuilder row = new StringBuilder("<Row>");
        for (String cell : cells) {
            row.append("<Cell><Data ss:Type=\"String\">").append(escape(cell)).append("</Data></Cell>");
        }
        return row.append("</Row>\n").toString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void deleteSurvey(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData.Survey s = survey(c, c.param("id"));
        if (s == null || !session.personId.equals(s.authorId)) {
            c.apiFail(0, "只有发布者可以撤回");
            return;
        }
        ClassAffairsData.of(c).surveys.remove(s);
        c.apiOk("撤回成功", null);
    }

    private void relaySurvey(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData.Survey s = survey(c, c.param("id"));
        relay(c, s == null ? null : s.to, s != null && (session.personId.equals(s.authorId) || s.to.teachers.contains(session.personId)));
    }

    // ---- leave

    private static String leaveTypeName(ClassAffairsData d, int type) {
        String name = d.seed.leaveTypes.get(String.valueOf(type));
        return name == null ? "" : name;
    }

    private void leaveTypes(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : ClassAffairsData.of(c).seed.leaveTypes.entrySet()) {
            data.addProperty(e.getKey(), e.getValue());
        }
        c.apiOk(data);
    }

    /** student_id, leave_type 1..4, start_date, end_date ("yyyy-MM-dd HH:mm"), day, content, images. */
    private void publishLeave(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData d = ClassAffairsData.of(c);
        int studentId = intParam(c, "student_id", 0);
        int type = intParam(c, "leave_type", 0);
        long start = ClassAffairsData.parseTime(c.param("start_date"));
        long end = ClassAffairsData.parseTime(c.param("end_date"));
        if (!isParentOf(c, session.personId, studentId)) {
            c.apiFail(0, "只能为自己的孩子请假");
        } else if (leaveTypeName(d, type).isEmpty()) {
            c.apiFail(0, "请选择请假类型");
        } else if (start < 0 || end < 0) {
            c.apiFail(0, "请选择请假时间");
        } else if (end < start) {
            c.apiFail(0, "结束时间不能早于开始时间");
        } else if (trim(c.param("content")).isEmpty()) {
            c.apiFail(0, "请输入申请理由");
        } else {
            ClassAffairsData.Leave l = new ClassAffairsData.Leave();
            l.id = d.newId();
            l.studentId = studentId;
            l.parentId = session.personId;
            l.type = type;
            l.startDate = trim(c.param("start_date"));
            l.endDate = trim(c.param("end_date"));
            l.day = trim(c.param("day"));
            l.content = trim(c.param("content"));
            l.images = list(c.param("images"));
            l.createdAt = System.currentTimeMillis();
            d.leaves.add(l);
            c.apiOk("提交成功", null);
        }
    }

    private static ClassAffairsData.Leave leave(Call c, String id) {
        for (ClassAffairsData.Leave l : ClassAffairsData.of(c).leaves) {
            if (String.valueOf(l.id).equals(trim(id))) {
                return l;
            }
        }
        return null;
    }

    private static boolean canSeeLeave(Call c, String me, ClassAffairsData.Leave l) {
        School.Student s = c.state().student(l.studentId);
        return isParentOf(c, me, l.studentId) || s != null && teacherClasses(c, me).contains(s.classId);
    }

    private void leaveDetail(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String me = session.personId;
        ClassAffairsData.Leave l = leave(c, c.param("id"));
        if (l == null || !canSeeLeave(c, me, l)) {
            c.apiFail(0, "请假单不存在或已撤回");
            return;
        }
        if (!me.equals(l.parentId)) {
            l.reads.add(me);
        }
        School.Student s = c.state().student(l.studentId);
        JsonObject data = new JsonObject();
        data.addProperty("id", l.id);
        data.addProperty("student_name", s == null ? "" : s.name);
        data.addProperty("parent_name", name(c, l.parentId));
        data.addProperty("type_text", leaveTypeName(ClassAffairsData.of(c), l.type));
        data.addProperty("start_date", l.startDate);
        data.addProperty("end_date", l.endDate);
        data.addProperty("day", l.day);
        data.addProperty("date", ClassAffairsData.minute(l.createdAt));
        data.addProperty("content", l.content);
        data.add("images", strings(l.images));
        c.apiOk(data);
    }

    /** A family withdraws a request of its child. */
    private void deleteLeave(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData.Leave l = leave(c, c.param("id"));
        if (l == null || !isParentOf(c, session.personId, l.studentId)) {
            c.apiFail(0, "只有家长可以撤回请假");
            return;
        }
        ClassAffairsData.of(c).leaves.remove(l);
        c.apiOk("撤回成功", null);
    }
}
