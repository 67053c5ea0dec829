/*
 * Binds the contentview_home_container layout to a holder for its LinearLayout root and one
 * ImageView child. inflate creates the view tree and forwards it to bind. bind looks the child up
 * by ID and either builds the holder or throws naming the absent ID.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class ContentviewHomeContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHomeEmptystate;

  private ContentviewHomeContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHomeEmptystate) {
    this.rootView = rootView;
    this.ivHomeEmptystate = ivHomeEmptystate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewHomeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewHomeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. When attachToParent is true, the root is added to
    // parent afterwards, which throws if parent is null.
    View root = inflater.inflate(R.layout.contentview_home_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewHomeContainerBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_home_emptystate;
      ImageView ivHomeEmptystate = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeEmptystate == null) {
        break missingId;
      }

      // The root cast comes after the child lookup, so a wrong root type raises ClassCastException
      // rather than the missing-ID exception.
      return new ContentviewHomeContainerBinding((LinearLayout) rootView, ivHomeEmptystate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
