/*
 * Holds typed references to the views of the listitem_multiple_choiceinfo layout, whose
 * LinearLayout root contains a ViewFlipper, an inner LinearLayout and an EditText. inflate always
 * finishes by calling bind, and bind looks up three child IDs in order, throwing with the name of
 * the first one missing. The showInfoFlipperLinearLayout field is never looked up: it is the root
 * view itself, so it and getRoot() return the same object.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class ListitemMultipleChoiceinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout infoTextFieldLinearLayout;

  @NonNull
  public final ViewFlipper showInfoFlipper;

  @NonNull
  public final LinearLayout showInfoFlipperLinearLayout;

  @NonNull
  public final EditText textfieldInfo;

  /**
   * Private so that instances are built only by bind, after every view has been found.
   */
  private ListitemMultipleChoiceinfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoTextFieldLinearLayout, @NonNull ViewFlipper showInfoFlipper,
      @NonNull LinearLayout showInfoFlipperLinearLayout, @NonNull EditText textfieldInfo) {
    this.rootView = rootView;
    this.infoTextFieldLinearLayout = infoTextFieldLinearLayout;
    this.showInfoFlipper = showInfoFlipper;
    this.showInfoFlipperLinearLayout = showInfoFlipperLinearLayout;
    this.textfieldInfo = textfieldInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMultipleChoiceinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMultipleChoiceinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; addView below attaches when asked, and
    // throws a NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.listitem_multiple_choiceinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMultipleChoiceinfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id on the view that was not found, and
    // the remaining lookups are skipped.
    missingId: {
      id = R.id.infoTextFieldLinearLayout;
      LinearLayout infoTextFieldLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoTextFieldLinearLayout == null) {
        break missingId;
      }

      id = R.id.showInfoFlipper;
      ViewFlipper showInfoFlipper = ViewBindings.findChildViewById(rootView, id);
      if (showInfoFlipper == null) {
        break missingId;
      }

      // The root is reused instead of searched for, so no ID is recorded and this step cannot
      // break out; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout showInfoFlipperLinearLayout = (LinearLayout) rootView;

      id = R.id.textfieldInfo;
      EditText textfieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (textfieldInfo == null) {
        break missingId;
      }

      return new ListitemMultipleChoiceinfoBinding((LinearLayout) rootView,
          infoTextFieldLinearLayout, showInfoFlipper, showInfoFlipperLinearLayout, textfieldInfo);
    }
    // Builds the message from the resource name of the first missing ID, so a layout without the
    // EditText names textfieldInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
