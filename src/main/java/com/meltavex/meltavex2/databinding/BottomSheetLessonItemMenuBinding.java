/*
 * Gives typed fields for the lesson item sheet. inflate builds the layout and passes its root to
 * bind, which finds the delete, edit, name and share views by id, in that order, and only then
 * builds the binding. The first missing view ends the lookups with a NullPointerException naming
 * it, so every field of a returned binding is set.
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
 * Typed access to bottom_sheet_lesson_item_menu: the lesson's name and its rename, delete and share entries.
 */
public final class BottomSheetLessonItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteLessonItem;

  @NonNull
  public final TextView editLessonItem;

  @NonNull
  public final TextView lessonName;

  @NonNull
  public final TextView shareLessonItem;

  private BottomSheetLessonItemMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView deleteLessonItem, @NonNull TextView editLessonItem, @NonNull TextView lessonName, @NonNull TextView shareLessonItem) {
    this.rootView = rootView;
    this.deleteLessonItem = deleteLessonItem;
    this.editLessonItem = editLessonItem;
    this.lessonName = lessonName;
    this.shareLessonItem = shareLessonItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLessonItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout attributes on the XML root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLessonItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand after inflating; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_lesson_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLessonItemMenuBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block jumps to the error with id still set to the view that was not
    // found.
    missingId: {
      id = R.id.delete_lesson_item;
      TextView deleteLessonItem = ViewBindings.findChildViewById(rootView, id);
      if (deleteLessonItem == null) {
        break missingId;
      }

      id = R.id.edit_lesson_item;
      TextView editLessonItem = ViewBindings.findChildViewById(rootView, id);
      if (editLessonItem == null) {
        break missingId;
      }

      id = R.id.lesson_name;
      TextView lessonName = ViewBindings.findChildViewById(rootView, id);
      if (lessonName == null) {
        break missingId;
      }

      id = R.id.share_lesson_item;
      TextView shareLessonItem = ViewBindings.findChildViewById(rootView, id);
      if (shareLessonItem == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException.
      return new BottomSheetLessonItemMenuBinding((LinearLayout) rootView, deleteLessonItem, editLessonItem, lessonName, shareLessonItem);
    }
    // Example: a layout without share_lesson_item passes three lookups, breaks at the fourth, and
    // the message ends with id/share_lesson_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
