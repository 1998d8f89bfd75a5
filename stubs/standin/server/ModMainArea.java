/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The module's main screen, parent home and my page (network.ApiService): the push registration
 * id, the QR scan, the teacher's and parent's profile, avatars, and the parent's children (the
 * unread badge and the upload are HomeSchoolSharedArea's). Every path needs the module token (header
 * token); answers are in the module envelope (code 1). State: {@link ModMainState} and the school's people.
 */
public final class ModMainArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("api/common/setRegistrationId", this::registrationId)
                .add("api/index/scan", this::scan)
                .add("api/teacher/profile", this::teacherProfile)
                .add("api/parents/profile", this::parentProfile)
                .add("api/teacher/setTeacherAvatar", this::ownAvatar)
                .add("api/parents/setParentAvatar", this::ownAvatar)
                .add("api/parents/setChildAvatar", this::childAvatar)
                .add("api/parents/getMyChild", this::myChildren);
    }

    /** Form registrationId: the push id the user's device got, kept per account. */
    private void registrationId(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String id = c.param("registrationId");
        if (isBlank(id)) {
            c.apiFail(0, "registrationId不能为空");
            return;
        }
        ModMainState.of(c.state()).registrationIds.put(session.username, id.trim());
        c.apiOk("绑定成功", null);
    }

    /** Form student_id (the current child), data (the scanned text): recorded, answered with who and what. */
    private void scan(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String data = c.param("data");
        School.Student student = ownChild(c, session, c.param("student_id"));
        if (isBlank(data)) {
            c.apiFail(0, "二维码内容为空");
        } else if (student == null) {
            c.apiFail(0, "请先选择孩子");
        } else {
            ModMainState.of(c.state()).scans.add(new ModMainState.Scan(session.username, student.id, data));
            JsonObject answer = new JsonObject();
            answer.addProperty("student_id", student.id);
            answer.addProperty("student_name", student.name);
            answer.addProperty("content", data);
            c.apiOk("扫码成功：" + student.name + "，" + data, answer);
        }
    }

    /** {name, account, photo, current_campus} of the logged-in teacher. */
    private void teacherProfile(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        School.Teacher teacher = c.state().teacher(session.personId);
        if (teacher == null) {
            c.apiFail(0, "当前账号不是教师");
            return;
        }
        c.apiOk(profile(c, session, teacher, teacher.branchId));
    }

    /** Form student_id (one of the user's children): the user's profile, campus of that child. */
    private void parentProfile(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        School.Student student = ownChild(c, session, c.param("student_id"));
        if (student == null) {
            c.apiFail(0, "该学生不是您的孩子");
            return;
        }
        School.SchoolClass schoolClass = c.state().schoolClass(student.classId);
        c.apiOk(profile(c, session, c.state().person(session.personId),
                schoolClass == null ? null : schoolClass.branchId));
    }

    private static JsonObject profile(Call c, SchoolState.Session session, School.Person person, String branchId) {
        School.Campus campus = c.state().school().campus;
        String campusName = campus.name;
        for (School.Branch branch : campus.branches) {
            if (branch.id.equals(branchId)) {
                campusName += " " + branch.name;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", person.name);
        data.addProperty("account", session.username);
        data.addProperty("photo", c.absolute(person.photo));
        data.addProperty("current_campus", campusName);
        return data;
    }

    /** Form photo (a URL): the logged-in user's avatar, whichever role they use. */
    private void ownAvatar(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String photo = c.param("photo");
        if (isBlank(photo)) {
            c.apiFail(0, "请上传头像");
            return;
        }
        c.state().person(session.personId).photo = serverPath(c, photo);
        c.apiOk("修改成功", null);
    }

    /** Form student_id (one of the user's children), photo: the child's avatar. */
    private void childAvatar(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        School.Student student = ownChild(c, session, c.param("student_id"));
        String photo = c.param("photo");
        if (student == null) {
            c.apiFail(0, "该学生不是您的孩子");
        } else if (isBlank(photo)) {
            c.apiFail(0, "请上传头像");
        } else {
            student.photo = serverPath(c, photo);
            c.apiOk("修改成功", null);
        }
    }

    /** [{id, name, photo, class_name, score_level, score_level_color}] of the user's children. */
    private void myChildren(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (School.ChildLink link : c.state().person(session.personId).children) {
            School.Student student = c.state().student(link.studentId);
            if (student == null) {
                continue;
            }
            School.SchoolClass schoolClass = c.state().schoolClass(student.classId);
            JsonObject s = new JsonObject();
            s.addProperty("id", student.id);
            s.addProperty("name", student.name);
            s.addProperty("photo", c.absolute(student.photo));
            s.addProperty("class_name", schoolClass == null ? "" : schoolClass.name);
            s.addProperty("score_level", student.scoreLevel);
            s.addProperty("score_level_color", student.scoreLevelColor);
            list.add(s);
        }
        c.apiOk(list);
    }

    /** The student of this id when the session's person is one of their parents, else null. */
    private static School.Student ownChild(Call c, SchoolState.Session session, String studentId) {
        int id;
        try {
            id = Integer.parseInt(String.valueOf(studentId).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (School.ChildLink link : c.state().person(session.personId).children) {
            if (link.studentId == id) {
                return c.state().student(id);
            }
        }
        return null;
    }

    /** A URL of this server as its path ("/files/…"), so it follows the server's address. */
    private static String serverPath(Call c, String url) {
        String u = url.trim();
        return u.startsWith(c.baseUrl() + "/") ? u.substring(c.baseUrl().length()) : u;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
