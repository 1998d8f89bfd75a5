/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The agreement pages the login screen's first-install dialog links to (user agreement and
 * privacy policy), as plain HTML made from the data file's "agreements".
 */
public final class AgreementArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.addPrefix("tender/open/", this::page);
    }

    private void page(Call c) throws IOException {
        for (School.Page page : c.state().school().agreements) {
            if (Routes.normalize(page.path).equals(c.path())) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                        .append("<meta name=\"viewport\" content=\"width=device-width\"><title>")
                        .append(escape(page.title)).append("</title></head><body><h3>")
                        .append(escape(page.title)).append("</h3>");
                for (String paragraph : page.paragraphs) {
                    html.append("<p>").append(escape(paragraph)).append("</p>");
                }
                html.append("</body></html>");
                c.send(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        c.send(404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
