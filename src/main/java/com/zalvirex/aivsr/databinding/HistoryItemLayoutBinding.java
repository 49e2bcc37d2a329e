/*
 * Gives typed access to the fifteen required child views of the history_item_layout, whose root is
 * a RelativeLayout. The inflate overloads build the tree and hand the root to bind. bind resolves
 * each child by id and passes them to the private constructor, which stores them in final fields.
 * A missing child aborts binding with a NullPointerException, so a constructed binding never holds
 * null views.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;

public final class HistoryItemLayoutBinding implements ViewBinding {
  /**
   * The root type here is RelativeLayout, and getRoot returns that type, so callers get
   * RelativeLayout methods without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final TextView doingMsg;

  @NonNull
  public final LinearLayout doingView;

  @NonNull
  public final TextView errTip;

  @NonNull
  public final TextView errTip2;

  @NonNull
  public final LinearLayout failedView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  @NonNull
  public final TextView line3;

  @NonNull
  public final LinearLayout top;

  /**
   * Private, so the only way to build a binding is through bind, after every argument has been
   * checked for null.
   */
  private HistoryItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottom,
      @NonNull TextView btnCopy, @NonNull TextView btnDelete, @NonNull TextView btnDownload,
      @NonNull TextView btnRefresh, @NonNull TextView doingMsg, @NonNull LinearLayout doingView,
      @NonNull TextView errTip, @NonNull TextView errTip2, @NonNull LinearLayout failedView,
      @NonNull ImageView itemImage, @NonNull TextView line1, @NonNull TextView line2,
      @NonNull TextView line3, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnCopy = btnCopy;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.btnRefresh = btnRefresh;
    this.doingMsg = doingMsg;
    this.doingView = doingView;
    this.errTip = errTip;
    this.errTip2 = errTip2;
    this.failedView = failedView;
    this.itemImage = itemImage;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than the parent. The
    // parent still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.history_item_layout, parent, false);
    // A true value requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, id is set to that view's id. A failed search breaks out with id naming
    // that view, and any later lookups are skipped.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      // The found view is cast to the variable's type, so a layout view of another class throws
      // ClassCastException here.
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_download;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.doing_msg;
      TextView doingMsg = ViewBindings.findChildViewById(rootView, id);
      if (doingMsg == null) {
        break missingId;
      }

      id = R.id.doing_view;
      LinearLayout doingView = ViewBindings.findChildViewById(rootView, id);
      if (doingView == null) {
        break missingId;
      }

      id = R.id.err_tip;
      TextView errTip = ViewBindings.findChildViewById(rootView, id);
      if (errTip == null) {
        break missingId;
      }

      id = R.id.err_tip2;
      TextView errTip2 = ViewBindings.findChildViewById(rootView, id);
      if (errTip2 == null) {
        break missingId;
      }

      id = R.id.failed_view;
      LinearLayout failedView = ViewBindings.findChildViewById(rootView, id);
      if (failedView == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.line1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      TextView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast requires the passed root to be a
      // RelativeLayout.
      return new HistoryItemLayoutBinding((RelativeLayout) rootView, bottom, btnCopy, btnDelete,
          btnDownload, btnRefresh, doingMsg, doingView, errTip, errTip2, failedView, itemImage,
          line1, line2, line3, top);
    }
    // Example: if every view through err_tip exists but err_tip2 does not, id is R.id.err_tip2
    // after the break. The message then ends with the resource name for err_tip2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
