/*
 * Exposes a lesson row's views as public final fields: a selection checkbox, an interaction
 * container, icon and menu images, the content ConstraintLayout and the top and bottom text views.
 * The bindable lesson is stored in mLesson by the abstract setLesson and read back by getLesson.
 * The row is inflated only without a parent, through inflateInternal with the default binding
 * component.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel;

/**
 * Data binding base for fragment_lesson_list_item, one lesson row; the Impl subclass binds the lesson to the views.
 */
public abstract class FragmentLessonListItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxLesson;

  @NonNull
  public final FrameLayout interactionContainer;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final ImageView itemMenu;

  @NonNull
  public final ConstraintLayout lessonListItemContentView;

  @NonNull
  public final TextView lessonsListitemBottomTextview;

  @NonNull
  public final TextView lessonsListitemTopTextview;

  /**
   * Holds the BYLessonDataModel last passed to the subclass setter; null until one is set.
   */
  @Bindable
  protected BYLessonDataModel mLesson;

  /**
   * Each view argument is stored unchanged; _localFieldCount is handed to ViewDataBinding for the
   * fields the subclass observes.
   */
  protected FragmentLessonListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxLesson, FrameLayout interactionContainer, ImageView itemIcon, ImageView itemMenu,
      ConstraintLayout lessonListItemContentView, TextView lessonsListitemBottomTextview,
      TextView lessonsListitemTopTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxLesson = checkboxLesson;
    this.interactionContainer = interactionContainer;
    this.itemIcon = itemIcon;
    this.itemMenu = itemMenu;
    this.lessonListItemContentView = lessonListItemContentView;
    this.lessonsListitemBottomTextview = lessonsListitemBottomTextview;
    this.lessonsListitemTopTextview = lessonsListitemTopTextview;
  }

  public abstract void setLesson(@Nullable BYLessonDataModel lesson);

  @Nullable
  public BYLessonDataModel getLesson() {
    return mLesson;
  }

  @NonNull
  public static FragmentLessonListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the caller must attach getRoot() to a container; its
    // layout params are not resolved against any parent here.
    return ViewDataBinding.<FragmentLessonListItemBinding>inflateInternal(inflater, R.layout.fragment_lesson_list_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
