/*
 * Binds activity_bysurvey_done, a ConstraintLayout root containing an included view with id
 * survey_fragment_done. bind locates that view, wraps it with FragmentBySurveyDoneBinding and
 * returns both. If the child is absent, it throws an error naming the id.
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
 * A view binding class for the layout {@code activity_bysurvey_done.xml}.
 */
public final class ActivityBysurveyDoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included view; its own fields give access to the views inside it.
   */
  @NonNull
  public final FragmentBySurveyDoneBinding surveyFragmentDone;

  private ActivityBysurveyDoneBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityBysurveyDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBysurveyDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater size the root for parent while still
    // returning the root itself.
    View root = inflater.inflate(R.layout.activity_bysurvey_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBysurveyDoneBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.survey_fragment_done;
      View surveyFragmentDone = ViewBindings.findChildViewById(rootView, id);
      if (surveyFragmentDone == null) {
        break missingId;
      }
      // Runs only after the child is found, so the nested bind never receives null from this path.
      FragmentBySurveyDoneBinding binding_surveyFragmentDone = FragmentBySurveyDoneBinding.bind(surveyFragmentDone);

      return new ActivityBysurveyDoneBinding((ConstraintLayout) rootView, binding_surveyFragmentDone);
    }
    // For example, if the layout has no survey_fragment_done, the message ends with the package
    // prefix followed by id/survey_fragment_done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
