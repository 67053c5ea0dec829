/*
 * Gives typed access to the views of a filecard edit form, all under a RelativeLayout root. Its
 * ids name four BYEditorWebView views for question, answer, crib and a full-screen editor. The
 * form also holds two TextView labels, a ViewFlipper, two LinearLayout containers, a ScrollView
 * and an ImageButton. Inflate builds the view tree from the layout resource, then bind finds
 * eleven children by id in a fixed order and stops at the first miss with an exception naming it.
 * The root is kept both as rootView and as filecardEditForm.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.filecards.BYEditorWebView;

public final class ContentviewTextFilecardWebViewFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewFlipper cribFlipperEditor;

  @NonNull
  public final LinearLayout cribTextFieldLinearLayoutEditor;

  @NonNull
  public final LinearLayout fileCardEditLinearLayoutEditor;

  @NonNull
  public final TextView filecardAnswerTextEditor;

  /**
   * Points to the same RelativeLayout as rootView, because bind fills both from the root.
   */
  @NonNull
  public final RelativeLayout filecardEditForm;

  @NonNull
  public final TextView filecardQuestionTextEditor;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageButton showCribTextFieldButtonEditor;

  /**
   * The four BYEditorWebView fields differ only by id, so nothing in their types stops them from
   * being mixed up.
   */
  @NonNull
  public final BYEditorWebView webviewAnswer;

  @NonNull
  public final BYEditorWebView webviewCrib;

  @NonNull
  public final BYEditorWebView webviewFullScreenEditor;

  @NonNull
  public final BYEditorWebView webviewQuestion;

  /**
   * Parameters are positional and several share a type (four BYEditorWebView, two TextView, two
   * LinearLayout), so a swapped argument compiles and silently binds the wrong view.
   */
  private ContentviewTextFilecardWebViewFormBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewFlipper cribFlipperEditor,
      @NonNull LinearLayout cribTextFieldLinearLayoutEditor,
      @NonNull LinearLayout fileCardEditLinearLayoutEditor,
      @NonNull TextView filecardAnswerTextEditor, @NonNull RelativeLayout filecardEditForm,
      @NonNull TextView filecardQuestionTextEditor, @NonNull ScrollView scrollView,
      @NonNull ImageButton showCribTextFieldButtonEditor, @NonNull BYEditorWebView webviewAnswer,
      @NonNull BYEditorWebView webviewCrib, @NonNull BYEditorWebView webviewFullScreenEditor,
      @NonNull BYEditorWebView webviewQuestion) {
    this.rootView = rootView;
    this.cribFlipperEditor = cribFlipperEditor;
    this.cribTextFieldLinearLayoutEditor = cribTextFieldLinearLayoutEditor;
    this.fileCardEditLinearLayoutEditor = fileCardEditLinearLayoutEditor;
    this.filecardAnswerTextEditor = filecardAnswerTextEditor;
    this.filecardEditForm = filecardEditForm;
    this.filecardQuestionTextEditor = filecardQuestionTextEditor;
    this.scrollView = scrollView;
    this.showCribTextFieldButtonEditor = showCribTextFieldButtonEditor;
    this.webviewAnswer = webviewAnswer;
    this.webviewCrib = webviewCrib;
    this.webviewFullScreenEditor = webviewFullScreenEditor;
    this.webviewQuestion = webviewQuestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewTextFilecardWebViewFormBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and no attachment, leaving the root detached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewTextFilecardWebViewFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs; the parent still supplies layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.contentview_text_filecard_web_view_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewTextFilecardWebViewFormBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if the layout lacked webviewCrib, the first eight lookups would succeed and id
    // would then hold R.id.webviewCrib. That lookup would return null, and the break would skip
    // the full-screen editor and question web views, so only webviewCrib is reported.
    missingId: {
      id = R.id.cribFlipper_editor;
      ViewFlipper cribFlipperEditor = ViewBindings.findChildViewById(rootView, id);
      if (cribFlipperEditor == null) {
        break missingId;
      }

      id = R.id.cribTextFieldLinearLayout_editor;
      LinearLayout cribTextFieldLinearLayoutEditor = ViewBindings.findChildViewById(rootView, id);
      if (cribTextFieldLinearLayoutEditor == null) {
        break missingId;
      }

      id = R.id.fileCardEditLinearLayout_editor;
      LinearLayout fileCardEditLinearLayoutEditor = ViewBindings.findChildViewById(rootView, id);
      if (fileCardEditLinearLayoutEditor == null) {
        break missingId;
      }

      id = R.id.filecardAnswerText_editor;
      TextView filecardAnswerTextEditor = ViewBindings.findChildViewById(rootView, id);
      if (filecardAnswerTextEditor == null) {
        break missingId;
      }

      // No id is set for this cast, so a wrong root type throws ClassCastException here rather
      // than the missing-view exception.
      RelativeLayout filecardEditForm = (RelativeLayout) rootView;

      id = R.id.filecardQuestionText_editor;
      TextView filecardQuestionTextEditor = ViewBindings.findChildViewById(rootView, id);
      if (filecardQuestionTextEditor == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.showCribTextFieldButton_editor;
      ImageButton showCribTextFieldButtonEditor = ViewBindings.findChildViewById(rootView, id);
      if (showCribTextFieldButtonEditor == null) {
        break missingId;
      }

      id = R.id.webviewAnswer;
      BYEditorWebView webviewAnswer = ViewBindings.findChildViewById(rootView, id);
      if (webviewAnswer == null) {
        break missingId;
      }

      id = R.id.webviewCrib;
      BYEditorWebView webviewCrib = ViewBindings.findChildViewById(rootView, id);
      if (webviewCrib == null) {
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

      // Reached only when all eleven lookups found a view.
      return new ContentviewTextFilecardWebViewFormBinding((RelativeLayout) rootView,
          cribFlipperEditor, cribTextFieldLinearLayoutEditor, fileCardEditLinearLayoutEditor,
          filecardAnswerTextEditor, filecardEditForm, filecardQuestionTextEditor, scrollView,
          showCribTextFieldButtonEditor, webviewAnswer, webviewCrib, webviewFullScreenEditor,
          webviewQuestion);
    }
    // Builds the message from the resource name of the id assigned last, in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
