/*
 * Binds activity_bysurvey_age_tablet, a ConstraintLayout root that embeds content under id
 * survey_age_tablet. bind wraps that child with FragmentBysurveyAgeBinding, the same nested type
 * ActivityBysurveyAgeBinding uses. Code that reads the age views therefore works with either
 * layout once it picks the right field.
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
 * A view binding class for the layout {@code activity_bysurvey_age_tablet.xml}.
 */
public final class ActivityBysurveyAgeTabletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named differently from surveyFragmentAge in the sibling binding because the included view's id
   * differs.
   */
  @NonNull
  public final FragmentBysurveyAgeBinding surveyAgeTablet;

  private ActivityBysurveyAgeTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentBysurveyAgeBinding surveyAgeTablet) {
    this.rootView = rootView;
    this.surveyAgeTablet = surveyAgeTablet;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBysurveyAgeTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBysurveyAgeTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout itself; the manual addView below
    // attaches it when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bysurvey_age_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBysurveyAgeTabletBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Breaking out of this block skips the return and reaches the throw with id still set.
    missingId: {
      id = R.id.survey_age_tablet;
      View surveyAgeTablet = ViewBindings.findChildViewById(rootView, id);
      if (surveyAgeTablet == null) {
        break missingId;
      }
      FragmentBysurveyAgeBinding binding_surveyAgeTablet = FragmentBysurveyAgeBinding.bind(surveyAgeTablet);

      return new ActivityBysurveyAgeTabletBinding((ConstraintLayout) rootView,
          binding_surveyAgeTablet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
