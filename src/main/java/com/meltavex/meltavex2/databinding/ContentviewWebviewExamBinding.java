/*
 * Binds the exam web view layout. inflate creates the tree from contentview_webview_exam, and bind
 * pulls out its one BYWebView with the id info_webview. bind returns that view together with the
 * root, or throws a NullPointerException naming the id when the view cannot be found.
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

public final class ContentviewWebviewExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BYWebView infoWebview;

  private ContentviewWebviewExamBinding(@NonNull LinearLayout rootView,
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
  public static ContentviewWebviewExamBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewWebviewExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root pointing at the new view, which bind needs. Attachment, if
    // asked for, happens on the next lines, and parent must then be non-null.
    View root = inflater.inflate(R.layout.contentview_webview_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewWebviewExamBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.info_webview;
      BYWebView infoWebview = ViewBindings.findChildViewById(rootView, id);
      if (infoWebview == null) {
        break missingId;
      }

      return new ContentviewWebviewExamBinding((LinearLayout) rootView, infoWebview);
    }
    // info_webview is the only lookup, so any failure names that resource, in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
