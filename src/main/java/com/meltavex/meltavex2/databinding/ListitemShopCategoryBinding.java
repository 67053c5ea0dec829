/*
 * Wraps the listitem_shop_category layout, a CardView root holding one title TextView. Both
 * inflate overloads end in bind, which looks up tv_title inside the given root and throws with
 * that ID's resource name if it is absent.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class ListitemShopCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already found the title view.
   */
  private ListitemShopCategoryBinding(@NonNull CardView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemShopCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the card is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemShopCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView attaches afterwards and throws a
    // NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.listitem_shop_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemShopCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search is limited to this root, so the same tv_title ID used in other item layouts
      // does not pick up a view from elsewhere.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or supplied root is not a CardView.
      return new ListitemShopCategoryBinding((CardView) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
