/*
 * Binds the views of the listitem_detail_multiplechoice_webview layout, a LinearLayout holding two
 * image buttons, a toggle button and a BYEditorWebView, to typed final fields. Callers either use
 * an inflate overload, which always ends by calling bind, or pass an already inflated root
 * straight to bind. bind resolves the four child IDs in a fixed order and builds the holder only
 * when all of them are found, so a constructed instance never holds a null view.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.filecards.BYEditorWebView;

public final class ListitemDetailMultiplechoiceWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteMultipleChoiceButtonEditor;

  @NonNull
  public final ToggleButton listitemMultiplechoiceSelectedEditor;

  @NonNull
  public final ImageButton showInfoButtonEditor;

  @NonNull
  public final BYEditorWebView webviewAnswerMultipleChoiceEditor;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ListitemDetailMultiplechoiceWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteMultipleChoiceButtonEditor,
      @NonNull ToggleButton listitemMultiplechoiceSelectedEditor,
      @NonNull ImageButton showInfoButtonEditor,
      @NonNull BYEditorWebView webviewAnswerMultipleChoiceEditor) {
    this.rootView = rootView;
    this.deleteMultipleChoiceButtonEditor = deleteMultipleChoiceButtonEditor;
    this.listitemMultiplechoiceSelectedEditor = listitemMultiplechoiceSelectedEditor;
    this.showInfoButtonEditor = showInfoButtonEditor;
    this.webviewAnswerMultipleChoiceEditor = webviewAnswerMultipleChoiceEditor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDetailMultiplechoiceWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDetailMultiplechoiceWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout
    // parameters and the attach is done by hand below; if attachToParent is true with a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.listitem_detail_multiplechoice_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDetailMultiplechoiceWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labelled block
    // leaves id naming the first view that was not found, and the later IDs are never searched.
    missingId: {
      id = R.id.deleteMultipleChoiceButton_editor;
      ImageButton deleteMultipleChoiceButtonEditor = ViewBindings.findChildViewById(rootView, id);
      if (deleteMultipleChoiceButtonEditor == null) {
        break missingId;
      }

      id = R.id.listitem_multiplechoice_selected_editor;
      ToggleButton listitemMultiplechoiceSelectedEditor = ViewBindings.findChildViewById(rootView, id);
      if (listitemMultiplechoiceSelectedEditor == null) {
        break missingId;
      }

      id = R.id.showInfoButton_editor;
      ImageButton showInfoButtonEditor = ViewBindings.findChildViewById(rootView, id);
      if (showInfoButtonEditor == null) {
        break missingId;
      }

      id = R.id.webviewAnswerMultipleChoice_editor;
      BYEditorWebView webviewAnswerMultipleChoiceEditor = ViewBindings.findChildViewById(rootView, id);
      if (webviewAnswerMultipleChoiceEditor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout, even when all
      // four children were found.
      return new ListitemDetailMultiplechoiceWebviewBinding((LinearLayout) rootView,
          deleteMultipleChoiceButtonEditor, listitemMultiplechoiceSelectedEditor,
          showInfoButtonEditor, webviewAnswerMultipleChoiceEditor);
    }
    // Turns the failing ID into its full resource name for the message; for example, a layout
    // without the toggle button reports the name of listitem_multiplechoice_selected_editor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
