/*
 * Binds the login screen's six required views from R.layout.activity_login: the button, checkbox,
 * logo, two agreement texts and the title bar. inflate creates the tree and delegates to bind.
 * bind checks each id in turn and either constructs the binding with all six views or throws,
 * naming the first absent one. The fields are final and set once in the private constructor, so
 * the view references stay fixed for the binding's lifetime.
 */
package com.zalvirex.aivsr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.ui.base.TitleBar;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button login;

  /**
   * Typed CheckBox, so its checked state can be read with isChecked without a cast.
   */
  @NonNull
  public final CheckBox loginCkb;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView privacyDeal;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView userDeal;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button login,
      @NonNull CheckBox loginCkb, @NonNull ImageView logo, @NonNull TextView privacyDeal,
      @NonNull TitleBar titleBar, @NonNull TextView userDeal) {
    this.rootView = rootView;
    this.login = login;
    this.loginCkb = loginCkb;
    this.logo = logo;
    this.privacyDeal = privacyDeal;
    this.titleBar = titleBar;
    this.userDeal = userDeal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unparented inflate: with a null parent the root's layout_ attributes get no
    // parent to resolve against, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks out to the code below, which turns the last-assigned
    // id into a resource name for the error. For example, a missing checkbox reports a name of the
    // form package:id/login_ckb.
    missingId: {
      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_ckb;
      CheckBox loginCkb = ViewBindings.findChildViewById(rootView, id);
      if (loginCkb == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.privacy_deal;
      TextView privacyDeal = ViewBindings.findChildViewById(rootView, id);
      if (privacyDeal == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.user_deal;
      TextView userDeal = ViewBindings.findChildViewById(rootView, id);
      if (userDeal == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast to LinearLayout throws
      // ClassCastException if the layout's root is another type.
      return new ActivityLoginBinding((LinearLayout) rootView, login, loginCkb, logo, privacyDeal,
          titleBar, userDeal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
