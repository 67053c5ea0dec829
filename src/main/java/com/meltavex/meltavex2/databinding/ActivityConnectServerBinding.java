/*
 * Binds activity_connect_server, gathering three MaterialButtons, a URL TextInputEditText with its
 * TextInputLayout, two TextViews and two optional ImageViews. The root is typed as a plain View
 * and stored without a cast, so any root type is accepted. bind checks the required views in order
 * and throws on the first missing one. The two ImageViews are looked up without a check and may be
 * null, so callers must test imageView1 and imgLogo before using them.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for the layout {@code activity_connect_server.xml}.
 */
public final class ActivityConnectServerBinding implements ViewBinding {
  /**
   * Plain View type, matching the uncast rootView passed in from bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnConnectIServ;

  @NonNull
  public final MaterialButton btnQrCode;

  @NonNull
  public final TextInputLayout editURLLayout;

  @NonNull
  public final TextInputEditText editURl;

  /**
   * Null when the inflated layout has no view with this id, so dereference it only after a null
   * check.
   */
  @Nullable
  public final ImageView imageView1;

  /**
   * Follows the same nullability rule as imageView1.
   */
  @Nullable
  public final ImageView imgLogo;

  @NonNull
  public final TextView orText;

  @NonNull
  public final TextView qrCodeTitle;

  private ActivityConnectServerBinding(@NonNull View rootView, @NonNull MaterialButton btnApply,
      @NonNull MaterialButton btnConnectIServ, @NonNull MaterialButton btnQrCode,
      @NonNull TextInputLayout editURLLayout, @NonNull TextInputEditText editURl,
      @Nullable ImageView imageView1, @Nullable ImageView imgLogo, @NonNull TextView orText,
      @NonNull TextView qrCodeTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnConnectIServ = btnConnectIServ;
    this.btnQrCode = btnQrCode;
    this.editURLLayout = editURLLayout;
    this.editURl = editURl;
    this.imageView1 = imageView1;
    this.imgLogo = imgLogo;
    this.orText = orText;
    this.qrCodeTitle = qrCodeTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the returned view is the layout root; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_connect_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectServerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // Required lookups run in the order btn_apply, btn_connect_iServ, btn_qr_code,
      // edit_URL_Layout, edit_URl, or_text, qr_code_title, and the first absent one ends the
      // block.
      id = R.id.btn_apply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_connect_iServ;
      MaterialButton btnConnectIServ = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectIServ == null) {
        break missingId;
      }

      id = R.id.btn_qr_code;
      MaterialButton btnQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnQrCode == null) {
        break missingId;
      }

      id = R.id.edit_URL_Layout;
      TextInputLayout editURLLayout = ViewBindings.findChildViewById(rootView, id);
      if (editURLLayout == null) {
        break missingId;
      }

      id = R.id.edit_URl;
      TextInputEditText editURl = ViewBindings.findChildViewById(rootView, id);
      if (editURl == null) {
        break missingId;
      }

      // Not present in every layout variant, so these may be null.
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, R.id.imageView1);

      // Neither optional lookup writes to id, so an error raised after them still names a required
      // view, the one whose id was just set.
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, R.id.imgLogo);

      id = R.id.or_text;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.qr_code_title;
      TextView qrCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeTitle == null) {
        break missingId;
      }

      // Every argument except imageView1 and imgLogo is non-null because of the checks above;
      // those two pass through as found.
      return new ActivityConnectServerBinding(rootView, btnApply, btnConnectIServ, btnQrCode,
          editURLLayout, editURl, imageView1, imgLogo, orText, qrCodeTitle);
    }
    // getResourceName returns package:type/entry, so a missing qr_code_title yields a message
    // ending in id/qr_code_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
