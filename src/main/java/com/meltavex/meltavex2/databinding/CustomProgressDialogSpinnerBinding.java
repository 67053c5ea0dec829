/*
 * Binds the spinner progress dialog layout. bind looks up the spinner ProgressBar and then the
 * title TextView under the given root, and returns both with the root, or throws naming whichever
 * id was not found first. inflate builds the layout and feeds its root to bind.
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

public final class CustomProgressDialogSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbSpinnerDialog;

  @NonNull
  public final TextView syncTitle;

  private CustomProgressDialogSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbSpinnerDialog, @NonNull TextView syncTitle) {
    this.rootView = rootView;
    this.pbSpinnerDialog = pbSpinnerDialog;
    this.syncTitle = syncTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressDialogSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is detached and has no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressDialogSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root. Passing true would return
    // parent instead.
    View root = inflater.inflate(R.layout.custom_progress_dialog_spinner, parent, false);
    // A null parent with attachToParent set to true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressDialogSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.pb_spinner_dialog;
      ProgressBar pbSpinnerDialog = ViewBindings.findChildViewById(rootView, id);
      if (pbSpinnerDialog == null) {
        break missingId;
      }

      // Checked after pb_spinner_dialog, so when both views are absent the exception reports
      // pb_spinner_dialog.
      id = R.id.sync_title;
      TextView syncTitle = ViewBindings.findChildViewById(rootView, id);
      if (syncTitle == null) {
        break missingId;
      }

      return new CustomProgressDialogSpinnerBinding((LinearLayout) rootView, pbSpinnerDialog,
          syncTitle);
    }
    // getResourceName gives the full package:type/entry name of whichever id was held when the
    // break occurred.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
