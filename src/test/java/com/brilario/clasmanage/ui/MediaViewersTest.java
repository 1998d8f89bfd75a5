/*
 * Drives the two media viewers through their menus against a fresh server that holds stored files.
 * Each test checks what lands on disk and what a MediaPlayer is given. Each test logs in, stores
 * bytes on the server, builds the viewer from an intent naming the file's URL, opens the menu from
 * include_right and taps an entry in the popup. Downloads finish asynchronously, so the tests wait
 * for the toast text before reading the local file that downloaded derives from the URL.
 */
package com.brilario.clasmanage.ui;

import static com.brilario.clasmanage.ui.main.activity.ToolsScreens.popup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.SchoolState;
import standin.server.StandInServer;

/**
 * The viewers the module's screens open: the player downloads and forwards (plays) its own file,
 * the image viewer downloads the image on screen; callers give no title, so the file keeps the
 * URL's name.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest {

    /**
     * Nine distinct bytes, so a byte-for-byte comparison shows that the right file was fetched
     * whole.
     */
    private static final byte[] BYTES = {9, 8, 7, 6, 5, 4, 3, 2, 1};

    /**
     * The external storage root plus the text after the URL's last slash, so a URL ending in
     * /files/class.mp4 maps to class.mp4 there. A URL with no slash gives lastIndexOf -1, so the
     * whole string is kept.
     */
    private static File downloaded(String url) {
        return new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void thePlayerPlaysDownloadsAndForwardsItsVideo() throws Exception {
        StandInServer server = StandIn.fresh();
        Session.login(Session.HEAD_TEACHER);
        SchoolState.StoredFile stored = server.state().storeFile("class.mp4", "video/mp4", BYTES);
        String url = server.url() + stored.path();
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source gets a 5000 ms duration and no preparation delay, so players created
        // during the test can prepare without a real media file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Records each MediaPlayer created from here on, so the forward step can be judged by what
        // it hands to a player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        AudioAndVideoPlayActivity2 player = Robolectric.buildActivity(AudioAndVideoPlayActivity2.class,
                new Intent().putExtra("title", "").putExtra("Url", url)).setup().get();
        com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer video = player.findViewById(R.id.videoplay);
        assertEquals(url, video.getUrl());
        assertTrue(video.isInPlayingState());

        player.findViewById(R.id.include_right).performClick();
        popup().findViewById(R.id.tv_download).performClick();
        StandIn.await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(BYTES, Files.readAllBytes(downloaded(url).toPath()));

        player.findViewById(R.id.include_right).performClick();
        popup().findViewById(R.id.tv_zhuanfa).performClick();
        // Only one player has been created since the listener was set, and it was given the
        // video's URL as its source.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void theImageViewerDownloadsTheImageOnScreen() throws Exception {
        StandInServer server = StandIn.fresh();
        Session.login(Session.HEAD_TEACHER);
        String first = server.url() + server.state().storeFile("drawing.jpg", "image/jpeg", new byte[]{1}).path();
        // The second file holds BYTES, not the one at index 0 where the viewer opens, so finding
        // BYTES on disk shows that the download took the image swiped to.
        String url = server.url() + server.state().storeFile("drawing.jpg", "image/jpeg", BYTES).path();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putStringArrayListExtra("image_urls", new ArrayList<>(Arrays.asList(first, url)))
                .putStringArrayListExtra("image_titles", new ArrayList<>(Arrays.asList("", "")))
                .putExtra("image_index", 0).putExtra("is_local", false).putExtra("isShowMore", 1);
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1); // swiped to the second image

        viewer.findViewById(R.id.include_right).performClick();
        popup().findViewById(R.id.tv_download).performClick();
        StandIn.await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(BYTES, Files.readAllBytes(downloaded(url).toPath()));
    }
}
