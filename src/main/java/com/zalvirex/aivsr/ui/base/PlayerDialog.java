/*
 * Plays one video, from a web URL or a local path, in a dialog on a TextureView, with a seek bar,
 * elapsed and total times, a play/pause button and a close button. The player is created only once
 * the texture's surface exists. It prepares asynchronously, and when ready the dialog fits the
 * view to the video's aspect ratio and starts playback. While playing, a handler refreshes the
 * seek bar and elapsed time every 500 ms. The player is released on error, when the surface is
 * destroyed or when the dialog leaves the window, and the controls that check for a player then do
 * nothing.
 */
package com.zalvirex.aivsr.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.databinding.DialogPlayerBinding;

public class PlayerDialog extends Dialog implements TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "PlayerDialog";
    private MediaPlayer mediaPlayer;
    private Surface videoSurface;
    private final String url;
    private TextureView textureView;
    private SeekBar seekBar;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private Button btnPlay;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so
     * progress updates run there.
     */
    private Handler handler = new Handler();
    private DialogPlayerBinding binding;


    public PlayerDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.videoTextureView.setSurfaceTextureListener(this);
        // Tapping the video shows or hides the control bar.
        binding.videoTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.videoControlView.getVisibility() == View.VISIBLE) {
                    binding.videoControlView.setVisibility(View.GONE);
                } else {
                    binding.videoControlView.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.closeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerDialog.this.dismiss();
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(this);
        // Does nothing until the player exists, which is once the surface is available, and again
        // after it has been released. The icon shows the action the next tap will take.
        binding.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        textureView = binding.videoTextureView;
        seekBar = binding.seekBar;
        tvCurrentTime = binding.tvCurrentTime;
        tvTotalTime = binding.tvTotalTime;
    }


    /**
     * Callers must make sure mediaPlayer is not null. Starting playback also restarts the periodic
     * seek bar updates, which stop on their own when playback pauses or ends.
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
     * Reschedules itself every 500 ms only while the player is playing, so pausing, completion or
     * release ends the loop. Positions are in milliseconds, matching the seek bar's max, which
     * onPrepared sets to the duration.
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
        }, 500);
    }

    /**
     * Splits off whole hours, then minutes, then seconds, and truncates leftover milliseconds. For
     * example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05", while
     * 65,000 ms under an hour gives "01:05".
     */
    private String milliSecondsToTimer(long milliseconds) {
        String timerString = "";
        String hoursString;
        String minutesString;
        String secondsString;

        int hours = (int) (milliseconds / (1000 * 60 * 60));

        milliseconds -= hours * (1000 * 60 * 60);
        int minutes = (int) milliseconds / (1000 * 60);

        milliseconds -= minutes * (1000 * 60);
        int seconds = (int) milliseconds / 1000;

        if (hours > 0) {
            hoursString = hours + ":";
        } else {
            hoursString = "";
        }

        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = minutes + "";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = seconds + "";
        }

        timerString = hoursString + minutesString + ":" + secondsString;

        return timerString;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeks only on user drags; progress set by the update loop arrives with fromUser false,
        // so it does not seek.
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
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // Runs once the TextureView has a surface. The width and height here are the view's size,
        // which onPrepared later uses to fit the video.
        videoSurface = new Surface(surface);
        Log.d(TAG, "onSurfaceTextureAvailable: " + width +"x" + height);
        try {
            mediaPlayer = new MediaPlayer();
            // Any string starting with "http", https included, is opened as a Uri through the
            // context; anything else is passed as a file path.
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                mediaPlayer.setDataSource(getContext(), uri);
            } else mediaPlayer.setDataSource(url);
            mediaPlayer.setSurface(videoSurface);
            // Prepared off the main thread, since a network source may take long; onPrepared
            // below starts playback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    binding.btnPlay.setImageResource(R.drawable.icon_play);
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    showPlayFailed(what + "," + extra);
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    seekBar.setMax(mediaPlayer.getDuration());
                    tvTotalTime.setText(milliSecondsToTimer(mediaPlayer.getDuration()));
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();

                    ViewGroup.LayoutParams textureLayoutParams = textureView.getLayoutParams();
                    float videoAspectRatio = (float) videoWidth / (float) videoHeight;
                    float surfaceAspectRatio = (float) width / (float) height;

                    // Example: a 1920x1080 video in a 1080x1920 view has ratio 1.78 against 0.56,
                    // so the height becomes 1080 / 1.78 ≈ 607 and the width is kept. A video
                    // narrower than the view instead keeps the height and gets width = height ×
                    // ratio.
                    if (videoAspectRatio > surfaceAspectRatio) {
                        textureLayoutParams.height = (int) (width / videoAspectRatio);
                    } else {
                        textureLayoutParams.width = (int) (height * videoAspectRatio);
                    }
                    Log.d(TAG, "textureView: w:" + textureLayoutParams.width + ",h:" + textureLayoutParams.height);
                    textureView.setLayoutParams(textureLayoutParams);
                    playVideo();
                }
            });

        } catch (Exception e) {
            // Any failure, including a null url, is printed and shown, and the dialog stays open
            // without video.
            e.printStackTrace();
            showPlayFailed(e.getMessage());
        }
    }

    /**
     * Releases a player that cannot play, so the controls ignore taps, and tells the user why.
     */
    private void showPlayFailed(String reason) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Toast.makeText(getContext(), "播放失败：" + reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged: onSurfaceTextureSizeChanged" +width +"x"+height );
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // The player is released before the Surface so that it stops drawing into a surface that
        // is about to go away.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        videoSurface.release();
        // Returning true tells the TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
