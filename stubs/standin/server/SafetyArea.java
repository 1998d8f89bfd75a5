/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The safe campus: the camera platform (camera list, live, playback and talk stream addresses)
 * and the events its cameras raise (list, report to the leaders, mark invalid), from
 * {@link SafetyState}.
 * <p>
 * Paths and fields as the shell sends them (api.BaseService/HttpManager), every one with the
 * header Auth-Token, bodies JSON. The platform commands devices, so a stream address is computed
 * from the camera asked for: {@code <protocol>://<this server's host>/openUrl/<live|playback|talk>/<code>};
 * an unknown or offline camera gives none (code 9999).
 */
public final class SafetyArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("houzai/security/getCameraList", this::cameraList)
                .add("houzai/security/getLowLevelCameraStreamByIndexCode", this::liveUrl)
                .add("houzai/security/getCameraPlaybackByIndexCode", this::playbackUrl)
                .add("houzai/security/getCameraTalkUrlsByIndexCode", this::talkUrl)
                .add("houzai/security/getCameraEventList", this::eventList)
                .add("houzai/security/getBranchSafeLeaders", this::leaders)
                .add("houzai/security/handleCameraEvent", this::handleEvent)
                .add("houzai/security/ignoreCameraEvent", this::ignoreEvent);
    }

    /**
     * Body {search}: the cameras whose name holds it (all when blank), one area per branch
     * ({campusName, camera: [{id, cameraName, cameraIndexCode, branchid, branch}]}).
     */
    private void cameraList(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        String search = string(c.json(), "search");
        SafetyState safety = SafetyState.of(c.state());
        JsonArray areas = new JsonArray();
        for (School.Branch branch : c.state().school().campus.branches) {
            JsonArray cameras = new JsonArray();
            for (SafetyState.Camera camera : safety.cameras) {
                if (camera.branchId.equals(branch.id) && (isBlank(search) || camera.name.contains(search.trim()))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", camera.id);
                    item.addProperty("cameraName", camera.name);
                    item.addProperty("cameraIndexCode", camera.indexCode);
                    item.addProperty("branchid", branch.id);
                    item.addProperty("branch", branch.name);
                    cameras.add(item);
                }
            }
            if (cameras.size() > 0) {
                JsonObject area = new JsonObject();
                area.addProperty("campusName", branch.name);
                area.add("camera", cameras);
                areas.add(area);
            }
        }
        c.shellOk(areas);
    }

    /** Body {cameraIndexCode, protocol, branchid}: {url} of the live stream. */
    private void liveUrl(Call c) throws IOException {
        SafetyState.Camera camera = streamingCamera(c);
        if (camera != null) {
            String protocol = string(c.json(), "protocol");
            c.shellOk(url(c, isBlank(protocol) ? "rtsp" : protocol, "live", camera, ""));
        }
    }

    /** Body {cameraIndexCode, beginTime, endTime (epoch ms), branchid}: {url} of the recording. */
    private void playbackUrl(Call c) throws IOException {
        SafetyState.Camera camera = streamingCamera(c);
        if (camera == null) {
            return;
        }
        JsonElement body = c.json();
        long begin = number(body, "beginTime");
        long end = number(body, "endTime");
        if (begin <= 0 || end <= begin) {
            c.shellFail(Call.SHELL_ERROR, "回放时间段错误");
            return;
        }
        c.shellOk(url(c, "rtsp", "playback", camera, "?beginTime=" + begin + "&endTime=" + end));
    }

    /** Body {cameraIndexCode, branchid}: {url} of the camera's talk channel. */
    private void talkUrl(Call c) throws IOException {
        SafetyState.Camera camera = streamingCamera(c);
        if (camera != null) {
            c.shellOk(url(c, "rtsp", "talk", camera, ""));
        }
    }

    /**
     * Body {pageNo, pageSize, eventStatus?, beginTime?, endTime? ("yyyy-MM-dd HH:mm"), cameraName?}:
     * one page of events, newest first. Without eventStatus the list holds the events already
     * handled (every status but 1). Items {id, cameraName, branch, format_time, eventStatus,
     * userid, branchid, name (who reported or marked it), checkName (the leader who saw it),
     * cameraIndexCode}.
     */
    private void eventList(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        JsonElement body = c.json();
        int pageNo = (int) Math.max(1, number(body, "pageNo"));
        int pageSize = (int) Math.max(1, number(body, "pageSize"));
        long status = number(body, "eventStatus");
        String begin = string(body, "beginTime");
        String end = string(body, "endTime");
        String cameraName = string(body, "cameraName");
        SafetyState safety = SafetyState.of(c.state());
        List<SafetyState.Event> found = new ArrayList<>();
        for (SafetyState.Event event : safety.events) {
            SafetyState.Camera camera = safety.camera(event.camera);
            String time = event.time.replace('.', '-');
            if ((status > 0 ? event.status == status : event.status != 1)
                    && (isBlank(begin) || time.compareTo(begin.trim()) >= 0)
                    && (isBlank(end) || time.substring(0, 16).compareTo(end.trim()) <= 0)
                    && (isBlank(cameraName) || camera != null && camera.name.contains(cameraName.trim()))) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparing((SafetyState.Event e) -> e.time).reversed());
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            page.add(event(c, found.get(i)));
        }
        c.shellOk(page);
    }

    /** The leaders (safety roles 1 and 3) of the user's branch: [{name, duty, phone}]. */
    private void leaders(Call c) throws IOException {
        SchoolState.Session session = c.houzaiSession();
        if (session == null) {
            return;
        }
        School.Teacher me = c.state().teacher(session.personId);
        JsonArray leaders = new JsonArray();
        for (School.Teacher teacher : c.state().school().teachers) {
            if (me != null && teacher.branchId.equals(me.branchId)
                    && ("1".equals(teacher.safetyRole) || "3".equals(teacher.safetyRole))) {
                JsonObject leader = new JsonObject();
                leader.addProperty("name", teacher.name);
                leader.addProperty("duty", teacher.duty);
                leader.addProperty("phone", teacher.phone);
                leaders.add(leader);
            }
        }
        c.shellOk(leaders);
    }

    /**
     * Body {id}: a waiting event (1) goes to the leaders (3) with the user as its reporter; a
     * reported one (3) is seen (4) with the user as the leader who saw it.
     */
    private void handleEvent(Call c) throws IOException {
        SafetyState.Event event = eventOf(c);
        if (event == null) {
            return;
        }
        String me = c.state().liveSession(c.header("Auth-Token")).personId;
        if (event.status == 1) {
            event.status = 3;
            event.handler = me;
        } else if (event.status == 3) {
            event.status = 4;
            event.checker = me;
        } else {
            c.shellFail(Call.SHELL_ERROR, "该预警已处理");
            return;
        }
        c.shellOk("上报成功", null);
    }

    /** Body {id}: a waiting event (1) is marked invalid (2) by the user. */
    private void ignoreEvent(Call c) throws IOException {
        SafetyState.Event event = eventOf(c);
        if (event == null) {
            return;
        }
        if (event.status != 1) {
            c.shellFail(Call.SHELL_ERROR, "该预警已处理");
            return;
        }
        event.status = 2;
        event.handler = c.state().liveSession(c.header("Auth-Token")).personId;
        c.shellOk("已无效处理", null);
    }

    // ---- helpers

    /** The camera of body cameraIndexCode when it can stream, else null after answering 9999. */
    private static SafetyState.Camera streamingCamera(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return null;
        }
        SafetyState.Camera camera = SafetyState.of(c.state()).camera(string(c.json(), "cameraIndexCode"));
        if (camera == null) {
            c.shellFail(Call.SHELL_ERROR, "监控点不存在");
            return null;
        }
        if (!camera.online) {
            c.shellFail(Call.SHELL_ERROR, "设备不在线");
            return null;
        }
        return camera;
    }

    /** The event of body id, else null after answering (401 or 9999). */
    private static SafetyState.Event eventOf(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return null;
        }
        SafetyState.Event event = SafetyState.of(c.state()).event(string(c.json(), "id"));
        if (event == null) {
            c.shellFail(Call.SHELL_ERROR, "预警不存在");
        }
        return event;
    }

    private static JsonObject url(Call c, String protocol, String kind, SafetyState.Camera camera, String query) {
        JsonObject data = new JsonObject();
        String host = c.baseUrl().substring(c.baseUrl().indexOf("://") + 3);
        data.addProperty("url", protocol + "://" + host + "/openUrl/" + kind + "/" + camera.indexCode + query);
        return data;
    }

    private static JsonObject event(Call c, SafetyState.Event event) {
        SafetyState.Camera camera = SafetyState.of(c.state()).camera(event.camera);
        School.Teacher handler = event.handler == null ? null : c.state().teacher(event.handler);
        School.Teacher checker = event.checker == null ? null : c.state().teacher(event.checker);
        String branchName = "";
        for (School.Branch branch : c.state().school().campus.branches) {
            if (camera != null && branch.id.equals(camera.branchId)) {
                branchName = branch.name;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", event.id);
        item.addProperty("cameraName", camera == null ? "" : camera.name);
        item.addProperty("branch", branchName);
        item.addProperty("format_time", event.time);
        item.addProperty("eventStatus", event.status);
        item.addProperty("userid", handler == null ? "" : handler.id);
        item.addProperty("branchid", camera == null ? "" : camera.branchId);
        item.addProperty("name", handler == null ? "" : handler.name);
        item.addProperty("checkName", checker == null ? "" : checker.name);
        item.addProperty("cameraIndexCode", event.camera);
        return item;
    }

    private static String string(JsonElement body, String name) {
        if (body == null || !body.isJsonObject()) {
            return null;
        }
        JsonElement value = body.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonElement body, String name) {
        String value = string(body, name);
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
