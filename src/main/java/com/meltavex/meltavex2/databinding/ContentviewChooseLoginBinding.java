/*
 * Binds the views of the contentview_choose_login layout to typed fields so callers reach them
 * without repeated lookups. Either inflate overload creates the view tree and hands it to bind, or
 * a caller passes an already inflated tree straight to bind. bind locates every child by ID and
 * returns an immutable holder, or throws on the first child that is absent. The root is kept as a
 * plain View, so no cast is made on it, and the same object is exposed again as chooseLoginLayout.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.google.android.material.button.MaterialButton;

public final class ContentviewChooseLoginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnConnectServer;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final MaterialButton btnStartNow;

  /**
   * Same object as rootView, because bind assigns the root itself rather than looking it up among
   * the children.
   */
  @NonNull
  public final View chooseLoginLayout;

  @NonNull
  public final ImageView logoImageview;

  private ContentviewChooseLoginBinding(@NonNull View rootView,
      @NonNull MaterialButton btnConnectServer, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnRegister, @NonNull MaterialButton btnStartNow,
      @NonNull View chooseLoginLayout, @NonNull ImageView logoImageview) {
    this.rootView = rootView;
    this.btnConnectServer = btnConnectServer;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.btnStartNow = btnStartNow;
    this.chooseLoginLayout = chooseLoginLayout;
    this.logoImageview = logoImageview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewChooseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewChooseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater uses parent only to build layout
    // params and the view is added below as a separate step. Passing attachToParent true with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.contentview_choose_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewChooseLoginBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it holding exactly the ID that
      // failed. For example, a missing btn_register breaks with id equal to R.id.btn_register, and
      // the buttons found before it are discarded.
      id = R.id.btn_connect_server;
      MaterialButton btnConnectServer = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectServer == null) {
        break missingId;
      }

      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_start_now;
      MaterialButton btnStartNow = ViewBindings.findChildViewById(rootView, id);
      if (btnStartNow == null) {
        break missingId;
      }

      View chooseLoginLayout = rootView;

      id = R.id.logo_imageview;
      ImageView logoImageview = ViewBindings.findChildViewById(rootView, id);
      if (logoImageview == null) {
        break missingId;
      }

      return new ContentviewChooseLoginBinding(rootView, btnConnectServer, btnLogin, btnRegister,
          btnStartNow, chooseLoginLayout, logoImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
