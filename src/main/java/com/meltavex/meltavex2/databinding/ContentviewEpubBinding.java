/*
 * Binds the contentview_epub layout to a holder that exposes its LinearLayout root, also as
 * EpubLinearLayout, and a FrameLayout child found by ID. inflate creates the tree and passes it to
 * bind. bind casts the root and performs the single child lookup, throwing with the resource name
 * if that child is absent.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class ContentviewEpubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout EpubLinearLayout;

  @NonNull
  public final FrameLayout epubViewPlaceholder;

  private ContentviewEpubBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout EpubLinearLayout, @NonNull FrameLayout epubViewPlaceholder) {
    this.rootView = rootView;
    this.EpubLinearLayout = EpubLinearLayout;
    this.epubViewPlaceholder = epubViewPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewEpubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewEpubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contentview_epub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewEpubBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast happens first, so a root that is not a LinearLayout fails with ClassCastException
      // even when the child exists.
      LinearLayout EpubLinearLayout = (LinearLayout) rootView;

      id = R.id.epubViewPlaceholder;
      // findChildViewById searches beneath the root only. If the view under this ID is not a
      // FrameLayout, the inferred generic cast fails here with a ClassCastException instead of
      // reaching the missing-ID path.
      FrameLayout epubViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (epubViewPlaceholder == null) {
        break missingId;
      }

      return new ContentviewEpubBinding((LinearLayout) rootView, EpubLinearLayout, epubViewPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
