/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The handler registry. Paths are written without the leading slash, as the app's code names
 * them ("houzai/authuser/login", "api/parents/changepwd"); the host the app used does not
 * matter, since every host the app names points here.
 */
public final class Routes {

    private final Map<String, Handler> exact = new HashMap<>();
    private final TreeMap<String, Handler> prefixes = new TreeMap<>();

    /** Registers the handler of one path. */
    public Routes add(String path, Handler handler) {
        if (exact.put(normalize(path), handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
        return this;
    }

    /** Registers the handler of every path that starts with prefix (e.g. "files/"). */
    public Routes addPrefix(String prefix, Handler handler) {
        String p = normalize(prefix) + (prefix.endsWith("/") ? "/" : "");
        if (prefixes.put(p, handler) != null) {
            throw new IllegalStateException("prefix registered twice: " + prefix);
        }
        return this;
    }

    /** The handler of a path: its own, else that of the longest matching prefix, else null. */
    public Handler find(String path) {
        Handler handler = exact.get(path);
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> entry : prefixes.descendingMap().entrySet()) {
            if (path.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** "/houzai//user/msg/" and " /houzai/user/msg" both become "houzai/user/msg"; "/" becomes "". */
    public static String normalize(String path) {
        String p = path.trim().replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
