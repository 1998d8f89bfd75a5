/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the camera platform behind the safe campus screens keeps: its cameras (data file key
 * {@code safetyCameras}) and the events they raised ({@code safetyEvents}). It belongs to one
 * state of {@link SchoolState}: a reset of the school reads it anew. Callers hold the SchoolState
 * lock (handlers do; tests go through {@link #of}).
 */
public final class SafetyState {

    /** One camera of the platform. */
    public static final class Camera {
        public String id;
        public String name;
        /** The platform's code of the camera, which the app asks streams for. */
        public String indexCode;
        public String branchId;
        /** An offline camera gives no stream. */
        public boolean online;
    }

    /**
     * One event a camera raised. Status 1 waits for the guard, 2 was marked invalid, 3 was reported
     * to the leaders, 4 was seen by a leader.
     */
    public static final class Event {
        public String id;
        /** indexCode of the camera. */
        public String camera;
        /** "yyyy.MM.dd HH:mm:ss". */
        public String time;
        public int status;
        /** Teacher id of who reported it or marked it invalid. */
        public String handler;
        /** Teacher id of the leader who saw it. */
        public String checker;
    }

    private static final Map<School, SafetyState> STATES = new WeakHashMap<>();

    public final List<Camera> cameras;
    public final List<Event> events;

    private SafetyState(JsonObject data) {
        Gson gson = new Gson();
        List<Camera> c = gson.fromJson(data.get("safetyCameras"), new TypeToken<List<Camera>>() { }.getType());
        List<Event> e = gson.fromJson(data.get("safetyEvents"), new TypeToken<List<Event>>() { }.getType());
        cameras = c == null ? new ArrayList<Camera>() : c;
        events = e == null ? new ArrayList<Event>() : e;
    }

    /** This area's part of the state, read from the data file when the school was (re)loaded. */
    public static SafetyState of(SchoolState state) {
        synchronized (state) {
            School school = state.school();
            SafetyState own = STATES.get(school);
            if (own == null) {
                own = new SafetyState(SchoolState.readData(JsonObject.class));
                STATES.put(school, own);
            }
            return own;
        }
    }

    public Camera camera(String indexCode) {
        for (Camera camera : cameras) {
            if (camera.indexCode.equals(indexCode)) {
                return camera;
            }
        }
        return null;
    }

    public Event event(String id) {
        for (Event event : events) {
            if (event.id.equals(id)) {
                return event;
            }
        }
        return null;
    }
}
