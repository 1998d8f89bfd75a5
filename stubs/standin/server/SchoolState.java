/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Everything the stand-in knows: the school seeded from the data file, plus what happened since
 * (sessions, verification codes, uploaded files). All methods are synchronized on this object,
 * which the server also holds while a handler runs, so tests may read and change it at any time.
 */
public final class SchoolState {

    /** Class-path name of the data file. */
    public static final String DATA = "standin/server/school.json";

    /** A login lapses after this long without a request, unless kept alive. */
    public static final long SESSION_IDLE_MILLIS = 2 * 60 * 60 * 1000L;
    /** A verification code is good for this long. */
    public static final long CODE_MILLIS = 5 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private School school;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Names of the files that came with the seed data, not from the app. */
    private final List<String> seeded = new ArrayList<>();
    private int fileCount;

    public SchoolState() {
        reset();
    }

    /** Forgets everything that happened and reads the data file anew. */
    public synchronized void reset() {
        school = readData(School.class);
        school.noticeHomework.settle();
        sessions.clear();
        codes.clear();
        files.clear();
        seeded.clear();
        fileCount = 0;
    }

    /** The data file, read as the given type. */
    static <T> T readData(Class<T> type) {
        InputStream in = SchoolState.class.getClassLoader().getResourceAsStream(DATA);
        if (in == null) {
            throw new IllegalStateException("data file not on the class path: " + DATA);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    public synchronized School school() {
        return school;
    }

    // ---- people and accounts

    public synchronized School.Account account(String username) {
        for (School.Account account : school.accounts) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose username or whose person's phone is this phone number. */
    public synchronized School.Account accountByPhone(String phone) {
        School.Account account = account(phone);
        if (account != null) {
            return account;
        }
        for (School.Account candidate : school.accounts) {
            School.Person person = person(candidate.person);
            if (person != null && phone.equals(person.phone)) {
                return candidate;
            }
        }
        return null;
    }

    /** The teacher or parent with this id. */
    public synchronized School.Person person(String id) {
        School.Teacher teacher = teacher(id);
        return teacher != null ? teacher : parent(id);
    }

    public synchronized School.Teacher teacher(String id) {
        for (School.Teacher teacher : school.teachers) {
            if (teacher.id.equals(id)) {
                return teacher;
            }
        }
        return null;
    }

    public synchronized School.Parent parent(String id) {
        for (School.Parent parent : school.parents) {
            if (parent.id.equals(id)) {
                return parent;
            }
        }
        return null;
    }

    public synchronized School.Student student(int id) {
        for (School.Student student : school.students) {
            if (student.id == id) {
                return student;
            }
        }
        return null;
    }

    public synchronized School.SchoolClass schoolClass(String id) {
        for (School.SchoolClass schoolClass : school.classes) {
            if (schoolClass.id.equals(id)) {
                return schoolClass;
            }
        }
        return null;
    }

    public synchronized School.Role role(String id) {
        for (School.Role role : school.roles) {
            if (role.id.equals(id)) {
                return role;
            }
        }
        return null;
    }

    public synchronized School.Tile tile(String appIdentity) {
        for (School.Tile tile : school.tiles) {
            if (tile.appIdentity.equals(appIdentity)) {
                return tile;
            }
        }
        return null;
    }

    /** Role ids of a person: a teacher's own, or "parent". */
    public synchronized List<String> roleIds(School.Person person) {
        List<String> ids = new ArrayList<>();
        if (person instanceof School.Teacher) {
            ids.addAll(((School.Teacher) person).roles);
        } else {
            ids.add("parent");
        }
        return ids;
    }

    /** The current password of an account (tests: after a change or reset). */
    public synchronized String password(String username) {
        School.Account account = account(username);
        return account == null ? null : account.password;
    }

    // ---- sessions

    /** One login: the token the server issued and whose it is. */
    public static final class Session {
        public final String token;
        public final String username;
        public final String personId;
        public final long createdAt;
        long lastSeen;
        boolean ended;
        boolean lapsed;

        Session(String token, School.Account account, long now) {
            this.token = token;
            this.username = account.username;
            this.personId = account.person;
            this.createdAt = now;
            this.lastSeen = now;
        }

        public boolean ended() {
            return ended;
        }

        /** Neither ended (logout) nor lapsed (no request for {@link #SESSION_IDLE_MILLIS}, or {@link SchoolState#expire}). */
        public boolean live(long now) {
            return !ended && !lapsed && now - lastSeen <= SESSION_IDLE_MILLIS;
        }
    }

    /** Logs an account in (as the login path does) and returns the new token. */
    public synchronized String openSession(String username) {
        School.Account account = account(username);
        if (account == null) {
            throw new IllegalArgumentException("no account " + username);
        }
        String token = hex(16);
        sessions.put(token, new Session(token, account, System.currentTimeMillis()));
        return token;
    }

    /** The live session of a token, marked as used now; null for an unknown, ended or lapsed one. */
    public synchronized Session liveSession(String token) {
        Session session = token == null ? null : sessions.get(token);
        long now = System.currentTimeMillis();
        if (session == null || !session.live(now)) {
            return null;
        }
        session.lastSeen = now;
        return session;
    }

    /**
     * Keeps a login alive: a session that is not ended, even a lapsed one, is live again from now
     * on. Null for an unknown or ended token.
     */
    public synchronized Session revive(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || session.ended) {
            return null;
        }
        session.lapsed = false;
        session.lastSeen = System.currentTimeMillis();
        return session;
    }

    /** Ends a session (logout). */
    public synchronized void endSession(String token) {
        Session session = sessions.get(token);
        if (session != null) {
            session.ended = true;
        }
    }

    /** Makes a session lapse as if it had gone unused too long (tests: a stale token). */
    public synchronized void expire(String token) {
        Session session = sessions.get(token);
        if (session != null) {
            session.lapsed = true;
        }
    }

    /** Live sessions of an account. */
    public synchronized List<Session> liveSessions(String username) {
        List<Session> live = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Session session : sessions.values()) {
            if (session.username.equals(username) && session.live(now)) {
                live.add(session);
            }
        }
        return live;
    }

    /** All sessions ever opened, oldest first (tests). */
    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    // ---- verification codes

    private static final class Code {
        final String value;
        final long issuedAt;

        Code(String value, long issuedAt) {
            this.value = value;
            this.issuedAt = issuedAt;
        }
    }

    /** Makes a new six-digit code for a phone, replacing its earlier one. */
    public synchronized String issueCode(String phone) {
        String value = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, new Code(value, System.currentTimeMillis()));
        return value;
    }

