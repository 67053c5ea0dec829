/*
 * Gives typed access to the views of a statistics section: a grid LinearLayout inside a
 * BYStatisticsHorizontalScroller, a period Spinner, a summary TextView and two axis labels, one of
 * them a BYVerticalTextView. Inflating reads the layout resource and hands its root to bind. bind
 * looks up the six children by id in a fixed order and fails on the first one that is absent. The
 * root is reachable only through getRoot, not as a named field.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.statistics.BYStatisticsHorizontalScroller;
import com.meltavex.meltavex2.ui.statistics.BYVerticalTextView;

public final class ContentviewStatisticsSuccessAndDiligenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout statisticsGrid;

  @NonNull
  public final BYStatisticsHorizontalScroller statisticsGridScroller;

  @NonNull
  public final Spinner statisticsPeriodSpinner;

  @NonNull
  public final TextView statisticsSummaryOwner;

  @NonNull
  public final TextView statisticsTextXAxis;

  @NonNull
  public final BYVerticalTextView statisticsTextYAxis;

  private ContentviewStatisticsSuccessAndDiligenceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout statisticsGrid,
      @NonNull BYStatisticsHorizontalScroller statisticsGridScroller,
      @NonNull Spinner statisticsPeriodSpinner, @NonNull TextView statisticsSummaryOwner,
      @NonNull TextView statisticsTextXAxis, @NonNull BYVerticalTextView statisticsTextYAxis) {
    this.rootView = rootView;
    this.statisticsGrid = statisticsGrid;
    this.statisticsGridScroller = statisticsGridScroller;
    this.statisticsPeriodSpinner = statisticsPeriodSpinner;
    this.statisticsSummaryOwner = statisticsSummaryOwner;
    this.statisticsTextXAxis = statisticsTextXAxis;
    this.statisticsTextYAxis = statisticsTextYAxis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewStatisticsSuccessAndDiligenceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewStatisticsSuccessAndDiligenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contentview_statistics_success_and_diligence, parent, false);
    // When attachToParent is true, parent must not be null, since the root is added to it directly
    // with addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewStatisticsSuccessAndDiligenceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if the layout has
    // no statistics_period_spinner, the grid and the scroller are found, id is set to
    // R.id.statistics_period_spinner, that lookup returns null, and the three text views after it
    // are never searched.
    missingId: {
      id = R.id.statistics_grid;
      LinearLayout statisticsGrid = ViewBindings.findChildViewById(rootView, id);
      if (statisticsGrid == null) {
        break missingId;
      }

      id = R.id.statistics_grid_scroller;
      BYStatisticsHorizontalScroller statisticsGridScroller = ViewBindings.findChildViewById(rootView, id);
      if (statisticsGridScroller == null) {
        break missingId;
      }

      id = R.id.statistics_period_spinner;
      Spinner statisticsPeriodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statisticsPeriodSpinner == null) {
        break missingId;
      }

      id = R.id.statistics_summary_owner;
      TextView statisticsSummaryOwner = ViewBindings.findChildViewById(rootView, id);
      if (statisticsSummaryOwner == null) {
        break missingId;
      }

      id = R.id.statistics_text_x_axis;
      TextView statisticsTextXAxis = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTextXAxis == null) {
        break missingId;
      }

      id = R.id.statistics_text_y_axis;
      BYVerticalTextView statisticsTextYAxis = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTextYAxis == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the bound view's root is not a
      // LinearLayout.
      return new ContentviewStatisticsSuccessAndDiligenceBinding((LinearLayout) rootView,
          statisticsGrid, statisticsGridScroller, statisticsPeriodSpinner, statisticsSummaryOwner,
          statisticsTextXAxis, statisticsTextYAxis);
    }
    // getResourceName gives the full name in package:type/entry form, so the exception message
    // ends with the missing view's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
