/*
 * Holds the views of the product detail screen: it inflates the layout, then finds the divider,
 * the included shop-product row and the web view by id and keeps them with the root. bind checks
 * the ids in a fixed order and throws on the first one it cannot find, naming that id in the
 * message.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class FragmentProductDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ListitemShopProductBinding shopProduct;

  @NonNull
  public final WebView webviewProduct;

  /**
   * Only bind creates instances, and only after every lookup succeeded, so each field is non-null.
   */
  private FragmentProductDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ListitemShopProductBinding shopProduct, @NonNull WebView webviewProduct) {
    this.rootView = rootView;
    this.divider = divider;
    this.shopProduct = shopProduct;
    this.webviewProduct = webviewProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the parent still supplies layout parameters, and
    // attaching is done explicitly below when asked.
    View root = inflater.inflate(R.layout.fragment_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves its id in id and breaks out of this labeled block; only the
    // success path returns from inside it.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.shop_product;
      View shopProduct = ViewBindings.findChildViewById(rootView, id);
      if (shopProduct == null) {
        break missingId;
      }
      // The included row gets its own binding right away, so its required views are checked before
      // the web view is looked up.
      ListitemShopProductBinding binding_shopProduct = ListitemShopProductBinding.bind(shopProduct);

      id = R.id.webview_product;
      WebView webviewProduct = ViewBindings.findChildViewById(rootView, id);
      if (webviewProduct == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a ConstraintLayout.
      return new FragmentProductDetailBinding((ConstraintLayout) rootView, divider,
          binding_shopProduct, webviewProduct);
    }
    // The integer id is turned into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
