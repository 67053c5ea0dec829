/*
 * Gives typed fields for the catalog sort sheet's views. inflate builds the layout and hands its
 * root to bind, which looks up the six child views by id in a fixed order before calling the
 * private constructor. The fields are final and set once, so a binding always refers to the views
 * of the root it was made from. bind fails on the first missing id, so none of the fields can be
 * null.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

/**
 * Typed access to bottom_sheet_catalog_sort_menu: the three sort rows and the arrow of each.
 */
public final class BottomSheetCatalogSortMenuBinding implements ViewBinding {
  /**
   * The inflated layout's top view, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lastModified;

  @NonNull
  public final ImageView lastModifiedImageview;

  @NonNull
  public final LinearLayout name;

  @NonNull
  public final ImageView nameImageview;

  @NonNull
  public final LinearLayout orderId;

  @NonNull
  public final ImageView orderIdImageview;

  private BottomSheetCatalogSortMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lastModified,
      @NonNull ImageView lastModifiedImageview, @NonNull LinearLayout name, @NonNull ImageView nameImageview,
      @NonNull LinearLayout orderId, @NonNull ImageView orderIdImageview) {
    this.rootView = rootView;
    this.lastModified = lastModified;
    this.lastModifiedImageview = lastModifiedImageview;
    this.name = name;
    this.nameImageview = nameImageview;
    this.orderId = orderId;
    this.orderIdImageview = orderIdImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCatalogSortMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes from the XML are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCatalogSortMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand, so the view is built the same way
    // either way. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_catalog_sort_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCatalogSortMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing id.
    // Reaching the return means all six views were found.
    missingId: {
      id = R.id.last_modified;
      LinearLayout lastModified = ViewBindings.findChildViewById(rootView, id);
      if (lastModified == null) {
        break missingId;
      }

      id = R.id.last_modified_imageview;
      ImageView lastModifiedImageview = ViewBindings.findChildViewById(rootView, id);
      if (lastModifiedImageview == null) {
        break missingId;
      }

      id = R.id.name;
      LinearLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_imageview;
      ImageView nameImageview = ViewBindings.findChildViewById(rootView, id);
      if (nameImageview == null) {
        break missingId;
      }

      id = R.id.order_id;
      LinearLayout orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.order_id_imageview;
      ImageView orderIdImageview = ViewBindings.findChildViewById(rootView, id);
      if (orderIdImageview == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new BottomSheetCatalogSortMenuBinding((LinearLayout) rootView, lastModified, lastModifiedImageview, name,
          nameImageview, orderId, orderIdImageview);
    }
    // Example: if name_imageview is absent, the fourth lookup breaks with id =
    // R.id.name_imageview, and the message ends with id/name_imageview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
