/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The shell's home and profile: the vote banner ({@code houzai/staff/getAppVoteList}), the office
 * files the home tiles open, and the web pages the app's web views load (the school's website at
 * "/", the vote page, the personal archive). The news CMS is {@link CmsArea}.
 * <p>
 * Seed data: the keys homeSite, homeVotes and homeFiles of school.json, read anew
 * whenever the school state was reset.
 */
public final class HomeArea implements Area {

    /** This area's part of school.json. */
    static final class Seed {
        Site homeSite = new Site();
        List<Vote> homeVotes = new ArrayList<>();
        List<Doc> homeFiles = new ArrayList<>();
    }

    static final class Site {
        String phone;
        String address;
    }

    static final class Vote {
        String id;
        String title;
        /** Server path of the banner image. */
        String imageUrl;
        List<String> options = new ArrayList<>();
    }

    static final class Doc {
        String name;
        String text;
    }

    private Seed seed;
    private School seededFor;

    @Override
    public void register(Routes routes) {
        routes.add("houzai/staff/getAppVoteList", this::votes)
                .addPrefix("docs/", this::doc)
                .add("", this::website)
                .add("site/contact", this::contactPage)
                .add("vote", this::votePage)
                .add("archives", this::archivePage);
    }

    /** The seed, read again after each reset of the state (a reset makes a new School). */
    private Seed seed(Call c) {
        School school = c.state().school();
        if (seed == null || seededFor != school) {
            InputStream in = HomeArea.class.getClassLoader().getResourceAsStream(SchoolState.DATA);
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                seed = new Gson().fromJson(reader, Seed.class);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + SchoolState.DATA, e);
            }
            seededFor = school;
        }
        return seed;
    }

    /** Token: the votes of the banner, {id, title, imageUrl}. */
    private void votes(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (Vote vote : seed(c).homeVotes) {
            JsonObject v = new JsonObject();
            v.addProperty("id", vote.id);
            v.addProperty("title", vote.title);
            v.addProperty("imageUrl", c.absolute(vote.imageUrl));
            list.add(v);
        }
        c.shellOk(list);
    }

    /** An office file of the home tiles, as text. */
    private void doc(Call c) throws IOException {
        String name = c.path().substring("docs/".length());
        for (Doc doc : seed(c).homeFiles) {
            if (doc.name.equals(name)) {
                c.send(200, "text/plain; charset=utf-8", doc.text.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        c.send(404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
    }

    /** The school's website: its name, a link to call it, and its contact page. */
    private void website(Call c) throws IOException {
        Site site = seed(c).homeSite;
        html(c, 200, c.state().school().campus.name, "<h1>" + escape(c.state().school().campus.name) + "</h1>"
                + "<p><a href=\"tel:" + escape(site.phone) + "\">电话：" + escape(site.phone) + "</a></p>"
                + "<p><a href=\"/site/contact\">联系我们</a></p>");
    }

    private void contactPage(Call c) throws IOException {
        Site site = seed(c).homeSite;
        html(c, 200, "联系我们", "<h1>联系我们</h1><p>地址：" + escape(site.address) + "</p>"
                + "<p><a href=\"tel:" + escape(site.phone) + "\">" + escape(site.phone) + "</a></p>");
    }

    /**
     * The vote page. Its address carries the vote id after "#" (vote/#/index?id=…), which a browser
     * does not send, so the page finds the vote itself among those it carries.
     */
    private void votePage(Call c) throws IOException {
        JsonObject votes = new JsonObject();
        for (Vote vote : seed(c).homeVotes) {
            JsonObject v = new JsonObject();
            v.addProperty("title", vote.title);
            v.add("options", Call.GSON.toJsonTree(vote.options));
            votes.add(vote.id, v);
        }
        html(c, 200, "投票", "<div id=\"vote\">投票不存在</div><script>"
                + "var votes=" + Call.GSON.toJson(votes).replace("</", "<\\/") + ";"
                + "var m=/[?&]id=([^&]*)/.exec(location.hash);var v=m&&votes[decodeURIComponent(m[1])];"
                + "if(v){var h='<h1>'+v.title+'</h1>';v.options.forEach(function(o){h+='<p>'+o+'</p>';});"
                + "document.getElementById('vote').innerHTML=h;}</script>");
    }

    private void archivePage(Call c) throws IOException {
        html(c, 200, "个人档案", "<h1>个人档案</h1><p>" + escape(c.state().school().campus.name) + "</p>");
    }

    private static void html(Call c, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
                + "</title></head><body>" + body + "</body></html>";
        c.send(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
