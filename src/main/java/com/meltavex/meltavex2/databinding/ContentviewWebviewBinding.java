/*
 * Binds the web view info layout. inflate builds the view tree and passes its root to bind, which
 * finds the single BYWebView by id and wraps it with the root, or throws naming the id if it is
 * absent.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.BYWebView;

public final class ContentviewWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BYWebView infoWebview;

  private ContentviewWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull BYWebView infoWebview) {
    this.rootView = rootView;
    this.infoWebview = infoWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. With true, LayoutInflater would return
    // parent instead, so attaching is done separately below.
    View root = inflater.inflate(R.layout.contentview_webview, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.info_webview;
      BYWebView infoWebview = ViewBindings.findChildViewById(rootView, id);
      if (infoWebview == null) {
        break missingId;
      }

      // Throws ClassCastException rather than the missing-view exception when the root is not a
      // LinearLayout.
      return new ContentviewWebviewBinding((LinearLayout) rootView, infoWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
