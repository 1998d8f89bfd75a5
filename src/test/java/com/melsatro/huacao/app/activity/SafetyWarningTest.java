/*
 * Drives SafeCampusActivity's warnings page under Robolectric, logging in as the guard or the
 * principal and checking the waiting and handled lists, the search sheet and the detail screen
 * with its playback, report and invalid buttons. openWarnings builds the activity and waits until
 * the list's refresh stops, and the row helpers read the list's BaseQuickAdapter. openDetail and
 * back must be called as a pair: openDetail keeps the started intent and pauses the campus screen,
 * and back hands the detail's result code to that same request before resuming it. Tests read and
 * edit the SchoolState only while holding its lock, and they poll it to see the statuses the app
 * changes.
 */
package com.melsatro.huacao.app.activity;

import static com.melsatro.huacao.app.activity.SafeCampusCameraTest.shownPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.fragment.SafetyWarningFragment;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.SafetyState;
import standin.server.SchoolState;

/** The safe campus warnings: list per role and tab, search, detail with playback, report, mark invalid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SafetyWarningTest {

    /**
     * Taken from StandIn.fresh() before each test; the event helper and the tests' direct edits
     * lock on this object.
     */
    private SchoolState state;
    private ActivityController<SafeCampusActivity> controller;
    private SafeCampusActivity campus;
    private View page;
    private RecyclerView list;

    @Before
    public void currentApp() {
        // Runs before any activity is built, so the utilcode helpers have an application to work
        // with.
        Utils.init(RuntimeEnvironment.getApplication());
        state = StandIn.fresh().state();
    }

    /** The user on the warnings tab, its first page loaded. */
    private void openWarnings(String user) {
        Session.login(user);
        openWarnings();
    }

    private void openWarnings() {
        controller = Robolectric.buildActivity(SafeCampusActivity.class).setup();
        campus = controller.get();
        // Index 1 of the campus screen's pages is the warnings tab that every test here works on.
        page = shownPage(campus, 1);
        list = page.findViewById(R.id.list);
        // Rows are counted only after this, so a test never sees the list before its first page
        // has arrived.
        awaitList();
    }

    private void awaitList() {
        // A load counts as done once the SwipeRefreshLayout stops refreshing. Idling the main
        // looper afterwards lets the adapter's posted updates and the layout run, so that child
        // views exist when rows are read.
        StandIn.await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) page.findViewById(R.id.refresh)).isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows() {
        // Counts the adapter's data rather than the laid-out children, so rows scrolled off screen
        // still count, as the 24 rows after paging do.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private String rowText(int row, int id) {
        // Reads a laid-out child, so row equals adapter position only while the list sits at its
        // top; the tall w360dp-h1000dp screen keeps the asserted rows on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void selectType(int tab) {
        ((TabLayout) page.findViewById(R.id.type)).getTabAt(tab).select();
        awaitList();
    }

    private SafetyState.Event event(String id) {
        // Locks the same monitor as the tests' direct edits, so the event is read whole while the
        // app changes its status.
        synchronized (state) {
            return SafetyState.of(state).event(id);
        }
    }

    /** Taps a row's look button and opens the detail it starts, the recording loaded. */
    private SafetyWarningDetailActivity openDetail(int row, int look) {
        list.getChildAt(row).findViewById(look).performClick();
        // The look button starts the detail for a result; its intent is kept so back can deliver
        // the result to the same request.
        ShadowActivity.IntentForResult started = shadowOf(campus).getNextStartedActivityForResult();
        detailIntent = started.intent;
        // The campus screen is paused while the detail runs and resumed in back, which mirrors the
        // real order of a screen in front of it.
        controller.pause();
        SafetyWarningDetailActivity detail = Robolectric.buildActivity(SafetyWarningDetailActivity.class, started.intent).setup().get();
        // The detail counts as ready once progress_bar_one is gone, whether the recording played
        // or the fail view appeared; the offline test depends on that second case.
        StandIn.await(() -> detail.findViewById(R.id.progress_bar_one).getVisibility() == View.GONE);
        return detail;
    }

    private Intent detailIntent;

    /** Back from the detail with the result it set. */
    private void back(SafetyWarningDetailActivity detail) {
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
        // Robolectric does not pass results between activities on its own, so the detail's result
        // code is fed to the campus screen here, with no data.
        shadowOf(campus).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        controller.resume();
        // The result and resume make the list load again, so rows are read only after that load
        // ends.
        awaitList();
    }

    @Test
    public void guardSeesWaitingWarningsTwentyAPageAndTheHandledOnesInTheOtherTab() {
        Session.login(Session.SECURITY);
        synchronized (state) {
            // Adds 21 waiting events (status 1) with April days, for example i = 3 gives
            // "2024.04.03 10:00:00". They are older than the May warnings, so the May one still
            // comes first.
            for (int i = 1; i <= 21; i++) {
                SafetyState.Event more = new SafetyState.Event();
                more.id = "more-" + i;
                more.camera = "a1f0c1d2e3000104";
                more.time = String.format("2024.04.%02d 10:00:00", i);
                more.status = 1;
                SafetyState.of(state).events.add(more);
            }
        }
        openWarnings();
        // With 3 waiting warnings already there, 24 are waiting; the first page holds 20, and
        // scrolling to the end loads the other 4.
        assertEquals(20, rows());
        assertEquals("体育馆", rowText(0, R.id.to_safeguard_area));
        assertEquals("2024.05.08 16:20:00", rowText(0, R.id.to_safeguard_time));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIn.await(() -> rows() == 24);

        selectType(1);
        assertEquals(4, rows());
        assertEquals("东门入口", rowText(0, R.id.processed_safeguard_area));
        // A reported warning labels its reporter, while the invalid one in row 2 labels the
        // handler and shows the invalid badge.
        assertEquals("上报人：", rowText(0, R.id.processed_safeguard_report_user_label));
        assertEquals("孙国强", rowText(0, R.id.processed_safeguard_report_user));
        assertEquals("处理人：", rowText(2, R.id.processed_safeguard_report_user_label));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.processed_safeguard_status_invalid).getVisibility());
    }

    @Test
    public void leaderSeesReportedWarningsSeesOneOnOpeningItAndTheCheckerIsNamed() {
        openWarnings(Session.PRINCIPAL);
        // The principal's waiting tab lists only the warnings a guard reported (status 3).
        assertEquals(2, rows());
        assertEquals("孙国强", rowText(1, R.id.to_lead_report_user));

        SafetyWarningDetailActivity detail = openDetail(1, R.id.to_lead_look);
        assertEquals(View.GONE, detail.findViewById(R.id.bt_report).getVisibility());
        // Opening the warning is what moves it from status 3 to 4 and records the principal as
        // checker; no button is pressed.
        StandIn.await(() -> event("ev-5").status == 4);
        assertEquals("T01", event("ev-5").checker);
        back(detail);
        // The opened warning has left the waiting list, so 2 rows become 1.
        assertEquals(1, rows());

        selectType(1);
        assertEquals(2, rows());
        assertEquals("食堂", rowText(0, R.id.processed_lead_area));
        assertEquals("孙国强", rowText(0, R.id.processed_lead_report_user));
        assertEquals("周明远", rowText(0, R.id.processed_lead_look_user));
    }

    @Test
    public void searchSheetNarrowsTheListByCameraNameAndTime() {
        openWarnings(Session.SECURITY);
        // The guard starts with 3 waiting warnings, and each search narrows them to 1.
        assertEquals(3, rows());

        page.findViewById(R.id.search).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_search_name)).setText("南门");
        // This button starts the search, although its id names playback.
        sheet.findViewById(R.id.vertical_playback_btn_playback).performClick();
        awaitList();
        assertEquals(1, rows());
        assertEquals("南门入口", rowText(0, R.id.to_safeguard_area));

        page.findViewById(R.id.search).performClick();
        sheet = ShadowDialog.getLatestDialog();
        Fragment warnings = null;
        // Keeps the last SafetyWarningFragment found; the time pickers are shown in its child
        // fragment manager, which pickTime needs.
        for (Fragment f : campus.getSupportFragmentManager().getFragments()) {
            warnings = f instanceof SafetyWarningFragment ? f : warnings;
        }
        Calendar day = Calendar.getInstance();
        // Start and end times bound one whole day, 00:00 to 23:59, which holds a single warning.
        day.set(2024, Calendar.MAY, 7, 0, 0);
        SafeCampusCameraTest.pickTime(sheet.findViewById(R.id.safety_warning_start_time), warnings.getChildFragmentManager(), day);
        day.set(2024, Calendar.MAY, 7, 23, 59);
        SafeCampusCameraTest.pickTime(sheet.findViewById(R.id.safety_warning_end_time), warnings.getChildFragmentManager(), day);
        sheet.findViewById(R.id.vertical_playback_btn_playback).performClick();
        awaitList();
        assertEquals(1, rows());
        assertEquals("教学楼一层大厅", rowText(0, R.id.to_safeguard_area));
    }

    @Test
    public void guardOpensAWarningWhoseTwoMinutesPlayAndReportsItToTheLeadersAfterACancel() {
        openWarnings(Session.SECURITY);
        // Row 2 on the guard's waiting tab is event ev-1, whose camera is online.
        SafetyWarningDetailActivity detail = openDetail(2, R.id.to_safeguard_look);
        assertEquals("南门入口", ((TextView) detail.findViewById(R.id.tv_camera_name)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_fail_one).getVisibility());
        // Keeping the screen on is how these tests tell that the recording is playing.
        assertTrue(detail.findViewById(R.id.texture_video_one_view).getKeepScreenOn());

        detail.findViewById(R.id.bt_report).performClick();
        // The leader list arrives after the click, so the test waits until the latest dialog is
        // the report dialog before reading it.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof com.melsatro.huacao.app.view.DialogSafetyReport);
        Dialog leaders = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView names = leaders.findViewById(R.id.list);
        assertEquals(2, names.getAdapter().getItemCount());
        assertEquals("周明远", ((TextView) names.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("校长", ((TextView) names.getChildAt(0).findViewById(R.id.post)).getText().toString());
        // Cancelling reports nothing: the status stays 1 and the report button stays visible.
        leaders.findViewById(R.id.cancel).performClick();
        assertEquals(1, event("ev-1").status);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_report).getVisibility());

        detail.findViewById(R.id.bt_report).performClick();
        // The cancelled dialog is still the latest one until the new one appears, so the wait also
        // requires a different dialog.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != leaders
                && ShadowDialog.getLatestDialog() instanceof com.melsatro.huacao.app.view.DialogSafetyReport);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        StandIn.await(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已上报", ((TextView) detail.findViewById(R.id.bt_report_status)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.bt_report).getVisibility());
        // A report sets status 3 and records the guard's id as handler; the principal's tab lists
        // exactly these warnings.
        assertEquals(3, event("ev-1").status);
        assertEquals("T04", event("ev-1").handler);

        back(detail);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The reported warning left the waiting list, so 3 rows become 2, and it appears first
        // among the handled ones.
        assertEquals(2, rows());
        selectType(1);
        assertEquals("南门入口", rowText(0, R.id.processed_safeguard_area));
        assertEquals("孙国强", rowText(0, R.id.processed_safeguard_report_user));
    }

    @Test
    public void guardMarksAWarningInvalid() {
        openWarnings(Session.SECURITY);
        // Row 1 is event ev-2; marking it invalid sets status 2.
        SafetyWarningDetailActivity detail = openDetail(1, R.id.to_safeguard_look);
        detail.findViewById(R.id.bt_invalid).performClick();
        StandIn.await(() -> "已无效处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("无效", ((TextView) detail.findViewById(R.id.bt_report_status)).getText().toString());
        assertEquals(2, event("ev-2").status);

        back(detail);
        assertEquals(2, rows());
        selectType(1);
        assertEquals("处理人：", rowText(0, R.id.processed_safeguard_report_user_label));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.processed_safeguard_status_invalid).getVisibility());
    }

    @Test
    public void aWarningOfAnOfflineCameraShowsTheFailViewAndRetries() {
        openWarnings(Session.SECURITY);
        // Row 0's camera is offline, so the fail view and its toast replace the playback.
        SafetyWarningDetailActivity detail = openDetail(0, R.id.to_safeguard_look);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_fail_one).getVisibility());
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());

        synchronized (state) {
            // The camera is set online in the state so that the retry can succeed.
            SafetyState.of(state).camera("a1f0c1d2e3000202").online = true;
        }
        detail.findViewById(R.id.tv_re_get_one).performClick();
        StandIn.await(() -> detail.findViewById(R.id.progress_bar_one).getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_fail_one).getVisibility());
        assertTrue(detail.findViewById(R.id.texture_video_one_view).getKeepScreenOn());
    }
}
