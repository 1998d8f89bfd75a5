/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The school the stand-in serves, as read from its data file (school.json beside this class):
 * campus and branches, subjects, classes, students, teachers, parents with their children,
 * accounts with passwords, roles and the home-grid tiles each role sees. The server changes these
 * objects in place (a new password, a new photo); {@link SchoolState#reset()} reads the file anew.
 */
public final class School {

    public Campus campus;
    public List<Subject> subjects = new ArrayList<>();
    public List<SchoolClass> classes = new ArrayList<>();
    public List<Student> students = new ArrayList<>();
    public List<Teacher> teachers = new ArrayList<>();
    public List<Parent> parents = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Role> roles = new ArrayList<>();
    public List<Tile> tiles = new ArrayList<>();
    /** The notices, templates and homework (key "noticeHomework", see NoticeHomeworkArea). */
    public NoticeHomeworkData noticeHomework = new NoticeHomeworkData();
    /** The agreement pages the login screen links to, by the last part of their path. */
    public List<Page> agreements = new ArrayList<>();
    /** The campus speaker platform (see {@link Speakers}). */
    public Speakers broadcast = new Speakers();

    /** A plain web page: a title and its paragraphs. */
    public static final class Page {
        public String path;
        public String title;
        public List<String> paragraphs = new ArrayList<>();
    }

    public static final class Campus {
        public String id;
        public String name;
        public String tenantId;
        public String parkId;
        public List<Branch> branches = new ArrayList<>();
    }

    public static final class Branch {
        public String id;
        public String name;
    }

    public static final class Subject {
        public String id;
        public String name;
    }

    public static final class SchoolClass {
        public String id;
        public String name;
        public String grade;
        public String branchId;
    }

    public static final class Student {
        public int id;
        public String name;
        public String gender;
        public String classId;
        public String scoreLevel;
        public String scoreLevelColor;
        /** Server path ("/files/…") or empty. */
        public String photo = "";
    }

    /** A teacher or a parent: someone an account logs in as. */
    public abstract static class Person {
        public String id;
        public String name;
        public String phone;
        public String identityNo;
        /** Server path ("/files/…") or empty. */
        public String photo = "";
        public List<ChildLink> children = new ArrayList<>();

        /** The app's user type: 1 to 3 for staff, 4 for a parent. */
        public abstract int type();
    }

    public static final class Teacher extends Person {
        public int type;
        public String duty;
        public String branchId;
        public String classId;
        /** "1" leader, "2" handles camera events, "3" deputy, "" none (see the safety screens). */
        public String safetyRole = "";
        /** Role ids, see {@link Role}. */
        public List<String> roles = new ArrayList<>();
        public List<Teaching> teaching = new ArrayList<>();

        @Override
        public int type() {
            return type;
        }
    }

    public static final class Parent extends Person {
        @Override
        public int type() {
            return 4;
        }
    }

    public static final class ChildLink {
        public int studentId;
        public String relation;
    }

    public static final class Teaching {
        public String classId;
        public String subjectId;
    }

    public static final class Account {
        public String username;
        public String password;
        /** Id of the teacher or parent this account logs in as. */
        public String person;
        /**
         * When true, a login is refused with code 1001 while the account is logged in on another
         * device (a live session whose token the login request does not carry).
         */
        public boolean singleDevice;
    }

    public static final class Role {
        public String id;
        public String name;
        /** appIdentity of each tile this role sees on the home grid, in order. */
        public List<String> tiles = new ArrayList<>();
    }

    /** A home-grid tile, with the fields of the shell's entity.IconApplication. */
    public static final class Tile {
        public String fnId;
        public String appIdentity;
        public String name;
        /** Server path of the icon. */
        public String logo;
        public String label;
        /** "1": a screen of the app named by appIdentity; "2": a web page, content is its path. */
        public String type;
        public String content;
    }
}
