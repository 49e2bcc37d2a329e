/*
 * Lets the user preview one picked video on a TextureView, mark a region on a mask view and submit
 * it for subtitle removal. The surface callback creates and prepares a MediaPlayer, resizes the
 * view to the video's aspect ratio and starts playback. A Handler loop keeps the seek bar and time
 * label in step, and lifecycle callbacks pause, resume and release the player. Submitting runs a
 * fixed chain: request an upload signature, start the VOD upload with the returned address and
 * credential, then send the removal request with the region and the uploaded object. A dialog then
 * offers the history screen or a return.
 */
package com.zalvirex.aivsr.ui.qzm;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.databinding.ActivityRemoveSubtitleBinding;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.http.bean.RemoveSubtitleReq;
import com.zalvirex.aivsr.http.bean.RemoveSubtitleResp;
import com.zalvirex.aivsr.http.bean.VodSignatureInfo;
import com.zalvirex.aivsr.http.bean.VodSignatureInfoResp;
import com.zalvirex.aivsr.http.bean.VodSignatureReq;
import com.zalvirex.aivsr.ui.base.BaseActivity;
import com.zalvirex.aivsr.ui.base.CommonDialog;
import com.zalvirex.aivsr.ui.history.RemoveHistoryActivity;
import com.zalvirex.aivsr.ui.login.LoginActivity;
import com.zalvirex.aivsr.util.MD5Util;
import com.zalvirex.aivsr.util.SpManage;
import com.zalvirex.aivsr.util.VideoDownloader;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Random;

