/*
 * Robolectric tests for VideoResultAdapter. ArchiveServer serves a temporary folder over local
 * HTTP, so ApiServices lookups really run against it. Each test builds the list with show(),
 * clicks rows, and checks four things: the positions reported to the play and download callbacks,
 * row views, toasts and dialogs, and the VideoEntity fields. Lookup results arrive asynchronously,
 * so await() polls while idling the main looper.
 */
package com.music.searchui.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.music.searchapi.ApiServices;
import com.music.searchapi.object.VideoEntity;
import com.music.searchui.MultiPlayer;
import com.music.searchui.R;
import com.music.searchui.object.AdmobNativeEntity;
import com.music.searchui.object.FacebookNativeEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import archive.ArchiveServer;

@RunWith(RobolectricTestRunner.class)
public class VideoResultAdapterTest {
    /**
     * A new folder is made for each test and served as the archive root, so each subfolder name
     * acts as a video id.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String host;
    private Activity activity;
    private RecyclerView list;
    private MediaPlayer mediaPlayer;
    /**
     * Positions reported by the play and download callbacks, in the order they arrive.
     */
    private List<Integer> played = new ArrayList<>(), downloads = new ArrayList<>();
    /**
     * Gets a stream link in setUp, so it needs no lookup; the server has no folder for it.
     */
    private VideoEntity known = new VideoEntity("known", "Known Song", "Known Channel", null);
    private VideoEntity song = new VideoEntity("song", "Archived Song", "Archive Channel", null);
    /**
     * The server has no folder for this id, so the metadata reply is {} and getDirectLink returns
     * "".
     */
    private VideoEntity gone = new VideoEntity("gone", "Gone Song", "Nobody", null);

