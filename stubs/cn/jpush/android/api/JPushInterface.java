// Stand-in for the JPush SDK's JPushInterface, written from the callers. No push service is
// reached: the registration id is made on this device and tags are kept in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static Set<String> sTags = Collections.emptySet();

    /** The stand-in writes no log, so there is nothing to switch. */
    public static void setDebugMode(boolean debug) {
    }

    /** Creates this install's registration id on first use. */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** A fixed id for this install, kept in the app's preferences. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** Replaces the tags of this device; sequence is the caller's request number. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        sTags = tags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(tags);
    }

    /** The tags last set. */
    public static Set<String> getTags() {
        return Collections.unmodifiableSet(sTags);
    }
}
