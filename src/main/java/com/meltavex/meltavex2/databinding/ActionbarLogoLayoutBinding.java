/*
 * Wraps the RelativeLayout root of actionbar_logo_layout. Both inflate overloads build the view
 * tree and pass it to bind, which casts the root and stores it for getRoot.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meltavex.meltavex2.R;

/**
 * A view binding class for the layout {@code actionbar_logo_layout.xml}.
 */
public final class ActionbarLogoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActionbarLogoLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarLogoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarLogoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout root rather than parent,
    // while parent still supplies layout params. Attaching happens by hand next, so attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.actionbar_logo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarLogoLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new ActionbarLogoLayoutBinding((RelativeLayout) rootView);
  }
}
