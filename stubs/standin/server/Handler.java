/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import java.io.IOException;

/**
 * Answers one path. It reads the request and the state through the {@link Call} and answers
 * through it; the server holds the state's lock while it runs.
 */
public interface Handler {
    void handle(Call call) throws IOException;
}