    /** The code last issued for a phone and not used yet, or null (tests: read what was "sent"). */
    public synchronized String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.value;
    }

    /** True, and the code is used up, when it is the phone's current code and not too old. */
    public synchronized boolean useCode(String phone, String value) {
        Code code = codes.get(phone);
        if (code == null || !code.value.equals(value)
                || System.currentTimeMillis() - code.issuedAt > CODE_MILLIS) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    // ---- uploaded files

    /** A file the app uploaded, served back at its path. */
    public static final class StoredFile {
        public final String name;
        public final String originalName;
        public final String contentType;
        public final byte[] data;

        StoredFile(String name, String originalName, String contentType, byte[] data) {
            this.name = name;
            this.originalName = originalName;
            this.contentType = contentType;
            this.data = data;
        }

        /** Server path, "/files/" + name. */
        public String path() {
            return "/files/" + name;
        }
    }

    /** Keeps an uploaded file and returns it; it is served at its {@link StoredFile#path()}. */
    public synchronized StoredFile storeFile(String originalName, String contentType, byte[] data) {
        String extension = "";
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            if (dot >= 0 && originalName.length() - dot <= 6) {
                extension = originalName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
            }
        }
        String name = (++fileCount) + "-" + hex(4) + extension;
        StoredFile file = new StoredFile(name, originalName,
                contentType == null ? "application/octet-stream" : contentType, data);
        files.put(name, file);
        return file;
    }

    /** Keeps a file of the seed data: served as an upload is, but not listed by {@link #files()}. */
    public synchronized StoredFile seedFile(String originalName, String contentType, byte[] data) {
        StoredFile file = storeFile(originalName, contentType, data);
        seeded.add(file.name);
        return file;
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }

    /** All uploaded files, oldest first (tests). */
    public synchronized List<StoredFile> files() {
        List<StoredFile> uploaded = new ArrayList<>(files.values());
        uploaded.removeIf(f -> seeded.contains(f.name));
        return uploaded;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format(Locale.ROOT, "%02x", x & 0xff));
        }
        return s.toString();
    }
}
