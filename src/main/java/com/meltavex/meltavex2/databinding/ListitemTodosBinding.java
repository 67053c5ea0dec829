/*
 * Wraps the listitem_todos layout, a LinearLayout root with a left and a right TextView. inflate
 * always calls bind, which looks up the left view first and then the right view, and throws with
 * the resource name of the first one missing.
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

public final class ListitemTodosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView todosListitemLeftTextview;

  @NonNull
  public final TextView todosListitemRightTextview;

  /**
   * Private, so instances exist only after bind has found both text views.
   */
  private ListitemTodosBinding(@NonNull LinearLayout rootView,
      @NonNull TextView todosListitemLeftTextview, @NonNull TextView todosListitemRightTextview) {
    this.rootView = rootView;
    this.todosListitemLeftTextview = todosListitemLeftTextview;
    this.todosListitemRightTextview = todosListitemRightTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTodosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTodosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so when asked, and throws a
    // NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.listitem_todos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTodosBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id on the first missing view; if the
    // left view is missing, the right one is never searched for.
    missingId: {
      id = R.id.todos_listitem_left_textview;
      TextView todosListitemLeftTextview = ViewBindings.findChildViewById(rootView, id);
      if (todosListitemLeftTextview == null) {
        break missingId;
      }

      id = R.id.todos_listitem_right_textview;
      TextView todosListitemRightTextview = ViewBindings.findChildViewById(rootView, id);
      if (todosListitemRightTextview == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; throws ClassCastException if the root is not a
      // LinearLayout.
      return new ListitemTodosBinding((LinearLayout) rootView, todosListitemLeftTextview,
          todosListitemRightTextview);
    }
    // Turns the recorded ID into its resource name so the message says which of the two views the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
