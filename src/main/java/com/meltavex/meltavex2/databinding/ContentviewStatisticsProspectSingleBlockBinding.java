/*
 * Gives typed access to the views of a statistics block layout that shows a
 * BYStatisticsBeamViewProspect and a TextView inside a LinearLayout root. The inflate methods
 * build the view tree from the layout resource and pass its root to bind. bind finds each required
 * child by id and returns a new instance, or throws an exception naming the first id it could not
 * find. Instances come only from bind, since the constructor is private and every field is final.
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
import com.meltavex.meltavex2.ui.statistics.BYStatisticsBeamViewProspect;

public final class ContentviewStatisticsProspectSingleBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BYStatisticsBeamViewProspect statisticsProspect;

  @NonNull
  public final TextView statisticsProspectText;

  /**
   * Refers to the same LinearLayout as rootView, because bind fills both from the root view
   * itself.
   */
  @NonNull
  public final LinearLayout statisticsSuccessSingleBlock;

  private ContentviewStatisticsProspectSingleBlockBinding(@NonNull LinearLayout rootView,
      @NonNull BYStatisticsBeamViewProspect statisticsProspect,
      @NonNull TextView statisticsProspectText,
      @NonNull LinearLayout statisticsSuccessSingleBlock) {
    this.rootView = rootView;
    this.statisticsProspect = statisticsProspect;
    this.statisticsProspectText = statisticsProspectText;
    this.statisticsSuccessSingleBlock = statisticsSuccessSingleBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewStatisticsProspectSingleBlockBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewStatisticsProspectSingleBlockBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root instead of the parent, while the
    // parent can still supply its layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.contentview_statistics_prospect_single_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewStatisticsProspectSingleBlockBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up last, so a break leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.statistics_prospect;
      BYStatisticsBeamViewProspect statisticsProspect = ViewBindings.findChildViewById(rootView, id);
      if (statisticsProspect == null) {
        break missingId;
      }

      id = R.id.statistics_prospect_text;
      TextView statisticsProspectText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsProspectText == null) {
        break missingId;
      }

      LinearLayout statisticsSuccessSingleBlock = (LinearLayout) rootView;

      return new ContentviewStatisticsProspectSingleBlockBinding((LinearLayout) rootView,
          statisticsProspect, statisticsProspectText, statisticsSuccessSingleBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
