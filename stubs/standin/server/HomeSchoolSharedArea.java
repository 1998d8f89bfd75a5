/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Paths the home-school screens share with other parts of the module: the recipient pickers'
 * class lists, the common upload (stored and served back at /files/…), and the unread counter of
 * the module's main screen (notices, homework and the class-affairs items).
 */
public final class HomeSchoolSharedArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("api/home_school/getClassList", this::classList)
                .add("api/home_school/getClassPersonList", this::classPersonList)
                .add("api/common/upload", this::upload)
                .add("api/home_school/getUnDealNum", c -> unread(c, false))
                .add("api/home_school/getParentUnDealNum", c -> unread(c, true));
    }

    /** Query class_id (optional): the teacher's classes with their families and teachers. */
    private void classList(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        JsonArray answer = new JsonArray();
        for (String classId : classes(c, session.personId, c.query("class_id"), null)) {
            JsonObject k = new JsonObject();
            k.addProperty("class_id", classId);
            k.addProperty("class_name", HomeSchoolPeople.className(c, classId));
            JsonArray parents = new JsonArray();
            for (School.Person p : HomeSchoolPeople.families(c)) {
                for (School.ChildLink link : p.children) {
                    School.Student s = c.state().student(link.studentId);
                    if (s != null && s.classId.equals(classId)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", p.id);
                        o.addProperty("parent_name", p.name);
                        o.addProperty("photo", c.absolute(p.photo));
                        parents.add(o);
                        break;
                    }
                }
            }
            k.add("parent", parents);
            k.add("teacher", teachers(c, classId));
            answer.add(k);
        }
        c.apiOk(answer);
    }

    /** Query class_id, subject_id (both optional): the teacher's classes with students and teachers. */
    private void classPersonList(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        JsonArray answer = new JsonArray();
        for (String classId : classes(c, session.personId, c.query("class_id"), c.query("subject_id"))) {
            JsonObject k = new JsonObject();
            k.addProperty("class_id", classId);
            k.addProperty("class_name", HomeSchoolPeople.className(c, classId));
            JsonArray students = new JsonArray();
            for (School.Student s : c.state().school().students) {
                if (s.classId.equals(classId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s.id);
                    o.addProperty("name", s.name);
                    o.addProperty("photo", c.absolute(s.photo));
                    students.add(o);
                }
            }
            k.add("student", students);
            k.add("teacher", teachers(c, classId));
            answer.add(k);
        }
        c.apiOk(answer);
    }

    /** Multipart part "file": stored and served back; data.url is where. */
    private void upload(Call c) throws IOException {
        if (c.apiSession() == null) {
            return;
        }
        Call.Part part = c.part("file");
        if (part == null || part.filename == null || part.data.length == 0) {
            c.apiFail(0, "请选择文件");
            return;
        }
        SchoolState.StoredFile file = c.state().storeFile(part.filename, part.contentType, part.data);
        JsonObject data = new JsonObject();
        data.addProperty("url", c.absolute(file.path()));
        c.apiOk("上传成功", data);
    }

    /**
     * A teacher: received notices, activities, surveys, solitaires and leave requests not read, and
     * submissions not evaluated. A family (query student_id): the child's notices, homework,
     * activities, surveys and solitaires not read yet.
     */
    private void unread(Call c, boolean parentSide) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String me = session.personId;
        NoticeHomeworkData d = NoticeHomeworkArea.data(c);
        School.Student child = parentSide ? c.state().student(HomeSchoolPeople.intParam(c, "student_id", 0)) : null;
        int count = 0;
        for (NoticeHomeworkData.Notice n : d.notices) {
            for (NoticeHomeworkData.Recipients g : n.groups) {
                boolean reached = parentSide
                        ? child != null && g.classId.equals(child.classId) && g.parents.contains(me)
                        : g.teachers.contains(me);
                if (reached && !n.reads.containsKey(me)) {
                    count++;
                    break;
                }
            }
        }
        for (NoticeHomeworkData.Homework h : d.homework) {
            for (NoticeHomeworkData.Detail detail : h.details) {
                if (parentSide ? child != null && detail.studentId == child.id && !detail.read
                        : me.equals(h.authorId) && detail.status == 2) {
                    count++;
                }
            }
        }
        ClassAffairsData affairs = ClassAffairsData.of(c);
        for (ClassAffairsData.Activity a : affairs.activities) {
            count += unread(c, me, parentSide, child, a.authorId, a.to, a.reads);
        }
        for (ClassAffairsData.Survey s : affairs.surveys) {
            count += unread(c, me, parentSide, child, s.authorId, s.to, s.reads);
        }
        for (ClassAffairsData.Solitaire s : affairs.solitaires) {
            count += unread(c, me, parentSide, child, s.authorId, s.to, s.reads);
        }
        for (ClassAffairsData.Leave l : affairs.leaves) {
            School.Student s = c.state().student(l.studentId);
            if (!parentSide && s != null && HomeSchoolPeople.teacherClasses(c, me).contains(s.classId) && !l.reads.contains(me)) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("undeal", count);
        c.apiOk(data);
    }

    /** 1 when an activity, survey or solitaire reaches me (not as its author) and I have not read it. */
    private static int unread(Call c, String me, boolean parentSide, School.Student child, String authorId,
                              ClassAffairsData.Recipients to, Set<String> reads) {
        return !me.equals(authorId) && !reads.contains(me)
                && ClassAffairsArea.reaches(c, authorId, to, me, parentSide, child) ? 1 : 0;
    }

    /**
     * The classes of a teacher (own class and those taught, or those where the subject is taught);
     * just the one asked for when given.
     */
    private static List<String> classes(Call c, String teacherId, String onlyClass, String subject) {
        List<String> list = new ArrayList<>();
        if (onlyClass != null && !onlyClass.trim().isEmpty()) {
            if (c.state().schoolClass(onlyClass.trim()) != null) {
                list.add(onlyClass.trim());
            }
            return list;
        }
        School.Teacher teacher = c.state().teacher(teacherId);
        if (teacher == null) {
            return list;
        }
        Set<String> set = new LinkedHashSet<>();
        boolean bySubject = subject != null && !subject.trim().isEmpty();
        if (!bySubject && teacher.classId != null) {
            set.add(teacher.classId);
        }
        for (School.Teaching t : teacher.teaching) {
            if (!bySubject || t.subjectId.equals(subject.trim())) {
                set.add(t.classId);
            }
        }
        list.addAll(set);
        return list;
    }

    private static JsonArray teachers(Call c, String classId) {
        JsonArray list = new JsonArray();
        for (School.Teacher t : c.state().school().teachers) {
            boolean teaches = classId.equals(t.classId);
            for (School.Teaching teaching : t.teaching) {
                teaches |= teaching.classId.equals(classId);
            }
            if (teaches) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("teacher_name", t.name);
                o.addProperty("photo", c.absolute(t.photo));
                list.add(o);
            }
        }
        return list;
    }
}
