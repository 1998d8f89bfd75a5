/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import java.io.IOException;
import java.util.Base64;

/**
 * Serves what the app loads by URL: files it uploaded ({@code /files/<name>}, see
 * {@link SchoolState#storeFile}) and the icons the data file names ({@code /static/….png}, one
 * plain image for all).
 */
public final class FileArea implements Area {

    /** A 1×1 PNG. */
    private static final byte[] ICON = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    @Override
    public void register(Routes routes) {
        routes.addPrefix("files/", this::file)
                .addPrefix("static/", this::icon);
    }

    private void file(Call c) throws IOException {
        SchoolState.StoredFile file = c.state().file(c.path().substring("files/".length()));
        if (file == null) {
            c.send(404, "text/plain; charset=utf-8", "no such file".getBytes("UTF-8"));
        } else {
            c.send(200, file.contentType, file.data);
        }
    }

    private void icon(Call c) throws IOException {
        if (c.path().endsWith(".png")) {
            c.send(200, "image/png", ICON);
        } else {
            c.send(404, "text/plain; charset=utf-8", "no such file".getBytes("UTF-8"));
        }
    }
}
