/*
 * Holds the root ConstraintLayout of the fragment_bysurvey_age layout, with no child views
 * exposed. The one-argument inflate passes no parent, the three-argument one may add the view to a
 * parent, and both finish in bind.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meltavex.meltavex2.R;

/**
 * A view binding class for the layout {@code fragment_bysurvey_age.xml}.
 */
public final class FragmentBysurveyAgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentBysurveyAgeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBysurveyAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBysurveyAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here; the view is added by hand below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bysurvey_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBysurveyAgeBinding bind(@NonNull View rootView) {
    // Guards explicitly despite the annotation, giving a NullPointerException named after the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentBysurveyAgeBinding((ConstraintLayout) rootView);
  }
}
