/*
 * Binds the contentview_home_piechart layout, rooted in a LinearLayout, to fields for a
 * BYPieChartNumberpicker, a ViewPager and a PagerTabStrip. Both inflate overloads finish in bind,
 * which may also be called on a tree inflated elsewhere. bind looks up the three children in order
 * and throws on the first one missing. Otherwise it returns a holder whose fields never change
 * afterwards.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.BYPieChartNumberpicker;

public final class ContentviewHomePiechartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BYPieChartNumberpicker npCategories;

  @NonNull
  public final ViewPager vpPieCharts;

  @NonNull
  public final PagerTabStrip vpPiePagerTabStrip;

  private ContentviewHomePiechartBinding(@NonNull LinearLayout rootView,
      @NonNull BYPieChartNumberpicker npCategories, @NonNull ViewPager vpPieCharts,
      @NonNull PagerTabStrip vpPiePagerTabStrip) {
    this.rootView = rootView;
    this.npCategories = npCategories;
    this.vpPieCharts = vpPieCharts;
    this.vpPiePagerTabStrip = vpPiePagerTabStrip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewHomePiechartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewHomePiechartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contentview_home_piechart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewHomePiechartBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.np_categories;
      // The declared type drives the generic result of findChildViewById, so a view of another
      // class under np_categories raises ClassCastException on this assignment.
      BYPieChartNumberpicker npCategories = ViewBindings.findChildViewById(rootView, id);
      if (npCategories == null) {
        break missingId;
      }

      id = R.id.vp_pie_charts;
      ViewPager vpPieCharts = ViewBindings.findChildViewById(rootView, id);
      if (vpPieCharts == null) {
        break missingId;
      }

      id = R.id.vp_pie_pager_tab_strip;
      // findChildViewById searches the root's descendants, not the root itself, so this strip is
      // found wherever it sits beneath the root, whether nested inside the pager or not.
      PagerTabStrip vpPiePagerTabStrip = ViewBindings.findChildViewById(rootView, id);
      if (vpPiePagerTabStrip == null) {
        break missingId;
      }

      return new ContentviewHomePiechartBinding((LinearLayout) rootView, npCategories, vpPieCharts,
          vpPiePagerTabStrip);
    }
    // Reached only through a break, when id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
