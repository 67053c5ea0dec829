/*
 * Gives typed access to a statistics block with two BYStatisticsBeamView views, told apart only by
 * their ids, and a TextView inside a LinearLayout root. Inflate builds the view tree from the
 * layout resource, and bind looks up the three children. As a result, a binding only exists with
 * all of its views non-null. The root appears twice, as rootView and as
 * statisticsSuccessSingleBlock.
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
import com.meltavex.meltavex2.ui.statistics.BYStatisticsBeamView;

public final class ContentviewStatisticsSuccessSingleBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both beam fields share one type, so swapping the right and wrong arguments in the constructor
   * or in bind would still compile; only the ids keep them apart.
   */
  @NonNull
  public final BYStatisticsBeamView statisticsSuccessCanvasViewRight;

  @NonNull
  public final BYStatisticsBeamView statisticsSuccessCanvasViewWrong;

  @NonNull
  public final LinearLayout statisticsSuccessSingleBlock;

  @NonNull
  public final TextView statisticsSuccessTextview;

  private ContentviewStatisticsSuccessSingleBlockBinding(@NonNull LinearLayout rootView,
      @NonNull BYStatisticsBeamView statisticsSuccessCanvasViewRight,
      @NonNull BYStatisticsBeamView statisticsSuccessCanvasViewWrong,
      @NonNull LinearLayout statisticsSuccessSingleBlock,
      @NonNull TextView statisticsSuccessTextview) {
    this.rootView = rootView;
    this.statisticsSuccessCanvasViewRight = statisticsSuccessCanvasViewRight;
    this.statisticsSuccessCanvasViewWrong = statisticsSuccessCanvasViewWrong;
    this.statisticsSuccessSingleBlock = statisticsSuccessSingleBlock;
    this.statisticsSuccessTextview = statisticsSuccessTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewStatisticsSuccessSingleBlockBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left unattached, and the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewStatisticsSuccessSingleBlockBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contentview_statistics_success_single_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewStatisticsSuccessSingleBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.statistics_success_canvas_view_right;
      BYStatisticsBeamView statisticsSuccessCanvasViewRight = ViewBindings.findChildViewById(rootView, id);
      if (statisticsSuccessCanvasViewRight == null) {
        break missingId;
      }

      id = R.id.statistics_success_canvas_view_wrong;
      BYStatisticsBeamView statisticsSuccessCanvasViewWrong = ViewBindings.findChildViewById(rootView, id);
      if (statisticsSuccessCanvasViewWrong == null) {
        break missingId;
      }

      // The root cast sits between two lookups but does not change id, so a missing
      // statistics_success_textview after it is still reported under its own id.
      LinearLayout statisticsSuccessSingleBlock = (LinearLayout) rootView;

      id = R.id.statistics_success_textview;
      TextView statisticsSuccessTextview = ViewBindings.findChildViewById(rootView, id);
      if (statisticsSuccessTextview == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null views.
      return new ContentviewStatisticsSuccessSingleBlockBinding((LinearLayout) rootView,
          statisticsSuccessCanvasViewRight, statisticsSuccessCanvasViewWrong,
          statisticsSuccessSingleBlock, statisticsSuccessTextview);
    }
    // Reached only by a break, after which id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
