/*
 * Holds the two views of the sort bar in sort_layout as fields, so callers reach them without
 * looking them up by id. inflate builds the layout through the data-binding runtime with the
 * default binding component, and that runtime creates the concrete binding that passes the found
 * views to the constructor.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.R;

/**
 * Data binding base for sort_layout, the bar that shows the list's sort order; it binds no variables.
 */
public abstract class SortLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView sortImageview;

  @NonNull
  public final TextView sortTextview;

  protected SortLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView sortImageview, TextView sortTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sortImageview = sortImageview;
    this.sortTextview = sortTextview;
  }

  @NonNull
  public static SortLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must add getRoot() to its own view
    // hierarchy.
    return ViewDataBinding.<SortLayoutBinding>inflateInternal(inflater, R.layout.sort_layout, null, false, DataBindingUtil.getDefaultComponent());
  }
}
