/*
 * Dialog code reaches the player layout's views through these final fields instead of looking them
 * up. inflate creates the layout without attaching it and calls bind. bind checks seven required
 * child views in a fixed order and builds the binding only if every one is present; otherwise it
 * throws with the name of the first absent id.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;

/**
 * Binding for R.layout.dialog_player: the video, its controls and the close control.
 */
public final class DialogPlayerBinding implements ViewBinding {
  /**
   * The layout's root; bind casts whatever it receives to LinearLayout, so binding a view of any
   * other type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView closeV;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final LinearLayout videoControlView;

  @NonNull
  public final TextureView videoTextureView;

  private DialogPlayerBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnPlay, @NonNull TextView closeV, @NonNull SeekBar seekBar, @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime, @NonNull LinearLayout videoControlView, @NonNull TextureView videoTextureView) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.closeV = closeV;
    this.seekBar = seekBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.videoControlView = videoControlView;
    this.videoTextureView = videoTextureView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params from a container are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout params be made for that
    // parent. The returned view is still the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup. A null result breaks out of the block with id still
    // naming that view, and the code after the block turns it into the exception message.
    missingId: {
      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.close_v;
      TextView closeV = ViewBindings.findChildViewById(rootView, id);
      if (closeV == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.video_control_view;
      LinearLayout videoControlView = ViewBindings.findChildViewById(rootView, id);
      if (videoControlView == null) {
        break missingId;
      }

      id = R.id.video_texture_view;
      TextureView videoTextureView = ViewBindings.findChildViewById(rootView, id);
      if (videoTextureView == null) {
        break missingId;
      }

      // Only reached when btn_play through video_texture_view were all found.
      return new DialogPlayerBinding((LinearLayout) rootView, btnPlay, closeV, seekBar, tvCurrentTime, tvTotalTime, videoControlView, videoTextureView);
    }
    // getResourceName gives the full package:type/entry name of the id, which is used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
