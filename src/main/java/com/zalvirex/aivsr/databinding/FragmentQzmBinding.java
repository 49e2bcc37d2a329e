/*
 * Gives typed access to the six required child views of the fragment_qzm layout and to its
 * LinearLayout root. The inflate overloads build the tree and delegate to bind, which resolves
 * each child by id in a fixed order. bind then passes the results to the private constructor,
 * whose fields never change afterwards. If any child is absent, binding fails at once with a
 * NullPointerException naming that view's resource.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;

public final class FragmentQzmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout histroy;

  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final TextView notice;

  @NonNull
  public final LinearLayout selectVideoView;

  @NonNull
  public final TextView textHome;

  @NonNull
  public final TextView textTip;

  private FragmentQzmBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout histroy,
      @NonNull ImageView ivProfilePicture, @NonNull TextView notice,
      @NonNull LinearLayout selectVideoView, @NonNull TextView textHome,
      @NonNull TextView textTip) {
    this.rootView = rootView;
    this.histroy = histroy;
    this.ivProfilePicture = ivProfilePicture;
    this.notice = notice;
    this.selectVideoView = selectVideoView;
    this.textHome = textHome;
    this.textTip = textTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQzmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQzmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params because attachToRoot is false. Attaching happens
    // below, so bind always gets the layout's root.
    View root = inflater.inflate(R.layout.fragment_qzm, parent, false);
    // Requires a non-null parent whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQzmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so after a break it identifies the first child that could
    // not be found.
    missingId: {
      id = R.id.histroy;
      // The result is cast to the variable's type, so a layout view of another class throws
      // ClassCastException here.
      LinearLayout histroy = ViewBindings.findChildViewById(rootView, id);
      if (histroy == null) {
        break missingId;
      }

      id = R.id.iv_profile_picture;
      ImageView ivProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.selectVideoView;
      LinearLayout selectVideoView = ViewBindings.findChildViewById(rootView, id);
      if (selectVideoView == null) {
        break missingId;
      }

      id = R.id.text_home;
      TextView textHome = ViewBindings.findChildViewById(rootView, id);
      if (textHome == null) {
        break missingId;
      }

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed. The cast requires the root view to be a
      // LinearLayout.
      return new FragmentQzmBinding((LinearLayout) rootView, histroy, ivProfilePicture, notice,
          selectVideoView, textHome, textTip);
    }
    // Example: with histroy and the next two views present but selectVideoView absent, id is
    // R.id.selectVideoView. The message then ends with a resource name ending in
    // id/selectVideoView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
