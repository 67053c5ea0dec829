/*
 * Binds activity_catalog, a SlidingPaneLayout root holding two FragmentContainerViews and a
 * divider view. bind looks up the three children in the order detailContainer, divider,
 * masterContainer, and the first one absent is named in the thrown error. The pane layout itself
 * needs no lookup because it is the root.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

/**
 * A view binding class for the layout {@code activity_catalog.xml}.
 */
public final class ActivityCatalogBinding implements ViewBinding {
  @NonNull
  private final SlidingPaneLayout rootView;

  @NonNull
  public final FragmentContainerView detailContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final FragmentContainerView masterContainer;

  /**
   * Same object as rootView, exposed as a public field alongside getRoot.
   */
  @NonNull
  public final SlidingPaneLayout slidingPaneLayout;

  private ActivityCatalogBinding(@NonNull SlidingPaneLayout rootView,
      @NonNull FragmentContainerView detailContainer, @NonNull View divider,
      @NonNull FragmentContainerView masterContainer,
      @NonNull SlidingPaneLayout slidingPaneLayout) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.divider = divider;
    this.masterContainer = masterContainer;
    this.slidingPaneLayout = slidingPaneLayout;
  }

  @NonNull
  @Override
  public SlidingPaneLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the SlidingPaneLayout itself, then attached to
    // parent only on request.
    View root = inflater.inflate(R.layout.activity_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCatalogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // id is reassigned before each lookup. For example, if detailContainer and masterContainer
    // exist but divider does not, the break leaves id at R.id.divider and the message names
    // divider.
    missingId: {
      id = R.id.detailContainer;
      FragmentContainerView detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.masterContainer;
      FragmentContainerView masterContainer = ViewBindings.findChildViewById(rootView, id);
      if (masterContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a SlidingPaneLayout.
      SlidingPaneLayout slidingPaneLayout = (SlidingPaneLayout) rootView;

      return new ActivityCatalogBinding((SlidingPaneLayout) rootView, detailContainer, divider,
          masterContainer, slidingPaneLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
