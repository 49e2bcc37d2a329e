/*
 * Wraps the views of the remove-history screen so callers reach them as typed fields instead of
 * repeated lookups. Callers either call inflate, which builds the layout and passes it to bind, or
 * call bind on a view they already hold. bind resolves each required view in turn and either
 * returns a binding holding all of them or throws, naming the first id it could not find.
 * Instances hold no other state, and their fields never change after construction.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.ui.base.TitleBar;

/**
 * Binding for R.layout.activity_remove_history: the list and its loading, empty and failed panels.
 */
public final class ActivityRemoveHistoryBinding implements ViewBinding {
  /**
   * The outermost view of the layout; bind casts the view it is given to LinearLayout, so a layout
   * whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout empertyView;

  @NonNull
  public final LinearLayout failedView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView notice;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  private ActivityRemoveHistoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empertyView, @NonNull LinearLayout failedView, @NonNull LinearLayout loadingView, @NonNull TextView notice, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.empertyView = empertyView;
    this.failedView = failedView;
    this.loadingView = loadingView;
    this.notice = notice;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoveHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here and the explicit addView below does the attaching. With attachToParent true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_remove_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so when one fails and the block is left, id still holds
    // that id. The message below then names the first missing view in lookup order; for example,
    // it names titleBar when only that view is absent.
    missingId: {
      id = R.id.emperty_view;
      LinearLayout empertyView = ViewBindings.findChildViewById(rootView, id);
      if (empertyView == null) {
        break missingId;
      }

      id = R.id.failed_view;
      LinearLayout failedView = ViewBindings.findChildViewById(rootView, id);
      if (failedView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityRemoveHistoryBinding((LinearLayout) rootView, empertyView, failedView, loadingView, notice, recyclerView, swipeRefreshLayout, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
