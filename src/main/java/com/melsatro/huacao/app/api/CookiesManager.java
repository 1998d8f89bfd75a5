/*
 * Serves as OkHttp's cookie jar, keeping cookies in a map and persistent ones also in private
 * preferences. The constructor reloads the stored cookies and deletes any entry that fails to
 * decode or has expired. saveFromResponse adds or replaces cookies from each response, and
 * loadForRequest returns the live cookies matching the URL while pruning expired ones from both
 * stores. Entries are keyed by name, domain and path, so a new cookie with the same three replaces
 * the old one.
 */
package com.melsatro.huacao.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The shell's cookie jar: keeps the cookies servers set, in memory and in the preferences file
 * {@value #PREFS} (each one as a {@link SerializableOkHttpCookies}, hex-encoded), so they survive a
 * restart. Expired cookies are dropped; a request gets the cookies that match its URL.
 */
public class CookiesManager implements CookieJar {

    private static final String PREFS = "cookies_prefs";

    private final SharedPreferences mPreferences;
    /**
     * A concurrent map lets loadForRequest remove entries while iterating over them without a
     * ConcurrentModificationException.
     */
    private final Map<String, Cookie> mCookies = new ConcurrentHashMap<>();

    public CookiesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            // String.valueOf turns a non-string or null preference into text; text that is not
            // valid hex fails to decode and the entry is removed.
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie == null || expired(cookie)) {
                editor.remove(entry.getKey());
            } else {
                mCookies.put(entry.getKey(), cookie);
            }
        }
        // All removals are written in one apply.
        editor.apply();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Cookie cookie : cookies) {
            String key = key(cookie);
            // An already expired cookie from the server deletes any stored copy under the same
            // key, which is how a server clears a cookie.
            if (expired(cookie)) {
                mCookies.remove(key);
                editor.remove(key);
            } else {
                mCookies.put(key, cookie);
                // Session cookies live only in memory, and any persisted copy with the same key is
                // removed so it cannot come back after a restart.
                if (cookie.persistent()) {
                    editor.putString(key, encode(cookie));
                } else {
                    editor.remove(key);
                }
            }
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Map.Entry<String, Cookie> entry : mCookies.entrySet()) {
            Cookie cookie = entry.getValue();
            if (expired(cookie)) {
                mCookies.remove(entry.getKey());
                // The persisted copy is removed as well, so the cookie is not reloaded at the next
                // start.
                mPreferences.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    private static String key(Cookie cookie) {
        // A cookie "sid" on domain h with path "/" gets the key "sid@h/"; the same name on another
        // domain or path is a separate entry.
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static boolean expired(Cookie cookie) {
        // expiresAt and currentTimeMillis are both milliseconds since the epoch.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static String encode(Cookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableOkHttpCookies(cookie));
        } catch (IOException e) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes.toByteArray()) {
            // Each byte becomes two lowercase hex digits; masking with 0xff keeps negative bytes
            // in 0 to 255, so byte -1 becomes "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static Cookie decode(String hex) {
        // An odd length cannot hold whole bytes and is rejected before parsing.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < bytes.length; i++) {
                // Each pair of digits becomes one byte: "ff" parses to 255 and the cast turns it
                // into -1, undoing the masking in encode.
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }
}
