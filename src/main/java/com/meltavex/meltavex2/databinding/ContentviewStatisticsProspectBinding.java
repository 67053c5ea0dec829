/*
 * Binds the contentview_statistics_prospect layout: a LinearLayout root containing a
 * statistics_grid_prospect LinearLayout, a BYStatisticsVerticalScroller and two TextViews, one for
 * prospect text and one for the x-axis label. bind requires all four children, searches them in
 * declaration order, and names the first missing id in a NullPointerException.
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
import com.meltavex.meltavex2.ui.statistics.BYStatisticsVerticalScroller;

public final class ContentviewStatisticsProspectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested LinearLayout found by id, distinct from the root that getRoot returns.
     */
    @NonNull
    public final LinearLayout statisticsGridProspect;

    @NonNull
    public final BYStatisticsVerticalScroller statisticsGridScroller;

    @NonNull
    public final TextView statisticsProspectText;

    @NonNull
    public final TextView statisticsTextXAxis;

    private ContentviewStatisticsProspectBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout statisticsGridProspect,
            @NonNull BYStatisticsVerticalScroller statisticsGridScroller,
            @NonNull TextView statisticsProspectText, @NonNull TextView statisticsTextXAxis) {
        this.rootView = rootView;
        this.statisticsGridProspect = statisticsGridProspect;
        this.statisticsGridScroller = statisticsGridScroller;
        this.statisticsProspectText = statisticsProspectText;
        this.statisticsTextXAxis = statisticsTextXAxis;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentviewStatisticsProspectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentviewStatisticsProspectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params and the inflated root is returned; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.contentview_statistics_prospect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentviewStatisticsProspectBinding bind(@NonNull View rootView) {
        // Each required lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.statistics_grid_prospect;
            // The id lookup alone does not confirm the type. A view with this id that is not a
            // LinearLayout throws ClassCastException at this assignment rather than reaching the
            // missing-view message.
            LinearLayout statisticsGridProspect = ViewBindings.findChildViewById(rootView, id);
            if (statisticsGridProspect == null) {
                break missingId;
            }

            id = R.id.statistics_grid_scroller;
            BYStatisticsVerticalScroller statisticsGridScroller = ViewBindings.findChildViewById(rootView, id);
            if (statisticsGridScroller == null) {
                break missingId;
            }

            id = R.id.statistics_prospect_text;
            TextView statisticsProspectText = ViewBindings.findChildViewById(rootView, id);
            if (statisticsProspectText == null) {
                break missingId;
            }

            id = R.id.statistics_text_x_axis;
            TextView statisticsTextXAxis = ViewBindings.findChildViewById(rootView, id);
            if (statisticsTextXAxis == null) {
                break missingId;
            }

            // The root cast happens here, only after all four children exist.
            return new ContentviewStatisticsProspectBinding((LinearLayout) rootView,
                    statisticsGridProspect, statisticsGridScroller, statisticsProspectText,
                    statisticsTextXAxis);
        }
        // Example: with only statistics_text_x_axis missing, three lookups pass and the fourth
        // breaks, so this line resolves that id's name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
