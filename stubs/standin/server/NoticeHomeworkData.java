/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The notice and homework records (NoticeHomeworkArea): notices with their recipients and read marks, notice
 * templates, homework with one record per student (read mark, submission, evaluation), and the
 * evaluation options. Seeded from the data file's "noticeHomework" key; everything published later is added
 * here, so {@link SchoolState#reset()} forgets it with the rest of the school.
 */
public final class NoticeHomeworkData {

    public static final long DAY = 24 * 60 * 60 * 1000L;

    /** Next id of a notice, template, homework or homework record. */
    public int nextId = 1000;
    public List<Template> noticeTemplates = new ArrayList<>();
    public List<Option> evaluateOptions = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Homework> homework = new ArrayList<>();

    /** A notice template; one of a teacher's own ones when teacherId is set. */
    public static final class Template {
        public int id;
        /** Group shown by the template screen, e.g. 日常提醒. */
        public String group;
        /** 1 通知, 2 喜报, 3 警示. */
        public int type = 1;
        public String title = "";
        public String content = "";
        public String call = "";
        public String inscription = "";
        public String image = "";
        public boolean recommend;
        public String teacherId;
    }

    public static final class Option {
        public int id;
        public String name;
        public String icon;
    }

    /** The people of one class a notice or a homework went to. */
    public static final class Recipients {
        public String classId;
        public List<String> parents = new ArrayList<>();
        public List<String> teachers = new ArrayList<>();
    }

    public static final class Notice {
        public int id;
        public String authorId;
        public String title;
        public String content;
        /** 通知, 喜报 or 警示. */
        public String label = "通知";
        public int score;
        public String call = "";
        public String inscription = "";
        public int templateId;
        public List<String> images = new ArrayList<>();
        public List<String> audio = new ArrayList<>();
        public List<String> video = new ArrayList<>();
        public String link = "";
        public long createdAt;
        /** Seeds: created this many days before the server loaded them. */
        public int daysAgo;
        public List<Recipients> groups = new ArrayList<>();
        /** Person id to the time it was read. */
        public Map<String, Long> reads = new LinkedHashMap<>();
        /** Person ids reminded, once per reminder. */
        public List<String> reminded = new ArrayList<>();
    }

    public static final class Homework {
        public int id;
        /** 1 homework, 8 offline homework, 9 out-of-school homework. */
        public int type = 1;
        public String authorId;
        public String classId;
        public String subjectId = "";
        public String name;
        public String content = "";
        /** 1: the parent submits it; 0: the parent only reads it. */
        public int isOnline = 1;
        /** 1 线上提交, 2 线上查看, 3 线下作业, 4 校外作业. */
        public int taskType = 1;
        public List<String> images = new ArrayList<>();
        public List<String> audio = new ArrayList<>();
        public List<String> video = new ArrayList<>();
        public String link = "";
        public String deadline = "";
        public String cycleType = "";
        public String cycleTime = "";
        /** Day the lists show it on (yyyy-MM-dd); the creation day unless given. */
        public String day;
        public long createdAt;
        public int daysAgo;
        public List<String> teacherIds = new ArrayList<>();
        /** Out-of-school items each student reports on. */
        public List<Outside> outside = new ArrayList<>();
        public List<Detail> details = new ArrayList<>();
        /** Student ids reminded, once per reminder. */
        public List<Integer> reminded = new ArrayList<>();
    }

    public static final class Outside {
        public String name;
        public String unit;
        public String num;
        public String shuru = "";
    }

    /** One student's copy of a homework. */
    public static final class Detail {
        public int id;
        public int studentId;
        public boolean read;
        /** 1 not submitted (not read for a homework to read), 2 submitted (read), 3 evaluated. */
        public int status = 1;
        public String content = "";
        public List<String> images = new ArrayList<>();
        public List<String> audio = new ArrayList<>();
        public List<String> video = new ArrayList<>();
        public String link = "";
        public List<Outside> outside = new ArrayList<>();
        public long submitTime;
        public int evaluateId;
        public String evaluateContent = "";
        public List<String> evaluateAudio = new ArrayList<>();
        public long evaluateTime;
    }

    /** Gives the seeds their times, once after loading. */
    void settle() {
        long now = System.currentTimeMillis();
        for (Notice notice : notices) {
            if (notice.createdAt == 0) {
                notice.createdAt = now - notice.daysAgo * DAY;
            }
        }
        for (Homework h : homework) {
            if (h.createdAt == 0) {
                h.createdAt = now - h.daysAgo * DAY;
            }
            if (h.day == null) {
                h.day = day(h.createdAt);
            }
        }
    }

    int newId() {
        return nextId++;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    static String minute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
