/*
 * Wraps the listitem_no_search_results layout, a LinearLayout root whose single TextView is
 * exposed as tvNoSearchResults. inflate always inflates without letting the inflater attach and
 * then calls bind, which checks for that one child before building the holder.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class ListitemNoSearchResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNoSearchResults;

  /**
   * Private, so the only way to get an instance is through bind with the text view already found.
   */
  private ListitemNoSearchResultsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNoSearchResults) {
    this.rootView = rootView;
    this.tvNoSearchResults = tvNoSearchResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemNoSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemNoSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, and throws a NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.listitem_no_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemNoSearchResultsBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break always means tvNoSearchResults was missing, and id still holds
    // that ID.
    missingId: {
      id = R.id.tvNoSearchResults;
      TextView tvNoSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSearchResults == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ListitemNoSearchResultsBinding((LinearLayout) rootView, tvNoSearchResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
