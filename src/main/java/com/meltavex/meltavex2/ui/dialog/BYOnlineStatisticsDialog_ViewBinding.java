/*
 * Connects the five rating buttons in a statistics dialog's view to the dialog's voting method and
 * can undo this once. The constructor finds each button in source and gives it a debouncing
 * listener that passes the clicked view, cast to ImageButton, to voting. unbind clears the target,
 * each listener and each stored view.
 */
package com.meltavex.meltavex2.ui.dialog;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.meltavex2.R;

public class BYOnlineStatisticsDialog_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind, which marks the binding as cleared.
     */
    private BYOnlineStatisticsDialog target;

    /**
     * Kept so unbind can remove the listener; the same holds for the other four views.
     */
    private View votingVeryBadView;

    private View votingBadView;

    private View votingNeutralView;

    private View votingPositiveView;

    private View votingVeryPositiveView;

    public BYOnlineStatisticsDialog_ViewBinding(final BYOnlineStatisticsDialog target, final View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the voting method, if the id is missing from source.
        view = Utils.findRequiredView(source, R.id.voting_very_bad, "method 'voting'");
        votingVeryBadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                // castParam throws if the clicked view is not an ImageButton.
                target.voting(Utils.castParam(clickedView, "doClick", 0, "voting", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.voting_bad, "method 'voting'");
        votingBadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.voting(Utils.castParam(clickedView, "doClick", 0, "voting", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.voting_neutral, "method 'voting'");
        votingNeutralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.voting(Utils.castParam(clickedView, "doClick", 0, "voting", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.voting_positive, "method 'voting'");
        votingPositiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.voting(Utils.castParam(clickedView, "doClick", 0, "voting", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.voting_very_positive, "method 'voting'");
        votingVeryPositiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.voting(Utils.castParam(clickedView, "doClick", 0, "voting", 0, ImageButton.class));
            }
        });
    }

    /**
     * May run only once; a second call throws because target is already null.
     */
    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        votingVeryBadView.setOnClickListener(null);
        votingVeryBadView = null;
        votingBadView.setOnClickListener(null);
        votingBadView = null;
        votingNeutralView.setOnClickListener(null);
        votingNeutralView = null;
        votingPositiveView.setOnClickListener(null);
        votingPositiveView = null;
        votingVeryPositiveView.setOnClickListener(null);
        votingVeryPositiveView = null;
    }
}
