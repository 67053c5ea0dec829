/*
 * Gives typed fields for the filecard item sheet. inflate builds the layout and passes its root to
 * bind, which finds the delete entry, the edit entry and the question view by id, in that order,
 * before building the binding. A missing view stops the lookups and throws, so the three fields
 * are never null.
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
import com.meltavex.meltavex2.features.catalog.presentation.BYHtmlTextView;

/**
 * Typed access to bottom_sheet_filecard_item_menu: the filecard's question and its edit and delete entries.
 */
public final class BottomSheetFilecardItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteFilecardItem;

  @NonNull
  public final TextView editFilecardItem;

  @NonNull
  public final BYHtmlTextView filecardQuestion;

  private BottomSheetFilecardItemMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView deleteFilecardItem, @NonNull TextView editFilecardItem, @NonNull BYHtmlTextView filecardQuestion) {
    this.rootView = rootView;
    this.deleteFilecardItem = deleteFilecardItem;
    this.editFilecardItem = editFilecardItem;
    this.filecardQuestion = filecardQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFilecardItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFilecardItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards; attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_filecard_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFilecardItemMenuBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id naming the missing view, skipping the constructor.
    missingId: {
      id = R.id.delete_filecard_item;
      TextView deleteFilecardItem = ViewBindings.findChildViewById(rootView, id);
      if (deleteFilecardItem == null) {
        break missingId;
      }

      id = R.id.edit_filecard_item;
      TextView editFilecardItem = ViewBindings.findChildViewById(rootView, id);
      if (editFilecardItem == null) {
        break missingId;
      }

      id = R.id.filecard_question;
      BYHtmlTextView filecardQuestion = ViewBindings.findChildViewById(rootView, id);
      if (filecardQuestion == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new BottomSheetFilecardItemMenuBinding((LinearLayout) rootView, deleteFilecardItem, editFilecardItem, filecardQuestion);
    }
    // Example: if edit_filecard_item is absent, the second lookup breaks and the message ends with
    // id/edit_filecard_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
