/*
 * Binds the horizontal progress dialog layout, exposing its title, message, step text and two
 * progress bars as fields. inflate produces the view tree and hands its root to bind. bind
 * resolves the five children by id in order and builds the binding only once all are found. The
 * first absent view ends the search, and its resource name goes into a NullPointerException.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class CustomProgressDialogHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView syncInfoMessage;

  @NonNull
  public final ProgressBar syncProgressBar;

  @NonNull
  public final TextView syncProgressSteps;

  @NonNull
  public final ProgressBar syncSecondaryProgressBar;

  @NonNull
  public final TextView syncTitle;

  private CustomProgressDialogHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView syncInfoMessage, @NonNull ProgressBar syncProgressBar,
      @NonNull TextView syncProgressSteps, @NonNull ProgressBar syncSecondaryProgressBar,
      @NonNull TextView syncTitle) {
    this.rootView = rootView;
    this.syncInfoMessage = syncInfoMessage;
    this.syncProgressBar = syncProgressBar;
    this.syncProgressSteps = syncProgressSteps;
    this.syncSecondaryProgressBar = syncSecondaryProgressBar;
    this.syncTitle = syncTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressDialogHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is neither attached nor given layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressDialogHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than parent, which is what
    // bind must receive. A given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.custom_progress_dialog_horizontal, parent, false);
    // parent must be non-null whenever this is true, since it is dereferenced without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressDialogHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in the order message, progress bar, steps, secondary bar, title, and that
      // order decides which id a failure reports.
      id = R.id.sync_info_message;
      TextView syncInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (syncInfoMessage == null) {
        break missingId;
      }

      id = R.id.sync_progress_bar;
      ProgressBar syncProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar == null) {
        break missingId;
      }

      id = R.id.sync_progress_steps;
      TextView syncProgressSteps = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressSteps == null) {
        break missingId;
      }

      id = R.id.sync_secondary_progress_bar;
      ProgressBar syncSecondaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (syncSecondaryProgressBar == null) {
        break missingId;
      }

      id = R.id.sync_title;
      TextView syncTitle = ViewBindings.findChildViewById(rootView, id);
      if (syncTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, before the constructor runs, if the layout root
      // is not a LinearLayout.
      return new CustomProgressDialogHorizontalBinding((LinearLayout) rootView, syncInfoMessage,
          syncProgressBar, syncProgressSteps, syncSecondaryProgressBar, syncTitle);
    }
    // For example, if sync_progress_steps and sync_title are both missing, the third lookup breaks
    // out first and the message names sync_progress_steps.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
