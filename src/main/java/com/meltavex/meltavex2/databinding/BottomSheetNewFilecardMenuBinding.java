/*
 * Gives typed fields for the sheet offering the kinds of new filecard. inflate builds the layout
 * and hands its root to bind, which finds the multiple choice, text and vocab entries by id, in
 * that order. The binding is built only when all three exist; otherwise bind throws a
 * NullPointerException naming the first one missing.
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

/**
 * Typed access to bottom_sheet_new_filecard_menu: an entry for each kind of filecard to create.
 */
public final class BottomSheetNewFilecardMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addMultipleChoiceFilecard;

  @NonNull
  public final TextView addTextFilecard;

  @NonNull
  public final TextView addVocabFilecard;

  private BottomSheetNewFilecardMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView addMultipleChoiceFilecard, @NonNull TextView addTextFilecard, @NonNull TextView addVocabFilecard) {
    this.rootView = rootView;
    this.addMultipleChoiceFilecard = addMultipleChoiceFilecard;
    this.addTextFilecard = addTextFilecard;
    this.addVocabFilecard = addVocabFilecard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNewFilecardMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNewFilecardMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards when asked; a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_new_filecard_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNewFilecardMenuBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, id keeps the missing view's id for the message below.
    missingId: {
      id = R.id.add_multiple_choice_filecard;
      TextView addMultipleChoiceFilecard = ViewBindings.findChildViewById(rootView, id);
      if (addMultipleChoiceFilecard == null) {
        break missingId;
      }

      id = R.id.add_text_filecard;
      TextView addTextFilecard = ViewBindings.findChildViewById(rootView, id);
      if (addTextFilecard == null) {
        break missingId;
      }

      id = R.id.add_vocab_filecard;
      TextView addVocabFilecard = ViewBindings.findChildViewById(rootView, id);
      if (addVocabFilecard == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new BottomSheetNewFilecardMenuBinding((LinearLayout) rootView, addMultipleChoiceFilecard, addTextFilecard, addVocabFilecard);
    }
    // Example: without add_text_filecard, the second lookup breaks and the message ends with
    // id/add_text_filecard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