public class RemoveSubtitleActivity extends BaseActivity implements TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = RemoveSubtitleActivity.class.getSimpleName();

    private ActivityRemoveSubtitleBinding binding;
    private TextureView textureView;
    private SeekBar seekBar;
    private Button btnPlay;
    private TextView tvCurrentTime, tvTotalTime;

    /**
     * Created only once the surface exists and set back to null on every release, so the play
     * button, seek bar and lifecycle methods check it for null before use.
     */
    private MediaPlayer mediaPlayer;
    private Surface mSurface;
    private boolean playingBeforePause;
    /**
     * Created while the activity is constructed on the main thread, so the runnables it posts run
     * there and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * The first entry of the intent's video list; its path, size, duration and dimensions feed
     * both playback and the submit requests.
     */
    private LocalMedia mediaInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityRemoveSubtitleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.titleBar.setTitle(getString(R.string.select_area)).setOnBackClickListener(() -> finish());

        // The intent must carry a non-empty list under "videoList", and only the first video is
        // used.
        ArrayList<LocalMedia> videoList = getIntent().getParcelableArrayListExtra("videoList");
        Log.d(TAG, "onCreate: " + new Gson().toJson(videoList));
        mediaInfo = videoList.get(0);

        // The screen metrics are only logged; nothing below uses them.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Log.d(TAG, dm.widthPixels + "x" + dm.heightPixels);

        binding.videoTextureView.setSurfaceTextureListener(this);
        // Tapping the video toggles the control bar between VISIBLE and GONE.
        binding.videoTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.videoControlView.getVisibility() == View.VISIBLE) {
                    binding.videoControlView.setVisibility(View.GONE);
                } else {
                    binding.videoControlView.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(this);

        // Does nothing until the player exists. The icon shows the next action, so starting
        // playback switches it to the pause icon.
        binding.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        pauseVideo();
                        binding.btnPlay.setImageResource(R.drawable.icon_play);
                    } else {
                        playVideo();
                        binding.btnPlay.setImageResource(R.drawable.icon_pause);
                    }
                }
            }
        });

        // An empty stored session opens the login screen instead of submitting; submit is not
        // called on return, so the user presses it again.
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SpManage.getInstance().getSession())) {
                    startActivity(new Intent(RemoveSubtitleActivity.this, LoginActivity.class));
                } else {
                    submit();
                }
            }
        });

        // These aliases are read by the surface and seek bar callbacks, which only arrive after
        // onCreate returns.
        textureView = binding.videoTextureView;
        seekBar = binding.seekBar;
        tvCurrentTime = binding.tvCurrentTime;
        tvTotalTime = binding.tvTotalTime;
    }

    /**
     * Order matters here. The file is queued first, then the signature request runs, and only its
     * success starts the upload, because onUploadStarted reads the address and credential stored
     * in info[0]. The removal request is sent only from the upload success callback, and that
     * request's result or an error dialog ends the flow.
     */
    private void submit() {
        Log.d(TAG, "submit: mediaInfo:w:" + mediaInfo.getWidth() + ",h:" + mediaInfo.getHeight());
        // Both values come from the mask view scaled to the video's own pixel size. The string
        // form is embedded in the media names, and the Rect supplies top, left, width and height
        // for the removal request.
        String rect = binding.maskView.getRealVideoSelectedArea(mediaInfo.getWidth(), mediaInfo.getHeight());
        Rect realArea = binding.maskView.getRealArea(mediaInfo.getWidth(), mediaInfo.getHeight());
        Log.d(TAG, "submit: rect:" + rect);
        ApiService service = NetworkClient.getClient().create(ApiService.class);

        VodSignatureReq req = new VodSignatureReq();
        // Milliseconds are truncated to whole seconds, so 95,500 ms gives 95. Size goes from bytes
        // to megabytes as a float, so 5,242,880 bytes gives 5.0.
        req.duration = (int) (mediaInfo.getDuration() * 1.0f / 1000);
        req.fileSize = (mediaInfo.getSize() * 1.0f / 1024 / 1024);
        req.resolution = mediaInfo.getWidth() + "x" + mediaInfo.getHeight();
        req.url = "xx";
        req.mediaName = "temp_" + System.currentTimeMillis() + "_" + new Random().nextInt(10000) + "_" + rect;
        // The signature is the MD5 of a fixed prefix followed by the URL-encoded concatenation of
        // size, resolution and duration; for example, 5.0, "1920x1080" and 95 join to
        // "5.01920x108095".
        req.zSign2 = MD5Util.md5("SIGN_SALT_PLACEHOLDER" + URLEncoder.encode(req.fileSize + req.resolution + req.duration));

        // One-slot holder that lets the anonymous callbacks read the signature response arriving
        // later; it is filled before uploader.start() runs.
        final VodSignatureInfo[] info = new VodSignatureInfo[1];

        VODUploadClient uploader = new VODUploadClientImpl(getApplicationContext());
        // The returned label is rewritten with the upload percentage in onUploadProgress.
        TextView progressText = showProgress("正在上传视频");
        uploader.init(new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                OSSLog.logDebug("onsucceed ------------------" + uploadFileInfo.getFilePath());
            }

            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo, VodUploadResult result) {
                super.onUploadSucceed(uploadFileInfo, result);
                OSSLog.logDebug("onsucceed 2 ------------------" + new Gson().toJson(uploadFileInfo));
                OSSLog.logDebug("onsucceed 2 ------------------" + new Gson().toJson(result));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RemoveSubtitleReq req = new RemoveSubtitleReq();
                        req.coverUrl = "";
                        // The region is in the video's own pixels, taken from realArea when submit
                        // started.
                        req.t = realArea.top;
                        req.l = realArea.left;
                        req.w = realArea.width();
                        req.h = realArea.height();
                        // Unlike in the signature request, the duration keeps its fraction here,
                        // so 95,500 ms gives 95.5.
                        req.duration = mediaInfo.getDuration() * 1.0f / 1000;
                        req.fileSize = (mediaInfo.getSize() * 1.0f / 1024 / 1024);
                        req.resolution = mediaInfo.getWidth() + "x" + mediaInfo.getHeight();
                        req.url = uploadFileInfo.getObject();
                        req.videoId = info[0].videoId;

                        // A fresh name with a new time and random number, so it need not match the
                        // mediaName sent with the signature request.
                        req.videoName = "temp_" + System.currentTimeMillis() + "_" + new Random().nextInt(10000) + "_" + rect;
                        // Here the signature covers only the URL-encoded object key.
                        req.zSign2 = MD5Util.md5("SIGN_SALT_PLACEHOLDER" + URLEncoder.encode(req.url));
                        service.aiRemoveSubTitle(req).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<RemoveSubtitleResp>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(RemoveSubtitleResp resp) {
                                        hideLoading();
                                        // Result code 0 means the request was accepted. The dialog
                                        // cannot be cancelled, so the user must choose the history
                                        // screen or a return, and both close this activity.
                                        if (resp.resultCode == 0) {
                                            new CommonDialog(RemoveSubtitleActivity.this)
                                                    .setContent(getString(R.string.submit_success))
                                                    .setPositiveClickLister(getString(R.string.go_progress), new CommonDialog.OnDialogClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            startActivity(new Intent(RemoveSubtitleActivity.this, RemoveHistoryActivity.class));
                                                            finish();
                                                        }
                                                    })
                                                    .setNegativeClickLister(getString(R.string.return_main), new CommonDialog.OnDialogClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            finish();
                                                        }
                                                    })
                                                    .setCancelAble(false)
                                                    .createShow();
                                        } else {
                                            // Any other code shows the server's message and keeps
                                            // the user on this screen to try again.
                                            showCommonDialog(resp.resultMessage);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideProgressbar();
                                        showCommonDialog(e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String errorCode, String message) {
                // The failure is only reported, with the progress hidden and the message shown;
                // nothing is retried from here.
                OSSLog.logError("onfailed ------------------ " + uploadFileInfo.getFilePath() + " " + errorCode + " " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressbar();
                        showCommonDialog("上传失败：" + message);
                    }
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                OSSLog.logDebug("onProgress ------------------ " + uploadFileInfo.getFilePath() + " " + uploadedSize + " " + totalSize);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percentage from bytes with the float result truncated, so 512 of 2,048
                        // gives 25.
                        int progress = (int) (uploadedSize * 1.0f / totalSize * 100);
                        progressText.setText("上传中(" + progress + "%)");
                    }
                });
            }

            @Override
            public void onUploadTokenExpired() {
                // The queued files are dropped and the uploader stopped, so this submit cannot go
                // on; submitting again fetches a new signature response.
                OSSLog.logError("onExpired ------------- ");
                //文件上传过期
                uploader.clearFiles();
                uploader.stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressbar();
                        showCommonDialog("上传失败：上传凭证已过期");
                    }
                });
            }

            @Override
            public void onUploadRetry(String code, String message) {
                OSSLog.logError("onUploadRetry ------------- ");
                //上传重试
            }

            @Override
            public void onUploadRetryResume() {
                OSSLog.logError("onUploadRetryResume ------------- ");
                //上传重试成功
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                //设置上传地址和上传凭证
                OSSLog.logError("onUploadStarted ------------- ");
                String uploadPath = info[0].uploadAddress;
                String auth = info[0].uploadAuth;
                uploader.setUploadAuthAndAddress(uploadFileInfo, auth, uploadPath);
            }
        });


        // Defaults to the media's real path, which the copy below may replace.
        String path = mediaInfo.getRealPath();
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题");
        vodInfo.setDesc("描述.");
        vodInfo.setCateId(19);
        // Only on Android 10 (API 29), the video is copied from its content URI into the file
        // given by VideoDownloader.getVideoPath, and that file's path is uploaded instead. Any
        // failure shows a dialog and returns before anything is queued or requested.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            try {
                ContentResolver contentResolver = getContentResolver();
                File file = VideoDownloader.getVideoPath(this, mediaInfo.getPath());
                try (InputStream inputStream = contentResolver.openInputStream(Uri.parse(mediaInfo.getPath()))) {
                    Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                hideLoading();
                showCommonDialog("联系客服，文件复制失败:" + e.getMessage());
                return;
            }
        }
        uploader.addFile(path, vodInfo);

        // Runs last, so the file is already queued when a successful response calls
        // uploader.start().
        service.getVodSignature(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VodSignatureInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VodSignatureInfoResp resp) {
                        if (resp.resultCode == 0) {
                            // Must be stored before start(), because onUploadStarted reads it.
                            info[0] = resp.data;
                            uploader.start();
                        } else {
                            hideProgressbar();
                            showCommonDialog(resp.resultMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressbar();
                        showCommonDialog(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Restarts the seek bar loop each time playback starts, because the loop ends by itself once
     * the player stops playing.
     */
    private void playVideo() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            updateSeekBar();
        }
    }

    private void pauseVideo() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Posts a runnable every 500 ms that copies the current position into the seek bar and label,
     * then reposts itself. It stops once the player is null or not playing.
     */
    private void updateSeekBar() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    seekBar.setProgress(currentPosition);
                    tvCurrentTime.setText(milliSecondsToTimer(currentPosition));
                    updateSeekBar();
                }
            }
        }, 500); // 每0.5秒更新一次 SeekBar
    }

    // 将毫秒转换为时间格式 mm:ss（有小时时为 h:mm:ss）
    private String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Splits the time into hours, minutes and seconds. For example, 3,725,000 ms gives 1, 2
        // and 5 and prints 1:02:05, while 65,000 ms has no hour part and prints 01:05.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        finalTimerString = finalTimerString + (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + secondsString;
        return finalTimerString;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player. The progress set by updateSeekBar arrives with fromUser
        // false, so it does not seek the player to the spot it is already at.
        if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The player is set up here rather than in onCreate because it needs this surface to
        // render to.
        mSurface = new Surface(surface);
        Log.d(TAG, "onSurfaceTextureAvailable: " + width + "x" + height);

        try {
            Uri uri = Uri.parse(mediaInfo.getPath());
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setSurface(mSurface);
            // prepare() blocks the UI thread until the source is ready, and an error from it lands
            // in the catch below.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    binding.btnPlay.setImageResource(R.drawable.icon_play);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The seek bar range is the duration in milliseconds, matching the positions
                    // written by updateSeekBar and passed to seekTo.
                    seekBar.setMax(mediaPlayer.getDuration());
                    tvTotalTime.setText(milliSecondsToTimer(mediaPlayer.getDuration()));

                    // 获取视频的原始宽高比
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();

                    // 获取当前 TextureView 的宽高比
                    ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
                    // Uses the surface size passed to this callback, not the current layout
                    // params.
                    int textureViewWidth = width;
                    int textureViewHeight = height;

                    // 计算视频和 TextureView 的宽高比
                    float videoAspectRatio = (float) videoWidth / videoHeight;
                    // Only one dimension changes in either branch. For example, a 1920x1080 video
                    // (ratio 1.78) in a 1080x1920 view (ratio 0.5625) keeps the width of 1080 and
                    // gets a height of 1080 / 1.78, about 607.
                    float textureViewAspectRatio = (float) textureViewWidth / textureViewHeight;

                    // 根据宽高比调整 TextureView 的大小
                    if (videoAspectRatio > textureViewAspectRatio) {
                        // 视频的宽度较大，调整 TextureView 的高度
                        int newHeight = (int) (textureViewWidth / videoAspectRatio);
                        layoutParams.height = newHeight;
                    } else {
                        // 视频的高度较大，调整 TextureView 的宽度
                        int newWidth = (int) (textureViewHeight * videoAspectRatio);
                        layoutParams.width = newWidth;
                    }

                    Log.d(TAG, "textureView: w:" + layoutParams.width + ",h:" + layoutParams.height);

                    textureView.setLayoutParams(layoutParams);
                    playVideo(); // 自动播放
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // A player whose source cannot be set or prepared cannot start; the controls skip it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged: onSurfaceTextureSizeChanged" + width + "x" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Releases the player together with the surface it draws to; returning true tells
        // TextureView to release the SurfaceTexture itself.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mSurface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only playback that this pause stopped is started again on resume.
        playingBeforePause = mediaPlayer != null && mediaPlayer.isPlaying();
        if (playingBeforePause) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if onPause found it playing and the player still exists.
        if (mediaPlayer != null && playingBeforePause) {
            playVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also releases a player that is still held when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
