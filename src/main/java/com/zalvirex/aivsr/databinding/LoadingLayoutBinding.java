/*
 * Binds the loading_layout: a LinearLayout root with one required TextView, loadingMsg. inflate
 * delegates to bind, which looks up that single child and fails if it is absent.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingMsg;

  private LoadingLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingMsg) {
    this.rootView = rootView;
    this.loadingMsg = loadingMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.loading_msg;
      TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      // Reached only when loadingMsg was found. The root must be a LinearLayout for this cast.
      return new LoadingLayoutBinding((LinearLayout) rootView, loadingMsg);
    }
    // With one lookup, id can only be R.id.loading_msg at this point, so the message always names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
