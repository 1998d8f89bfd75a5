/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Growth records ({@code api/growth_record/*}): a child's records page by page, a parent's new
 * record with its text, files and links, and deleting one. Fields as network.ApiService names
 * them (growth_record, the growth overload of publishTask, delGrowthRecord).
 */
public final class GrowthArea implements Area {

    /** Records per page. */
    static final int PER_PAGE = 10;

    @Override
    public void register(Routes routes) {
        routes.add("api/growth_record/index", this::list)
                .add("api/growth_record/publishTask", this::publish)
                .add("api/growth_record/del", this::delete);
    }

    /** True when the user is a parent (or a teacher who is a parent) of this child. */
    private static boolean family(SchoolState state, String personId, int studentId) {
        School.Person person = state.person(personId);
        if (person != null) {
            for (School.ChildLink link : person.children) {
                if (link.studentId == studentId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Form student_id, page (from 1): the child's records, newest first, as
     * {@code {current_page, per_page, data:[{id, content, create_time, parents:{name,photo}, images, video, audio}]}}.
     */
    private void list(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        int studentId = WorksArea.number(c.param("student_id"));
        if (!family(c.state(), session.personId, studentId)) {
            c.apiFail(0, "没有权限");
            return;
        }
        int page = Math.max(1, WorksArea.number(c.param("page")));
        List<ToolsData.Growth> mine = new ArrayList<>();
        List<ToolsData.Growth> all = ToolsData.of(c.state()).toolsGrowth;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).studentId == studentId) {
                mine.add(all.get(i));
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(mine.size(), page * PER_PAGE); i++) {
            ToolsData.Growth g = mine.get(i);
            School.Person author = c.state().person(g.parentId);
            JsonObject parents = new JsonObject();
            parents.addProperty("name", author == null ? "" : author.name);
            parents.addProperty("photo", author == null ? "" : c.absolute(author.photo));
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("content", g.content);
            o.addProperty("create_time", g.createTime);
            o.add("parents", parents);
            o.add("images", Call.GSON.toJsonTree(g.images));
            o.add("video", Call.GSON.toJsonTree(g.video));
            o.add("audio", Call.GSON.toJsonTree(g.audio));
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("current_page", page);
        data.addProperty("per_page", PER_PAGE);
        data.add("data", rows);
        c.apiOk(data);
    }

    /**
     * Form student_id, content, audio, video, images (comma-joined URLs) and link (the links the
     * parent added): a new record by the user. One of text, audio, images or video is needed.
     */
    private void publish(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        int studentId = WorksArea.number(c.param("student_id"));
        if (!family(c.state(), session.personId, studentId)) {
            c.apiFail(0, "没有权限");
            return;
        }
        ToolsData.Growth g = new ToolsData.Growth();
        g.studentId = studentId;
        g.parentId = session.personId;
        g.content = WorksArea.trimmed(c.param("content"));
        g.link = WorksArea.trimmed(c.param("link"));
        g.audio = ToolsData.keys(c.param("audio"));
        g.video = ToolsData.keys(c.param("video"));
        g.images = ToolsData.keys(c.param("images"));
        if (g.content.isEmpty() && g.audio.isEmpty() && g.video.isEmpty() && g.images.isEmpty()) {
            c.apiFail(0, "内容不能为空");
            return;
        }
        ToolsData d = ToolsData.of(c.state());
        g.id = d.newId();
        g.createTime = ToolsData.dateTime(0);
        d.toolsGrowth.add(g);
        c.apiOk("发布成功", null);
    }

    /** Form id: deletes a record of the user's child. */
    private void delete(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        int id = WorksArea.number(c.param("id"));
        List<ToolsData.Growth> all = ToolsData.of(c.state()).toolsGrowth;
        for (ToolsData.Growth g : all) {
            if (g.id == id && family(c.state(), session.personId, g.studentId)) {
                all.remove(g);
                c.apiOk("删除成功", null);
                return;
            }
        }
        c.apiFail(0, "删除失败");
    }
}
