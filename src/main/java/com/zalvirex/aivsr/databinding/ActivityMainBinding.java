/*
 * Binds the main screen layout, whose ConstraintLayout root is exposed both through getRoot and as
 * the container field, plus a required BottomNavigationView found by R.id.nav_view. inflate builds
 * the tree from R.layout.activity_main and defers to bind, which throws naming nav_view if that
 * view is absent.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BottomNavigationView navView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.container = container;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The root layout doubles as the container view.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // Only nav_view is looked up. The container needs no search because it is the root itself, so
    // a root that is not a ConstraintLayout throws ClassCastException before any id check runs.
    int id;
    missingId: {
      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, container, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
