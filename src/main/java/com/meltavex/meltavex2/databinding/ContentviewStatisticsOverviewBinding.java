/*
 * Binds the contentview_statistics_overview layout into fifteen typed children under a
 * LinearLayout root. There are six numbered boxes, each a BYStatisticsBeamView paired with a
 * TextView, plus three summary TextViews for owner, total and unseen. Callers inflate through
 * either inflate overload or pass an existing root to bind, and both paths end in the same bind.
 * bind looks up the children in box order, canvas before text, then the three summaries. All
 * fifteen are required, so the first missing one aborts with a NullPointerException naming its
 * resource, and the rest are not searched.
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

public final class ContentviewStatisticsOverviewBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root after every lookup has succeeded; getRoot
     * hands back this typed reference.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Box fields come in pairs sharing a number, a canvas view and a text view for the same box.
     * The numbers 1 to 6 match the box1 to box6 ids in the layout.
     */
    @NonNull
    public final BYStatisticsBeamView statisticsOverviewBox1CanvasView;

    @NonNull
    public final TextView statisticsOverviewBox1Textview;

    @NonNull
    public final BYStatisticsBeamView statisticsOverviewBox2CanvasView;

    @NonNull
    public final TextView statisticsOverviewBox2Textview;

    @NonNull
    public final BYStatisticsBeamView statisticsOverviewBox3CanvasView;

    @NonNull
    public final TextView statisticsOverviewBox3Textview;

    @NonNull
    public final BYStatisticsBeamView statisticsOverviewBox4CanvasView;

    @NonNull
    public final TextView statisticsOverviewBox4Textview;

    @NonNull
    public final BYStatisticsBeamView statisticsOverviewBox5CanvasView;

    @NonNull
    public final TextView statisticsOverviewBox5Textview;

    @NonNull
    public final BYStatisticsBeamView statisticsOverviewBox6CanvasView;

    @NonNull
    public final TextView statisticsOverviewBox6Textview;

    /**
     * The three summary views are looked up after all six boxes, so a missing summary is reported
     * only when every box was found.
     */
    @NonNull
    public final TextView statisticsOverviewSummaryOwner;

    @NonNull
    public final TextView statisticsOverviewSummaryTotal;

    @NonNull
    public final TextView statisticsOverviewSummaryUnseen;

    /**
     * Private so that every instance comes from bind, which has checked that all fifteen arguments
     * are non-null. Parameters follow field order, and swapping two TextView arguments would still
     * compile but bind the wrong views.
     */
    private ContentviewStatisticsOverviewBinding(@NonNull LinearLayout rootView,
            @NonNull BYStatisticsBeamView statisticsOverviewBox1CanvasView,
            @NonNull TextView statisticsOverviewBox1Textview,
            @NonNull BYStatisticsBeamView statisticsOverviewBox2CanvasView,
            @NonNull TextView statisticsOverviewBox2Textview,
            @NonNull BYStatisticsBeamView statisticsOverviewBox3CanvasView,
            @NonNull TextView statisticsOverviewBox3Textview,
            @NonNull BYStatisticsBeamView statisticsOverviewBox4CanvasView,
            @NonNull TextView statisticsOverviewBox4Textview,
            @NonNull BYStatisticsBeamView statisticsOverviewBox5CanvasView,
            @NonNull TextView statisticsOverviewBox5Textview,
            @NonNull BYStatisticsBeamView statisticsOverviewBox6CanvasView,
            @NonNull TextView statisticsOverviewBox6Textview,
            @NonNull TextView statisticsOverviewSummaryOwner,
            @NonNull TextView statisticsOverviewSummaryTotal,
            @NonNull TextView statisticsOverviewSummaryUnseen) {
        this.rootView = rootView;
        this.statisticsOverviewBox1CanvasView = statisticsOverviewBox1CanvasView;
        this.statisticsOverviewBox1Textview = statisticsOverviewBox1Textview;
        this.statisticsOverviewBox2CanvasView = statisticsOverviewBox2CanvasView;
        this.statisticsOverviewBox2Textview = statisticsOverviewBox2Textview;
        this.statisticsOverviewBox3CanvasView = statisticsOverviewBox3CanvasView;
        this.statisticsOverviewBox3Textview = statisticsOverviewBox3Textview;
        this.statisticsOverviewBox4CanvasView = statisticsOverviewBox4CanvasView;
        this.statisticsOverviewBox4Textview = statisticsOverviewBox4Textview;
        this.statisticsOverviewBox5CanvasView = statisticsOverviewBox5CanvasView;
        this.statisticsOverviewBox5Textview = statisticsOverviewBox5Textview;
        this.statisticsOverviewBox6CanvasView = statisticsOverviewBox6CanvasView;
        this.statisticsOverviewBox6Textview = statisticsOverviewBox6Textview;
        this.statisticsOverviewSummaryOwner = statisticsOverviewSummaryOwner;
        this.statisticsOverviewSummaryTotal = statisticsOverviewSummaryTotal;
        this.statisticsOverviewSummaryUnseen = statisticsOverviewSummaryUnseen;
    }

    /**
     * A covariant override of ViewBinding.getRoot, so callers get LinearLayout methods without a
     * cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentviewStatisticsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentviewStatisticsOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false keeps the parent's layout params while
        // returning the inflated root. Attaching is a separate step below and requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.contentview_statistics_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentviewStatisticsOverviewBinding bind(@NonNull View rootView) {
        // Each required lookup records its id so a missing view can be reported by name.
        int id;
        // Each step stores its id before searching, so after a break id names the failing view.
        // Example: if only statistics_overview_box3_textview is missing, five lookups succeed
        // (box1 canvas and text, box2 canvas and text, box3 canvas). The sixth fails, the message
        // names box3_textview, and box4 onward are never searched.
        missingId: {
            id = R.id.statistics_overview_box1_canvas_view;
            // findChildViewById searches the root's children, not the root itself. Its generic
            // return is checked against BYStatisticsBeamView at this assignment, so a view of
            // another type under this id fails with a ClassCastException rather than the
            // missing-view message.
            BYStatisticsBeamView statisticsOverviewBox1CanvasView = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox1CanvasView == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box1_textview;
            TextView statisticsOverviewBox1Textview = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox1Textview == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box2_canvas_view;
            BYStatisticsBeamView statisticsOverviewBox2CanvasView = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox2CanvasView == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box2_textview;
            TextView statisticsOverviewBox2Textview = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox2Textview == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box3_canvas_view;
            BYStatisticsBeamView statisticsOverviewBox3CanvasView = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox3CanvasView == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box3_textview;
            TextView statisticsOverviewBox3Textview = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox3Textview == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box4_canvas_view;
            BYStatisticsBeamView statisticsOverviewBox4CanvasView = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox4CanvasView == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box4_textview;
            TextView statisticsOverviewBox4Textview = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox4Textview == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box5_canvas_view;
            BYStatisticsBeamView statisticsOverviewBox5CanvasView = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox5CanvasView == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box5_textview;
            TextView statisticsOverviewBox5Textview = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox5Textview == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box6_canvas_view;
            BYStatisticsBeamView statisticsOverviewBox6CanvasView = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox6CanvasView == null) {
                break missingId;
            }

            id = R.id.statistics_overview_box6_textview;
            TextView statisticsOverviewBox6Textview = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewBox6Textview == null) {
                break missingId;
            }

            // The summary lookups begin only once all twelve box views have been found.
            id = R.id.statistics_overview_summary_owner;
            TextView statisticsOverviewSummaryOwner = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewSummaryOwner == null) {
                break missingId;
            }

            id = R.id.statistics_overview_summary_total;
            TextView statisticsOverviewSummaryTotal = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewSummaryTotal == null) {
                break missingId;
            }

            id = R.id.statistics_overview_summary_unseen;
            TextView statisticsOverviewSummaryUnseen = ViewBindings.findChildViewById(rootView, id);
            if (statisticsOverviewSummaryUnseen == null) {
                break missingId;
            }

            // The root cast to LinearLayout happens only here, after all fifteen lookups. A root
            // of another type therefore fails with ClassCastException instead of a missing-view
            // message.
            return new ContentviewStatisticsOverviewBinding((LinearLayout) rootView,
                    statisticsOverviewBox1CanvasView, statisticsOverviewBox1Textview,
                    statisticsOverviewBox2CanvasView, statisticsOverviewBox2Textview,
                    statisticsOverviewBox3CanvasView, statisticsOverviewBox3Textview,
                    statisticsOverviewBox4CanvasView, statisticsOverviewBox4Textview,
                    statisticsOverviewBox5CanvasView, statisticsOverviewBox5Textview,
                    statisticsOverviewBox6CanvasView, statisticsOverviewBox6Textview,
                    statisticsOverviewSummaryOwner, statisticsOverviewSummaryTotal,
                    statisticsOverviewSummaryUnseen);
        }
        // getResourceName gives the full package:id/name form of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        // concat appends that name to the fixed prefix, giving the same failure message shape as
        // the other bindings.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
