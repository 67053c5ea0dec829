/*
 * Binds the contentview_config layout, whose root must be a LinearLayout, to typed fields for that
 * root, a list and an empty-state text view. inflate builds the tree and passes it to bind. bind
 * casts the root and finds the two children by platform IDs, then either returns the holder or
 * throws naming the missing ID.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class ContentviewConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout configView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  private ContentviewConfigBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout configView, @NonNull TextView empty, @NonNull ListView list) {
    this.rootView = rootView;
    this.configView = configView;
    this.empty = empty;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contentview_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewConfigBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root doubles as configView. A root of any other type fails this cast with a
      // ClassCastException before any child lookup.
      LinearLayout configView = (LinearLayout) rootView;

      // android.R.id.empty and android.R.id.list are platform IDs, so getResourceName below
      // reports them under the android package rather than the app's.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ContentviewConfigBinding((LinearLayout) rootView, configView, empty, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
