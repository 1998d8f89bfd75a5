/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What the class-affairs areas keep: class activities with their templates and sign-ups,
 * solitaires, surveys with their answers, leave requests, class folders and files, and guardians
 * added to children. Seeded from the "classAffairs" key of the data file; it starts afresh whenever the
 * server's state is reset (a new {@link School} object).
 */
public final class ClassAffairsData {

    /** Seed: leave types "1".."4", activity template groups, class folders and files. */
    public static final class Seed {
        public Map<String, String> leaveTypes = new LinkedHashMap<>();
        public List<TemplateGroup> activityTemplates = new ArrayList<>();
        public List<SeedFolder> classFolders = new ArrayList<>();
    }

    public static final class TemplateGroup {
        public String name;
        public List<Template> item = new ArrayList<>();
    }

    public static final class Template {
        public int id;
        public String title;
        public String content;
        public String call = "";
        public String inscription = "";
        public String image = "";
        public String teacher_id = "";
        public String recommend = "0";
        public String models = "";
    }

    public static final class SeedFolder {
        public String classId;
        public String name;
        /** Files in the folder: name and text content. */
        public List<SeedFile> files = new ArrayList<>();
    }

    public static final class SeedFile {
        public String name;
        public String text;
    }

    /** Who a message reaches in one class. */
    public static final class Recipients {
        public String classId;
        public Set<String> parents = new LinkedHashSet<>();
        public Set<String> teachers = new LinkedHashSet<>();
    }

    public static final class Activity {
        public int id;
        public String authorId;
        public Recipients to = new Recipients();
        public String title, content, call, inscription, link, deadline, startTime, endTime;
        public List<String> images = new ArrayList<>(), video = new ArrayList<>(), audio = new ArrayList<>();
        public int openSwitch, number;
        public long createdAt;
        /** Parent id -> time of sign-up (ms). */
        public Map<String, Long> signs = new LinkedHashMap<>();
        public Set<String> reads = new LinkedHashSet<>();
    }

    public static final class Solitaire {
        public int id;
        public String authorId;
        public Recipients to = new Recipients();
        public String title, content;
        public long createdAt;
        /** Person id -> entry, in the order joined. */
        public Map<String, Entry> entries = new LinkedHashMap<>();
        public Set<String> reads = new LinkedHashSet<>();
    }

    public static final class Entry {
        public String content;
        public long time;
    }

    public static final class Survey {
        public int id;
        public String authorId;
        public Recipients to = new Recipients();
        public String name, content, deadline;
        public int anonymous, showLock;
        public long createdAt;
        public List<Question> questions = new ArrayList<>();
        /** Person id -> answer. */
        public Map<String, Answer> answers = new LinkedHashMap<>();
        public Set<String> reads = new LinkedHashSet<>();
    }

    public static final class Question {
        public int id;
        public String name, type;
        public List<Option> items = new ArrayList<>();
    }

    public static final class Option {
        public int id;
        public String type, value;
    }

    public static final class Answer {
        public long time;
        /** Question id -> chosen option ids. */
        public Map<Integer, List<Integer>> chosen = new LinkedHashMap<>();
    }

    public static final class Leave {
        public int id;
        public int studentId;
        public String parentId;
        public int type;
        public String startDate, endDate, day, content;
        public List<String> images = new ArrayList<>();
        public long createdAt;
        public Set<String> reads = new LinkedHashSet<>();
    }

    /** A class folder (menu) or file; parentId 0 is the class's root. */
    public static final class Node {
        public int id;
        public String classId;
        public int parentId;
        public boolean folder;
        public String name, mimetype = "", url = "", filesize = "", ownerId;
        public long updatedAt;
    }

    public static final class Guardian {
        public int studentId;
        public String name, phone, idNumber, relation, addedBy;
    }

    public final Seed seed;
    public final List<Template> ownTemplates = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    public final List<Solitaire> solitaires = new ArrayList<>();
    public final List<Survey> surveys = new ArrayList<>();
    public final List<Leave> leaves = new ArrayList<>();
    public final List<Node> nodes = new ArrayList<>();
    public final List<Guardian> guardians = new ArrayList<>();
    private int nextId = 1;

    private ClassAffairsData(Seed seed) {
        this.seed = seed;
    }

    public int newId() {
        return nextId++;
    }

    private static School seededFor;
    private static ClassAffairsData current;

    /** The data of the server's current state; a reset state gets fresh data from the data file. */
    public static ClassAffairsData of(Call c) {
        return of(c.state());
    }

    /**
     * The data of this state (tests: what the server holds now). Takes the state's lock before
     * this class's, in the order the handlers (which hold the state's) do.
     */
    public static ClassAffairsData of(SchoolState state) {
        synchronized (state) {
            synchronized (ClassAffairsData.class) {
                if (current == null || seededFor != state.school()) {
                    seededFor = state.school();
                    current = new ClassAffairsData(readSeed());
                    current.seedFolders(state);
                }
                return current;
            }
        }
    }

    private static Seed readSeed() {
        JsonObject all = SchoolState.readData(JsonObject.class);
        Seed seed = all.has("classAffairs") ? new Gson().fromJson(all.get("classAffairs"), Seed.class) : new Seed();
        return seed == null ? new Seed() : seed;
    }

    private void seedFolders(SchoolState state) {
        long now = System.currentTimeMillis();
        for (SeedFolder f : seed.classFolders) {
            Node folder = new Node();
            folder.id = newId();
            folder.classId = f.classId;
            folder.folder = true;
            folder.name = f.name;
            folder.updatedAt = now;
            nodes.add(folder);
            for (SeedFile sf : f.files) {
                byte[] bytes = sf.text.getBytes(StandardCharsets.UTF_8);
                SchoolState.StoredFile stored = state.seedFile(sf.name, "text/plain", bytes);
                Node file = new Node();
                file.id = newId();
                file.classId = f.classId;
                file.parentId = folder.id;
                file.name = sf.name;
                file.mimetype = extension(sf.name);
                file.url = stored.path();
                file.filesize = String.valueOf(bytes.length);
                file.updatedAt = now;
                nodes.add(file);
            }
        }
    }

    // ---- helpers shared by the class-affairs areas

    static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    static String minute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") as ms; -1 when empty or unreadable. */
    static long parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return -1;
        }
        String t = text.trim();
        try {
            return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).parse(t).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }
}
