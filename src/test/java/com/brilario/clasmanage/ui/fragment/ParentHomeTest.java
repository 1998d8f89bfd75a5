/*
 * Checks the parent's home page, page 0 of the module's pager, against the notices and news the
 * fresh server serves. home fetches that page fragment's view, and notices counts the notice
 * list's adapter, which the tests poll while loads run. Taps are judged by the intent they start,
 * read through ModuleScreens.nextIntent or built with ModuleScreens.next.
 */
package com.brilario.clasmanage.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.ModuleScreens;
import com.brilario.clasmanage.ui.jxt.activity.BjwjParentActivity;
import com.brilario.clasmanage.ui.jxt.activity.QingjiaActivity;
import com.brilario.clasmanage.ui.main.activity.KqActivity;
import com.brilario.clasmanage.ui.main.activity.NewsDetailActivity;
import com.brilario.clasmanage.ui.main.activity.OfficialWebActivity;
import com.brilario.clasmanage.ui.main.activity.RyglActivity;
import com.brilario.clasmanage.ui.main.activity.ZpglActivity;
import com.brilario.clasmanage.ui.main.activity.czjl.GrowthRecordActivity;
import com.brilario.clasmanage.ui.main.jzd.HzcjActivity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parent's home: school notices with paging, the news ticker, the tiles, a tap into an article. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeTest {

    private static View home(MainActivity main) {
        return ModuleScreens.page(main, 0).getView();
    }

    private static int notices(View home) {
        RecyclerView list = home.findViewById(R.id.notice_list);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void noticesPageAndRefreshAndOpenTheirArticle() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        View home = home(main);
        // The first page holds 5 notices. Loading more adds 2 for a total of 7, and a refresh
        // replaces the list with the first page again, back to 5.
        StandIn.await(() -> notices(home) == 5);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        StandIn.await(() -> notices(home) == 7);
        // Runs the main looper's work that falls due within one second, so callbacks posted by the
        // load-more run before the refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.autoRefresh();
        StandIn.await(() -> notices(home) == 5);

        RecyclerView list = home.findViewById(R.id.notice_list);
        // Lets the list lay out its rows, since findViewHolderForAdapterPosition gives null for a
        // row that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second notice; its article's title and URL must travel in the detail
        // screen's intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsDetailActivity detail = ModuleScreens.next(main, NewsDetailActivity.class);
        assertEquals("家长开放日安排", ((TextView) detail.findViewById(R.id.include_name)).getText().toString());
        assertEquals(ModuleScreens.server.url() + "/news/12.html", detail.getIntent().getStringExtra("url"));
    }

    @Test
    public void tickerShowsTheNewsAndOpensTheOneShown() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        ViewFlipper ticker = home(main).findViewById(R.id.news_title);
        StandIn.await(() -> ticker.getChildCount() == 3);
        // Shows the third of the three items, so the click must open that item's title and id.
        ticker.setDisplayedChild(2);
        ticker.performClick();
        Intent intent = ModuleScreens.nextIntent(main);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("科技节作品展开幕", intent.getStringExtra("title"));
        assertEquals("3", intent.getStringExtra("id"));
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        View home = home(main);
        // Tiles and screens pair by index, so both arrays must keep the same length and order.
        // nextIntent takes each started intent off the queue, so every click is checked on its
        // own.
        int[] tiles = {R.id.Parent_hzgl, R.id.Parent_hzry, R.id.Parent_hzcj, R.id.Parent_sys, R.id.ll_kaoqin,
                R.id.ll_qingjia, R.id.ll_bjwj, R.id.official_web1};
        Class<?>[] screens = {ZpglActivity.class, RyglActivity.class, HzcjActivity.class, GrowthRecordActivity.class,
                KqActivity.class, QingjiaActivity.class, BjwjParentActivity.class, OfficialWebActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), ModuleScreens.nextIntent(main).getComponent().getClassName());
        }
    }
}
