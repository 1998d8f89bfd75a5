/*
 * Robolectric tests of the main activity's profile tab. The mine helper logs a user in through the
 * intent from Session.login, builds the activity and clicks the mine tab; each test then reads
 * labels, clicks rows and checks what opens. Robolectric records the screens a click starts but
 * does not launch them, so tests take the intent from the started helper and build that activity
 * themselves. Uploads and logout finish later, so the tests wait for them with StandIn.await on a
 * condition. The avatar test reads the state of the server that StandIn.fresh returns. Zero-filled
 * files of a chosen size in the cache directory feed the cache label and the avatar uploads.
 */
package com.melsatro.huacao.app.fragment;

import static com.melsatro.huacao.app.fragment.HomeFragmentTest.started;
import static com.melsatro.huacao.app.fragment.HomeFragmentTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brilario.clasmanage.network.ServerHost;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.activity.AboutAppActivity;
import com.melsatro.huacao.app.activity.MainActivity;
import com.melsatro.huacao.app.activity.WebViewActivity;
import com.melsatro.huacao.app.util.UserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The shell's profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** The main screen of a logged-in user, on the profile tab. */
    static MainActivity mine(String user) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Session.login(user)).setup().get();
        main.findViewById(R.id.mine).performClick();
        // Runs what the tab click posted to the main looper, so the profile views are in place
        // before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The id must name a TextView in the activity's view tree. Another view type throws
     * ClassCastException, and an absent id throws NullPointerException.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static File file(File folder, String name, int size) throws IOException {
        File file = new File(folder, name);
        // FileOutputStream truncates an existing file of that name, and size 0 leaves an empty
        // file. Try-with-resources closes the stream before the file is returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void profileShowsTheUserTheVersionAndTheCacheSize() throws IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        // Two million zero bytes in the cache directory give the cache label something to measure.
        // The pattern below accepts 2 MB, 2.0 MB or 2.00 MB but not 1.9 MB.
        file(ctx.getCacheDir(), "cached.bin", 2_000_000);
        MainActivity main = mine(Session.HEAD_TEACHER);
        assertEquals("王雅琴", text(main, R.id.tv_username));
        assertEquals(Session.HEAD_TEACHER, text(main, R.id.tv_phone));
        assertEquals("当前版本 1.0.0", text(main, R.id.tv_version));
        assertTrue(text(main, R.id.tv_cache), text(main, R.id.tv_cache).matches("2(\\.\\d+)? MB"));
        assertEquals("a teacher without children has no parent identity", View.GONE,
                main.findViewById(R.id.layout_switch_identity).getVisibility());

        main.findViewById(R.id.tv_login_out).performClick();
        // The latest dialog is the confirmation that the logout click opened; clicking its
        // layout_login_out row confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_login_out).performClick();
        // Fetched again after confirming, so this is the dialog the confirmation led to, not the
        // confirmation itself.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("logging out shows its progress",
                progress instanceof com.afollestad.materialdialogs.MaterialDialog && progress.isShowing());
        // Waits until that dialog has closed; the test stops there and does not check where the
        // app goes after logout.
        StandIn.await(() -> !progress.isShowing());
    }

    /** Picks a picture in the album the way PictureSelector hands it over: a content:// path and its file. */
    static void pickFromAlbum(MainActivity main, File picture) {
        // The avatar click opens a dialog that lists picture sources; its ListView is found by
        // walking the dialog window's views.
        main.findViewById(R.id.iv_avatar).performClick();
        ListView sources = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Clicks the row at position 1 with id 1 and no row view; the test takes that second row
        // to be the album.
        sources.performItemClick(null, 1, 1);
        LocalMedia picked = new LocalMedia();
        picked.setPath("content://media/external/images/media/7");
        picked.setRealPath(picture.getPath());
        // Hands the picked picture straight to PictureSelector's static result listener, so no
        // picker screen runs. This needs a listener stored there; otherwise it throws
        // NullPointerException.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
    }

    /**
     * Searches depth-first in child order and returns the first ListView found. It returns null
     * when the tree has none, which makes pickFromAlbum fail on its next call.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void newAvatarIsUploadedStoredAndRefusedPicturesChangeNothing() throws IOException {
        // The server whose state is read below; the head teacher's profile is its person T02.
        StandInServer server = StandIn.fresh();
        MainActivity main = mine(Session.HEAD_TEACHER);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();

        // A zero-byte picture must be refused: the failure toast appears and T02's photo stays the
        // empty string.
        pickFromAlbum(main, file(cache, "empty.jpg", 0));
        StandIn.await(() -> ShadowToast.showedToast("头像上传失败"));
        assertEquals("", server.state().person("T02").photo);

        pickFromAlbum(main, file(cache, "me.jpg", 1234));
        StandIn.await(() -> ShadowToast.showedToast("头像上传成功"));
        // For example, a photo of /files/abc names stored file abc, whose data must be 1234 bytes.
        // UserUtil then keeps the host plus that path.
        String photo = server.state().person("T02").photo;
        assertTrue(photo, photo.startsWith("/files/"));
        assertEquals(1234, server.state().file(photo.substring("/files/".length())).data.length);
        assertEquals(ServerHost.get() + photo, UserUtil.getPhoto());
    }

    @Test
    public void aboutAppShowsNameAndVersion() {
        MainActivity main = mine(Session.HEAD_TEACHER);
        main.findViewById(R.id.about_app).performClick();
        // The About screen is built from the intent the profile click started, since Robolectric
        // only records it.
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, started(main)).setup().get();
        assertEquals("华草校园", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
        assertEquals("当前版本 1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void selfInfoOpensTheArchivePageAndAboutMeIsADialog() {
        MainActivity main = mine(Session.HEAD_TEACHER);
        main.findViewById(R.id.layout_self_info).performClick();
        // Built the same way. The page must load the archive index on the current ServerHost.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started(main)).setup().get();
        assertEquals("个人信息", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(ServerHost.get() + "/archives/#/index", web(page).getLastLoadedUrl());

        main.findViewById(R.id.layout_about_me).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("关于我们", shadowOf(about).getTitle().toString());
    }

    @Test
    public void aTeacherWithChildrenSwitchesToParentAndBack() {
        // The controller is kept so the shell can be paused and resumed at the end.
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class,
                Session.login(Session.TEACHER_PARENT)).setup();
        MainActivity main = shell.get();
        main.findViewById(R.id.mine).performClick();
        main.findViewById(R.id.layout_switch_identity).performClick();
        // Switching identity starts the parent module's MainActivity. It also stores identity 1
        // and ClassId 201 in shared preferences and puts the shell back on page 0.
        Intent parent = started(main);
        assertEquals(com.brilario.clasmanage.ui.MainActivity.class.getName(), parent.getComponent().getClassName());
        assertEquals(1, SharedPreferenceUtil.get(main, "identity", -1));
        assertEquals("201", SharedPreferenceUtil.get(main, "ClassId", ""));
        assertTrue("the shell comes back on its home tab", ((android.widget.RadioButton) main.findViewById(R.id.home)).isChecked());
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // Page 1 is the profile tab: choosing it by position must move both the radio button and
        // the ViewPager.
        main.selectMainTabPosition(1);
        assertTrue("tab and page agree", ((android.widget.RadioButton) main.findViewById(R.id.mine)).isChecked());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // The parent module is built from the intent the shell started. After its main_rad4 tab is
        // clicked and the looper idled, its ll_about and ll_change rows are clicked.
        com.brilario.clasmanage.ui.MainActivity module = Robolectric.buildActivity(
                com.brilario.clasmanage.ui.MainActivity.class, parent).setup().get();
        module.findViewById(com.brilario.clasmanage.R.id.main_rad4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        module.findViewById(com.brilario.clasmanage.R.id.ll_about).performClick();
        assertEquals(AboutAppActivity.class.getName(), started(module).getComponent().getClassName());
        module.findViewById(com.brilario.clasmanage.R.id.ll_change).performClick();
        // ll_change goes back to the shell's MainActivity and stores identity 0 in the shell's
        // preferences.
        assertEquals(MainActivity.class.getName(), started(module).getComponent().getClassName());
        assertEquals(0, SharedPreferenceUtil.get(main, "identity", -1));

        // Clearing the recorded starts means the check below sees only what a pause and resume of
        // the shell would start.
        shadowOf(main).clearNextStartedActivities();
        shell.pause().resume();
        // Same as assertFalse: resuming must neither finish the shell nor, as checked next, start
        // another screen.
        assertNotEquals(true, main.isFinishing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aProfileViewMadeAgainKeepsItsLinksAndCanBeDestroyedAgain() {
        MainActivity main = mine(Session.HEAD_TEACHER);
        FragmentManager fm = main.getSupportFragmentManager();
        // The last MineFragment in the manager is used; if none is found, mine stays null and the
        // detach below throws.
        MineFragment mine = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        // Detaching destroys the fragment's view and attaching makes a new one; commitNow runs
        // each step at once.
        fm.beginTransaction().detach(mine).commitNow();
        fm.beginTransaction().attach(mine).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The about row of the remade view must still start AboutAppActivity, which shows its
        // click listener was bound again.
        main.findViewById(R.id.about_app).performClick();
        assertEquals(AboutAppActivity.class.getName(), started(main).getComponent().getClassName());
        // Detaching a second time must destroy the remade view without throwing.
        fm.beginTransaction().detach(mine).commitNow();
    }
}
