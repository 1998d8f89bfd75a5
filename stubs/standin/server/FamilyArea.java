/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import static standin.server.HomeSchoolPeople.*;

/**
 * A child's family and teachers: the list a family sees (the class's teachers with their
 * subjects, the child's guardians) and adding a guardian.
 */
public final class FamilyArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("api/parents/getParentList", this::list)
                .add("api/parents/addStudentsGuardian", this::addGuardian);
    }

    /** Form student_id: a child of the user. */
    private void list(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        int studentId = intParam(c, "student_id", 0);
        School.Student child = c.state().student(studentId);
        if (child == null || !isParentOf(c, session.personId, studentId)) {
            c.apiFail(0, "请先选择孩子");
            return;
        }
        JsonArray teachers = new JsonArray();
        for (School.Teacher t : c.state().school().teachers) {
            if (teaches(t, child.classId)) {
                JsonObject o = new JsonObject();
                o.addProperty("teacher_name", t.name);
                o.addProperty("role_name", role(c, t, child.classId));
                o.addProperty("photo", c.absolute(t.photo));
                teachers.add(o);
            }
        }
        JsonArray parents = new JsonArray();
        for (School.Person p : families(c)) {
            if (isParentOf(c, p.id, studentId)) {
                parents.add(parent(p.name, child.name, c.absolute(p.photo)));
            }
        }
        for (ClassAffairsData.Guardian g : ClassAffairsData.of(c).guardians) {
            if (g.studentId == studentId) {
                parents.add(parent(g.name, child.name, ""));
            }
        }
        JsonObject data = new JsonObject();
        data.add("teacher", teachers);
        data.add("parent", parents);
        c.apiOk(data);
    }

    private static JsonObject parent(String name, String child, String photo) {
        JsonObject o = new JsonObject();
        o.addProperty("parent_name", name);
        o.addProperty("student_name", child);
        o.addProperty("photo", photo);
        return o;
    }

    /** "班主任" for the class's own teacher, else the subjects taught there. */
    private static String role(Call c, School.Teacher t, String classId) {
        java.util.List<String> subjects = new java.util.ArrayList<>();
        for (School.Teaching teaching : t.teaching) {
            if (teaching.classId.equals(classId)) {
                for (School.Subject s : c.state().school().subjects) {
                    if (s.id.equals(teaching.subjectId)) {
                        subjects.add(s.name + "老师");
                    }
                }
            }
        }
        if (classId.equals(t.classId) && "班主任".equals(t.duty)) {
            subjects.add(0, "班主任");
        }
        return String.join("、", subjects);
    }

    /** student_id, id_number, name, phone_number, relation, work_address, gender. */
    private void addGuardian(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        int studentId = intParam(c, "student_id", 0);
        String phone = trim(c.param("phone_number"));
        String idNumber = trim(c.param("id_number"));
        if (!isParentOf(c, session.personId, studentId)) {
            c.apiFail(0, "只能为自己的孩子添加成员");
            return;
        }
        if (trim(c.param("name")).isEmpty() || !phone.matches("1\\d{10}") || trim(c.param("relation")).isEmpty()
                || !(idNumber.length() == 15 || idNumber.length() == 18)) {
            c.apiFail(0, "请填写正确的姓名、手机号、关系和身份证号");
            return;
        }
        for (School.Person p : families(c)) {
            if (phone.equals(p.phone) && isParentOf(c, p.id, studentId)) {
                c.apiFail(0, "该家长已是孩子的成员");
                return;
            }
        }
        for (ClassAffairsData.Guardian g : ClassAffairsData.of(c).guardians) {
            if (g.studentId == studentId && g.phone.equals(phone)) {
                c.apiFail(0, "该家长已是孩子的成员");
                return;
            }
        }
        ClassAffairsData.Guardian g = new ClassAffairsData.Guardian();
        g.studentId = studentId;
        g.name = trim(c.param("name"));
        g.phone = phone;
        g.idNumber = idNumber;
        g.relation = trim(c.param("relation"));
        g.addedBy = session.personId;
        ClassAffairsData.of(c).guardians.add(g);
        c.apiOk("添加成功", null);
    }
}
