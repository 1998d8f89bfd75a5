/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The campus speaker platform, as read from the data file's "broadcast" key: the campuses with
 * their speakers, the music each campus server holds by folder, and the history of broadcasts.
 * {@link SpeakerArea} changes these objects in place (uploads, what a speaker plays, its volume,
 * new history); {@link SchoolState#reset()} reads the file anew.
 */
public final class Speakers {

    public List<Campus> campuses = new ArrayList<>();
    public List<Folder> folders = new ArrayList<>();
    /** Broadcasts, oldest first. */
    public List<Played> history = new ArrayList<>();
    /** Files uploaded to a campus server since the start (not in the data file). */
    public List<Upload> uploads = new ArrayList<>();

    /** A campus server with its speakers. */
    public static final class Campus {
        public int id;
        public String name;
        public List<Speaker> speakers = new ArrayList<>();
    }

    public static final class Speaker {
        public int id;
        public String ip;
        public int type;
        public String typeName;
        public String name;
        /** 0..100. */
        public int volume;
        /** What it plays ("" when idle), the source (1 server music, 2 an uploaded file), and until when. */
        public String playing = "";
        public int source;
        public long playingUntil;

        public boolean isPlaying(long now) {
            return !playing.isEmpty() && now < playingUntil;
        }
    }

    /** A music folder of a campus server (the app's tabs name them). */
    public static final class Folder {
        public int campusId;
        public String name;
        public List<Music> music = new ArrayList<>();
    }

    public static final class Music {
        public String id;
        /** File name with extension. */
        public String name;
        public int seconds;
        public int type;
    }

    /** A file the app uploaded to a campus server, by the name the server gave it. */
    public static final class Upload {
        public int campusId;
        public String fileName;
        public String originalName;
        public int seconds;
    }

    /** One broadcast: its title, when and by whom, how long, type (1 music, 2 an uploaded file), the speakers. */
    public static final class Played {
        public String title;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String time;
        public String by;
        public int seconds;
        public int type;
        public List<Integer> speakers = new ArrayList<>();
    }

    public Campus campus(int id) {
        for (Campus campus : campuses) {
            if (campus.id == id) {
                return campus;
            }
        }
        return null;
    }

    public Speaker speaker(int id) {
        for (Campus campus : campuses) {
            for (Speaker speaker : campus.speakers) {
                if (speaker.id == id) {
                    return speaker;
                }
            }
        }
        return null;
    }

    public Folder folder(int campusId, String name) {
        for (Folder folder : folders) {
            if (folder.campusId == campusId && folder.name.equals(name)) {
                return folder;
            }
        }
        return null;
    }

    public Music music(int campusId, String id) {
        for (Folder folder : folders) {
            if (folder.campusId == campusId) {
                for (Music music : folder.music) {
                    if (music.id.equals(id)) {
                        return music;
                    }
                }
            }
        }
        return null;
    }

    public Upload upload(int campusId, String fileName) {
        for (Upload upload : uploads) {
            if (upload.campusId == campusId && upload.fileName.equals(fileName)) {
                return upload;
            }
        }
        return null;
    }
}
