/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Students' works ({@code api/opus/*}) and honours ({@code api/honor/*}): lists with search,
 * detail, add, edit, delete, the work types and the award grades and levels. Paths and fields as
 * network.ApiService names them (zp_list, zp_detail, zppz_list, hjjb, hjdj, add_opus, bj_opus,
 * del_zp, ry_list, details, ryjb, rydj, Addhonor, edithonor, delete_ry).
 * <p>
 * The forms also call three paths other screens share: the upload ({@code api/common/upload},
 * HomeSchoolSharedArea), the user's classes ({@code api/evaluate/getClassList}) and the class's
 * students ({@code api/evaluate/getStudentList}), both EvaluationArea's.
 */
public final class WorksArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("api/opus/getList", c -> list(c, false))
                .add("api/opus/detail", c -> detail(c, false))
                .add("api/opus/getConfig", this::workTypes)
                .add("api/opus/getGrade", c -> grades(c, false))
                .add("api/opus/getLevel", c -> levels(c, false))
                .add("api/opus/add", c -> save(c, false, false))
                .add("api/opus/edit", c -> save(c, false, true))
                .add("api/opus/delete", c -> delete(c, false))
                .add("api/honor/getList", c -> list(c, true))
                .add("api/honor/detail", c -> detail(c, true))
                .add("api/honor/getGrade", c -> grades(c, true))
                .add("api/honor/getLevel", c -> levels(c, true))
                .add("api/honor/add", c -> save(c, true, false))
                .add("api/honor/edit", c -> save(c, true, true))
                .add("api/honor/delete", c -> delete(c, true));
    }

    private static List<ToolsData.Work> works(ToolsData d, boolean honours) {
        return honours ? d.toolsHonours : d.toolsWorks;
    }

    private static List<ToolsData.Grade> grades(ToolsData d, boolean honours) {
        return honours ? d.toolsHonourGrades : d.toolsWorkGrades;
    }

    /**
     * Form class_id ("" all), keyword (in the name or the student's name), student_id ("", 0 or
     * the child): the works of the classes the user sees, newest first, as {@code {data:[…]}}.
     */
    private void list(Call c, boolean honours) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ToolsData d = ToolsData.of(c.state());
        Set<String> visible = ToolsData.classesOf(c.state(), session.personId);
        String classId = trimmed(c.param("class_id"));
        String keyword = trimmed(c.param("keyword"));
        int studentId = number(c.param("student_id"));
        JsonArray rows = new JsonArray();
        List<ToolsData.Work> all = works(d, honours);
        for (int i = all.size() - 1; i >= 0; i--) {
            ToolsData.Work w = all.get(i);
            School.Student student = c.state().student(w.studentId);
            if (student == null || !visible.contains(student.classId)
                    || (!classId.isEmpty() && !classId.equals(student.classId))
                    || (studentId > 0 && studentId != w.studentId)
                    || (!keyword.isEmpty() && !w.name.contains(keyword) && !student.name.contains(keyword))) {
                continue;
            }
            rows.add(row(d, w, student, honours, false));
        }
        JsonObject data = new JsonObject();
        data.add("data", rows);
        c.apiOk(data);
    }

    /** Form id: one work or honour with its ids, level ids (as strings) and files. */
    private void detail(Call c, boolean honours) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ToolsData d = ToolsData.of(c.state());
        ToolsData.Work w = d.find(works(d, honours), number(c.param("id")));
        School.Student student = w == null ? null : c.state().student(w.studentId);
        if (student == null) {
            c.apiFail(0, honours ? "该荣誉不存在" : "该作品不存在");
            return;
        }
        c.apiOk(row(d, w, student, honours, true));
    }

    private static JsonObject row(ToolsData d, ToolsData.Work w, School.Student student,
                                  boolean honours, boolean detail) {
        ToolsData.Grade grade = d.grade(grades(d, honours), w.grade);
        ToolsData.Grade level = d.level(grades(d, honours), w.level);
        JsonObject o = new JsonObject();
        o.addProperty("id", w.id);
        o.addProperty("name", w.name);
        o.addProperty("student_name", student.name);
        if (honours) {
            o.addProperty("platform", w.platform);
        } else {
            o.addProperty("type", w.type);
            o.addProperty("publications", w.publications);
            o.addProperty("content", w.content);
        }
        o.addProperty("push_time", w.pushTime);
        o.addProperty("opus_level_name", grade == null ? "" : grade.name);
        o.addProperty("prize_level_name", level == null ? "" : level.name);
        if (!honours || detail) {
            // Files as the app sent them: the upload's URLs (a poster may be a path on the device).
            o.add("images", Call.GSON.toJsonTree(w.images));
            o.add("video", Call.GSON.toJsonTree(w.video));
        }
        if (detail) {
            o.addProperty("student_id", student.id);
            o.addProperty("class_id", number(student.classId));
            o.addProperty("opus_level", String.valueOf(w.grade));
            o.addProperty("prize_level", String.valueOf(w.level));
            o.addProperty("content", w.content);
            o.addProperty("create_time", w.createTime);
            if (honours) {
                o.addProperty("teacher", w.teacher);
            }
        }
        return o;
    }

    /** Form class_id: the work types, {@code {type:[…]}}. */
    private void workTypes(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.add("type", Call.GSON.toJsonTree(ToolsData.of(c.state()).toolsWorkTypes));
        c.apiOk(data);
    }

    /** Form class_id (and the work type): the award grades, {@code [{id,name}]}. */
    private void grades(Call c, boolean honours) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        c.apiOk(names(grades(ToolsData.of(c.state()), honours)));
    }

    /** Form id (a grade): its prize levels, {@code [{id,name}]}. */
    private void levels(Call c, boolean honours) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        ToolsData d = ToolsData.of(c.state());
        ToolsData.Grade grade = d.grade(grades(d, honours), number(c.param("id")));
        c.apiOk(names(grade == null ? new ArrayList<>() : grade.levels));
    }

    private static JsonArray names(List<ToolsData.Grade> grades) {
        JsonArray list = new JsonArray();
        for (ToolsData.Grade g : grades) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("name", g.name);
            list.add(o);
        }
        return list;
    }

    /**
     * Add (or, with form id, edit) a work or honour: form student_id, name, opus_level and
     * prize_level (grade and level ids), push_time, content, video (JSON {@code [{video,poster}]}
     * or ""), images ("a,b"); works also type and publications, honours platform and teacher. A
     * teacher may file them for students of the classes they see.
     */
    private void save(Call c, boolean honours, boolean edit) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        if (!(c.state().person(session.personId) instanceof School.Teacher)) {
            c.apiFail(0, "没有权限");
            return;
        }
        ToolsData d = ToolsData.of(c.state());
        ToolsData.Work w;
        if (edit) {
            w = d.find(works(d, honours), number(c.param("id")));
            if (w == null) {
                c.apiFail(0, honours ? "该荣誉不存在" : "该作品不存在");
                return;
            }
        } else {
            w = new ToolsData.Work();
        }
        School.Student student = c.state().student(number(c.param("student_id")));
        String name = trimmed(c.param("name"));
        if (student == null || !ToolsData.classesOf(c.state(), session.personId).contains(student.classId)) {
            c.apiFail(0, "请选择学生");
            return;
        }
        if (name.isEmpty()) {
            c.apiFail(0, honours ? "请输入获奖项目" : "请输入作品名称");
            return;
        }
        int grade = number(c.param("opus_level"));
        int level = number(c.param("prize_level"));
        ToolsData.Grade chosen = d.grade(grades(d, honours), grade);
        if (chosen == null || d.grade(chosen.levels, level) == null) {
            c.apiFail(0, "请选择获奖级别");
            return;
        }
        w.studentId = student.id;
        w.name = name;
        w.grade = grade;
        w.level = level;
        w.pushTime = trimmed(c.param("push_time"));
        w.content = trimmed(c.param("content"));
        if (honours) {
            w.platform = trimmed(c.param("platform"));
            w.teacher = trimmed(c.param("teacher"));
        } else {
            w.type = trimmed(c.param("type"));
            w.publications = trimmed(c.param("publications"));
        }
        w.images = ToolsData.keys(c.param("images"));
        w.video = videos(c.param("video"));
        if (!edit) {
            w.id = d.newId();
            w.createTime = ToolsData.dateTime(0);
            works(d, honours).add(w);
        }
        c.apiOk(edit ? "修改成功" : "添加成功", null);
    }

    /** The video field: {@code [{"video":…,"poster":…}]}; entries without a video are dropped. */
    private static List<ToolsData.Video> videos(String json) {
        List<ToolsData.Video> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        try {
            JsonElement parsed = new JsonParser().parse(json);
            if (parsed.isJsonArray()) {
                for (JsonElement e : parsed.getAsJsonArray()) {
                    if (!e.isJsonObject()) {
                        continue;
                    }
                    JsonObject o = e.getAsJsonObject();
                    ToolsData.Video v = new ToolsData.Video();
                    v.video = string(o, "video");
                    v.poster = string(o, "poster");
                    if (!v.video.isEmpty() && !"null".equals(v.video)) {
                        list.add(v);
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // Not JSON: no video.
        }
        return list;
    }

    /** Form id: deletes a work or honour the teacher sees. */
    private void delete(Call c, boolean honours) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ToolsData d = ToolsData.of(c.state());
        ToolsData.Work w = d.find(works(d, honours), number(c.param("id")));
        School.Student student = w == null ? null : c.state().student(w.studentId);
        if (student == null || !(c.state().person(session.personId) instanceof School.Teacher)
                || !ToolsData.classesOf(c.state(), session.personId).contains(student.classId)) {
            c.apiFail(0, "删除失败");
            return;
        }
        works(d, honours).remove(w);
        c.apiOk("删除成功", null);
    }

    // ---- values

    static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    /** A whole number, or 0 for none or not a number. */
    static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
