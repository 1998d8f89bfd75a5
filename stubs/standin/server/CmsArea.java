/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The news CMS: {@code index.php?s=http&appkey=…&catid=…&id=1[&page=n]} lists a category (15
 * news, 16 notices; when the URL names catid twice the last one counts, as the CMS reads it),
 * {@code id=2&nid=…} gives one article; {@code news/<id>.html} is the article page the items link
 * to. Lists are {@link #PAGE_SIZE} a page, newest first, in the CMS envelope (code "1").
 */
public final class CmsArea implements Area {

    public static final int PAGE_SIZE = 5;

    @Override
    public void register(Routes routes) {
        routes.add("index.php", this::cms)
                .addPrefix("news/", this::page);
    }

    private void cms(Call c) throws IOException {
        ModMainState own = ModMainState.of(c.state());
        if ("2".equals(c.query("id"))) {
            ModMainState.News news = own.news(String.valueOf(c.param("nid")));
            if (news == null) {
                c.send(200, Call.envelope(false, "0", "文章不存在", null));
            } else {
                c.cmsOk(item(c, news));
            }
            return;
        }
        java.util.List<String> catids = c.queryValues("catid");
        String catid = catids.isEmpty() ? "" : catids.get(catids.size() - 1);
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(String.valueOf(c.param("page"))));
        } catch (NumberFormatException e) {
            // no page: the first
        }
        JsonArray items = new JsonArray();
        int index = 0;
        for (ModMainState.News news : own.news) {
            if (String.valueOf(news.catid).equals(catid)) {
                if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) {
                    items.add(item(c, news));
                }
                index++;
            }
        }
        c.cmsOk(items);
    }

    private static JsonObject item(Call c, ModMainState.News news) {
        JsonObject o = new JsonObject();
        o.addProperty("id", news.id);
        o.addProperty("catid", news.catid);
        o.addProperty("title", news.title);
        o.addProperty("description", news.description);
        o.addProperty("thumb", c.absolute(news.thumb));
        o.addProperty("url", c.absolute(news.url));
        o.addProperty("updatetime", news.updatetime);
        o.addProperty("content", news.content);
        return o;
    }

    private void page(Call c) throws IOException {
        String name = c.path().substring("news/".length());
        ModMainState.News news = ModMainState.of(c.state()).news(name.replace(".html", ""));
        if (news == null) {
            c.send(404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + news.title + "</title></head><body><h1>"
                + news.title + "</h1><p>" + news.updatetime + "</p><p>" + news.content + "</p></body></html>";
        c.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
