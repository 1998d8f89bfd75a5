/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * What the teacher-tool areas know (works, honours, growth records, exams and scores, daily
 * attendance), seeded from their own keys of the data file (toolsWorkTypes, toolsWorkGrades,
 * toolsHonourGrades, toolsWorks, toolsHonours, toolsGrowth, toolsExams, toolsScores,
 * toolsAttendanceStatuses, toolsClassTeachers, toolsAttendance) and changed in memory afterwards.
 * One instance belongs to one loaded school: after {@link SchoolState#reset()} the school object
 * is new, and so is this data.
 */
final class ToolsData {

    private static final Map<School, ToolsData> LOADED = new WeakHashMap<>();

    List<String> toolsWorkTypes = new ArrayList<>();
    List<Grade> toolsWorkGrades = new ArrayList<>();
    List<Grade> toolsHonourGrades = new ArrayList<>();
    List<Work> toolsWorks = new ArrayList<>();
    List<Work> toolsHonours = new ArrayList<>();
    List<Growth> toolsGrowth = new ArrayList<>();
    List<Exam> toolsExams = new ArrayList<>();
    List<Score> toolsScores = new ArrayList<>();
    Map<String, String> toolsAttendanceStatuses = new LinkedHashMap<>();
    Map<String, List<String>> toolsClassTeachers = new LinkedHashMap<>();
    List<Day> toolsAttendance = new ArrayList<>();

    /** Attendance rows made so far: a class's day is made when first asked for. */
    final List<Row> rows = new ArrayList<>();
    int nextId = 1000;

    /** An award grade (national, city, school …) and the prize levels under it. */
    static final class Grade {
        int id;
        String name;
        List<Grade> levels = new ArrayList<>();
    }

    /** A student's work or honour; the fields both share, plus each one's own. */
    static final class Work {
        int id;
        int studentId;
        String name;
        /** Works: the work type and the publication. */
        String type = "";
        String publications = "";
        /** Honours: who awarded it, and the guiding teacher. */
        String platform = "";
        String teacher = "";
        int grade;
        int level;
        String pushTime = "";
        String content = "";
        String createTime;
        /** Seed only: created this many days ago. */
        int daysAgo;
        List<String> images = new ArrayList<>();
        List<Video> video = new ArrayList<>();
    }

    static final class Video {
        String video;
        String poster;
    }

    /** A growth record a parent wrote about a child. */
    static final class Growth {
        int id;
        int studentId;
        String parentId;
        String content = "";
        String link = "";
        String createTime;
        int daysAgo;
        List<String> images = new ArrayList<>();
        List<String> video = new ArrayList<>();
        List<String> audio = new ArrayList<>();
    }

    static final class Exam {
        int id;
        String name;
        String date;
    }

    /** One student's marks in one exam, by subject id. */
    static final class Score {
        int examId;
        int studentId;
        Map<String, Integer> scores = new LinkedHashMap<>();
    }

    /** Seed of one class's day: {@code daysAgo} before the server's today. */
    static final class Day {
        String classId;
        int daysAgo;
        List<SeedRow> rows = new ArrayList<>();
    }

    static final class SeedRow {
        int studentId;
        String in = "";
        String out = "";
        /** Status keys, e.g. "1" or "2,3". */
        String status = "";
    }

    /** One student's attendance on one day. */
    static final class Row {
        int id;
        String classId;
        String date;
        int studentId;
        String in = "";
        String out = "";
        List<String> status = new ArrayList<>();
    }

    /**
     * This state's data. Takes the state's lock before this class's, in the order of the handlers
     * (which hold the state's).
     */
    static ToolsData of(SchoolState state) {
        synchronized (state) {
            synchronized (ToolsData.class) {
                School school = state.school();
                ToolsData data = LOADED.get(school);
                if (data == null) {
                    data = SchoolState.readData(ToolsData.class);
                    data.seed();
                    LOADED.put(school, data);
                }
                return data;
            }
        }
    }

    /** Dates of the seeded records and attendance days, counted back from today. */
    private void seed() {
        for (Work w : toolsWorks) {
            w.createTime = dateTime(w.daysAgo);
            nextId = Math.max(nextId, w.id + 1);
        }
        for (Work w : toolsHonours) {
            w.createTime = dateTime(w.daysAgo);
            nextId = Math.max(nextId, w.id + 1);
        }
        for (Growth g : toolsGrowth) {
            g.createTime = dateTime(g.daysAgo);
            nextId = Math.max(nextId, g.id + 1);
        }
        for (Day day : toolsAttendance) {
            String date = date(day.daysAgo);
            for (SeedRow s : day.rows) {
                Row row = new Row();
                row.id = nextId++;
                row.classId = day.classId;
                row.date = date;
                row.studentId = s.studentId;
                row.in = s.in.isEmpty() ? "" : date + " " + s.in;
                row.out = s.out.isEmpty() ? "" : date + " " + s.out;
                row.status = keys(s.status);
                rows.add(row);
            }
        }
    }

    int newId() {
        return nextId++;
    }

    Grade grade(List<Grade> grades, int id) {
        for (Grade g : grades) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** A prize level anywhere under these grades. */
    Grade level(List<Grade> grades, int id) {
        for (Grade g : grades) {
            Grade level = grade(g.levels, id);
            if (level != null) {
                return level;
            }
        }
        return null;
    }

    Work find(List<Work> works, int id) {
        for (Work w : works) {
            if (w.id == id) {
                return w;
            }
        }
        return null;
    }

    Row row(int id) {
        for (Row r : rows) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /** The class's sheet of a day, one row per student, made (with no times or status) if new. */
    List<Row> day(SchoolState state, String classId, String date) {
        List<Row> sheet = new ArrayList<>();
        for (School.Student student : state.school().students) {
            if (!student.classId.equals(classId)) {
                continue;
            }
            Row found = null;
            for (Row r : rows) {
                if (r.studentId == student.id && r.date.equals(date)) {
                    found = r;
                }
            }
            if (found == null) {
                found = new Row();
                found.id = newId();
                found.classId = classId;
                found.date = date;
                found.studentId = student.id;
                rows.add(found);
            }
            sheet.add(found);
        }
        return sheet;
    }

    /** Classes a person sees: a teacher's own and taught classes, a parent's children's classes. */
    static Set<String> classesOf(SchoolState state, String personId) {
        Set<String> classes = new LinkedHashSet<>();
        School.Person person = state.person(personId);
        if (person instanceof School.Teacher) {
            School.Teacher teacher = (School.Teacher) person;
            if (teacher.classId != null) {
                classes.add(teacher.classId);
            }
            for (School.Teaching t : teacher.teaching) {
                classes.add(t.classId);
            }
        }
        if (person != null) {
            for (School.ChildLink link : person.children) {
                School.Student s = state.student(link.studentId);
                if (s != null) {
                    classes.add(s.classId);
                }
            }
        }
        return classes;
    }

    static List<String> keys(String commaJoined) {
        List<String> keys = new ArrayList<>();
        if (commaJoined != null) {
            for (String k : commaJoined.split(",")) {
                if (!k.trim().isEmpty()) {
                    keys.add(k.trim());
                }
            }
        }
        return keys;
    }

    static String date(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    static String dateTime(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(c.getTime());
    }
}
