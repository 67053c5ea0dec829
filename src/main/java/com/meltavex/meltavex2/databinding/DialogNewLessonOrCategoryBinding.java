/*
 * Binds the new lesson or category dialog layout. bind finds its single EditText by id under the
 * root and returns it with the root, or throws a NullPointerException carrying the id's name if
 * the view is not there. inflate builds the layout and passes its root to bind.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class DialogNewLessonOrCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText newLessonOrCategoryEditText;

  private DialogNewLessonOrCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText newLessonOrCategoryEditText) {
    this.rootView = rootView;
    this.newLessonOrCategoryEditText = newLessonOrCategoryEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewLessonOrCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the dialog root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewLessonOrCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so root is the dialog layout itself and not parent.
    View root = inflater.inflate(R.layout.dialog_new_lesson_or_category, parent, false);
    // parent must be non-null if attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewLessonOrCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.new_lesson_or_category_edit_text;
      EditText newLessonOrCategoryEditText = ViewBindings.findChildViewById(rootView, id);
      if (newLessonOrCategoryEditText == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type fails this cast with ClassCastException.
      return new DialogNewLessonOrCategoryBinding((LinearLayout) rootView,
          newLessonOrCategoryEditText);
    }
    // Only new_lesson_or_category_edit_text is looked up, so it is the one name this message can
    // carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
