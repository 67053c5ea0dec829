/*
 * Gives typed access to a subscription shop layout: a material TabLayout and a
 * BYNonSwipeableAndAutoViewPager inside a ConstraintLayout root. Inflate builds the view tree from
 * the layout resource. bind then looks up the tab bar and the pager by id, and either returns an
 * instance or throws with the first missing id.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.BYNonSwipeableAndAutoViewPager;
import com.google.android.material.tabs.TabLayout;

public final class ContentviewSubscriptionShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind fills both from the root view.
   */
  @NonNull
  public final ConstraintLayout mainSubContent;

  @NonNull
  public final TabLayout subTabs;

  @NonNull
  public final BYNonSwipeableAndAutoViewPager vpBenefits;

  private ContentviewSubscriptionShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainSubContent, @NonNull TabLayout subTabs,
      @NonNull BYNonSwipeableAndAutoViewPager vpBenefits) {
    this.rootView = rootView;
    this.mainSubContent = mainSubContent;
    this.subTabs = subTabs;
    this.vpBenefits = vpBenefits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewSubscriptionShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewSubscriptionShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contentview_subscription_shop, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewSubscriptionShopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before id is first assigned; a wrong root type throws
      // ClassCastException here, so the error path below never sees an unset id.
      ConstraintLayout mainSubContent = (ConstraintLayout) rootView;

      id = R.id.sub_tabs;
      // Found by searching under the root; a null result breaks out with id still set to
      // R.id.sub_tabs.
      TabLayout subTabs = ViewBindings.findChildViewById(rootView, id);
      if (subTabs == null) {
        break missingId;
      }

      id = R.id.vp_benefits;
      BYNonSwipeableAndAutoViewPager vpBenefits = ViewBindings.findChildViewById(rootView, id);
      if (vpBenefits == null) {
        break missingId;
      }

      return new ContentviewSubscriptionShopBinding((ConstraintLayout) rootView, mainSubContent,
          subTabs, vpBenefits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
