/*
 * Binds the more-settings screen from R.layout.activity_more_setting: a logout Button, three
 * LinearLayout rows and a TitleBar. inflate creates the view tree and passes it to bind. bind
 * looks up each id in order and either builds the binding with all five views or throws a
 * NullPointerException whose message carries the first missing view's resource name.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.ui.base.TitleBar;

public final class ActivityMoreSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogout;

  /**
   * Declared LinearLayout, not Button, so the view under btn_sys_setting must be a LinearLayout;
   * any other type fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final LinearLayout btnSysSetting;

  @NonNull
  public final LinearLayout btnUnregist;

  @NonNull
  public final LinearLayout contactServer;

  @NonNull
  public final TitleBar titleBar;

  private ActivityMoreSettingBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogout,
      @NonNull LinearLayout btnSysSetting, @NonNull LinearLayout btnUnregist,
      @NonNull LinearLayout contactServer, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnSysSetting = btnSysSetting;
    this.btnUnregist = btnUnregist;
    this.contactServer = contactServer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when requested, happens through
    // parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_more_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor's parameters, and the first null breaks
    // out, so only one missing id is reported even when several views are absent.
    missingId: {
      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_sys_setting;
      LinearLayout btnSysSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSysSetting == null) {
        break missingId;
      }

      id = R.id.btn_unregist;
      LinearLayout btnUnregist = ViewBindings.findChildViewById(rootView, id);
      if (btnUnregist == null) {
        break missingId;
      }

      id = R.id.contact_server;
      LinearLayout contactServer = ViewBindings.findChildViewById(rootView, id);
      if (contactServer == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityMoreSettingBinding((LinearLayout) rootView, btnLogout, btnSysSetting,
          btnUnregist, contactServer, titleBar);
    }
    // getResourceName turns the numeric id back into its package:id/name form for the message; it
    // throws Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
