/*
 * Holds the views of the shop list screen: it inflates the layout and finds the product
 * RecyclerView and the empty-state text by id. bind checks both ids in order and throws on the
 * first one it cannot find.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class FragmentShopListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewProducts;

  @NonNull
  public final TextView shopEmptyStateView;

  private FragmentShopListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewProducts, @NonNull TextView shopEmptyStateView) {
    this.rootView = rootView;
    this.recyclerViewProducts = recyclerViewProducts;
    this.shopEmptyStateView = shopEmptyStateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only supplies layout parameters; attaching is
    // done explicitly when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits with id set to the first lookup that failed; a successful run
    // returns from inside it.
    missingId: {
      id = R.id.recycler_view_products;
      RecyclerView recyclerViewProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProducts == null) {
        break missingId;
      }

      id = R.id.shop_empty_state_view;
      TextView shopEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (shopEmptyStateView == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout.
      return new FragmentShopListBinding((LinearLayout) rootView, recyclerViewProducts,
          shopEmptyStateView);
    }
    // The resource name of the missing id is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
