/*
 * Exercises the safe campus screen as the security user. Four video tiles are fed from the
 * server's camera list, and one selected tile is what search, the camera lists, playback and voice
 * talk act on. A failed tile shows a fail view with retry. open and openWithTwoCameras log in,
 * build the activity through the kept controller and wait until the expected number of tiles play.
 * A tile counts as playing when its texture view keeps the screen on. clickRow, shownPage and
 * pickTime idle the main looper before touching lists, pager pages and date dialogs, so posted
 * work has run first.
 */
package com.melsatro.huacao.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.view.CustomBottomSheetDialogFragment;
import com.melsatro.huacao.app.view.PlaybackSheetDialogFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.SafetyState;
import standin.server.SchoolState;

/** The safe campus cameras: live view in four tiles, search, playback, voice talk, recent cameras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SafeCampusCameraTest {

    /**
     * The three arrays are parallel: index i names the background, the video view and the fail
     * view of the same tile.
     */
    static final int[] TILES = {R.id.layout_video_one_background, R.id.layout_video_two_background,
            R.id.layout_video_three_background, R.id.layout_video_four_background};
    static final int[] VIDEOS = {R.id.texture_video_one_view, R.id.texture_video_two_view,
            R.id.texture_video_three_view, R.id.texture_video_four_view};
    static final int[] FAILS = {R.id.layout_fail_one, R.id.layout_fail_two, R.id.layout_fail_three,
            R.id.layout_fail_four};

    /**
     * Kept so a test can pause or push a configuration change to the same activity that open
     * built.
     */
    private ActivityController<SafeCampusActivity> controller;

    /** The screen reads the orientation through blankj's Utils, which keeps the first app it saw. */
    @Before
    public void currentApp() {
        // Runs before each test so Utils holds this test's application rather than one from an
        // earlier test.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void portrait() {
        // One test switches the qualifiers to landscape; restoring portrait here keeps that from
        // carrying into the next test.
        RuntimeEnvironment.setQualifiers("+port");
    }

    /** The security guard on the safe campus screen, its first cameras playing. */
    private SafeCampusActivity open(int cameras) {
        // open itself does not call StandIn.fresh; the offline test calls it first so that it
        // holds the state it later changes.
        Session.login(Session.SECURITY);
        controller = Robolectric.buildActivity(SafeCampusActivity.class).setup();
        SafeCampusActivity activity = controller.get();
        // Waits for exactly the given count, so open(4) returns only once all four tiles are
        // playing.
        StandIn.await(() -> countPlaying(activity) == cameras);
        return activity;
    }

    /** The same, with only cam-101 and cam-102 on the server. */
    private SafeCampusActivity openWithTwoCameras() {
        SchoolState state = StandIn.fresh().state();
        Session.login(Session.SECURITY);
        // Removing cameras after login but before the screen is built means the screen's first
        // camera list has only two, leaving the last two tiles without a camera.
        SafetyState.of(state).cameras.removeIf(c -> !c.id.equals("cam-101") && !c.id.equals("cam-102"));
        controller = Robolectric.buildActivity(SafeCampusActivity.class).setup();
        SafeCampusActivity activity = controller.get();
        StandIn.await(() -> countPlaying(activity) == 2);
        return activity;
    }

    static int countPlaying(SafeCampusActivity activity) {
        int n = 0;
        for (int id : VIDEOS) {
            // The result runs from 0 to 4, one for each video view that keeps the screen on.
            n += activity.findViewById(id).getKeepScreenOn() ? 1 : 0;
        }
        return n;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Taps the row of a list whose name reads so. */
    static void clickRow(RecyclerView list, String name) {
        // Idling first lets pending adapter updates lay out the rows; only rows attached as
        // children are searched, and rows without a name view are skipped.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.name);
            if (row != null && name.contentEquals(row.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // A missing row fails the test here instead of silently clicking nothing.
        throw new AssertionError("no row " + name);
    }

    /** The page of the safe campus tab shown now. */
    static View shownPage(SafeCampusActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pages sit side by side, so the one whose left edge equals the pager's scroll
            // offset is the one in view; with pages of width w, tab 2 gives scrollX 2w and the
            // third page matches.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page on tab " + tab);
    }

    static RecyclerView shownList(SafeCampusActivity activity, int tab) {
        return shownPage(activity, tab).findViewById(R.id.list);
    }

    /** Picks a day and a time in the date and time dialogs a tap on the time label opens. */
    static void pickTime(View label, FragmentManager dialogs, Calendar when) {
        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pickers are found by the tags they were shown with, which exist only once the tap's
        // posted work has run.
        DatePickerDialog date = (DatePickerDialog) dialogs.findFragmentByTag("Datepickerdialog");
        date.getOnDateSetListener().onDateSet(date, when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The time picker is looked up only after the date listener has run and the looper has
        // idled again.
        TimePickerDialog time = (TimePickerDialog) dialogs.findFragmentByTag("Timepickerdialog");
        // Seconds are passed as 0, so the picked time is in whole minutes.
        time.getOnTimeSetListener().onTimeSet(time, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), 0);
        time.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Calendar daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Only the day moves back and the time of day is kept, so daysAgo(1) to daysAgo(0) spans
        // exactly one day.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar;
    }

    @Test
    public void firstFourCamerasPlayInTilesThatCanBeSelectedShownAloneAndMadeFullScreen() {
        SafeCampusActivity activity = open(4);
        assertEquals("南门入口", text(activity, R.id.tv_campus_name));
        RecyclerView list = activity.findViewById(R.id.list);
        // The list holds seven cameras, while only the first four get tiles.
        assertEquals(7, list.getAdapter().getItemCount());

        activity.findViewById(TILES[1]).performClick();
        // Tapping a tile makes it the selected one, and the name label follows the selected tile's
        // camera.
        assertEquals(1, activity.mSelectViewPosition);
        assertEquals("北门通道", text(activity, R.id.tv_campus_name));

        // layout_switch toggles between all four tiles and the selected tile shown alone.
        activity.findViewById(R.id.layout_switch).performClick();
        assertEquals(View.GONE, activity.findViewById(TILES[0]).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(TILES[1]).getVisibility());
        activity.findViewById(R.id.layout_switch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(TILES[0]).getVisibility());

        ImageView sound = activity.findViewById(R.id.voice);
        sound.performClick();
        assertEquals(R.drawable.ic_safe_campus_adjust_voice, shadowOf(sound.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.switch_screen_view).performClick();
        // The tap only requests landscape; Robolectric does not change the configuration itself,
        // so the test sets the land qualifier and pushes a configuration change through the
        // controller.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, activity.findViewById(R.id.title_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_function_view).getVisibility());
        assertEquals(4, countPlaying(activity));
    }

    @Test
    public void searchPutsTheChosenCameraIntoTheSelectedTileAndFiltersWithoutRepeats() {
        SafeCampusActivity activity = open(4);
        // Tile 2 is selected first, so the camera picked in search goes into it, which is checked
        // through progress_bar_three and FAILS[2].
        activity.findViewById(TILES[2]).performClick();
        activity.findViewById(R.id.et_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SafetyCameraSearchActivity search = Robolectric.buildActivity(SafetyCameraSearchActivity.class, started.intent).setup().get();
        RecyclerView list = search.findViewById(R.id.list);
        StandIn.await(() -> list.getAdapter().getItemCount() == 7);

        EditText box = search.findViewById(R.id.etSearch);
        box.setText("东");
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        box.setText("体育");
        StandIn.await(() -> list.getAdapter().getItemCount() == 2);
        box.setText("东");
        // Going back to the earlier query must give three rows again, not three plus rows left
        // over from the previous result; waiting for any count but 2 and then asserting 3 catches
        // repeats.
        StandIn.await(() -> list.getAdapter().getItemCount() != 2);
        assertEquals(3, list.getAdapter().getItemCount());

        clickRow(list, "东门入口");
        assertTrue(search.isFinishing());
        // The search screen's result is passed to the camera screen by hand.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("东门入口", text(activity, R.id.tv_campus_name));
        StandIn.await(() -> visibility(activity, R.id.progress_bar_three) == View.GONE);
        assertEquals(View.GONE, visibility(activity, FAILS[2]));
        assertEquals(4, countPlaying(activity));
    }

    @Test
    public void playbackTakesARangeOfAtMostThreeDaysAndPlaysItInTheSelectedTile() {
        SafeCampusActivity activity = open(4);
        activity.findViewById(R.id.layout_playback).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.vertical_layout_bottom_playback));

        // Five days back until now exceeds the three-day limit, so the panel shows a toast and
        // keeps playback disabled.
        pickTime(activity.findViewById(R.id.vertical_playback_start_time), activity.getSupportFragmentManager(), daysAgo(5));
        pickTime(activity.findViewById(R.id.vertical_playback_end_time), activity.getSupportFragmentManager(), daysAgo(0));
        assertEquals("回放时间段不能超过3天", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.vertical_playback_btn_playback).isEnabled());

        // Moving only the start to one day back makes the range one day, which enables playback.
        pickTime(activity.findViewById(R.id.vertical_playback_start_time), activity.getSupportFragmentManager(), daysAgo(1));
        assertTrue(activity.findViewById(R.id.vertical_playback_btn_playback).isEnabled());
        activity.findViewById(R.id.vertical_playback_btn_playback).performClick();
        // Playing closes the panel, and the playback goes into tile 0, the selected tile, since no
        // tile was tapped.
        StandIn.await(() -> visibility(activity, R.id.vertical_layout_bottom_playback) == View.GONE
                && visibility(activity, R.id.progress_bar_one) == View.GONE);
        assertEquals(View.GONE, visibility(activity, FAILS[0]));
        assertTrue(activity.findViewById(VIDEOS[0]).getKeepScreenOn());
    }

    @Test
    public void voiceTalkAsksForTheMicrophoneThenTalksThroughTheSelectedCamera() {
        SafeCampusActivity activity = open(4);
        activity.findViewById(R.id.layout_voice).performClick();
        // Without the microphone permission the tap only requests it and leaves the voice panel
        // closed.
        assertEquals(View.GONE, visibility(activity, R.id.vertical_layout_bottom_voice));
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        // Granting both permissions before the second tap lets the panel open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        activity.findViewById(R.id.layout_voice).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.vertical_layout_bottom_voice));
        activity.findViewById(R.id.vertical_voice_status_picture).performClick();
        // Talk starts asynchronously, so the status text is waited for; the second tap ends it at
        // once.
        StandIn.await(() -> "对讲中".equals(text(activity, R.id.vertical_voice_status)));
        assertEquals("点击结束对讲", text(activity, R.id.vertical_tv_voice_alert));

        activity.findViewById(R.id.vertical_voice_status_picture).performClick();
        assertEquals("对讲", text(activity, R.id.vertical_voice_status));
        assertEquals("点击开始对讲", text(activity, R.id.vertical_tv_voice_alert));
        activity.findViewById(R.id.vertical_iv_close).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.vertical_layout_bottom_voice));
    }

    @Test
    public void theTalkAndPlaybackSheetsShowTheStateAndTimesTheyAreGiven() {
        SafeCampusActivity activity = open(4);
        // Both sheets are shown directly rather than through the screen, and the looper is idled
        // so their views exist before the setters run.
        CustomBottomSheetDialogFragment voice = CustomBottomSheetDialogFragment.newInstance();
        voice.show(activity.getSupportFragmentManager(), "voice");
        PlaybackSheetDialogFragment playback = PlaybackSheetDialogFragment.newInstance();
        playback.show(activity.getSupportFragmentManager(), "playback");
        shadowOf(Looper.getMainLooper()).idle();

        voice.startVoice();
        assertEquals("对讲中", text(voice.getView(), R.id.voice_status));
        assertEquals("点击结束对讲", text(voice.getView(), R.id.tv_voice_alert));
        voice.endVoice();
        assertEquals("对讲", text(voice.getView(), R.id.voice_status));
        assertEquals("点击开始对讲", text(voice.getView(), R.id.tv_voice_alert));

        // isUnSelectTime stays true until both times are set.
        assertTrue(playback.isUnSelectTime());
        playback.setStartTime("2024-05-06 08:00");
        playback.setEndTime("2024-05-06 09:00");
        assertFalse(playback.isUnSelectTime());
        assertEquals("2024-05-06 08:00", text(playback.getView(), R.id.playback_start_time));
        playback.setEnablePlayback(true);
        assertTrue(playback.getView().findViewById(R.id.playback_btn_playback).isEnabled());
    }

    @Test
    public void recentTabListsTheWatchedCamerasNewestFirstAndPlaysOneInTheSelectedTile() {
        SafeCampusActivity activity = open(4);
        // Playing a camera from tab 0 in the selected tile, tile 0, adds it to the recent tab.
        RecyclerView cameras = shownList(activity, 0);
        clickRow(cameras, "操场看台");
        StandIn.await(() -> visibility(activity, R.id.progress_bar_one) == View.GONE);

        RecyclerView recent = shownList(activity, 2);
        // The recent list holds five cameras, with the one just played first together with its
        // branch name.
        assertEquals(5, recent.getAdapter().getItemCount());
        assertEquals("操场看台", ((TextView) recent.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("本部校区", ((TextView) recent.getChildAt(0).findViewById(R.id.branch)).getText().toString());

        // Selecting tile 3 before tapping a recent row sends that camera there; the count stays
        // four because it replaces that tile's stream.
        activity.findViewById(TILES[3]).performClick();
        clickRow(recent, "南门入口");
        assertEquals("南门入口", text(activity, R.id.tv_campus_name));
        StandIn.await(() -> visibility(activity, R.id.progress_bar_four) == View.GONE);
        assertEquals(4, countPlaying(activity));
    }

    @Test
    public void anEmptyTileCanBeSelectedAndFilledButOffersNoPlaybackOrTalk() {
        SafeCampusActivity activity = openWithTwoCameras();

        activity.findViewById(TILES[3]).performClick();
        // An empty tile shows no name, and playback on it gives a toast without opening the panel.
        assertEquals("", text(activity, R.id.tv_campus_name));
        activity.findViewById(R.id.layout_playback).performClick();
        assertEquals("视频连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(activity, R.id.vertical_layout_bottom_playback));

        clickRow(shownList(activity, 0), "南门入口");
        // Filling the empty tile raises the playing count from two to three.
        StandIn.await(() -> countPlaying(activity) == 3);
        assertTrue(activity.findViewById(VIDEOS[3]).getKeepScreenOn());
    }

    @Test
    public void anOfflineCameraShowsTheFailViewWithItsDetailAndPlaysOnRetryOnceOnline() {
        SchoolState state = StandIn.fresh().state();
        SafeCampusActivity activity = open(4);
        RecyclerView cameras = shownList(activity, 0);
        clickRow(cameras, "东校区");
        clickRow(cameras, "体育馆");
        // The camera reached by these two taps goes into tile 0, and the server reports it
        // offline, so the fail view shows with a toast.
        StandIn.await(() -> visibility(activity, FAILS[0]) == View.VISIBLE);
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());
        // The detail link reports the connection failure with its error code in a toast.
        activity.findViewById(R.id.tv_detail_one).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频连接失败，错误码："));

        // Changed while holding the state's monitor, so the change does not interleave with other
        // code that locks the same state object.
        synchronized (state) {
            SafetyState.of(state).camera("a1f0c1d2e3000202").online = true;
        }
        // Retry on tile 0 reconnects now that the camera is online, and the fail view hides once
        // loading ends.
        activity.findViewById(R.id.tv_re_get_one).performClick();
        StandIn.await(() -> visibility(activity, FAILS[0]) == View.GONE
                && visibility(activity, R.id.progress_bar_one) == View.GONE);
    }

    @Test
    public void aCameraListThatFailsStopsTheRefreshSpinner() {
        SchoolState state = StandIn.fresh().state();
        Session.login(Session.SECURITY);
        // Expiring every session before the screen is built makes its camera list request fail.
        synchronized (state) {
            for (SchoolState.Session session : state.sessions()) {
                state.expire(session.token);
            }
        }
        SafeCampusActivity activity = Robolectric.buildActivity(SafeCampusActivity.class).setup().get();
        SwipeRefreshLayout refresh = shownPage(activity, 0).findViewById(R.id.refresh);
        // Even when the request fails the refresh spinner must stop, and no tile may play.
        StandIn.await(() -> !refresh.isRefreshing());
        assertEquals(0, countPlaying(activity));
    }

    @Test
    public void reopenedPlaybackPanelStartsWithPlaybackDisabled() {
        SafeCampusActivity activity = open(4);
        activity.findViewById(R.id.layout_playback).performClick();
        pickTime(activity.findViewById(R.id.vertical_playback_start_time), activity.getSupportFragmentManager(), daysAgo(1));
        pickTime(activity.findViewById(R.id.vertical_playback_end_time), activity.getSupportFragmentManager(), daysAgo(0));
        assertTrue(activity.findViewById(R.id.vertical_playback_btn_playback).isEnabled());
        // The panel is closed after a valid range was picked; reopening it must not keep the old
        // range's enabled button.
        activity.findViewById(R.id.vertical_playback_iv_close).performClick();

        activity.findViewById(R.id.layout_playback).performClick();
        assertFalse(activity.findViewById(R.id.vertical_playback_btn_playback).isEnabled());
    }

    @Test
    public void aTileThatConnectsWhileTheScreenIsPausedIsStopped() {
        SafeCampusActivity activity = openWithTwoCameras();

        activity.findViewById(TILES[3]).performClick();
        clickRow(shownList(activity, 0), "南门入口");
        // Pausing right after the tap lets the connection finish while the screen is paused; once
        // its progress bar hides, tile 3 must not be playing.
        controller.pause();
        StandIn.await(() -> visibility(activity, R.id.progress_bar_four) == View.GONE);
        assertFalse(activity.findViewById(VIDEOS[3]).getKeepScreenOn());
    }
}
