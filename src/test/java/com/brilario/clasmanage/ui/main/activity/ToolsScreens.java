package com.brilario.clasmanage.ui.main.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/** What the tool-screen tests do to the screens: rows of lists, popups, the gallery's answer. */
public final class ToolsScreens {

    private ToolsScreens() {
    }

    /** The row view at this position, after laying the list out as a 1080 px wide screen would. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The texts of a list's rows under this id, laid out as {@link #row} does. */
    public static String texts(RecyclerView list, int id) {
        StringBuilder all = new StringBuilder();
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            all.append(((TextView) row(list, i).findViewById(id)).getText()).append('|');
        }
        return all.toString();
    }

    /** Taps the view of this id in the row at this position. */
    public static void tapRow(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        return window.getContentView();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen the app asked for (other screens asked for before it, such as pickers, are passed over). */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(screen.getSimpleName() + " was not started", intent);
        } while (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A small picture file on the device, as the gallery would hand it back. */
    public static File picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The gallery (PictureSelector) answers the screen that opened it with this file. */
    public static void pick(File file) {
        assertNotNull("the gallery was not opened", PictureSelectionConfig.listener);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    /**
     * Waits until a works or honours form has the classes it asks for when it opens (no view shows
     * them when there are several): a tap on the class field before that asks a second time.
     */
    public static void classesLoaded(Activity form) {
        com.melsatro.huacao.app.StandIn.await(() -> {
            try {
                java.lang.reflect.Field classes = form.getClass().getDeclaredField("bjList");
                classes.setAccessible(true);
                return !((java.util.List<?>) classes.get(form)).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** True once a wheel (of the works and honours dialogs) shows entries. */
    public static boolean loaded(View wheel) {
        String[] shown = picker(wheel).getDisplayedValues();
        return shown != null && !shown[0].isEmpty();
    }

    /**
     * On a wheel dialog (a work's type, a homework's deadline): once its first wheel shows entries,
     * turns the first wheel, and the second where given, to these entries and confirms.
     */
    public static void choose(android.app.Dialog dialog, int... entries) {
        View[] wheels = {dialog.findViewById(com.brilario.clasmanage.R.id.wheel_A),
                dialog.findViewById(com.brilario.clasmanage.R.id.wheel_B)};
        com.melsatro.huacao.app.StandIn.await(() -> loaded(wheels[0]));
        for (int i = 0; i < entries.length; i++) {
            turn(wheels[i], entries[i]);
        }
        dialog.findViewById(com.brilario.clasmanage.R.id.dialog_sure).performClick();
    }

    /**
     * On a two-wheel award dialog of the works and honours forms: turns the grade wheel to a grade,
     * waits for the prize wheel to list that grade's prizes ("一等奖|二等奖"), turns it to a prize
     * and confirms.
     */
    public static void award(android.app.Dialog dialog, int grade, String prizes, int prize) {
        View grades = dialog.findViewById(com.brilario.clasmanage.R.id.wheel_A);
        View prizeWheel = dialog.findViewById(com.brilario.clasmanage.R.id.wheel_B);
        com.melsatro.huacao.app.StandIn.await(() -> loaded(grades) && loaded(prizeWheel));
        turn(grades, grade);
        com.melsatro.huacao.app.StandIn.await(() -> String.join("|", picker(prizeWheel).getDisplayedValues()).equals(prizes));
        turn(prizeWheel, prize);
        dialog.findViewById(com.brilario.clasmanage.R.id.dialog_sure).performClick();
    }

    /** Turns a wheel to an entry as a user's scroll does: the wheel reports the entry to its listener. */
    public static void turn(View wheel, int index) {
        try {
            java.lang.reflect.Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            scroll.setAccessible(true);
            scroll.invoke(picker(wheel), index, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static NumberPicker picker(View wheel) {
        return (NumberPicker) ((ViewGroup) wheel).getChildAt(0);
    }
}
