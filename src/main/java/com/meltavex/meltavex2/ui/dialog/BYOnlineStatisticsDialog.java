/*
 * Shows the statistics of a learning session in a retained dialog and lets the user rate the
 * session. newInstance puts the flags and title into the arguments, and onCreate reads them back
 * and restores a saved session. The session must be set or restored before onCreateDialog, because
 * building the view reads it to fill the counts, progress and boxes. While isUpdating is true, a
 * Timer refreshes the duration every second through the main-thread handler until onDismiss
 * cancels it. onStart binds the rating buttons, and voting reports the rating and then ends the
 * exam or the learning.
 */
package com.meltavex.meltavex2.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltavex.meltavex2.BuildConfig;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.logical.learnmethod.BYLearnController;
import com.meltavex.meltavex2.model.BYLearnSession;
import com.meltavex.meltavex2.ui.BYLearningActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BYOnlineStatisticsDialog extends BYRetainableDialogFragment {

    private static final String CLASS_PREFIX = "BYOnlineStatisticsDialog";
    /**
     * Key under which the session is serialized; the flags are stored in the arguments instead.
     */
    private static final String KEY_SESSION = CLASS_PREFIX + "_session";
    private static final String TITLE = "title";
    private static final String SHOW_RATING = "showRating";
    private static final String SHOW_REPEAT_TEXT = "showRepeatText";
    private static final String CANCELABLE = "cancelable";
    /**
     * Each dialog's own flags, read from its arguments in onCreate, so they survive process
     * recreation.
     */
    private boolean showRating;
    private boolean showRepeatText;
    private boolean cancelable;
    private TextView durationTextView;
    private TextView seenFilecardsTextView;
    private TextView rightAnswersTextView;
    private TextView wrongAnswersTextView;
    private TextView repeatTextView;
    private TextView progressTextView;
    private TextView[] boxTextViews;
    private BYLearnSession session;
    /**
     * When true, building the view starts the one-second duration timer, so call setIsUpdating
     * before the view is built.
     */
    private boolean isUpdating = true;
    private TimerTask timeUpdater;
    private Timer timer;
    private Unbinder unbinder;
    /**
     * Uses the looper of the thread that creates the fragment; timer ticks post here so the text
     * view is changed on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Button texts and listeners are held only in fields, not in the arguments or saved state.
     * They must be set before onCreateDialog and are lost on recreation.
     */
    private Integer mPositiveButtonTextId;
    private Integer mNegativeButtonTextId;
    private Integer mNeutralButtonTextId;
    private boolean showPositiveButton = true;
    private DialogInterface.OnClickListener mPositiveButtonListener = null;
    private DialogInterface.OnClickListener mNegativeButtonListener = null;
    private DialogInterface.OnClickListener mNeutralButtonListener = null;

    /**
     * titleTextId is unboxed by putInt, so a null value fails here.
     */
    public static BYOnlineStatisticsDialog newInstance(final boolean isCancelable, final boolean showVoting, final boolean showRepeat, final Integer titleTextId) {
        final BYOnlineStatisticsDialog onlineStatisticsDialog = new BYOnlineStatisticsDialog();
        final Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_REPEAT_TEXT, showRepeat);
        bundle.putBoolean(CANCELABLE, isCancelable);
        bundle.putBoolean(SHOW_RATING, showVoting);
        bundle.putInt(TITLE, titleTextId);
        onlineStatisticsDialog.setArguments(bundle);
        return onlineStatisticsDialog;
    }

    public void setShowPositiveButton(final boolean showPositiveButton) {
        this.showPositiveButton = showPositiveButton;
    }

    public void setPositiveButton(final int textId, final DialogInterface.OnClickListener listener) {
        mPositiveButtonTextId = textId;
        mPositiveButtonListener = listener;
    }

    public void setNegativeButton(final int textId, final DialogInterface.OnClickListener listener) {
        mNegativeButtonTextId = textId;
        mNegativeButtonListener = listener;
    }

    public void setNeutralButton(final int textId, final DialogInterface.OnClickListener listener) {
        mNeutralButtonTextId = textId;
        mNeutralButtonListener = listener;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Cancelability is set on the fragment here and again on the built dialog.
        super.setCancelable(cancelable);

        // Accepts the title argument either as a String or as a string resource id; newInstance
        // stores an id.
        if (getArguments().get(TITLE) instanceof String) {
            builder.setTitle(getArguments().getString(TITLE));
        } else {
            builder.setTitle(getArguments().getInt(TITLE));
        }

        // The positive button needs both the show flag and a text; the negative and neutral
        // buttons appear whenever a text was set.
        if (showPositiveButton && mPositiveButtonTextId != null) {
            builder.setPositiveButton(mPositiveButtonTextId, mPositiveButtonListener);
        }
        if (mNegativeButtonTextId != null) {
            builder.setNegativeButton(mNegativeButtonTextId, mNegativeButtonListener);
        }
        if (mNeutralButtonTextId != null) {
            builder.setNeutralButton(mNeutralButtonTextId, mNeutralButtonListener);
        }

        return builder.setView(getOnlineStatisticsView(getActivity()))
                .setCancelable(cancelable)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Binds the rating buttons' clicks once the dialog's view exists; onDestroyView releases
        // the unbinder.
        unbinder = ButterKnife.bind(this, getDialog());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags come from the arguments on every creation; only the session comes from saved
        // state.
        showRepeatText = getArguments().getBoolean(SHOW_REPEAT_TEXT);
        cancelable = getArguments().getBoolean(CANCELABLE);
        showRating = getArguments().getBoolean(SHOW_RATING);
        if (savedInstanceState == null) {
            return;
        }
        if (savedInstanceState.containsKey(KEY_SESSION)) {
            session = (BYLearnSession) savedInstanceState.getSerializable(KEY_SESSION);
        }
    }

    /**
     * Inflates the layout and fills it from the session. The rating block is shown only if the
     * build enables session voting and showRating is set.
     */
    public View getOnlineStatisticsView(final Activity activity) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_online_statistics, null);
        findTextViews(view);
        setTextViewValues();

        // A new Timer is started every time the view is built and is cancelled in onDismiss.
        if (isUpdating) {
            runTimeUpdater();
        }

        if (BuildConfig.ENABLE_SESSION_VOTING && showRating) {
            view.findViewById(R.id.voting_question).setVisibility(View.VISIBLE);
            view.findViewById(R.id.voting_view).setVisibility(View.VISIBLE);
        }

        repeatTextView.setVisibility(showRepeatText ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads the session back with getSerializable.
        outState.putSerializable(KEY_SESSION, session);
    }

    private void findTextViews(final View view) {
        durationTextView = view.findViewById(R.id.dialog_online_statistics_duration);
        seenFilecardsTextView = view.findViewById(R.id.dialog_online_statistics_seen);
        rightAnswersTextView = view.findViewById(R.id.dialog_online_statistics_right);
        wrongAnswersTextView = view.findViewById(R.id.dialog_online_statistics_wrong);
        progressTextView = view.findViewById(R.id.dialog_online_statistics_progress);
        repeatTextView = view.findViewById(R.id.dialog_online_statistics_repeat_text);
        // Six box views, with index 0 holding box 1.
        boxTextViews = new TextView[6];
        boxTextViews[0] = view.findViewById(R.id.dialog_online_statistics_box1);
        boxTextViews[1] = view.findViewById(R.id.dialog_online_statistics_box2);
        boxTextViews[2] = view.findViewById(R.id.dialog_online_statistics_box3);
        boxTextViews[3] = view.findViewById(R.id.dialog_online_statistics_box4);
        boxTextViews[4] = view.findViewById(R.id.dialog_online_statistics_box5);
        boxTextViews[5] = view.findViewById(R.id.dialog_online_statistics_box6);
    }

    private void setTextViewValues() {
        final int rightAnsweredCount = session.getRightAnsweredCount();
        final int wrongAnsweredCount = session.getWrongAnsweredCount();
        final int seenFilecardsCount = rightAnsweredCount + wrongAnsweredCount;
        final int currentBox = session.getCurrentBox();
        final int[] fileCardsInBoxes = session.getNumberOfFilecardsInBoxes();

        seenFilecardsTextView.setText(seenFilecardsCount + "");
        rightAnswersTextView.setText(rightAnsweredCount + "");
        wrongAnswersTextView.setText(wrongAnsweredCount + "");
        durationTextView.setText(calculateCurrentDuration());

        final int progress;
        // With no answers the progress is 0 instead of a division by zero.
        if (rightAnsweredCount == 0 && wrongAnsweredCount == 0) {
            progress = 0;
        } else {
            // Percentage of right answers, truncated: 2 right of 3 seen gives 100 / 3 * 2 = 66.67,
            // shown as 66.
            progress = (int) (100 / (double) seenFilecardsCount * rightAnsweredCount);
        }

        progressTextView.setText(progress + " %");

        repeatTextView.setText(R.string.repeat);

        // In long-term memory mode the repeat text is replaced with the finished text.
        if (BYLearnController.getInstance().isLongTermMemoryMode()) {
            repeatTextView.setText(R.string.learning_longterm_finished_long);
        }

        // currentBox is 1-based, so box 1 selects index 0; fileCardsInBoxes needs at least six
        // entries.
        for (int box = 0; box < 6; box++) {
            boxTextViews[box].setText(fileCardsInBoxes[box] + "");
            boxTextViews[box].setSelected(currentBox == box + 1);
        }
    }

    private String calculateCurrentDuration() {
        // Updates the session's duration before reading it, so each call shows the current elapsed
        // time.
        session.calculateNewStatisticDuration();
        final long statisticDuration = session.getStatisticDuration();
        // Splits the milliseconds into wrapping fields: 3,725,000 ms gives 01:02:05, and hours
        // wrap at 24.
        final int seconds = (int) (statisticDuration / 1000L) % 60;
        final int minutes = (int) (statisticDuration / 60000L % 60);
        final int hours = (int) (statisticDuration / 3600000L % 24);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void runTimeUpdater() {
        // Runs on the timer's thread, so it only posts; the text view is changed in the posted
        // runnable.
        timeUpdater = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Null until findTextViews has run.
                            if (durationTextView != null) {
                                durationTextView.setText(calculateCurrentDuration());
                            }
                        }
                    });
                }
            }
        };
        // The first tick comes after one second, then one tick every second.
        timer = new Timer();
        timer.schedule(timeUpdater, 1000, 1000);
    }

    /**
     * Must be called before the dialog is created unless a session is restored from saved state.
     */
    public void setSession(final BYLearnSession session) {
        this.session = session;
    }

    public void setIsUpdating(final boolean isUpdating) {
        this.isUpdating = isUpdating;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops updates after dismissal, so the task no longer touches the session or view, and
        // ends the timer's thread.
        if (timeUpdater != null) {
            timeUpdater.cancel();
            timeUpdater = null;
            timer.cancel();
        }
    }

    /**
     * Handles all five rating buttons, wired by the view binding. The rating runs from 1 for very
     * bad to 5 for very positive, and any other id gives 0.
     */
    @OnClick({R.id.voting_very_bad, R.id.voting_bad, R.id.voting_neutral, R.id.voting_positive, R.id.voting_very_positive})
    public void voting(final ImageButton votingButton) {
        final int voting;
        switch (votingButton.getId()) {
            case R.id.voting_very_bad:
                voting = 1;
                break;
            case R.id.voting_bad:
                voting = 2;
                break;
            case R.id.voting_neutral:
                voting = 3;
                break;
            case R.id.voting_positive:
                voting = 4;
                break;
            case R.id.voting_very_positive:
                voting = 5;
                break;
            default:
                voting = 0;
                break;
        }
        BYLearnController.getInstance().votingLearnSessionStatistic(voting);

        // In exam mode the host activity, which must be a BYLearningActivity, shows its repeat
        // dialog and ends the exam, and this dialog closes. Otherwise the controller ends learning
        // and this method does not dismiss the dialog.
        if (BYLearnController.getInstance().isExamMode()) {
            ((BYLearningActivity) getActivity()).showRepeatDialogAndEndExam();
            dismiss();
        } else {
            BYLearnController.getInstance().endLearning();
        }
    }
}
