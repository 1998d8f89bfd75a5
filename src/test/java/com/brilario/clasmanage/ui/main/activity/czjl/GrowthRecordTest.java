/*
 * Robolectric tests drive a parent's growth-record screens through clicks and activity results, as
 * a user would. A parent session is logged in and the home tile opens the record list, which
 * starts with one record. The writing test records a clip, picks a picture, and picks a video
 * through the Videos provider registered under the media store authority. It then publishes, hands
 * the add screen's result back to the list, and plays the new row's recording, video and picture.
 * A ShadowMediaPlayer create listener installed before each test collects every player the screens
 * make, so playing() can search them. The other tests delete a record after confirming and check
 * that an empty text is not published.
 */
package com.brilario.clasmanage.ui.main.activity.czjl;

import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.next;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.pick;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.picture;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.popup;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.row;
import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A parent's growth records of a child: write one with text, a recording, a picture and a video; play; delete. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordTest {

    /** Every player the screens make; each knows every clip as five seconds long. */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** The device's media store, as the system's video picker answers: one video file. */
    public static class Videos extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query reads it, so a query made while
         * it is still null throws a NullPointerException.
         */
        public static File video;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it keeps no state of its own to set
            // up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection, selection and order are all ignored: every query answers the same
            // single row, id 1 with the file's absolute path in DATA, which matches the picked URI
            // ending in "1".
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{1, video.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as mp4, whatever it names.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write methods change nothing: insert gives null, and delete and update report
            // zero rows, since the tests only read from this provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void players() {
        // Every data source gets a MediaInfo of 5000 ms duration and no preparation delay, so any
        // clip the screens load prepares at once with a known length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Each player created anywhere in the app is added to this test instance's list; JUnit
        // builds a new instance per test, so the list starts empty each time.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static RecyclerView list(GrowthRecordActivity screen) {
        return screen.findViewById(R.id.rygl_rv);
    }

    /** The parent logs in and opens the growth records from the home tile. */
    private static GrowthRecordActivity recordsFromHome() {
        // The login call returns the intent the main screen is built with; setup() takes it
        // through create, start and resume.
        Intent main = Session.login(Session.PARENT);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs the work posted to the main looper during setup before the tile is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.Parent_sys).performClick();
        GrowthRecordActivity records = next(home, GrowthRecordActivity.class);
        // Callers get a list already loaded with its one record, so later counts of two or zero
        // measure only the test's own change.
        StandIn.await(() -> list(records).getAdapter().getItemCount() == 1);
        return records;
    }

    /**
     * Writes size zero bytes into the cache directory, replacing any earlier file of that name; an
     * IOException fails the test as an AssertionError, so callers need no throws clause.
     */
    private static File file(String name, int size) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    @Test
    public void parentWritesARecordWithARecordingAPictureAndAVideoAndPlaysItsRecording() {
        // The permission is granted on the application before any screen opens, so the recording
        // runs with the microphone permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GrowthRecordActivity records = recordsFromHome();
        records.findViewById(R.id.rygl_add).performClick();
        // Peeking leaves the started intent queued for next() on the following line; the intent is
        // kept to deliver the add screen's result back later.
        Intent addIntent = shadowOf(records).peekNextStartedActivityForResult().intent;
        AddGrowthRecordActivity add = next(records, AddGrowthRecordActivity.class);
        ((EditText) add.findViewById(R.id.content_ed)).setText("第一次自己整理书包。");

        add.findViewById(R.id.ly_img).performClick();
        View recorder = popup();
        // Two clicks on luyi_rl; after the pair, audioUtils is expected to hold a file path.
        recorder.findViewById(R.id.luyi_rl).performClick();
        recorder.findViewById(R.id.luyi_rl).performClick();
        // The microphone's file: the host's recorder writes none.
        assertNotNull(add.audioUtils.getFilePath());
        // Four bytes are written at that path so a recording file exists on disk.
        try (FileOutputStream out = new FileOutputStream(add.audioUtils.getFilePath())) {
            out.write(new byte[]{1, 2, 3, 4});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Moves the main looper's clock one second ahead so delayed work queued after the
        // recording runs before the clip list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView clips = add.findViewById(R.id.voice_recycler);
        StandIn.await(() -> clips.getAdapter().getItemCount() == 1);

        add.findViewById(R.id.tp_img).performClick();
        pick(picture("schoolbag.jpg"));
        Videos.video = file("schoolbag.mp4", 2048);
        // Must come before the sp_img click: the video lookup on the picked media store URI
        // reaches Videos only once it is registered under MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        add.findViewById(R.id.sp_img).performClick();
        // Unlike peek, get removes the intent from the queue; the picker must be a plain
        // ACTION_PICK.
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, chooser.getAction());
        // The returned URI is EXTERNAL_CONTENT_URI with "1" appended, which Videos resolves to
        // schoolbag.mp4.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")));
        RecyclerView media = add.findViewById(R.id.img_recycle);
        // Two items: the picked picture and the picked video.
        StandIn.await(() -> media.getAdapter().getItemCount() == 2);

        add.findViewById(R.id.fabutz_but).performClick();
        StandIn.await(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass the finished screen's result to the list by itself, so
        // RESULT_OK is delivered with the kept intent before the list is awaited at two rows.
        shadowOf(records).receiveResult(addIntent, Activity.RESULT_OK, null);
        StandIn.await(() -> list(records).getAdapter().getItemCount() == 2);
        // texts() follows each row's tv_content with "|"; the new record comes first, then the
        // seeded one.
        assertEquals("第一次自己整理书包。|今天自己学会了骑自行车。|", texts(list(records), R.id.tv_content));
        View newest = row(list(records), 0);
        RecyclerView audio = newest.findViewById(R.id.rv_audio);
        RecyclerView files = newest.findViewById(R.id.rv_image);
        assertEquals(1, audio.getAdapter().getItemCount());
        assertEquals(2, files.getAdapter().getItemCount());

        // The first click on the clip starts it; its path comes from the adapter's VideoEntity at
        // position 0 and must be an m4a recording.
        row(audio, 0).performClick();
        String clip = ((com.brilario.clasmanage.entity.VideoEntity)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) audio.getAdapter()).getItem(0)).getVideoPath();
        assertTrue(clip.endsWith(".m4a"));
        StandIn.await(() -> playing(clip));
        // A second click on the same row stops the clip, checked at once with no wait.
        row(audio, 0).performClick();
        assertFalse(playing(clip));

        // The files row lists the video at position 0 and the picture at position 1; the video
        // opens the player screen, which is already playing an mp4 URL.
        row(files, 0).performClick();
        AudioAndVideoPlayActivity2 player = next(records, AudioAndVideoPlayActivity2.class);
        com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer video = player.findViewById(R.id.videoplay);
        assertTrue(video.getUrl().endsWith(".mp4"));
        assertTrue(video.isInPlayingState());

        row(files, 1).performClick();
        ImagePagerActivity viewer = next(records, ImagePagerActivity.class);
        // The picture opens the image pager with a single page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** True when a player plays this URL. */
    private boolean playing(String url) {
        // Each created player is tried; a match needs both the same data source built from the URL
        // and isPlaying(), and with no players or no match the result is false.
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            if (DataSource.toDataSource(url).equals(shadow.getDataSource()) && player.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void parentDeletesARecordAfterConfirming() {
        GrowthRecordActivity records = recordsFromHome();
        // tv_delete on the first row opens the confirm dialog, and btnPositive on the latest
        // dialog confirms it.
        row(list(records), 0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        StandIn.await(() -> list(records).getAdapter().getItemCount() == 0);
        // With no rows left, ll_nodata is shown.
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void anEmptyRecordIsNotPublished() {
        GrowthRecordActivity records = recordsFromHome();
        records.findViewById(R.id.rygl_add).performClick();
        AddGrowthRecordActivity add = next(records, AddGrowthRecordActivity.class);
        // Publishing with no text is refused on the spot: the toast is read without waiting, and
        // the screen stays open.
        add.findViewById(R.id.fabutz_but).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
