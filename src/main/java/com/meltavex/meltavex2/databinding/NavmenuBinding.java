/*
 * Wraps the navmenu layout, whose root is itself a NavigationView, so no child lookup is needed
 * and bind only casts the root. rootView and navmenu therefore always refer to the same object.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meltavex.meltavex2.R;
import com.google.android.material.navigation.NavigationView;

public final class NavmenuBinding implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  @NonNull
  public final NavigationView navmenu;

  private NavmenuBinding(@NonNull NavigationView rootView, @NonNull NavigationView navmenu) {
    this.rootView = rootView;
    this.navmenu = navmenu;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavmenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the menu view is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters; addView attaches afterwards and throws a
    // NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.navmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavmenuBinding bind(@NonNull View rootView) {
    // With no IDs to search, a null root is rejected explicitly here instead of failing later in a
    // cast or in use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    NavigationView navmenu = (NavigationView) rootView;

    return new NavmenuBinding((NavigationView) rootView, navmenu);
  }
}
