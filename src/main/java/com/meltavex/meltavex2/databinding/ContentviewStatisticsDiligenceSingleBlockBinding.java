/*
 * Binds the contentview_statistics_diligence_single_block layout: a LinearLayout root holding a
 * BYStatisticsBeamViewDiligence and a TextView. bind requires both children and fails with a
 * NullPointerException that names the first missing id. It exposes the root twice, once through
 * getRoot and once as statisticsSuccessSingleBlock.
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
import com.meltavex.meltavex2.ui.statistics.BYStatisticsBeamViewDiligence;

public final class ContentviewStatisticsDiligenceSingleBlockBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BYStatisticsBeamViewDiligence statisticsDiligenceCanvasViewDuration;

    @NonNull
    public final TextView statisticsDiligenceTextview;

    /**
     * The same object as rootView; there is no separate child lookup for it.
     */
    @NonNull
    public final LinearLayout statisticsSuccessSingleBlock;

    private ContentviewStatisticsDiligenceSingleBlockBinding(@NonNull LinearLayout rootView,
            @NonNull BYStatisticsBeamViewDiligence statisticsDiligenceCanvasViewDuration,
            @NonNull TextView statisticsDiligenceTextview,
            @NonNull LinearLayout statisticsSuccessSingleBlock) {
        this.rootView = rootView;
        this.statisticsDiligenceCanvasViewDuration = statisticsDiligenceCanvasViewDuration;
        this.statisticsDiligenceTextview = statisticsDiligenceTextview;
        this.statisticsSuccessSingleBlock = statisticsSuccessSingleBlock;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentviewStatisticsDiligenceSingleBlockBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentviewStatisticsDiligenceSingleBlockBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params, and the inflated root is returned; attaching
        // happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.contentview_statistics_diligence_single_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentviewStatisticsDiligenceSingleBlockBinding bind(@NonNull View rootView) {
        // Each required lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.statistics_diligence_canvas_view_duration;
            // Looked up first, so when both children are missing the message names
            // statistics_diligence_canvas_view_duration.
            BYStatisticsBeamViewDiligence statisticsDiligenceCanvasViewDuration = ViewBindings.findChildViewById(rootView, id);
            if (statisticsDiligenceCanvasViewDuration == null) {
                break missingId;
            }

            id = R.id.statistics_diligence_textview;
            TextView statisticsDiligenceTextview = ViewBindings.findChildViewById(rootView, id);
            if (statisticsDiligenceTextview == null) {
                break missingId;
            }

            // The root itself fills this field. A root that is not a LinearLayout throws
            // ClassCastException here, after both children were already found.
            LinearLayout statisticsSuccessSingleBlock = (LinearLayout) rootView;

            return new ContentviewStatisticsDiligenceSingleBlockBinding((LinearLayout) rootView,
                    statisticsDiligenceCanvasViewDuration, statisticsDiligenceTextview,
                    statisticsSuccessSingleBlock);
        }
        // Reached only through one of the two breaks above, with id set to the child that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
