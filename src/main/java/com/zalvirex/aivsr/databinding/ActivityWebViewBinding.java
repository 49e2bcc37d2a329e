/*
 * Binds the two views of the web page screen to typed fields. inflate builds the layout and
 * delegates to bind. bind looks up both views under the root and returns a binding, or throws,
 * naming the first one it could not find.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.ui.base.TitleBar;

/**
 * Binding for R.layout.activity_web_view: the title bar above the page.
 */
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final WebView webview;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind gets the layout root; a true attachToParent then
    // adds that root to parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it is the id of the view not found. titleBar is
    // checked first, then webview.
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((LinearLayout) rootView, titleBar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
