/*
 * Holds the lesson list screen's views as public final fields set once in the constructor: the
 * root ConstraintLayout, a floating action button, the lessons RecyclerView, a shimmer placeholder
 * and the included sort bar's own binding. The one bindable variable is a LessonViewModel, stored
 * by an abstract setter and read back by getLessonViewModel. Both inflate overloads go through
 * inflateInternal with the default binding component.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.features.catalog.framework.LessonViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Data binding base for fragment_lesson_list, the list of a category's lessons; the Impl subclass binds the view
 * model's loading state and lessons to the views.
 */
public abstract class FragmentLessonListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLesson;

  @NonNull
  public final FloatingActionButton floatingActionButtonLesson;

  @NonNull
  public final RecyclerView lessonListView;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayoutLesson;

  /**
   * This is the binding of the included sort layout, not a view; its view is reached through
   * getRoot().
   */
  @NonNull
  public final SortLayoutBinding sortLesson;

  /**
   * Null until the subclass setter stores a view model; the getter returns it as is.
   */
  @Bindable
  protected LessonViewModel mLessonViewModel;

  /**
   * The subclass passes its mapped views in this argument order, and _localFieldCount counts the
   * observable fields it watches.
   */
  protected FragmentLessonListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLesson, FloatingActionButton floatingActionButtonLesson,
      RecyclerView lessonListView, ShimmerFrameLayout shimmerFrameLayoutLesson, SortLayoutBinding sortLesson) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLesson = constraintLesson;
    this.floatingActionButtonLesson = floatingActionButtonLesson;
    this.lessonListView = lessonListView;
    this.shimmerFrameLayoutLesson = shimmerFrameLayoutLesson;
    this.sortLesson = sortLesson;
  }

  public abstract void setLessonViewModel(@Nullable LessonViewModel lessonViewModel);

  @Nullable
  public LessonViewModel getLessonViewModel() {
    return mLessonViewModel;
  }

  @NonNull
  public static FragmentLessonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root, which must then be non-null.
    return ViewDataBinding.<FragmentLessonListBinding>inflateInternal(inflater, R.layout.fragment_lesson_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLessonListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() to a container itself.
    return ViewDataBinding.<FragmentLessonListBinding>inflateInternal(inflater, R.layout.fragment_lesson_list, null, false, DataBindingUtil.getDefaultComponent());
  }
}
