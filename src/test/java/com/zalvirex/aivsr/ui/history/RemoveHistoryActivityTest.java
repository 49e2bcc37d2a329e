/*
 * Tests the subtitle-removal history screen against the test API server. Tasks are created with
 * the same upload-and-submit calls the app makes, optionally advanced by progress calls, and then
 * the list, paging, refresh, copy, play, save and delete actions are checked on screen. Each test
 * signs in a user named with a random UUID, so the server's history holds only that test's tasks.
 * One test instead runs VideoDownloader against a plain JDK HttpServer.
 */
package com.zalvirex.aivsr.ui.history;

import static com.zalvirex.aivsr.AppTestSupport.awaitDialog;
import static com.zalvirex.aivsr.AppTestSupport.idleUntil;
import static com.zalvirex.aivsr.AppTestSupport.settle;
import static com.zalvirex.aivsr.AppTestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.SurfaceTexture;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvirex.aivsr.AppTestSupport;
import com.zalvirex.aivsr.MainActivity;
import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.http.bean.HistoryRefreshReq;
import com.zalvirex.aivsr.http.bean.HistotyReq;
import com.zalvirex.aivsr.http.bean.RemoveSubtitleReq;
import com.zalvirex.aivsr.http.bean.VodSignatureInfo;
import com.zalvirex.aivsr.http.bean.VodSignatureReq;
import com.zalvirex.aivsr.ui.base.PlayerDialog;
import com.zalvirex.aivsr.util.SpManage;
import com.zalvirex.aivsr.util.VideoDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class RemoveHistoryActivityTest {
    /**
     * Built from the app's own client, so calls made here carry the same session the screen uses.
     */
    private ApiService api;
    /**
     * Bytes of the sample.mp4 resource. They are uploaded for each task and compared with every
     * downloaded or saved result.
     */
    private byte[] video;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.freshStorage();
        api = NetworkClient.getClient().create(ApiService.class);
        try (InputStream in = getClass().getResourceAsStream("/sample.mp4")) {
            video = in.readAllBytes();
        }
        // A new user per test is what lets exact counts, such as two rows or twenty-one tasks,
        // hold.
        signIn("history-" + UUID.randomUUID());
    }

    /** A task of the signed-in user, uploaded and submitted as RemoveSubtitleActivity does; returns its taskId. */
    private String submitTask(int steps) throws Exception {
        // The signature supplies the upload address, its authorization and the videoId that names
        // the stored file.
        VodSignatureInfo sig = api.getVodSignature(new VodSignatureReq()).blockingFirst().data;
        // The PUT response is closed unread. Only the bytes stored on the server matter.
        new OkHttpClient().newCall(new Request.Builder().url(sig.uploadAddress).header("Authorization", sig.uploadAuth)
                .put(RequestBody.create(video, MediaType.parse("video/mp4"))).build()).execute().close();
        RemoveSubtitleReq req = new RemoveSubtitleReq();
        req.url = "vod/" + sig.videoId + ".mp4";
        req.videoId = sig.videoId;
        req.resolution = "320x240";
        req.w = 320;
        req.h = 40;
        HistoryRefreshReq refresh = new HistoryRefreshReq();
        refresh.taskId = api.aiRemoveSubTitle(req).blockingFirst().data.taskId;
        // Each progress call moves the task one step. Two steps finish it, while a task with none
        // still shows its in-progress view, as the row checks below show.
        for (int i = 0; i < steps; i++) api.aiRemoveSubTitleProgress(refresh).blockingFirst();
        return refresh.taskId;
    }

    private static RemoveHistoryActivity open() throws InterruptedException {
        RemoveHistoryActivity screen = Robolectric.buildActivity(RemoveHistoryActivity.class).setup().get();
        // The screen counts as loaded once its loading view is gone, whether it then shows rows,
        // the empty view or the failed view.
        idleUntil(() -> screen.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return screen;
    }

    /** Row i of the list, laid out as the screen would draw it. */
    private static View row(RemoveHistoryActivity screen, int i) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Measuring and laying out at 720 by 4000 pixels attaches the rows, so getChildAt can
        // return them. Doing it on every call keeps the rows in step with the latest adapter data.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.getChildAt(i);
    }

    private static int rows(RemoveHistoryActivity screen) {
        // Counts adapter items, which includes rows that are not laid out.
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void listShowsEmptyThenFailedWithoutSessionAndRetryShowsTheTasksNewestFirst() throws Exception {
        RemoveHistoryActivity empty = open();
        // With no tasks, the empty view shows and the notice carries the qzm_1_10_wait_tip string.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emperty_view).getVisibility());
        assertEquals(empty.getString(R.string.qzm_1_10_wait_tip), ((TextView) empty.findViewById(R.id.notice)).getText().toString());

        String session = SpManage.getInstance().getSession();
        // Submitted in this order, the two-step task is the newest and must appear as row 0.
        submitTask(0);
        submitTask(2);
        // The app hands NetworkClient its MainActivity, which opens login when the session is refused.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without a session the history request is refused, so the screen shows its failed view.
        SpManage.getInstance().setSession(null);
        RemoveHistoryActivity failed = open();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.failed_view).getVisibility());

        // The session is restored before tapping the failed view, so the retry succeeds.
        SpManage.getInstance().setSession(session);
        failed.findViewById(R.id.failed_view).performClick();
        idleUntil(() -> rows(failed) == 2);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.swipe_refresh_layout).getVisibility());
        // Row 0, the finished task, offers copy. Row 1 still shows its in-progress view.
        assertEquals(View.VISIBLE, row(failed, 0).findViewById(R.id.btn_copy).getVisibility());
        assertEquals(View.VISIBLE, row(failed, 1).findViewById(R.id.doing_view).getVisibility());
    }

    @Test
    public void scrollingOnWhileTheNextPageLoadsAsksForItOnce() throws Exception {
        // 21 tasks are one more than the first page of 20 rows, so exactly one more page is
        // needed.
        for (int i = 0; i < 21; i++) submitTask(0);
        RemoveHistoryActivity screen = open();
        assertEquals(20, rows(screen));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A 400-pixel-high list shows only a few rows, so the large scroll below reaches the
        // bottom and asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        list.scrollBy(0, 100000);
        // Still at the bottom, and again, before page 1 has come.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        idleUntil(() -> rows(screen) >= 21);
        // settle lets any repeated request finish. A second request for the next page would push
        // the count past 21.
        settle();
        assertEquals(21, rows(screen));
    }

    @Test
    public void refreshWalksATaskToDoneAndCopyTakesItsResult() throws Exception {
        submitTask(0);
        RemoveHistoryActivity screen = open();
        // The first refresh moves the task one step, and doing_msg shows the in-progress text. The
        // second finishes it, hiding doing_view and showing btn_copy.
        row(screen, 0).findViewById(R.id.btn_refresh).performClick();
        idleUntil(() -> ((TextView) row(screen, 0).findViewById(R.id.doing_msg)).getText().toString().equals("处理中"));
        row(screen, 0).findViewById(R.id.btn_refresh).performClick();
        idleUntil(() -> row(screen, 0).findViewById(R.id.doing_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.btn_copy).getVisibility());

        row(screen, 0).findViewById(R.id.btn_copy).performClick();
        // The copied text is the result URL on the test server, so it starts with the local
        // address and ends in .mp4.
        String copied = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("http://127.0.0.1:") && copied.endsWith(".mp4"));
        assertEquals(screen.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playDownloadsTheResultAndThePlayerPlaysPausesSeeksAndCloses() throws Exception {
        submitTask(2);
        RemoveHistoryActivity screen = open();
        // The file's bytes are compared as soon as the PlayerDialog appears, so tapping a finished
        // row must download its result before the dialog shows.
        row(screen, 0).findViewById(R.id.top).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PlayerDialog);
        // The result URL is read from the server's history to find the path VideoDownloader caches
        // that URL at.
        String resultUrl = api.aiRemoveSubTitleHistory(new HistotyReq()).execute().body().data.get(0).resultUrl;
        assertArrayEquals(video, Files.readAllBytes(VideoDownloader.getVideoPath(screen, resultUrl).toPath()));

        // Android's part: the surface appears and the media framework reports the file prepared.
        PlayerDialog player = (PlayerDialog) ShadowDialog.getLatestDialog();
        AtomicReference<ShadowMediaPlayer> media = new AtomicReference<>();
        // Captures the shadow of the MediaPlayer the dialog creates. ASSERT makes any call made in
        // a wrong player state fail the test.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            media.set(shadow);
        });
        DataSource file = DataSource.toDataSource(VideoDownloader.getVideoPath(screen, resultUrl).getAbsolutePath());
        // Media info of 2000 ms for the cached file is why the total time reads 00:02.
        ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(2000, 0));
        // No real surface exists here, so the dialog is given the surface callback directly. That
        // callback is where it prepares and starts playback.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        idleUntil(() -> media.get().isReallyPlaying());
        assertEquals("00:02", ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString());

        // btn_play toggles, so a click while playing pauses.
        player.findViewById(R.id.btn_play).performClick();
        assertFalse(media.get().isReallyPlaying());
        SeekBar seek = player.findViewById(R.id.seek_bar);
        // A user-made progress change to 1000 seeks the player to 1000 ms.
        player.onProgressChanged(seek, 1000, true);
        idleUntil(() -> media.get().getCurrentPositionRaw() == 1000);
        player.findViewById(R.id.close_v).performClick();
        assertFalse(player.isShowing());

        // The cached file again, now one that the media framework cannot read.
        ShadowMediaPlayer.addException(file, new IOException("unreadable"));
        row(screen, 0).findViewById(R.id.top).performClick();
        PlayerDialog broken = (PlayerDialog) ShadowDialog.getLatestDialog();
        broken.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        assertEquals("播放失败：unreadable", ShadowToast.getTextOfLatestToast());
        // This click on a player that never prepared must complete without error, with ASSERT
        // still in force for the new player.
        broken.findViewById(R.id.btn_play).performClick();
    }

    @Test
    public void aResultServerThatIgnoresRangeStillGivesTheWholeVideo() throws Exception {
        // Port 0 picks a free port. The handler always answers 200 with the whole file and never
        // looks at a Range header.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        plain.start();
        try {
            CompletableFuture<File> done = new CompletableFuture<>();
            AtomicInteger percent = new AtomicInteger();
            VideoDownloader downloader = new VideoDownloader(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + plain.getAddress().getPort() + "/result.mp4", new VideoDownloader.VideoDownloadListener() {
                @Override
                public void onProgressUpdate(int progress) {
                    // Keeps the highest percent reported, because segment threads may report out
                    // of order.
                    percent.accumulateAndGet(progress, Math::max);
                }

                @Override
                public void onCompleted(File targetFile) {
                    done.complete(targetFile);
                }

                @Override
                public void onError(Exception e) {
                    done.completeExceptionally(e);
                }
            });
            // Two segments, as on a phone with four cores or more.
            Field threadCount = VideoDownloader.class.getDeclaredField("threadCount");
            threadCount.setAccessible(true);
            // Set before download, so the file is split into two segments.
            threadCount.setInt(downloader, 2);
            Field pool = VideoDownloader.class.getDeclaredField("executorService");
            pool.setAccessible(true);
            downloader.download();
            File result = done.get(10, TimeUnit.SECONDS);
            // awaitTermination returns true only once the pool is shut down and idle, so every
            // segment thread has ended before the bytes are compared.
            assertTrue(((ExecutorService) pool.get(downloader)).awaitTermination(10, TimeUnit.SECONDS));
            assertEquals(100, percent.get());
            // The result must equal the sample exactly, with nothing duplicated even though each
            // segment received the full body.
            assertArrayEquals(video, Files.readAllBytes(result.toPath()));
        } finally {
            plain.stop(0);
        }
    }

    @Test
    public void saveMarksTheRowSavedAndItStaysSavedAfterAReload() throws Exception {
        submitTask(2);
        RemoveHistoryActivity screen = open();
        // Saving copies the result into the device's video collection. The row's button changes to
        // the saved label after the success dialog shows.
        row(screen, 0).findViewById(R.id.btn_download).performClick();
        awaitDialog("保存成功，请在相册中查看");
        idleUntil(() -> ((TextView) row(screen, 0).findViewById(R.id.btn_download)).getText().toString().equals("已下载"));
        try (Cursor album = screen.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(album.moveToFirst());
            // IS_PENDING of 0 means the MediaStore entry was published and not left pending.
            assertEquals(0, album.getInt(album.getColumnIndexOrThrow(MediaStore.Video.Media.IS_PENDING)));
            Uri entry = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, album.getLong(album.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
            try (InputStream in = screen.getContentResolver().openInputStream(entry)) {
                assertArrayEquals(video, in.readAllBytes());
            }
        }

        // A new screen reads the saved flag again, so the saved label survives a reload.
        RemoveHistoryActivity reloaded = open();
        assertEquals("已下载", ((TextView) row(reloaded, 0).findViewById(R.id.btn_download)).getText().toString());
    }

    @Test
    public void deleteRemovesTheRowAndItsSavedFlagAndAnEmptiedListReloads() throws Exception {
        submitTask(2);
        submitTask(2);
        RemoveHistoryActivity screen = open();
        // The saved flag is keyed by a task's url field. It is set here for the newest task, which
        // is row 0.
        String url = api.aiRemoveSubTitleHistory(new HistotyReq()).execute().body().data.get(0).url;
        SpManage.getInstance().setSaved(url, 1);

        row(screen, 0).findViewById(R.id.btn_delete).performClick();
        // Deleting removes the row on screen and on the server, and clears the saved flag for its
        // url.
        idleUntil(() -> rows(screen) == 1);
        assertEquals(0, SpManage.getInstance().getSaved(url));
        assertEquals(1, api.aiRemoveSubTitleHistory(new HistotyReq()).execute().body().data.size());

        row(screen, 0).findViewById(R.id.btn_delete).performClick();
        // Deleting the last row empties the list, which then reloads and shows the empty view.
        idleUntil(() -> screen.findViewById(R.id.emperty_view).getVisibility() == View.VISIBLE);
    }
}
