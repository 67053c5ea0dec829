/*
 * Wraps the view tree of the online statistics dialog layout in one object with a typed, non-null
 * field for each named view, so callers reach views without repeated lookups. Either inflate
 * overload builds the tree and hands its root to bind. Bind looks up every required child by ID in
 * a fixed order and only then calls the private constructor. If a view is missing, bind stops at
 * the first absent ID and throws an exception naming it, so a binding is either complete or never
 * returned.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

/**
 * Each field is final and set once in the constructor, so the references always point into the
 * single tree passed to bind; a freshly inflated layout needs a new binding.
 */
public final class DialogOnlineStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six box text views are fetched in order box1 through box6, so when several are missing the
   * error names the lowest-numbered one.
   */
  @NonNull
  public final TextView dialogOnlineStatisticsBox1;

  @NonNull
  public final TextView dialogOnlineStatisticsBox2;

  @NonNull
  public final TextView dialogOnlineStatisticsBox3;

  @NonNull
  public final TextView dialogOnlineStatisticsBox4;

  @NonNull
  public final TextView dialogOnlineStatisticsBox5;

  @NonNull
  public final TextView dialogOnlineStatisticsBox6;

  @NonNull
  public final LinearLayout dialogOnlineStatisticsBoxes;

  @NonNull
  public final TextView dialogOnlineStatisticsDuration;

  @NonNull
  public final TextView dialogOnlineStatisticsLearnState;

  @NonNull
  public final ImageView dialogOnlineStatisticsOverlay;

  @NonNull
  public final TextView dialogOnlineStatisticsProgress;

  @NonNull
  public final TextView dialogOnlineStatisticsRepeatText;

  @NonNull
  public final TextView dialogOnlineStatisticsRight;

  @NonNull
  public final TextView dialogOnlineStatisticsRightLabel;

  @NonNull
  public final TextView dialogOnlineStatisticsSeen;

  @NonNull
  public final TextView dialogOnlineStatisticsSeenLabel;

  @NonNull
  public final TextView dialogOnlineStatisticsWrong;

  @NonNull
  public final TextView dialogOnlineStatisticsWrongLabel;

  /**
   * Unlike the other fields, this one is not looked up by ID: bind stores the root itself here, so
   * it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout linearLayout4;

  @NonNull
  public final ImageButton votingBad;

  @NonNull
  public final ImageButton votingNeutral;

  @NonNull
  public final ImageButton votingPositive;

  @NonNull
  public final TextView votingQuestion;

  @NonNull
  public final ImageButton votingVeryBad;

  @NonNull
  public final ImageButton votingVeryPositive;

  /**
   * Found by ID like the voting buttons rather than taken from the root, so it must exist below
   * the root for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout votingView;

  /**
   * The constructor is private, so bind is the only way in, and every argument has passed its null
   * check; the constructor just stores references. Many parameters share the type TextView or
   * ImageButton, so two of them passed in swapped order would still compile and wire the wrong
   * views.
   */
  private DialogOnlineStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogOnlineStatisticsBox1, @NonNull TextView dialogOnlineStatisticsBox2,
      @NonNull TextView dialogOnlineStatisticsBox3, @NonNull TextView dialogOnlineStatisticsBox4,
      @NonNull TextView dialogOnlineStatisticsBox5, @NonNull TextView dialogOnlineStatisticsBox6,
      @NonNull LinearLayout dialogOnlineStatisticsBoxes,
      @NonNull TextView dialogOnlineStatisticsDuration,
      @NonNull TextView dialogOnlineStatisticsLearnState,
      @NonNull ImageView dialogOnlineStatisticsOverlay,
      @NonNull TextView dialogOnlineStatisticsProgress,
      @NonNull TextView dialogOnlineStatisticsRepeatText, @NonNull TextView dialogOnlineStatisticsRight,
      @NonNull TextView dialogOnlineStatisticsRightLabel, @NonNull TextView dialogOnlineStatisticsSeen,
      @NonNull TextView dialogOnlineStatisticsSeenLabel,
      @NonNull TextView dialogOnlineStatisticsWrong,
      @NonNull TextView dialogOnlineStatisticsWrongLabel,
      @NonNull ConstraintLayout linearLayout4, @NonNull ImageButton votingBad,
      @NonNull ImageButton votingNeutral, @NonNull ImageButton votingPositive,
      @NonNull TextView votingQuestion, @NonNull ImageButton votingVeryBad,
      @NonNull ImageButton votingVeryPositive, @NonNull ConstraintLayout votingView) {
    this.rootView = rootView;
    this.dialogOnlineStatisticsBox1 = dialogOnlineStatisticsBox1;
    this.dialogOnlineStatisticsBox2 = dialogOnlineStatisticsBox2;
    this.dialogOnlineStatisticsBox3 = dialogOnlineStatisticsBox3;
    this.dialogOnlineStatisticsBox4 = dialogOnlineStatisticsBox4;
    this.dialogOnlineStatisticsBox5 = dialogOnlineStatisticsBox5;
    this.dialogOnlineStatisticsBox6 = dialogOnlineStatisticsBox6;
    this.dialogOnlineStatisticsBoxes = dialogOnlineStatisticsBoxes;
    this.dialogOnlineStatisticsDuration = dialogOnlineStatisticsDuration;
    this.dialogOnlineStatisticsLearnState = dialogOnlineStatisticsLearnState;
    this.dialogOnlineStatisticsOverlay = dialogOnlineStatisticsOverlay;
    this.dialogOnlineStatisticsProgress = dialogOnlineStatisticsProgress;
    this.dialogOnlineStatisticsRepeatText = dialogOnlineStatisticsRepeatText;
    this.dialogOnlineStatisticsRight = dialogOnlineStatisticsRight;
    this.dialogOnlineStatisticsRightLabel = dialogOnlineStatisticsRightLabel;
    this.dialogOnlineStatisticsSeen = dialogOnlineStatisticsSeen;
    this.dialogOnlineStatisticsSeenLabel = dialogOnlineStatisticsSeenLabel;
    this.dialogOnlineStatisticsWrong = dialogOnlineStatisticsWrong;
    this.dialogOnlineStatisticsWrongLabel = dialogOnlineStatisticsWrongLabel;
    this.linearLayout4 = linearLayout4;
    this.votingBad = votingBad;
    this.votingNeutral = votingNeutral;
    this.votingPositive = votingPositive;
    this.votingQuestion = votingQuestion;
    this.votingVeryBad = votingVeryBad;
    this.votingVeryPositive = votingVeryPositive;
    this.votingView = votingView;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, so callers get the root without
   * a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree with no parent, so the caller must add getRoot to a container or
   * dialog itself.
   */
  @NonNull
  public static DialogOnlineStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the caller must pass a non-null parent, since it is dereferenced
   * to add the root.
   */
  @NonNull
  public static DialogOnlineStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent is passed only so the root's layout attributes
    // resolve against it. This keeps the returned view the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_online_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If any child is missing, bind throws here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose subtree follows this layout; otherwise the casts
   * below throw ClassCastException.
   */
  @NonNull
  public static DialogOnlineStatisticsBinding bind(@NonNull View rootView) {
    // id holds the first child view that could not be found, for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below, while
    // success returns from inside it, so code after the block runs only on failure.
    missingId: {
      // id is assigned before each lookup, so at a break it still holds the ID that failed; if
      // box1 and box2 exist but box3 does not, the block exits with id equal to
      // R.id.dialog_online_statistics_box3.
      id = R.id.dialog_online_statistics_box1;
      // The generic return type is inferred from this declaration, so a view with this ID but of
      // another class fails with ClassCastException here, before the null check.
      TextView dialogOnlineStatisticsBox1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsBox1 == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_box2;
      TextView dialogOnlineStatisticsBox2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsBox2 == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_box3;
      TextView dialogOnlineStatisticsBox3 = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsBox3 == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_box4;
      TextView dialogOnlineStatisticsBox4 = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsBox4 == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_box5;
      TextView dialogOnlineStatisticsBox5 = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsBox5 == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_box6;
      TextView dialogOnlineStatisticsBox6 = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsBox6 == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_boxes;
      LinearLayout dialogOnlineStatisticsBoxes = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsBoxes == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_duration;
      TextView dialogOnlineStatisticsDuration = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsDuration == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_learn_state;
      TextView dialogOnlineStatisticsLearnState = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsLearnState == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_overlay;
      ImageView dialogOnlineStatisticsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsOverlay == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_progress;
      TextView dialogOnlineStatisticsProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsProgress == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_repeat_text;
      TextView dialogOnlineStatisticsRepeatText = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsRepeatText == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_right;
      TextView dialogOnlineStatisticsRight = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsRight == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_right_label;
      TextView dialogOnlineStatisticsRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsRightLabel == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_seen;
      TextView dialogOnlineStatisticsSeen = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsSeen == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_seen_label;
      TextView dialogOnlineStatisticsSeenLabel = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsSeenLabel == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_wrong;
      TextView dialogOnlineStatisticsWrong = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsWrong == null) {
        break missingId;
      }

      id = R.id.dialog_online_statistics_wrong_label;
      TextView dialogOnlineStatisticsWrongLabel = ViewBindings.findChildViewById(rootView, id);
      if (dialogOnlineStatisticsWrongLabel == null) {
        break missingId;
      }

      // The root also fills this field; the cast needs no null check, but it throws
      // ClassCastException if the root is another kind of view.
      ConstraintLayout linearLayout4 = (ConstraintLayout) rootView;

      // Lookups resume after the cast, so a root of the wrong type is reported before any missing
      // voting view.
      id = R.id.voting_bad;
      ImageButton votingBad = ViewBindings.findChildViewById(rootView, id);
      if (votingBad == null) {
        break missingId;
      }

      id = R.id.voting_neutral;
      ImageButton votingNeutral = ViewBindings.findChildViewById(rootView, id);
      if (votingNeutral == null) {
        break missingId;
      }

      id = R.id.voting_positive;
      ImageButton votingPositive = ViewBindings.findChildViewById(rootView, id);
      if (votingPositive == null) {
        break missingId;
      }

      id = R.id.voting_question;
      TextView votingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (votingQuestion == null) {
        break missingId;
      }

      id = R.id.voting_very_bad;
      ImageButton votingVeryBad = ViewBindings.findChildViewById(rootView, id);
      if (votingVeryBad == null) {
        break missingId;
      }

      id = R.id.voting_very_positive;
      ImageButton votingVeryPositive = ViewBindings.findChildViewById(rootView, id);
      if (votingVeryPositive == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the next statement means all twenty-five
      // looked-up views were found.
      id = R.id.voting_view;
      ConstraintLayout votingView = ViewBindings.findChildViewById(rootView, id);
      if (votingView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; casting rootView again yields
      // the same object stored in linearLayout4.
      return new DialogOnlineStatisticsBinding((ConstraintLayout) rootView,
          dialogOnlineStatisticsBox1, dialogOnlineStatisticsBox2, dialogOnlineStatisticsBox3,
          dialogOnlineStatisticsBox4, dialogOnlineStatisticsBox5, dialogOnlineStatisticsBox6,
          dialogOnlineStatisticsBoxes, dialogOnlineStatisticsDuration,
          dialogOnlineStatisticsLearnState, dialogOnlineStatisticsOverlay,
          dialogOnlineStatisticsProgress, dialogOnlineStatisticsRepeatText,
          dialogOnlineStatisticsRight, dialogOnlineStatisticsRightLabel, dialogOnlineStatisticsSeen,
          dialogOnlineStatisticsSeenLabel, dialogOnlineStatisticsWrong,
          dialogOnlineStatisticsWrongLabel, linearLayout4, votingBad, votingNeutral, votingPositive,
          votingQuestion, votingVeryBad, votingVeryPositive, votingView);
    }
    // Reached only through a break, so id is the failed ID; getResourceName makes it readable, for
    // example a name ending in id/voting_view when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so callers that want to recover
    // must catch that type explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
