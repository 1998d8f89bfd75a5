package com.melsatro.huacao.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.util.UserUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import standin.server.SchoolState;
import standin.server.Speakers;
import standin.server.StandInServer;

/**
 * Campus broadcast, from the broadcast screen a security teacher opens: choosing speakers, a
 * recording encoded to MP3 and played on them, server and local music, stop, volume, history.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    /**
     * Returned by StandIn.fresh, so it holds state reloaded for this test only.
     */
    private StandInServer server;
    /**
     * The school's speaker model on the server, read to see which speaker plays what, its volume,
     * the uploads and the history.
     */
    private Speakers speakers;

    @Before
    public void login() {
        server = StandIn.fresh();
        Session.login(Session.SECURITY);
        speakers = server.state().school().broadcast;
        // Any source given to a MediaPlayer prepares at once and reports a length of 1000 ms, so a
        // played track ends after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** ButterKnife's click debouncing re-enables clicks from the main looper. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenSpeakersAreNamedOnThePlayScreen() {
        // The area label shows the first chosen name and a count of chosen areas; two taps giving
        // three means one tapped row covered more than one area in the seeded data.
        BroadcastPlayActivity play = openPlay();
        chooseAreas(play, "教学楼一楼", "东校区");
        assertEquals("教学楼一楼 等3个区域", text(play, R.id.select_area));

        // the area screen opens again with the same checks
        click(play, R.id.select_area);
        // Reopening builds the area screen from the new request intent; the checks it shows come
        // from what the play screen passes back, not from the earlier screen.
        BroadcastSelectActivity again = Robolectric.buildActivity(BroadcastSelectActivity.class,
                request(play)).setup().get();
        RecyclerView list = again.findViewById(R.id.list);
        assertTrue(((CheckBox) row(list, "教学楼一楼").findViewById(R.id.check)).isChecked());
        assertFalse(((CheckBox) row(list, "操场").findViewById(R.id.check)).isChecked());
    }

    @Test
    public void recordingIsEncodedToMp3UploadedAndPlayedOnTheSpeakers() throws Exception {
        // Recording is only attempted with both audio permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Every AudioRecord in the app reads from the Tone source below, so the encoder gets real
        // samples.
        ShadowAudioRecord.setSource(new Tone());
        BroadcastPlayActivity play = openPlay();
        chooseAreas(play, "教学楼一楼");
        ((EditText) play.findViewById(R.id.broadcast_title)).setText("午间通知");

        // The first tap starts recording and switches the prompt to its stop form.
        click(play, R.id.action);
        assertEquals("点击结束录音", text(play, R.id.record_text));
        // Real time is needed because Tone delays each read to match a real microphone; without it
        // too little audio would be captured.
        Thread.sleep(700);
        click(play, R.id.action);
        // The second tap stops recording and opens a confirm dialog; its sure button sends the
        // file.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        StandIn.await(() -> "正在播放录音".equals(text(play, R.id.record_text)));

        // Exactly one file must be written, named after the user id, an 8-digit date and a 6-digit
        // time.
        File[] records = new File(Environment.getExternalStorageDirectory(), "HuaCao/record").listFiles();
        assertEquals(1, records.length);
        assertTrue(records[0].getName(), records[0].getName().matches(UserUtil.getUserId() + "_\\d{8}_\\d{6}\\.mp3"));
        List<SchoolState.StoredFile> files = server.state().files();
        // The bytes the server stored must equal the local file byte for byte.
        assertArrayEquals(Files.readAllBytes(records[0].toPath()), files.get(0).data);
        // Checks the 11-bit MPEG frame sync at the start of the upload, so the file is encoded
        // audio and not raw samples.
        assertTrue("an MPEG audio frame", (files.get(0).data[0] & 0xff) == 0xff && (files.get(0).data[1] & 0xe0) == 0xe0);
        assertTrue(speakers.uploads.get(0).seconds >= 1);
        // Only speaker 101 in the chosen area plays the recording; 102 stays idle, shown by an
        // empty string.
        assertEquals(records[0].getName(), speakers.speaker(101).playing);
        assertEquals("", speakers.speaker(102).playing);
        assertEquals("午间通知", last(speakers.history).title);

        // Playback is reported as one second long, so two seconds later the screen must be back to
        // its ready prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("点击开始录音", text(play, R.id.record_text));
    }

    /** A search that matches only some speakers of an area: tapping that area's header chooses that area. */
    @Test
    public void searchedAreaHeaderChoosesThatArea() {
        BroadcastPlayActivity play = openPlay();
        click(play, R.id.select_area);
        Intent request = request(play);
        BroadcastSelectActivity select = Robolectric.buildActivity(BroadcastSelectActivity.class, request).setup().get();
        RecyclerView list = select.findViewById(R.id.list);
        // Waits for the unfiltered list to load before typing, so the search result is not raced
        // by the first load.
        row(list, "食堂");
        ((EditText) select.findViewById(R.id.search)).setText("操场");
        // The search leaves four rows, headers included, out of the full list.
        StandIn.await(() -> rows(list) == 4);
        row(list, "东校区").performClick();
        select.findViewById(R.id.confirm).performClick();
        shadowOf(play).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The label counts only the areas the search showed under that header, two here.
        assertEquals("东校区教学楼 等2个区域", text(play, R.id.select_area));
    }

    /** A record file that cannot be made leaves the screen ready to record, not stuck recording. */
    @Test
    public void recordingThatCannotBeSavedLeavesTheScreenReady() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ShadowAudioRecord.setSource(new Tone());
        // A plain file takes the path where the record folder must be created, so no record file
        // can be made.
        File folder = new File(Environment.getExternalStorageDirectory(), "HuaCao");
        folder.mkdirs();
        assertTrue(new File(folder, "record").createNewFile());
        BroadcastPlayActivity play = openPlay();
        chooseAreas(play, "教学楼一楼");
        ((EditText) play.findViewById(R.id.broadcast_title)).setText("午间通知");

        click(play, R.id.action);
        // Both taps must leave the ready prompt; a stuck recording would show the stop prompt
        // after the first.
        assertEquals("点击开始录音", text(play, R.id.record_text));
        click(play, R.id.action);
        assertEquals("点击开始录音", text(play, R.id.record_text));
    }

    @Test
    public void serverMusicPlaysOnTheSpeakersAndStops() {
        BroadcastPlayActivity play = openPlay();
        chooseAreas(play, "教学楼一楼", "操场");
        // Picking a server track also fills the title field with the track's name.
        pickServerMusic(play, "午休轻音乐");
        assertEquals("午休轻音乐", text(play, R.id.broadcast_title));

        click(play, R.id.music_action);
        // The music button text switches to pause once the server reports playback.
        StandIn.await(() -> "暂停".equals(text(play, R.id.music_action_text)));
        assertEquals("午休轻音乐.mp3", speakers.speaker(103).playing);
        assertEquals("午休轻音乐.mp3", speakers.speaker(101).playing);
        assertEquals("午休轻音乐", last(speakers.history).title);
        // The history keeps the length the server has on file for the track, 240 seconds.
        assertEquals(240, last(speakers.history).seconds);

        click(play, R.id.music_action);
        // Stopping asks for confirmation; after it the server picker shows again and the music
        // panel is hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        StandIn.await(() -> play.findViewById(R.id.select_server).getVisibility() == View.VISIBLE);
        assertEquals("", speakers.speaker(101).playing);
        assertEquals("", speakers.speaker(103).playing);
        assertEquals(View.INVISIBLE, play.findViewById(R.id.music_view).getVisibility());
    }

    @Test
    public void localMusicIsUploadedAndPlayed() throws IOException {
        // Must run before the play screen opens, so that the local picker's media query finds this
        // file.
        MediaLibrary.show(mp3File("晨会开场.mp3"));
        BroadcastPlayActivity play = openPlay();
        chooseAreas(play, "食堂");
        pickLocalMusic(play, "晨会开场.mp3");
        // The picked label shows the file name without its extension.
        assertEquals("晨会开场", text(play, R.id.pick_music));

        click(play, R.id.music_action);
        StandIn.await(() -> "暂停".equals(text(play, R.id.music_action_text)));
        assertEquals("晨会开场.mp3", speakers.speaker(104).playing);
        // The upload is recorded as 3 seconds for a file whose tags say 2600 ms.
        assertEquals(3, speakers.uploads.get(0).seconds);
        assertEquals("晨会开场", last(speakers.history).title);

        // After the one-second playback ends, the local picker button must be shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, play.findViewById(R.id.select_local).getVisibility());
    }

    /** The volume goes to the chosen speakers when the bar is let go; a refused one puts the bar back. */
    @Test
    public void volumeIsSetOnReleaseAndRestoredWhenRefused() {
        BroadcastPlayActivity play = openPlay();
        chooseAreas(play, "本部校区");
        SeekBar bar = play.findViewById(R.id.volume);
        bar.setProgress(80);
        // setProgress alone sends nothing; the listener's stop-tracking call stands in for the
        // finger leaving the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        StandIn.await(() -> "音量设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(80, speakers.speaker(104).volume);
        assertEquals(80, speakers.speaker(101).volume);
        // Speaker 201 lies outside the chosen campus and keeps its volume.
        assertEquals(50, speakers.speaker(201).volume);

        // a speaker taken off the platform since it was chosen
        speakers.campus(1).speakers.remove(speakers.speaker(102));
        // The second request includes speaker 102, which the server no longer knows, so the whole
        // request is refused.
        bar.setProgress(30);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        StandIn.await(() -> ShadowToast.showedToast("音量设置失败！"));
        // On refusal the bar returns to the last accepted value, 80, and no speaker takes 30.
        assertEquals(80, bar.getProgress());
        assertEquals(80, speakers.speaker(101).volume);
    }

    @Test
    public void historyIsFilteredByTitleAndDates() {
        BroadcastActivity entry = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
        click(entry, R.id.record);
        BroadcastRecordActivity history = Robolectric.buildActivity(BroadcastRecordActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.list);
        row(list, "东校区午间音乐");
        // The seeded history holds three entries, all shown before any filter.
        assertEquals(3, rows(list));

        EditText search = history.findViewById(R.id.search);
        search.setText("升旗");
        // The search runs on the keyboard's search action, not on each typed letter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> rows(list) == 1);
        row(list, "周一升旗仪式");

        search.setText("");
        // The title filter is cleared first so that only the dates narrow the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pickDate(history, R.id.begin_date, 2);
        pickDate(history, R.id.end_date, 4);
        assertEquals("2025-09-02", text(history, R.id.begin_date));
        // With 2 to 4 September chosen, only one entry remains.
        StandIn.await(() -> rows(list) == 1 && find(list, "安全教育讲话") != null);

        // a tap lists the speakers it played on
        row(list, "安全教育讲话").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The bottom sheet's container holds the speaker list as its first child.
        RecyclerView played = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.design_bottom_sheet)).getChildAt(0);
        row(played, "本部校区");
        row(played, "操场");
        // The tapped entry played on three speakers or areas, all listed.
        assertEquals(3, rows(played));
    }

    /** Without a speaker, recording and picking are refused; several campuses get no server music. */
    @Test
    public void noAreaChosenRefusesRecordingAndPicking() {
        BroadcastPlayActivity play = openPlay();
        ((EditText) play.findViewById(R.id.broadcast_title)).setText("午间通知");
        // Each of the three buttons must refuse with the same toast while no area is chosen.
        for (int id : new int[]{R.id.action, R.id.select_local, R.id.select_server}) {
            click(play, id);
            assertEquals("请先选择广播区域！", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused taps may start a screen.
        assertNull(shadowOf(play).getNextStartedActivity());

        chooseAreas(play, "教学楼一楼", "东校区操场");
        click(play, R.id.select_server);
        // Choosing areas on two campuses makes the server music picker refuse with its own toast.
        assertEquals("默认音频不支持多校区播放！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    /** A file the platform refuses: the local track stays picked, to be sent again. */
    @Test
    public void failedUploadKeepsTheLocalTrack() throws IOException {
        // A WAV header followed by 4000 zero bytes gives a non-MP3 file for the platform to
        // refuse.
        File wav = new File(Environment.getExternalStorageDirectory(), "Music/校歌.wav");
        wav.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write("RIFF\0\0\0\0WAVEfmt ".getBytes("US-ASCII"));
            out.write(new byte[4000]);
        }
        MediaLibrary.show(wav);
        BroadcastPlayActivity play = openPlay();
        chooseAreas(play, "食堂");
        pickLocalMusic(play, "校歌.wav");

        click(play, R.id.music_action);
        StandIn.await(() -> ShadowToast.showedToast("音频上传失败！"));
        // Besides the generic failure, the server's own reason is shown as a toast.
        assertTrue(ShadowToast.showedToast("不支持的音频格式，请上传MP3文件"));
        assertTrue(speakers.uploads.isEmpty());
        assertEquals("", speakers.speaker(104).playing);
        // The music panel stays visible with the play label, so the same track can be sent again.
        assertEquals(View.VISIBLE, play.findViewById(R.id.music_view).getVisibility());
        assertEquals("播放", text(play, R.id.music_action_text));
    }

    /** Music the campus server no longer holds: the wait dialog goes and the track is dropped. */
    @Test
    public void failedServerPlayClosesTheWaitDialog() {
        BroadcastPlayActivity play = openPlay();
        chooseAreas(play, "教学楼一楼");
        pickServerMusic(play, "午休轻音乐");
        // Empties the folder on the server after the pick, so the play request names a track that
        // no longer exists.
        speakers.folder(1, "背景音乐").music.clear();

        click(play, R.id.music_action);
        StandIn.await(() -> play.findViewById(R.id.select_server).getVisibility() == View.VISIBLE);
        // The wait dialog must be closed, not left over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("音频不存在", ShadowToast.getTextOfLatestToast());
        // The history still holds its three seeded entries; a failed play adds none.
        assertEquals(3, speakers.history.size());
    }

    // ---- the user's steps

    private static BroadcastPlayActivity openPlay() {
        // The entry screen is built only to start the play screen; its started intent becomes the
        // play screen's intent.
        BroadcastActivity entry = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
        click(entry, R.id.play);
        return Robolectric.buildActivity(BroadcastPlayActivity.class, shadowOf(entry).getNextStartedActivity())
                .setup().get();
    }

    /** Taps these speakers or areas on the area screen and confirms. */
    private static void chooseAreas(BroadcastPlayActivity play, String... names) {
        click(play, R.id.select_area);
        Intent request = request(play);
        BroadcastSelectActivity select = Robolectric.buildActivity(BroadcastSelectActivity.class, request).setup().get();
        RecyclerView list = select.findViewById(R.id.list);
        for (String name : names) {
            // Each name is awaited separately, since rows can appear after the first load.
            row(list, name).performClick();
        }
        select.findViewById(R.id.confirm).performClick();
        // The play screen receives the selection exactly as the area screen set it as its result.
        shadowOf(play).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /** Opens the server music of the first campus, finds the track in "背景音乐" by search, picks it. */
    private static void pickServerMusic(BroadcastPlayActivity play, String name) {
        click(play, R.id.select_server);
        Intent request = request(play);
        // The picker opens for the first campus, passed as the string key "1".
        assertEquals("1", request.getStringExtra("key"));
        BroadcastSelectServerActivity select = Robolectric.buildActivity(BroadcastSelectServerActivity.class, request)
                .setup().get();
        RecyclerView list = select.findViewById(R.id.list);
        // Waiting for the first tab's first track makes sure the list has loaded before switching
        // tabs.
        row(list, "上课铃.mp3");
        TabLayout tabs = select.findViewById(R.id.type);
        tabs.getTabAt(1).select();
        EditText search = select.findViewById(R.id.search);
        // Searching on the first two characters must narrow the folder to just this track.
        search.setText(name.substring(0, 2));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> rows(list) == 1);
        row(list, name + ".mp3").performClick();
        shadowOf(play).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    private static void pickLocalMusic(BroadcastPlayActivity play, String name) {
        click(play, R.id.select_local);
        Intent request = request(play);
        BroadcastSelectLocalActivity select = Robolectric.buildActivity(BroadcastSelectLocalActivity.class, request)
                .setup().get();
        // The local list rows show full file names, extension included.
        row(select.findViewById(R.id.list), name).performClick();
        shadowOf(play).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /** A day of September 2025, as picked on the date dialog. */
    private static void pickDate(BroadcastRecordActivity history, int label, int day) {
        history.findViewById(label).performClick();
        // Lets the date dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) history.getSupportFragmentManager()
                .findFragmentByTag("Datepickerdialog");
        // Sets the day directly on the picker, as a tap on the calendar would.
        picker.onDayOfMonthSelected(2025, Calendar.SEPTEMBER, day);
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        // Delivers the chosen date to the history screen, which then reloads its list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- helpers

    /** The screen the activity started for a result. */
    private static Intent request(Activity activity) {
        // startActivityForResult is recorded in both of the shadow's queues; popping the plain one
        // keeps later getNextStartedActivity checks, such as the assertNull ones, from seeing this
        // start.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so the screen has reacted before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data, not the laid-out views, so rows outside the visible area
        // still count.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The row of a list whose name (or title) shows this text, once it is there. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        // The one-element array lets the lambda hand the found row out of the wait.
        StandIn.await(() -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    /**
     * Looks only at rows currently laid out, matching either a name or a title view; returns null
     * if no row shows the text yet.
     */
    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            for (int id : new int[]{R.id.name, R.id.title}) {
                View view = child.findViewById(id);
                if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                    return child;
                }
            }
        }
        return null;
    }

    /** An MP3 of 100 silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz: 2.6 s) in the music folder. */
    private static File mp3File(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 417 bytes is 144 × 128000 / 44100 rounded down, one unpadded frame at this rate; 100
            // frames of 1152 samples at 44.1 kHz make about 2.6 s.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xff;
            frame[1] = (byte) 0xfb;
            frame[2] = (byte) 0x90;
            for (int i = 0; i < 100; i++) {
                out.write(frame);
            }
        }
        return file;
    }

    /** A 440 Hz tone from the microphone, at the pace a real one gives it (8000 16-bit samples a second). */
    private static final class Tone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Keeps counting across reads so the wave continues without a phase jump between buffers.
         */
        private int sample;

        @Override
        public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
            // Writes each 16-bit sample little-endian; an odd last byte in the range is left as it
            // was.
            for (int i = offset; i + 1 < offset + size; i += 2) {
                short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 8000));
                buffer[i] = (byte) value;
                buffer[i + 1] = (byte) (value >> 8);
            }
            try {
                // At 8000 samples a second of 2 bytes each, 16 bytes take a millisecond: a
                // 1600-byte read sleeps 100 ms.
                Thread.sleep(size / 16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /** The device's media library, holding one audio file (2.6 s long, by its tags). */
    public static final class MediaLibrary extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates can see the file set by show.
         */
        private static File file;

        static void show(File audio) {
            file = audio;
            // Registers under MediaStore's authority, so every media query the app makes reaches
            // this provider.
            Robolectric.buildContentProvider(MediaLibrary.class).create(MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.getPath(), 2600, file.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
}
