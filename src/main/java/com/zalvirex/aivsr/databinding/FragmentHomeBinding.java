/*
 * Holds typed references to the views of the fragment_home layout, so callers don't repeat id
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind looks up
 * each required child by id and hands them all to the private constructor. Callers that already
 * have an inflated view call bind directly. Every field is set once in the constructor and never
 * reassigned, so a binding stays tied to one view tree. A missing child stops construction with a
 * NullPointerException, so no field is ever left null.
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

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached only through getRoot, whose return type
   * narrows View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAboutUs;

  @NonNull
  public final LinearLayout btnClearCache;

  @NonNull
  public final LinearLayout btnMoreSetting;

  @NonNull
  public final LinearLayout btnPrivacy;

  @NonNull
  public final LinearLayout btnProtocol;

  @NonNull
  public final LinearLayout btnSdkList;

  @NonNull
  public final LinearLayout btnUserHelp;

  @NonNull
  public final LinearLayout btnUserInfoCollect;

  @NonNull
  public final TextView cache;

  @NonNull
  public final LinearLayout contactServer;

  @NonNull
  public final ImageView imageHead;

  @NonNull
  public final LinearLayout llyUserInfo;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView userNo;

  /**
   * Private, so instances come only from bind, and every argument has already been checked as
   * non-null there.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAboutUs,
      @NonNull LinearLayout btnClearCache, @NonNull LinearLayout btnMoreSetting,
      @NonNull LinearLayout btnPrivacy, @NonNull LinearLayout btnProtocol,
      @NonNull LinearLayout btnSdkList, @NonNull LinearLayout btnUserHelp,
      @NonNull LinearLayout btnUserInfoCollect, @NonNull TextView cache,
      @NonNull LinearLayout contactServer, @NonNull ImageView imageHead,
      @NonNull LinearLayout llyUserInfo, @NonNull TextView nickName, @NonNull TextView userNo) {
    this.rootView = rootView;
    this.btnAboutUs = btnAboutUs;
    this.btnClearCache = btnClearCache;
    this.btnMoreSetting = btnMoreSetting;
    this.btnPrivacy = btnPrivacy;
    this.btnProtocol = btnProtocol;
    this.btnSdkList = btnSdkList;
    this.btnUserHelp = btnUserHelp;
    this.btnUserInfoCollect = btnUserInfoCollect;
    this.cache = cache;
    this.contactServer = contactServer;
    this.imageHead = imageHead;
    this.llyUserInfo = llyUserInfo;
    this.nickName = nickName;
    this.userNo = userNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved against any container,
    // and the root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params for the root
    // and inflate returns the root itself. The explicit addView below does any attaching, and bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Passing true requires a non-null parent. The one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. When a lookup fails, the break leaves id
    // holding the id of that view, and the rest are skipped. Because the order is fixed, only the
    // first absent view is ever reported.
    missingId: {
      id = R.id.btn_about_us;
      // findChildViewById searches the views under rootView and returns the match as the declared
      // type. A layout view whose class differs from the field type fails with ClassCastException
      // on this assignment.
      LinearLayout btnAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutUs == null) {
        break missingId;
      }

      id = R.id.btn_clear_cache;
      LinearLayout btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.btn_more_setting;
      LinearLayout btnMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreSetting == null) {
        break missingId;
      }

      id = R.id.btn_privacy;
      LinearLayout btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_protocol;
      LinearLayout btnProtocol = ViewBindings.findChildViewById(rootView, id);
      if (btnProtocol == null) {
        break missingId;
      }

      id = R.id.btn_sdk_list;
      LinearLayout btnSdkList = ViewBindings.findChildViewById(rootView, id);
      if (btnSdkList == null) {
        break missingId;
      }

      id = R.id.btn_user_help;
      LinearLayout btnUserHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnUserHelp == null) {
        break missingId;
      }

      id = R.id.btn_user_info_collect;
      LinearLayout btnUserInfoCollect = ViewBindings.findChildViewById(rootView, id);
      if (btnUserInfoCollect == null) {
        break missingId;
      }

      id = R.id.cache;
      TextView cache = ViewBindings.findChildViewById(rootView, id);
      if (cache == null) {
        break missingId;
      }

      id = R.id.contact_server;
      LinearLayout contactServer = ViewBindings.findChildViewById(rootView, id);
      if (contactServer == null) {
        break missingId;
      }

      id = R.id.image_head;
      ImageView imageHead = ViewBindings.findChildViewById(rootView, id);
      if (imageHead == null) {
        break missingId;
      }

      id = R.id.lly_user_info;
      LinearLayout llyUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llyUserInfo == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.user_no;
      TextView userNo = ViewBindings.findChildViewById(rootView, id);
      if (userNo == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The cast requires the passed view
      // itself to be a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, btnAboutUs, btnClearCache,
          btnMoreSetting, btnPrivacy, btnProtocol, btnSdkList, btnUserHelp, btnUserInfoCollect,
          cache, contactServer, imageHead, llyUserInfo, nickName, userNo);
    }
    // Example: if btn_privacy is absent, the first four lookups succeed and id equals
    // R.id.btn_privacy when break runs. getResourceName then yields a name ending in
    // id/btn_privacy for the message. This local missingId does not clash with the label of the
    // same name, because labels live in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
