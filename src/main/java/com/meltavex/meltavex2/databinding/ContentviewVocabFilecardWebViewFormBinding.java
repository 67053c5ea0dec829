/*
 * Ties the views of the file-card edit form layout to typed fields, so callers reach the
 * container, the two text editors, the guideline and the three BYEditorWebView instances without
 * their own lookups. inflate builds the view tree from the layout and hands its root to bind. bind
 * looks up each child by id in a fixed order, and either returns a binding holding all of them or
 * throws on the first one that is absent. Every field is final and set once in the constructor, so
 * the binding keeps no other state.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.filecards.BYEditorWebView;

public final class ContentviewVocabFilecardWebViewFormBinding implements ViewBinding {
  /**
   * Root of the inflated layout. filecardEditForm refers to this same object, since bind casts
   * rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout fileCardEditLinearLayoutEditor;

  @NonNull
  public final TextView filecardAnswerTextEditor;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot return
   * one instance.
   */
  @NonNull
  public final RelativeLayout filecardEditForm;

  @NonNull
  public final TextView filecardQuestionTextEditor;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final BYEditorWebView webviewAnswer;

  @NonNull
  public final BYEditorWebView webviewFullScreenEditor;

  @NonNull
  public final BYEditorWebView webviewQuestion;

  private ContentviewVocabFilecardWebViewFormBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout fileCardEditLinearLayoutEditor,
      @NonNull TextView filecardAnswerTextEditor, @NonNull RelativeLayout filecardEditForm,
      @NonNull TextView filecardQuestionTextEditor, @NonNull Guideline guideline,
      @NonNull BYEditorWebView webviewAnswer, @NonNull BYEditorWebView webviewFullScreenEditor,
      @NonNull BYEditorWebView webviewQuestion) {
    this.rootView = rootView;
    this.fileCardEditLinearLayoutEditor = fileCardEditLinearLayoutEditor;
    this.filecardAnswerTextEditor = filecardAnswerTextEditor;
    this.filecardEditForm = filecardEditForm;
    this.filecardQuestionTextEditor = filecardQuestionTextEditor;
    this.guideline = guideline;
    this.webviewAnswer = webviewAnswer;
    this.webviewFullScreenEditor = webviewFullScreenEditor;
    this.webviewQuestion = webviewQuestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewVocabFilecardWebViewFormBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewVocabFilecardWebViewFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true LayoutInflater returns the parent rather
    // than the new root, and bind would then search the wrong tree. A given parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.contentview_vocab_filecard_web_view_form, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewVocabFilecardWebViewFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fileCardEditLinearLayout_editor;
      ConstraintLayout fileCardEditLinearLayoutEditor = ViewBindings.findChildViewById(rootView, id);
      if (fileCardEditLinearLayoutEditor == null) {
        break missingId;
      }

      id = R.id.filecardAnswerText_editor;
      TextView filecardAnswerTextEditor = ViewBindings.findChildViewById(rootView, id);
      if (filecardAnswerTextEditor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout. No id
      // lookup is needed for this view.
      RelativeLayout filecardEditForm = (RelativeLayout) rootView;

      id = R.id.filecardQuestionText_editor;
      TextView filecardQuestionTextEditor = ViewBindings.findChildViewById(rootView, id);
      if (filecardQuestionTextEditor == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.webviewAnswer;
      BYEditorWebView webviewAnswer = ViewBindings.findChildViewById(rootView, id);
      if (webviewAnswer == null) {
        break missingId;
      }

      id = R.id.webviewFullScreenEditor;
      BYEditorWebView webviewFullScreenEditor = ViewBindings.findChildViewById(rootView, id);
      if (webviewFullScreenEditor == null) {
        break missingId;
      }

      id = R.id.webviewQuestion;
      BYEditorWebView webviewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (webviewQuestion == null) {
        break missingId;
      }

      return new ContentviewVocabFilecardWebViewFormBinding((RelativeLayout) rootView,
          fileCardEditLinearLayoutEditor, filecardAnswerTextEditor, filecardEditForm,
          filecardQuestionTextEditor, guideline, webviewAnswer, webviewFullScreenEditor,
          webviewQuestion);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null. For
    // example, if both guideline and webviewAnswer are absent, the message names guideline because
    // it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
