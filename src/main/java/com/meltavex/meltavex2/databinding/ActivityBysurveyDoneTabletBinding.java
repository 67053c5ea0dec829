/*
 * Binds activity_bysurvey_done_tablet. It looks up the same id, survey_fragment_done, as
 * ActivityBysurveyDoneBinding and wraps it with the same FragmentBySurveyDoneBinding. The two
 * bindings differ only in the inflated layout resource and the class type.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

/**
 * A view binding class for the layout {@code activity_bysurvey_done_tablet.xml}.
 */
public final class ActivityBysurveyDoneTabletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same field name and type as in ActivityBysurveyDoneBinding, so callers reach the included
   * content the same way from either binding.
   */
  @NonNull
  public final FragmentBySurveyDoneBinding surveyFragmentDone;

  private ActivityBysurveyDoneTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentBySurveyDoneBinding surveyFragmentDone) {
    this.rootView = rootView;
    this.surveyFragmentDone = surveyFragmentDone;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBysurveyDoneTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBysurveyDoneTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached from the inflater and is added to parent afterwards only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bysurvey_done_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBysurveyDoneTabletBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A failed lookup jumps out of this block to the throw below, carrying the id that failed.
    missingId: {
      id = R.id.survey_fragment_done;
      View surveyFragmentDone = ViewBindings.findChildViewById(rootView, id);
      if (surveyFragmentDone == null) {
        break missingId;
      }
      FragmentBySurveyDoneBinding binding_surveyFragmentDone = FragmentBySurveyDoneBinding.bind(surveyFragmentDone);

      // A root that is not a ConstraintLayout throws ClassCastException here, after the nested
      // binding has already been built.
      return new ActivityBysurveyDoneTabletBinding((ConstraintLayout) rootView,
          binding_surveyFragmentDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
