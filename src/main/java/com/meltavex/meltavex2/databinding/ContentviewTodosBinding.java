/*
 * Gives typed access to a layout holding a single ListView under a LinearLayout root. Inflate
 * builds the view tree from the layout resource, and bind finds the list by id, returning a
 * binding or throwing with the missing id's resource name.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class ContentviewTodosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView todosListview;

  private ContentviewTodosBinding(@NonNull LinearLayout rootView,
      @NonNull ListView todosListview) {
    this.rootView = rootView;
    this.todosListview = todosListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentviewTodosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentviewTodosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contentview_todos, parent, false);
    // parent must be non-null when attachToParent is true, because the root is passed to its
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentviewTodosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.todos_listview;
      ListView todosListview = ViewBindings.findChildViewById(rootView, id);
      if (todosListview == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a LinearLayout.
      return new ContentviewTodosBinding((LinearLayout) rootView, todosListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