    @Before
    public void setUp() throws Exception {
        new File(folder.getRoot(), "song").mkdir();
        // A non-mp3 file sits beside the mp3, so the lookup has to skip cover.jpg. One byte per
        // file is enough because playback uses the ShadowMediaPlayer media info.
        Files.write(folder.getRoot().toPath().resolve("song/cover.jpg"), new byte[1]);
        Files.write(folder.getRoot().toPath().resolve("song/Song One.mp3"), new byte[1]);
        // Port 0 lets the system pick a free port, which the next line reads back.
        server = ArchiveServer.start(folder.getRoot(), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        known.setStream_link(host + "/download/known/known.mp3");
        // ShadowMediaPlayer needs media info registered for every URL that will be played.
        // MediaInfo(1000, 0) gives a 1000 ms track with no preparation delay. The second URL is
        // exactly what getDirectLink builds for the song folder.
        for (String url : new String[]{known.getStream_link(), host + "/download/song/Song%20One.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Captures the MediaPlayer that MultiPlayer creates, so the play test can check isPlaying.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = player);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void show(Object... items) {
        VideoResultAdapter adapter = new VideoResultAdapter(new ArrayList<>(Arrays.asList(items)), new ApiServices(host), activity);
        adapter.setMultiPlayer(new MultiPlayer());
        adapter.setOnVideoItemClick(played::add);
        adapter.setOnDownloadClick(downloads::add);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // RecyclerView creates and binds rows only during layout, so the fixed 480×800 measure and
        // layout are what let getChildAt return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Uses the child index as the adapter position, which holds only while every row is laid out.
     */
    private View row(int index, int id) {
        return list.getChildAt(index).findViewById(id);
    }

    private String text(int index, int id) {
        return ((TextView) row(index, id)).getText().toString();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about five seconds. Idling the main looper each round
        // runs the callbacks the lookup posts back.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a timeout fails the test.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void showsResultsWithThumbnailAndPlayedRow() throws Exception {
        known.setPlayed(true);
        // none.jpg is not a file on the server, so this thumbnail request gets a 404.
        show(known, new VideoEntity("x", "Broken Thumb", "Channel X", host + "/download/none.jpg"));
        assertEquals("Known Song", text(0, R.id.txtVideoTitle));
        assertEquals("Known Channel", text(0, R.id.txtChannelName));
        assertEquals(activity.getResources().getColor(R.color.bg_item_song_played), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertEquals(0xffffffff, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        for (int i = 0; i < 2; i++) {
            ImageView image = (ImageView) row(i, R.id.imgVideo);
            // Both row 0's null link and row 1's failing link are expected to end on the default
            // song drawable.
            await(() -> image.getDrawable() != null);
            assertEquals(R.drawable.ic_item_song_default, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void showsAdmobAndFacebookRows() {
        // Ads at positions 0 and 2 around a song check that each item type gets its own row by
        // position.
        show(new AdmobNativeEntity(new UnifiedNativeAd("Admob headline", "Install")), known,
                new FacebookNativeEntity(new NativeAd("Facebook advertiser", "Learn more")));
        assertEquals("Admob headline", text(0, R.id.txtAdHeadline));
        assertEquals("Install", text(0, R.id.btnAdCallToAction));
        assertEquals("Known Song", text(1, R.id.txtVideoTitle));
        assertEquals("Facebook advertiser", text(2, R.id.txtAdHeadline));
        assertEquals("Learn more", text(2, R.id.btnAdCallToAction));
    }

    @Test
    public void playsKnownLinkAtOnceAndOthersAfterLookup() throws Exception {
        show(known, song);
        // known already has a link, so the click reports position 0 and sets the flag at once,
        // without idling the looper.
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(0), played);
        assertTrue(known.isPlayed());
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        // While the lookup is in flight, the row shows its progress bar in place of the download
        // icon.
        assertEquals(View.VISIBLE, row(1, R.id.pbLoadingGetLink).getVisibility());
        assertEquals(View.GONE, row(1, R.id.imgDownload).getVisibility());
        await(() -> played.size() == 2);
        assertEquals(1, (int) played.get(1));
        assertEquals(host + "/download/song/Song%20One.mp3", song.getStream_link());
        // Only the most recently played entity keeps the played flag.
        assertTrue(song.isPlayed() && !known.isPlayed());
        assertEquals(View.VISIBLE, row(1, R.id.imgDownload).getVisibility());
        await(() -> mediaPlayer.isPlaying());
    }

    @Test
    public void downloadsKnownLinkAtOnceAndOthersAfterLookup() throws Exception {
        show(known, song);
        // A row with a known link reports its download at once, while row 1 must wait for a
        // lookup.
        row(0, R.id.imgDownload).performClick();
        assertEquals(Arrays.asList(0), downloads);
        row(1, R.id.imgDownload).performClick();
        await(() -> downloads.size() == 2);
        assertEquals(Arrays.asList(0, 1), downloads);
        // Download clicks never report a play.
        assertTrue(played.isEmpty());
    }

    @Test
    public void lookupErrorsToastAndUnlock() throws Exception {
        show(gone, song);
        list.getChildAt(0).performClick();
        // This click comes while the lookup for gone is still pending, and it is refused with a
        // toast.
        list.getChildAt(1).performClick();
        assertEquals("Wait a second!", ShadowToast.getTextOfLatestToast());
        // The empty link from the lookup ends in a toast instead of a play.
        await(() -> "This audio has been deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(played.isEmpty());
        // Once the failed lookup ends, row 1's download is accepted again, which shows the pending
        // state was released.
        row(1, R.id.imgDownload).performClick();
        await(() -> !downloads.isEmpty());
    }

    @Test
    public void offlineShowsDialogAndStaysUnlocked() {
        // With no active network, Utils.checkNetwork returns false.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        show(song, gone);
        list.getChildAt(0).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No lookup started, so the row never shows its loading state.
        assertEquals(View.VISIBLE, row(0, R.id.imgDownload).getVisibility());
        list.getChildAt(1).performClick();
        // No toast at all means the offline click left no lookup pending.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
