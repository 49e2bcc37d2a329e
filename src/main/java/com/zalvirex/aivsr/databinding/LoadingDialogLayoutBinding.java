/*
 * Binds the loading_dialog_layout: a FrameLayout root holding a ProgressBar and a TextView, both
 * required. inflate delegates to bind, which resolves progressBar and then textView by id. Only
 * when both are found does it return a binding.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;

public final class LoadingDialogLayoutBinding implements ViewBinding {
  /**
   * A FrameLayout, unlike the LinearLayout roots of most other bindings, and getRoot returns that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  private LoadingDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, because attachToRoot is false. The addView
    // below attaches when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.loading_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Runs only when both views exist. The cast requires the root to be a FrameLayout.
      return new LoadingDialogLayoutBinding((FrameLayout) rootView, progressBar, textView);
    }
    // If progressBar is absent, textView is never searched and the message names the progressBar
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
