/*
 * Binds activity_bysurvey_age, whose ConstraintLayout root contains an included view with id
 * survey_fragment_age. bind finds that child and binds it again through
 * FragmentBysurveyAgeBinding, so the nested views are reached through surveyFragmentAge's fields.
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
 * A view binding class for the layout {@code activity_bysurvey_age.xml}.
 */
public final class ActivityBysurveyAgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the included layout, built from the found child view rather than inflated
   * separately.
   */
  @NonNull
  public final FragmentBysurveyAgeBinding surveyFragmentAge;

  private ActivityBysurveyAgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentBysurveyAgeBinding surveyFragmentAge) {
    this.rootView = rootView;
    this.surveyFragmentAge = surveyFragmentAge;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBysurveyAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBysurveyAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. Attaching to it, when asked, is done explicitly, so
    // bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_bysurvey_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBysurveyAgeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.survey_fragment_age;
      View surveyFragmentAge = ViewBindings.findChildViewById(rootView, id);
      if (surveyFragmentAge == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method, because the call sits
      // outside the error path below.
      FragmentBysurveyAgeBinding binding_surveyFragmentAge = FragmentBysurveyAgeBinding.bind(surveyFragmentAge);

      return new ActivityBysurveyAgeBinding((ConstraintLayout) rootView, binding_surveyFragmentAge);
    }
    // Reached only through break, with id still holding R.id.survey_fragment_age.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
