/*
 * Binds activity_legal_notice, a FrameLayout root that doubles as the container field. bind does
 * no child lookups; it only checks for null and casts.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meltavex.meltavex2.R;

/**
 * A view binding class for the layout {@code activity_legal_notice.xml}.
 */
public final class ActivityLegalNoticeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Points to the root FrameLayout itself, so getRoot and container return the same instance.
   */
  @NonNull
  public final FrameLayout container;

  private ActivityLegalNoticeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegalNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegalNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than parent because attach is false. It is added to parent
    // afterwards on request, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_legal_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegalNoticeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException before any binding is created.
    FrameLayout container = (FrameLayout) rootView;
    return new ActivityLegalNoticeBinding((FrameLayout) rootView, container);
  }
}
