/*
 * Gives screen code typed access to every view it drives on the subtitle-removal layout. inflate
 * builds the layout and passes it to bind. bind finds every required view under the root and
 * returns them together, or throws, naming the first one it could not find. Fields are final and
 * set once in the private constructor, so a binding always refers to the views it was built from.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.ui.base.TitleBar;
import com.zalvirex.aivsr.ui.qzm.DraggableResizableRectangleView;

/**
 * Binding for R.layout.activity_remove_subtitle: the video, the mask over it, its controls and submit.
 */
public final class ActivityRemoveSubtitleBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a LinearLayout because bind casts the view it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final DraggableResizableRectangleView maskView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Button submit;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final LinearLayout videoControlView;

  @NonNull
  public final TextureView videoTextureView;

  private ActivityRemoveSubtitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnPlay, @NonNull DraggableResizableRectangleView maskView, @NonNull SeekBar seekBar, @NonNull Button submit, @NonNull TitleBar titleBar, @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime, @NonNull LinearLayout videoControlView, @NonNull TextureView videoTextureView) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.maskView = maskView;
    this.seekBar = seekBar;
    this.submit = submit;
    this.titleBar = titleBar;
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
  public static ActivityRemoveSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is unattached and the caller must add it to
    // the view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false at this point, so bind receives the layout's own root rather
    // than the parent that inflate would return when attaching. Attaching, if asked, happens
    // through parent.addView, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_remove_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left with break on the first null lookup. id is updated before each
    // lookup, so after the break it names the view that failed. Lookups run in the order written,
    // so if both mask_view and submit are missing, mask_view is reported.
    missingId: {
      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.mask_view;
      DraggableResizableRectangleView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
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

      // Reached only when all nine lookups returned views; the cast of the root happens here,
      // after the lookups.
      return new ActivityRemoveSubtitleBinding((LinearLayout) rootView, btnPlay, maskView, seekBar, submit, titleBar, tvCurrentTime, tvTotalTime, videoControlView, videoTextureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name, so a layout missing a view fails at
    // bind time rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
