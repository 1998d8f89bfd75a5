/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import static standin.server.Jxt2People.*;

/**
 * Paths the second home-school area shares with the first (notices and homework): the
 * home-school lists (here with the rows of {@link Jxt2MessageArea#feedRows} alone) and the
 * recipient picker's classes.
 */
public final class Jxt2SharedArea implements Area {

    /** Rows per page of the home-school lists. */
    static final int PER_PAGE = 10;

    /**
     * Registers each path no area before it answers: where the first home-school area (listed
     * before this one) answers the lists and the class list, its list handler adds the rows of
     * {@link Jxt2MessageArea#feedRows}.
     */
    @Override
    public void register(Routes routes) {
        if (routes.find("api/home_school/getList") == null) {
            routes.add("api/home_school/getList", c -> list(c, false));
        }
        if (routes.find("api/home_school/getListParent") == null) {
            routes.add("api/home_school/getListParent", c -> list(c, true));
        }
        if (routes.find("api/home_school/getClassList") == null) {
            routes.add("api/home_school/getClassList", this::classList);
        }
    }

    /** Form type, date ("" today), page, and for a parent studentId. Newest first. */
    private void list(Call c, boolean parentSide) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String date = trim(c.param("date"));
        String day = date.isEmpty() ? Jxt2Data.day(System.currentTimeMillis()) : date;
        int page = Math.max(1, intParam(c, "page", 1));
        School.Student child = parentSide ? c.state().student(intParam(c, "studentId", 0)) : null;
        List<Object[]> rows = Jxt2MessageArea.feedRows(c, session.personId, intParam(c, "type", 0), day, parentSide, child);
        rows.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(rows.size(), page * PER_PAGE); i++) {
            items.add((JsonObject) rows.get(i)[1]);
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("per_page", PER_PAGE);
        paged.addProperty("current_page", page);
        paged.add("data", items);
        c.apiOk(paged);
    }

    /** Query class_id (optional): the teacher's classes with their families and teachers. */
    private void classList(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String only = trim(c.query("class_id"));
        JsonArray answer = new JsonArray();
        for (String classId : teacherClasses(c, session.personId)) {
            if (!only.isEmpty() && !only.equals(classId)) {
                continue;
            }
            JsonObject k = new JsonObject();
            k.addProperty("class_id", classId);
            k.addProperty("class_name", className(c, classId));
            JsonArray parents = new JsonArray();
            for (School.Person p : familiesOf(c, classId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.id);
                o.addProperty("parent_name", p.name);
                o.addProperty("photo", c.absolute(p.photo));
                parents.add(o);
            }
            JsonArray teachers = new JsonArray();
            for (School.Teacher t : c.state().school().teachers) {
                if (teaches(t, classId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", t.id);
                    o.addProperty("teacher_name", t.name);
                    o.addProperty("photo", c.absolute(t.photo));
                    teachers.add(o);
                }
            }
            k.add("parent", parents);
            k.add("teacher", teachers);
            answer.add(k);
        }
        c.apiOk(answer);
    }
}
