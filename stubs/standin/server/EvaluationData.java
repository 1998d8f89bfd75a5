/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the evaluation and child-record areas know, seeded from their own keys of the data file
 * (evaluationOptions, evaluationGroups, evaluationComments, childExams, childFinals,
 * childAttendance) and changed in memory afterwards. One instance belongs to one loaded school:
 * after {@link SchoolState#reset()} the school object is new, and so is this data. Tests read it
 * through {@link #of(SchoolState)} while holding the state's lock.
 */
public final class EvaluationData {

    private static final Map<School, EvaluationData> LOADED = new WeakHashMap<>();

    /** Option tabs, as the board shows them: tab → categories → items. */
    public List<Tab> evaluationOptions = new ArrayList<>();
    public List<Group> evaluationGroups = new ArrayList<>();
    public List<Comment> evaluationComments = new ArrayList<>();
    public List<Exam> childExams = new ArrayList<>();
    public List<Final> childFinals = new ArrayList<>();
    public List<Attendance> childAttendance = new ArrayList<>();

    int nextGroupId;
    int nextCommentId;
    int nextBatch;

    public static final class Tab {
        public String name;
        /** The classes that use this tab; null for every class. */
        public List<String> classIds;
        public List<Category> list = new ArrayList<>();
    }

    public static final class Category {
        public String name;
        public String icon;
        public List<Item> item = new ArrayList<>();
    }

    public static final class Item {
        public int id;
        public String name;
        public int score;
        public int is_level;
    }

    public static final class Group {
        public int id;
        public String classId;
        public String name;
        public List<Integer> studentIds = new ArrayList<>();
    }

    /** A score one teacher gave one student; the comments of one tap share a batch. */
    public static final class Comment {
        public int id;
        public int batch;
        public String teacher;
        public String classId;
        public int studentId;
        public int itemId;
        public String subjectId;
        /** The group commented on, or 0 for students commented on one by one. */
        public int groupId;
        /** Seed only: the comment was given this many days before today, at this hour. */
        public int daysAgo;
        public int hour;
        public long time;
    }

    public static final class Exam {
        public int id;
        public String name;
        public String classId;
        public String date;
        /** studentId → subjectId → score. */
        public Map<String, Map<String, Integer>> scores;
    }

    public static final class Final {
        public int studentId;
        public String term;
        public List<FinalScore> scores = new ArrayList<>();
    }

    public static final class FinalScore {
        public String subjectId;
        public int score;
        public int full;
    }

    /** One child's month: days not listed are normal school days up to today. */
    public static final class Attendance {
        public int studentId;
        /** 0 this month, 1 the month before, … */
        public int monthsAgo;
        /** day of month → status ("2" late, "3" early, "4" truant, "5" sick, "6" personal, "23" both). */
        public Map<String, String> days;
    }

    /**
     * This state's data. Takes the state's lock before this class's, in the order of the handlers
     * (which hold the state's).
     */
    public static EvaluationData of(SchoolState state) {
        synchronized (state) {
            synchronized (EvaluationData.class) {
                School school = state.school();
                EvaluationData data = LOADED.get(school);
                if (data == null) {
                    data = read();
                    LOADED.put(school, data);
                }
                return data;
            }
        }
    }

    private static EvaluationData read() {
        EvaluationData data = SchoolState.readData(EvaluationData.class);
        Calendar today = startOfDay(System.currentTimeMillis());
        for (Comment comment : data.evaluationComments) {
            Calendar at = (Calendar) today.clone();
            at.add(Calendar.DAY_OF_MONTH, -comment.daysAgo);
            at.set(Calendar.HOUR_OF_DAY, comment.hour);
            comment.time = at.getTimeInMillis();
            comment.id = ++data.nextCommentId;
            data.nextBatch = Math.max(data.nextBatch, comment.batch);
        }
        for (Group group : data.evaluationGroups) {
            data.nextGroupId = Math.max(data.nextGroupId, group.id);
        }
        return data;
    }

    static Calendar startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    // ---- look-ups

    /** The option tabs a class uses. */
    List<Tab> tabs(String classId) {
        List<Tab> tabs = new ArrayList<>();
        for (Tab tab : evaluationOptions) {
            if (tab.classIds == null || tab.classIds.contains(classId)) {
                tabs.add(tab);
            }
        }
        return tabs;
    }

    public Item item(int id) {
        for (Tab tab : evaluationOptions) {
            for (Category category : tab.list) {
                for (Item item : category.item) {
                    if (item.id == id) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    Category categoryOf(int itemId) {
        for (Tab tab : evaluationOptions) {
            for (Category category : tab.list) {
                for (Item item : category.item) {
                    if (item.id == itemId) {
                        return category;
                    }
                }
            }
        }
        return null;
    }

    public Group group(int id) {
        for (Group group : evaluationGroups) {
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    /** The student's score in the current term, as the board and getStudentInfo give it. */
    public int termScore(int studentId) {
        Period term = Period.term(Period.currentTerm());
        return score(studentId, term.start, term.end);
    }

    /** Sum of the student's scores in [from, to). */
    int score(int studentId, long from, long to) {
        int sum = 0;
        for (Comment comment : evaluationComments) {
            if (comment.studentId == studentId && comment.time >= from && comment.time < to) {
                Item item = item(comment.itemId);
                sum += item == null ? 0 : item.score;
            }
        }
        return sum;
    }
}
