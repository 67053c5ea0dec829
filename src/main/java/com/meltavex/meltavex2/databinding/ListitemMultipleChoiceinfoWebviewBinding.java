/*
 * Holds typed references to the views of the listitem_multiple_choiceinfo_webview layout: a
 * LinearLayout root containing a ViewFlipper, an inner LinearLayout and a BYEditorWebView. Both
 * inflate overloads end in bind, and bind resolves the three child IDs in order, throwing with the
 * resource name of the first missing one. showInfoFlipperLinearLayoutEditor is not searched for;
 * it is the root itself, so it and getRoot() are the same object.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.filecards.BYEditorWebView;

public final class ListitemMultipleChoiceinfoWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout infoTextFieldLinearLayoutEditor;

  @NonNull
  public final ViewFlipper showInfoFlipperEditor;

  @NonNull
  public final LinearLayout showInfoFlipperLinearLayoutEditor;

  @NonNull
  public final BYEditorWebView webviewInfoEditor;

  /**
   * Private so that every instance comes from bind with all views already checked for null.
   */
  private ListitemMultipleChoiceinfoWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoTextFieldLinearLayoutEditor,
      @NonNull ViewFlipper showInfoFlipperEditor,
      @NonNull LinearLayout showInfoFlipperLinearLayoutEditor,
      @NonNull BYEditorWebView webviewInfoEditor) {
    this.rootView = rootView;
    this.infoTextFieldLinearLayoutEditor = infoTextFieldLinearLayoutEditor;
    this.showInfoFlipperEditor = showInfoFlipperEditor;
    this.showInfoFlipperLinearLayoutEditor = showInfoFlipperLinearLayoutEditor;
    this.webviewInfoEditor = webviewInfoEditor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMultipleChoiceinfoWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMultipleChoiceinfoWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent is used only for layout parameters, and
    // addView below attaches by hand, throwing a NullPointerException if attachToParent is true
    // with a null parent.
    View root = inflater.inflate(R.layout.listitem_multiple_choiceinfo_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMultipleChoiceinfoWebviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out of this labelled block leaves it on the first
    // view not found, and later lookups do not run.
    missingId: {
      id = R.id.infoTextFieldLinearLayout_editor;
      LinearLayout infoTextFieldLinearLayoutEditor = ViewBindings.findChildViewById(rootView, id);
      if (infoTextFieldLinearLayoutEditor == null) {
        break missingId;
      }

      id = R.id.showInfoFlipper_editor;
      ViewFlipper showInfoFlipperEditor = ViewBindings.findChildViewById(rootView, id);
      if (showInfoFlipperEditor == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so no ID is recorded and this step cannot fail
      // the block; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout showInfoFlipperLinearLayoutEditor = (LinearLayout) rootView;

      id = R.id.webviewInfo_editor;
      BYEditorWebView webviewInfoEditor = ViewBindings.findChildViewById(rootView, id);
      if (webviewInfoEditor == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every field of the new holder is
      // non-null.
      return new ListitemMultipleChoiceinfoWebviewBinding((LinearLayout) rootView,
          infoTextFieldLinearLayoutEditor, showInfoFlipperEditor,
          showInfoFlipperLinearLayoutEditor, webviewInfoEditor);
    }
    // The resource name of the failing ID goes into the message, e.g. a missing web view reports
    // webviewInfo_editor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
