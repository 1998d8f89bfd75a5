/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * People, classes and request fields as the home-school areas read them: names,
 * photos, a teacher's classes, the families, recipient groups sent as JSON.
 */
final class HomeSchoolPeople {

    private HomeSchoolPeople() {
    }

    static String name(Call c, String personId) {
        School.Person p = personId == null ? null : c.state().person(personId);
        return p == null ? "" : p.name;
    }

    static String photo(Call c, String personId) {
        School.Person p = personId == null ? null : c.state().person(personId);
        return p == null ? "" : c.absolute(p.photo);
    }

    static String className(Call c, String classId) {
        School.SchoolClass sc = classId == null ? null : c.state().schoolClass(classId);
        return sc == null ? "" : sc.name;
    }

    static int classNumber(String classId) {
        try {
            return Integer.parseInt(classId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parents and teachers, the people who may have children at the school. */
    static List<School.Person> families(Call c) {
        List<School.Person> all = new ArrayList<>(c.state().school().parents);
        all.addAll(c.state().school().teachers);
        return all;
    }

    static boolean isParentOf(Call c, String personId, int studentId) {
        School.Person p = c.state().person(personId);
        if (p != null) {
            for (School.ChildLink link : p.children) {
                if (link.studentId == studentId) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean teaches(School.Teacher t, String classId) {
        boolean teaches = classId.equals(t.classId);
        for (School.Teaching teaching : t.teaching) {
            teaches |= teaching.classId.equals(classId);
        }
        return teaches;
    }

    /** A teacher's own class, then the classes taught. */
    static List<String> teacherClasses(Call c, String teacherId) {
        Set<String> set = new LinkedHashSet<>();
        School.Teacher teacher = c.state().teacher(teacherId);
        if (teacher != null) {
            if (teacher.classId != null) {
                set.add(teacher.classId);
            }
            for (School.Teaching t : teacher.teaching) {
                set.add(t.classId);
            }
        }
        return new ArrayList<>(set);
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static int intParam(Call c, String name, int fallback) {
        try {
            return Integer.parseInt(trim(c.param(name)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Set<String> ids(String commaList) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : trim(commaList).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static String join(Collection<String> ids) {
        return String.join(",", ids);
    }

    /**
     * The recipient groups of form field "object": {@code [{class_id, teacher_ids, parent_ids}]};
     * null when it is no such list.
     */
    static List<ClassAffairsData.Recipients> groups(String object) {
        List<ClassAffairsData.Recipients> groups = new ArrayList<>();
        try {
            JsonElement parsed = new JsonParser().parse(trim(object));
            if (!parsed.isJsonArray()) {
                return null;
            }
            for (JsonElement e : parsed.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                ClassAffairsData.Recipients r = new ClassAffairsData.Recipients();
                r.classId = o.has("class_id") && !o.get("class_id").isJsonNull() ? o.get("class_id").getAsString() : "";
                r.parents.addAll(ids(o.has("parent_ids") && !o.get("parent_ids").isJsonNull() ? o.get("parent_ids").getAsString() : ""));
                r.teachers.addAll(ids(o.has("teacher_ids") && !o.get("teacher_ids").isJsonNull() ? o.get("teacher_ids").getAsString() : ""));
                groups.add(r);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return groups;
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    static List<String> list(String commaList) {
        return new ArrayList<>(ids(commaList));
    }
}
