/*
 * Tests the shell's home tab under Robolectric: which tiles each role gets and what each tile
 * opens, editing the home tiles, the vote banner, news and notice paging, the website screen, a
 * file that fails to download, and choosing among several roles. Each test logs in through
 * Session.login, whose intent starts MainActivity, and home waits until the tiles and notices have
 * arrived. The static helpers read row texts, tap rows by text and take started intents one at a
 * time, and they are package-visible so other tests can reuse them. Tests that point ServerHost at
 * an unreachable address restore it in a finally block, so later requests reach the server again.
 */
package com.melsatro.huacao.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.activity.BroadcastActivity;
import com.melsatro.huacao.app.activity.MainActivity;
import com.melsatro.huacao.app.activity.MoreApplicationActivity;
import com.melsatro.huacao.app.activity.NewsDetailActivity;
import com.melsatro.huacao.app.activity.NoticeActivity;
import com.melsatro.huacao.app.activity.OfficeReaderActivity;
import com.melsatro.huacao.app.activity.OfficialWebActivity;
import com.melsatro.huacao.app.activity.RoleChoicesActivity;
import com.melsatro.huacao.app.activity.SafeCampusActivity;
import com.melsatro.huacao.app.activity.WebViewActivity;
import com.melsatro.huacao.app.view.X5WebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The shell's home tab: tiles and their screens, editing the tiles, votes, news, notices, website. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Logs in and opens the shell's main screen on its home tab, its first requests answered. */
    static MainActivity home(String user) {
        // Ready means the grid has more than one tile and the notice list has rows, so a test
        // never reads a half-loaded home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Session.login(user)).setup().get();
        StandIn.await(() -> texts(main.findViewById(R.id.menu_grid)).size() > 1
                && ((ViewGroup) main.findViewById(R.id.notice_list)).getChildCount() > 0);
        return main;
    }

    /** Lets the views lay out what changed, then gives the texts of each row's name or title. */
    static List<String> texts(RecyclerView list) {
        // The 50 ms lets posted layout passes and short delays run, so the children reflect the
        // latest data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Row layouts differ between grids, notice lists and role lists; the first of these
            // ids found in a row supplies its text.
            for (int id : new int[]{R.id.tv_name, R.id.title, R.id.textView}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    texts.add(text.getText().toString());
                    break;
                }
            }
        }
        return texts;
    }

    static void tap(RecyclerView list, String text) {
        // The index of the text is used as a child index, which holds only while every child
        // before the match yields a text.
        int at = texts(list).indexOf(text);
        assertTrue(text + " in " + texts(list), at >= 0);
        list.getChildAt(at).performClick();
    }

    /** The screen the activity (or, for a start from the application context, the app) started. */
    static Intent started(Activity from) {
        // Peeking waits without using up the start; getNextStartedActivity then removes it, so the
        // next call sees the next start.
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static ShadowWebView web(Activity activity) {
        // X5WebView wraps a platform WebView, and its getView is cast to one so Robolectric's
        // shadow can report loaded URLs and history.
        return shadowOf((android.webkit.WebView) ((X5WebView) activity.findViewById(R.id.web)).getView());
    }

    @Test
    public void tilesFollowTheRoleAndEachKindOfTileOpensItsScreen() {
        MainActivity main = home(Session.PARENT);
        List<String> parentTiles = Arrays.asList("通知公告", "学校官网", "更多...");
        assertEquals(parentTiles, texts(main.findViewById(R.id.menu_grid)));
        // Drops the starts queued by the parent's home, so none of them is taken for a later tap's
        // screen.
        shadowOf(main).clearNextStartedActivities();

        main = home(Session.PRINCIPAL);
        RecyclerView grid = main.findViewById(R.id.menu_grid);
        // The home shows the tiles cached at the parent's login until the principal's have come.
        StandIn.await(() -> !texts(grid).equals(parentTiles));
        assertEquals(Arrays.asList("平安校园", "校园广播", "通知公告", "班级管理", "学生评价", "班级成绩", "考勤管理", "更多..."),
                texts(grid));
        // Pairs each tile title with the screen class it must start; the title also serves as the
        // assertion message.
        String[][] screens = {
                {"平安校园", SafeCampusActivity.class.getName()},
                {"校园广播", BroadcastActivity.class.getName()},
                {"通知公告", NoticeActivity.class.getName()},
                {"班级管理", com.brilario.clasmanage.ui.MainActivity.class.getName()},
                {"学生评价", com.brilario.clasmanage.ui.xspj.PjfxActivity.class.getName()},
                {"班级成绩", com.brilario.clasmanage.ui.main.activity.XscjActivity.class.getName()},
                {"考勤管理", com.brilario.clasmanage.ui.main.activity.KqglActivity.class.getName()},
                {"更多...", MoreApplicationActivity.class.getName()}};
        // Each tap consumes exactly one started intent, so each assertion reads the screen that
        // its own tap started.
        for (String[] screen : screens) {
            tap(grid, screen[0]);
            assertEquals(screen[0], screen[1], component(started(main)));
        }

        // The tiles beyond the home grid open from the full list: a web page, and the office file.
        MoreApplicationActivity more = Robolectric.buildActivity(MoreApplicationActivity.class).setup().get();
        tap(more.findViewById(R.id.all_list), "个人档案");
        Intent page = started(more);
        WebViewActivity archive = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("个人档案", ((TextView) archive.findViewById(R.id.title)).getText().toString());
        // The personal file tile opens a web page at the server host plus "/archives/#/index".
        assertEquals(com.brilario.clasmanage.network.ServerHost.get() + "/archives/#/index", web(archive).getLastLoadedUrl());

        tap(more.findViewById(R.id.all_list), "校历");
        OfficeReaderActivity reader = Robolectric.buildActivity(OfficeReaderActivity.class, started(more)).setup().get();
        assertEquals("校历", ((TextView) reader.findViewById(R.id.title)).getText().toString());
        TextView text = reader.findViewById(R.id.file_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        // The office file's text is shown in file_text, and the assertion message prints the whole
        // text if its start differs.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("2024年春季学期校历\n二月二十六日 开学"));
    }

    @Test
    public void reorderedHomeTilesAreSavedAndHomeFollows() {
        MainActivity main = home(Session.HEAD_TEACHER);
        RecyclerView grid = main.findViewById(R.id.menu_grid);
        tap(grid, "更多...");
        MoreApplicationActivity more = Robolectric.buildActivity(MoreApplicationActivity.class, started(main)).setup().get();
        RecyclerView homeList = more.findViewById(R.id.home_list);
        RecyclerView all = more.findViewById(R.id.all_list);
        // The first confirm switches into editing: the alert shows, and the home list holds the 7
        // tiles without the "more" tile.
        more.findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList("班级管理", "学生评价", "作品管理", "荣誉管理", "班级成绩", "考勤管理", "通知公告"), texts(homeList));
        assertEquals(View.VISIBLE, more.findViewById(R.id.layout_alert).getVisibility());

        tap(homeList, "通知公告");
        tap(all, "个人档案");
        tap(all, "通知公告");
        // Removing notices leaves 6 tiles and adding the personal file makes 7. Adding notices
        // back would make 8, so it is refused with the limit toast.
        assertEquals("首页最多只能显示7个应用", ShadowToast.getTextOfLatestToast());
        ItemTouchHelper.Callback drag = dragCallback(homeList);
        // Moving position 0 to 2 shifts the first tile to third, and the two tiles after it move
        // up; the second confirm then saves the order.
        assertTrue(drag.onMove(homeList, homeList.findViewHolderForAdapterPosition(0), homeList.findViewHolderForAdapterPosition(2)));
        more.findViewById(R.id.confirm).performClick();

        List<String> saved = Arrays.asList("学生评价", "作品管理", "班级管理", "荣誉管理", "班级成绩", "考勤管理", "个人档案", "更多...");
        assertEquals(saved, texts(grid));
        // A fresh login shows the same tiles in the same order, so the edit was stored and not
        // only shown.
        assertEquals(saved, texts(home(Session.HEAD_TEACHER).findViewById(R.id.menu_grid)));
    }

    static ItemTouchHelper.Callback dragCallback(RecyclerView list) {
        try {
            // Reads ItemTouchHelper's private mCallback. It relies on the helper being the list's
            // first item decoration, which attachToRecyclerView adds; a reflection failure becomes
            // an assertion error.
            Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aVoteOfTheBannerOpensItsPage() {
        MainActivity main = home(Session.HEAD_TEACHER);
        com.youth.banner.Banner banner = main.findViewById(R.id.vote);
        // Waits for both vote pages before clicking, since the banner is hidden until the votes
        // have loaded.
        StandIn.await(() -> banner.getVisibility() == View.VISIBLE && banner.getRealCount() == 2);
        // ViewPager2's first child is the RecyclerView holding its pages, so the current page's
        // view can be clicked.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();

        WebViewActivity vote = Robolectric.buildActivity(WebViewActivity.class, started(main)).setup().get();
        assertEquals("投票", ((TextView) vote.findViewById(R.id.title)).getText().toString());
        // A vote opens the server's vote page with the vote's id, v1 here, in the query.
        assertEquals(com.brilario.clasmanage.network.ServerHost.get() + "/vote/#/index?id=v1", web(vote).getLastLoadedUrl());
    }

    @Test
    public void newsAndNoticesPageOnAndOpenTheirArticles() {
        MainActivity main = home(Session.HEAD_TEACHER);
        String base = com.brilario.clasmanage.network.ServerHost.get();
        android.widget.ViewFlipper news = main.findViewById(R.id.news_title);
        StandIn.await(() -> news.getChildCount() == 3);
        assertEquals("青禾实验小学春季运动会圆满落幕", ((TextView) news.getChildAt(0)).getText().toString());
        // Clicking the flipper opens the article of the title it shows, the first of the three
        // here.
        news.performClick();
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, started(main)).setup().get();
        assertEquals("青禾实验小学春季运动会圆满落幕", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertEquals(base + "/news/1.html", web(article).getLastLoadedUrl());

        RecyclerView notices = main.findViewById(R.id.notice_list);
        assertEquals(Arrays.asList("关于清明节放假的通知", "家长开放日安排", "春季传染病预防提示", "校服征订通知", "课后服务报名"), texts(notices));
        main.findViewById(R.id.load_more).performClick();
        // The first page holds 5 notices and load more adds the remaining 2; then the end marker
        // shows and load more hides.
        StandIn.await(() -> texts(notices).size() == 7);
        assertEquals(View.VISIBLE, main.findViewById(R.id.load_end).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.load_more).getVisibility());
        tap(notices, "寒假安全告家长书");
        article = Robolectric.buildActivity(NewsDetailActivity.class, started(main)).setup().get();
        assertEquals(base + "/news/17.html", web(article).getLastLoadedUrl());
    }

    /** The notices screen: a page that fails can be asked for again, and the next one follows. */
    @Test
    public void noticeScreenPagesAndRetriesAFailedPage() {
        // Logs in and lets the home's first requests finish before the notice screen is built.
        home(Session.HEAD_TEACHER);
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView notices = screen.findViewById(R.id.notice_list);
        StandIn.await(() -> texts(notices).size() == 5);
        View loadMore = screen.findViewById(R.id.load_more);
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        String server = com.brilario.clasmanage.network.ServerHost.get();
        // Port 1 on the loopback address refuses the request, so the page fails; the address is
        // restored even if the wait throws.
        com.brilario.clasmanage.network.ServerHost.set("http://127.0.0.1:1");
        try {
            loadMore.performClick();
            // load_more showing again marks the end of the failed request.
            StandIn.await(() -> loadMore.getVisibility() == View.VISIBLE);
        } finally {
            com.brilario.clasmanage.network.ServerHost.set(server);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        loadMore.performClick();
        // The retry loads the 2 notices that failed before, and the list reaches its end at 7.
        StandIn.await(() -> texts(notices).size() == 7);
        assertEquals("寒假安全告家长书", texts(notices).get(6));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.load_end).getVisibility());
    }

    @Test
    public void officialWebsiteDialsTelLinksAndBackWalksItsHistory() {
        MainActivity main = home(Session.HEAD_TEACHER);
        main.findViewById(R.id.official_web1).performClick();
        OfficialWebActivity site = Robolectric.buildActivity(OfficialWebActivity.class, started(main)).setup().get();
        String base = com.brilario.clasmanage.network.ServerHost.get();
        ShadowWebView page = web(site);
        assertEquals(base + "/", page.getLastLoadedUrl());
        android.webkit.WebView view = (android.webkit.WebView) ((X5WebView) site.findViewById(R.id.web)).getView();

        // tel: links are taken by the page's client, which returns true and starts an ACTION_VIEW
        // with the same URI.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "tel:010-00000000"));
        Intent dial = started(site);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:010-00000000", dial.getDataString());

        // Other server URLs return false, so the web view loads them itself.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, base + "/site/contact"));
        // With two history entries, the first back goes back in the page's history and the screen
        // stays. The second back finds no earlier entry and finishes the screen.
        page.pushEntryToHistory(base + "/");
        page.pushEntryToHistory(base + "/site/contact");
        site.findViewById(R.id.back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(site.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        site.findViewById(R.id.back).performClick();
        assertTrue(site.isFinishing());
    }

    /** The office tile while the server can't be reached: it says the download failed, opens nothing. */
    @Test
    public void officeTileSaysSoWhenItsFileCannotBeFetched() {
        home(Session.PRINCIPAL);
        MoreApplicationActivity more = Robolectric.buildActivity(MoreApplicationActivity.class).setup().get();
        String server = com.brilario.clasmanage.network.ServerHost.get();
        com.brilario.clasmanage.network.ServerHost.set("http://127.0.0.1:1");
        try {
            tap(more.findViewById(R.id.all_list), "校历");
            // Waits for any toast, since the download fails only after the refused connection.
            StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            com.brilario.clasmanage.network.ServerHost.set(server);
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("文件下载失败"));
        // A failed download starts no screen.
        assertEquals(null, shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void aUserWithSeveralRolesChoosesOneAndHomeShowsItsTiles() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                Session.login(Session.SECURITY)).setup();
        MainActivity main = controller.get();
        // This user has two roles, so the shell starts the role choice instead of showing tiles
        // straight away.
        RoleChoicesActivity choice = Robolectric.buildActivity(RoleChoicesActivity.class, started(main)).setup().get();
        RecyclerView roles = choice.findViewById(R.id.list);
        assertEquals(Arrays.asList("安全员", "任课教师"), texts(roles));
        tap(roles, "安全员");
        assertTrue(choice.isFinishing());
        RecyclerView grid = main.findViewById(R.id.menu_grid);
        // Choosing the guard role shows that role's 4 tiles.
        StandIn.await(() -> texts(grid).size() == 4);
        assertEquals(Arrays.asList("平安校园", "校园广播", "通知公告", "更多..."), texts(grid));

        // Pausing and resuming must not ask for the role again once one is chosen.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
