/*
 * Holds typed references to the views of the listitem_shop_product layout: a ConstraintLayout root
 * with a purchase button, a product image, a loading progress bar, a title and a ViewSwitcher.
 * inflate always ends in bind, which resolves the five child IDs in a fixed order and builds the
 * holder only when every one is found. A missing view aborts binding with a NullPointerException
 * naming the first ID that failed.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class ListitemShopProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPurchase;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ProgressBar progressBarLoadImage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  /**
   * Private: bind is the only caller, and it passes only views it has checked for null.
   */
  private ListitemShopProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPurchase, @NonNull ImageView ivProduct,
      @NonNull ProgressBar progressBarLoadImage, @NonNull TextView tvTitle,
      @NonNull ViewSwitcher viewSwitcher) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.ivProduct = ivProduct;
    this.progressBarLoadImage = progressBarLoadImage;
    this.tvTitle = tvTitle;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemShopProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemShopProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the parent is used only for layout parameters, and
    // addView below attaches by hand, throwing a NullPointerException if attachToParent is true
    // with a null parent.
    View root = inflater.inflate(R.layout.listitem_shop_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemShopProductBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves id on the first missing view; for
    // example, a layout without the progress bar stops at progress_bar_load_image and never looks
    // up tv_title or view_switcher.
    missingId: {
      id = R.id.btn_purchase;
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.progress_bar_load_image;
      ProgressBar progressBarLoadImage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadImage == null) {
        break missingId;
      }

      // Searched only within this root, so sharing the tv_title ID with other item layouts does
      // not cause a clash.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_switcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ListitemShopProductBinding((ConstraintLayout) rootView, btnPurchase, ivProduct,
          progressBarLoadImage, tvTitle, viewSwitcher);
    }
    // The resource name of the recorded ID makes the message name the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
