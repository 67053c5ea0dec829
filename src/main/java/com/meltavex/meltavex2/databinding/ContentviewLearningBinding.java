/*
 * Binds the contentview_learning layout, rooted in a ConstraintLayout, to typed fields for eight
 * descendant views: two BYWebView instances, a BYButtonRowViewFlipper, a BYFilecardViewSwitcher,
 * two LinearLayouts, an EditText and an ImageButton. The inflate overloads create the tree and
 * pass it to bind, and bind can also be given an existing tree. bind looks up the eight IDs in
 * alphabetical order of their resource names and throws on the first one absent. Only then does it
 * cast the root and build the holder. All fields are final, so the holder keeps the views found at
 * bind time.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.BYButtonRowViewFlipper;
import com.meltavex.meltavex2.ui.BYFilecardViewSwitcher;
import com.meltavex.meltavex2.ui.BYWebView;

public final class ContentviewLearningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BYWebView learningAnswerWebview;

  @NonNull
  public final LinearLayout learningBottomButtonBar;

  @NonNull
  public final BYButtonRowViewFlipper learningButtonrowViewswitcher;

  @NonNull
  public final BYFilecardViewSwitcher learningFilecardViewswitcher;

  @NonNull
  public final BYWebView learningQuestionWebview;

  @NonNull
  public final EditText learningVocabEditText;

  @NonNull
  public final LinearLayout learningVocabInputView;

  @NonNull
  public final ImageButton learningVocabSubmitButton;

  /**
   * Private, so instances come only from bind. Arguments are stored in the order of the field
   * declarations.
   */
  private ContentviewLearningBinding(@NonNull ConstraintLayout rootView,
      @NonNull BYWebView learningAnswerWebview, @NonNull LinearLayout learningBottomButtonBar,
      @NonNull BYButtonRowViewFlipper learningButtonrowViewswitcher,
      @NonNull BYFilecardViewSwitcher learningFilecardViewswitcher,
      @NonNull BYWebView learningQuestionWebview, @NonNull EditText learningVocabEditText,
      @NonNull LinearLayout learningVocabInputView,
      @NonNull ImageButton learningVocabSubmitButton) {
    this.rootView = rootView;
    this.learningAnswerWebview = learningAnswerWebview;
    this.learningBottomButtonBar = learningBottomButtonBar;
    this.learningButtonrowViewswitcher = learningButtonrowViewswitcher;
    this.learningFilecardViewswitcher = learningFilecardViewswitcher;
    this.learningQuestionWebview = learningQuestionWebview;
    this.learningVocabEditText = learningVocabEditText;
    this.learningVocabInputView = learningVocabInputView;
    this.learningVocabSubmitButton = learningVocabSubmitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewLearningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater give the root layout params
    // from parent without adding it. The add happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.contentview_learning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewLearningBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so on a break id is the failing one. For
      // example, if only learning_vocab_input_view is absent, six lookups succeed, the seventh
      // breaks, and the message names learning_vocab_input_view.
      id = R.id.learning_answer_webview;
      BYWebView learningAnswerWebview = ViewBindings.findChildViewById(rootView, id);
      if (learningAnswerWebview == null) {
        break missingId;
      }

      id = R.id.learning_bottom_button_bar;
      LinearLayout learningBottomButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (learningBottomButtonBar == null) {
        break missingId;
      }

      id = R.id.learning_buttonrow_viewswitcher;
      // The expected class comes from the declared variable type. If the view under this ID is of
      // another class, this assignment throws ClassCastException instead of breaking to the
      // missing-ID report.
      BYButtonRowViewFlipper learningButtonrowViewswitcher = ViewBindings.findChildViewById(rootView, id);
      if (learningButtonrowViewswitcher == null) {
        break missingId;
      }

      id = R.id.learning_filecard_viewswitcher;
      BYFilecardViewSwitcher learningFilecardViewswitcher = ViewBindings.findChildViewById(rootView, id);
      if (learningFilecardViewswitcher == null) {
        break missingId;
      }

      id = R.id.learning_question_webview;
      BYWebView learningQuestionWebview = ViewBindings.findChildViewById(rootView, id);
      if (learningQuestionWebview == null) {
        break missingId;
      }

      id = R.id.learning_vocab_edit_text;
      EditText learningVocabEditText = ViewBindings.findChildViewById(rootView, id);
      if (learningVocabEditText == null) {
        break missingId;
      }

      id = R.id.learning_vocab_input_view;
      LinearLayout learningVocabInputView = ViewBindings.findChildViewById(rootView, id);
      if (learningVocabInputView == null) {
        break missingId;
      }

      id = R.id.learning_vocab_submit_button;
      ImageButton learningVocabSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (learningVocabSubmitButton == null) {
        break missingId;
      }

      // The root cast happens only here, after all eight lookups, so a root that is not a
      // ConstraintLayout fails with ClassCastException even when every child exists.
      return new ContentviewLearningBinding((ConstraintLayout) rootView, learningAnswerWebview,
          learningBottomButtonBar, learningButtonrowViewswitcher, learningFilecardViewswitcher,
          learningQuestionWebview, learningVocabEditText, learningVocabInputView,
          learningVocabSubmitButton);
    }
    // getResourceName gives the full package:type/entry form, which is what the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
