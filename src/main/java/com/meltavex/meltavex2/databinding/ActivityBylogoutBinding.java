/*
 * Binds activity_bylogout, a ConstraintLayout root holding one required ImageView. inflate creates
 * the tree and defers to bind, which looks up the image and either builds the binding or throws an
 * error naming the missing id.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

/**
 * A view binding class for the layout {@code activity_bylogout.xml}.
 */
public final class ActivityBylogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImageview;

  private ActivityBylogoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoImageview) {
    this.rootView = rootView;
    this.logoImageview = logoImageview;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBylogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBylogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root and not parent; adding it to
    // parent by hand follows.
    View root = inflater.inflate(R.layout.activity_bylogout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBylogoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // The labeled block gives the only path to the error: a failed lookup breaks out, skips the
    // return, and the code below reports the id last stored.
    missingId: {
      id = R.id.logo_imageview;
      ImageView logoImageview = ViewBindings.findChildViewById(rootView, id);
      if (logoImageview == null) {
        break missingId;
      }

      return new ActivityBylogoutBinding((ConstraintLayout) rootView, logoImageview);
    }
    // getResourceName yields the full package:type/entry name, so a missing logo gives a message
    // ending in id/logo_imageview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
