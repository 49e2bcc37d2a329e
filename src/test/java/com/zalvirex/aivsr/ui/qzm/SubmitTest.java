/*
 * Checks the path from picking a video to a finished subtitle-removal task. It covers
 * MainActivity's checks on the gallery's result and its video permission request, the mask drag on
 * RemoveSubtitleActivity, the task the server records, and a player that cannot read the video.
 * setUp copies the bundled sample.mp4 to a temporary file. picked wraps that file in the
 * LocalMedia list the gallery would return, with duration, byte size and pixel size chosen per
 * call. answer delivers the system's permission result, and touch sends motion events straight to
 * the mask view.
 */
package com.zalvirex.aivsr.ui.qzm;

import static com.zalvirex.aivsr.AppTestSupport.awaitDialog;
import static com.zalvirex.aivsr.AppTestSupport.idleUntil;
import static com.zalvirex.aivsr.AppTestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvirex.aivsr.AppTestSupport;
import com.zalvirex.aivsr.MainActivity;
import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.http.bean.AIRemoveSubtitleInfo;
import com.zalvirex.aivsr.http.bean.HistoryRefreshReq;
import com.zalvirex.aivsr.http.bean.HistotyReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class SubmitTest {
    /**
     * A real file is needed because LocalMedia points at it by path and URI, it is uploaded, and
     * the downloaded result is compared with its bytes.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.freshStorage();
        // createTempFile has already made an empty file, so the copy needs REPLACE_EXISTING or
        // Files.copy throws FileAlreadyExistsException.
        video = File.createTempFile("sample", ".mp4");
        try (InputStream in = getClass().getResourceAsStream("/sample.mp4")) {
            Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** What the gallery hands back for the sample video: 320x240, 2 s. */
    private ArrayList<LocalMedia> picked(long durationMs, long size, int width, int height) {
        LocalMedia media = new LocalMedia();
        // The unreadable-video test keys its player exception on this same URI string.
        media.setPath(video.toURI().toString());
        media.setRealPath(video.getAbsolutePath());
        // Duration, size and pixel size are only claimed, not read from the file, so each limit
        // can be crossed with the same sample.
        media.setDuration(durationMs);
        media.setSize(size);
        media.setWidth(width);
        media.setHeight(height);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return list;
    }

    @Test
    public void pickedVideoIsCheckedBeforeTheMaskScreenOpens() throws Exception {
        // Both video permissions are granted up front, so the tap goes straight to the gallery
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gallery ignores taps within 600 ms of boot time; a device has been up longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.selectVideoView).performClick();
        // The gallery starts its activity later, so the looper is idled until a start is recorded;
        // getNextStartedActivity then consumes it, so the next one read is the mask screen.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(main).getNextStartedActivity();

        // Calls the selector's result listener directly, as the gallery would after a pick. 181000
        // ms is one second over 3 minutes (180000 ms), so the duration dialog appears.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked(181000, video.length(), 320, 240));
        assertNotNull(awaitDialog("请选择3分钟以内的视频"));
        // 180999 ms passes the duration check, but 300 * 1024 * 1024 + 1 is one byte over 300 MiB,
        // so the size dialog appears.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked(180999, 300 * 1024 * 1024 + 1, 320, 240));
        assertNotNull(awaitDialog("请选择300M以内的视频"));
        // Neither side reaches 1920, yet 1440 and 1441 are both over 1080, and the resolution
        // dialog appears.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked(2000, video.length(), 1440, 1441));
        assertNotNull(awaitDialog("请选择1080*1920分辨率内的视频"));

        // 1920 wide by 1080 high is accepted, so a landscape video at the limit passes and the
        // mask screen opens.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked(2000, video.length(), 1920, 1080));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoveSubtitleActivity.class.getName(), open.getComponent().getClassName());
        // The picked list is handed on under videoList with its width unchanged.
        assertEquals(1920, ((LocalMedia) open.getParcelableArrayListExtra("videoList").get(0)).getWidth());
    }

    /** Android's part: the system hands the activity the user's answer to its permission request, which ends the request. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        // One result per requested permission, all with the same value.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // These are the two extras a framework permission result intent carries; the dispatch
        // below reads them back.
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // dispatchRequestPermissionsResult is hidden from apps, so it is called by reflection; it
        // routes the result to the activity's onRequestPermissionsResult.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    @Test
    public void withoutVideoPermissionTheTipShowsAndADenialOffersTheSettingsPage() throws Exception {
        // No permission is granted in this test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.selectVideoView).performClick();
        // The tap shows the permission tip and asks for READ_MEDIA_VIDEO first.
        assertNotNull(main.findViewById(R.id.permission_tip));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, request.requestedPermissions[0]);
        answer(main, request, PackageManager.PERMISSION_DENIED);
        // A denial offers the settings page in a dialog; cancelling it must also remove the tip.
        awaitDialog(main.getString(R.string.permission_manual_open)).findViewById(R.id.btnCancel).performClick();
        idleUntil(() -> main.findViewById(R.id.permission_tip) == null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.selectVideoView).performClick();
        request = shadowOf(main).getLastRequestedPermission();
        // The grant is also recorded on the application, so later permission checks see it and not
        // only the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        answer(main, request, PackageManager.PERMISSION_GRANTED);
        assertNull(main.findViewById(R.id.permission_tip));
        // Once permission is granted, the tap goes on to the gallery's own activity.
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void touch(DraggableResizableRectangleView view, int action, int x, int y) {
        // downTime and eventTime are both now and metaState is 0; the event goes straight to
        // onTouchEvent, skipping view dispatch.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void submitUploadsTheVideoAndCreatesATaskForTheMaskInVideoPixels() throws Exception {
        // Submitting needs a signed-in user.
        signIn("submitter");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoveSubtitleActivity.class)
                .putParcelableArrayListExtra("videoList", picked(2000, video.length(), 320, 240));
        RemoveSubtitleActivity screen = Robolectric.buildActivity(RemoveSubtitleActivity.class, intent).setup().get();
        DraggableResizableRectangleView mask = screen.findViewById(R.id.mask_view);
        // The mask in video pixels for a 320x240 video, before any drag.
        Rect before = mask.getRealArea(320, 240);
        // The default mask's bottom-right corner, dragged up and left by its handle.
        int w = mask.getWidth();
        // The default mask spans 4/5 of the view width, centred, so its right edge sits half the
        // leftover width in from the right: for w = 1000, 4/5 is 800, the margin is 100 and right
        // is 900.
        int right = w - (w - w * 4 / 5) / 2;
        // The handle's y is two thirds of the height plus 50 dp in pixels: for a height of 900 at
        // density 1, that is 600 + 50 = 650.
        int bottom = mask.getHeight() * 2 / 3 + (int) (50 * screen.getResources().getDisplayMetrics().density);
        touch(mask, MotionEvent.ACTION_DOWN, right, bottom);
        // Drags the handle 40 px left and 10 px up.
        touch(mask, MotionEvent.ACTION_MOVE, right - 40, bottom - 10);
        touch(mask, MotionEvent.ACTION_UP, right - 40, bottom - 10);
        Rect area = mask.getRealArea(320, 240);
        // The left edge stays put while the right edge moves, so the drag resized the mask rather
        // than moving it.
        assertEquals(before.left, area.left);
        assertNotEquals(before.right, area.right);

        screen.findViewById(R.id.submit).performClick();
        // Confirming the success dialog opens the history screen.
        awaitDialog(screen.getString(R.string.submit_success)).findViewById(R.id.btnConfirm).performClick();
        assertEquals("com.zalvirex.aivsr.ui.history.RemoveHistoryActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Built from the app's own client and interface, so these calls go where the app's calls
        // went.
        ApiService api = NetworkClient.getClient().create(ApiService.class);
        // get(0) is taken to be the task just submitted.
        AIRemoveSubtitleInfo task = api.aiRemoveSubTitleHistory(new HistotyReq()).execute().body().data.get(0);
        // The task's position is left_top_width_height of the dragged mask in video pixels, and
        // its resolution is the picked width x height.
        assertEquals(area.left + "_" + area.top + "_" + area.width() + "_" + area.height(), task.position);
        assertEquals("320x240", task.resolution);
        HistoryRefreshReq refresh = new HistoryRefreshReq();
        refresh.taskId = task.taskId;
        // The first progress answer is dropped and resultUrl is read from the second, so the task
        // must be done by then.
        api.aiRemoveSubTitleProgress(refresh).blockingFirst();
        String result = api.aiRemoveSubTitleProgress(refresh).blockingFirst().data.resultUrl;
        // Downloaded with a plain client and compared byte for byte with the sample, so the result
        // must equal the uploaded file.
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(result).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(video.toPath()), stored);
    }

    @Test
    public void theMaskScreenPlayerSkipsAVideoThatCannotBeRead() {
        // ASSERT makes any MediaPlayer call in a state that does not allow it fail instead of
        // being ignored, so the screen must not misuse the player after the failed load.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // setDataSource with this URI string throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.toURI().toString()), new IOException("unreadable"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoveSubtitleActivity.class)
                .putParcelableArrayListExtra("videoList", picked(2000, video.length(), 320, 240));
        ActivityController<RemoveSubtitleActivity> screen = Robolectric.buildActivity(RemoveSubtitleActivity.class, intent).setup();
        // Android's part: the surface appears, and the media framework cannot read the video.
        screen.get().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // Play, then pause and resume after the failed load; the test passes only if none of these
        // throws.
        screen.get().findViewById(R.id.btn_play).performClick();
        screen.pause().resume();
    }
}
