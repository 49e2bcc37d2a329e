/*
 * Binds the permission_layout: a LinearLayout root holding a TextView and an androidx CardView,
 * both required. inflate delegates to bind, which resolves permissionTip and then
 * permissionTopView. bind throws a NullPointerException naming the first one missing.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;

public final class PermissionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView permissionTip;

  /**
   * Typed as the androidx CardView, so the layout must use that class for the cast in bind to
   * succeed.
   */
  @NonNull
  public final CardView permissionTopView;

  private PermissionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView permissionTip, @NonNull CardView permissionTopView) {
    this.rootView = rootView;
    this.permissionTip = permissionTip;
    this.permissionTopView = permissionTopView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params because attachToRoot is false. addView below
    // attaches when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.permission_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.permission_tip;
      TextView permissionTip = ViewBindings.findChildViewById(rootView, id);
      if (permissionTip == null) {
        break missingId;
      }

      id = R.id.permission_top_view;
      // A layout view of another class would throw ClassCastException on this assignment, not a
      // NullPointerException.
      CardView permissionTopView = ViewBindings.findChildViewById(rootView, id);
      if (permissionTopView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The root must be a LinearLayout for this cast.
      return new PermissionLayoutBinding((LinearLayout) rootView, permissionTip, permissionTopView);
    }
    // id holds whichever id failed first. If permissionTip is missing, permissionTopView is never
    // searched and the message names permission_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
