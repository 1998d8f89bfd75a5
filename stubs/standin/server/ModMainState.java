/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the module's main screen, parent home and my page keep on the server: the news CMS items
 * (data file key {@code cmsArticles}, served by CmsArea), the push registration ids the app bound
 * and the QR codes it scanned. It belongs to one state of {@link SchoolState}: a reset of the
 * school reads it anew. Callers hold the SchoolState lock (handlers do; tests go through {@link #of}).
 */
public final class ModMainState {

    /** One CMS article: catid 15 is news (the ticker), 16 notices. */
    public static final class News {
        public String id;
        public int catid;
        public String title;
        public String description;
        /** Server paths. */
        public String thumb;
        public String url;
        public String updatetime;
        public String content;
    }

    /** A QR code the app sent from the scanner. */
    public static final class Scan {
        public final String username;
        public final int studentId;
        public final String data;

        Scan(String username, int studentId, String data) {
            this.username = username;
            this.studentId = studentId;
            this.data = data;
        }
    }

    private static final Map<School, ModMainState> STATES = new WeakHashMap<>();

    public final List<News> news;
    /** Username to the push registration id last bound. */
    public final Map<String, String> registrationIds = new LinkedHashMap<>();
    public final List<Scan> scans = new ArrayList<>();

    private ModMainState(JsonObject data) {
        Gson gson = new Gson();
        List<News> n = gson.fromJson(data.get("cmsArticles"), new TypeToken<List<News>>() { }.getType());
        news = n == null ? new ArrayList<News>() : n;
    }

    /** This area's part of the state, read from the data file when the school was (re)loaded. */
    public static ModMainState of(SchoolState state) {
        synchronized (state) {
            School school = state.school();
            ModMainState own = STATES.get(school);
            if (own == null) {
                own = new ModMainState(SchoolState.readData(JsonObject.class));
                STATES.put(school, own);
            }
            return own;
        }
    }

    public News news(String id) {
        for (News n : news) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }
}
