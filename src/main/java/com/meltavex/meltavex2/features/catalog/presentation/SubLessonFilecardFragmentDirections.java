/*
 * Builds the navigation action that reopens the sub-lesson filecard screen, passing ten values to
 * it. The static factory hands the values to the action's private constructor, which stores each
 * one in a map under its argument name. getArguments later copies each value into a Bundle with
 * its own type and adds two fixed defaults. getActionId supplies the action's id from the
 * navigation resources, and callers can only get an action through the factory.
 */
package com.meltavex.meltavex2.features.catalog.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.meltavex.meltavex2.R;

import java.util.HashMap;

/**
 * Holds only the static factory for the action from the sub-lesson screen to itself, which opens a sub-lesson.
 */
public class SubLessonFilecardFragmentDirections {
  /**
   * Private, so the class is never instantiated and only its static factory is used.
   */
  private SubLessonFilecardFragmentDirections() {
  }

  /**
   * The parameters keep the constructor's order, so two swapped values of the same type still
   * compile but send the wrong data; for example, lessonId and cloudId are both long.
   */
  @NonNull
  public static ActionSublessonFilecardFragmentSelf actionSublessonFilecardFragmentSelf(
      boolean behaveLikeARootLesson, long lessonId, @NonNull String fragmentName, int lessonCount,
      int filecardCount, boolean isChanged, long cloudId, long fkCategoryId, boolean isExam,
      boolean isCommercial) {
    return new ActionSublessonFilecardFragmentSelf(behaveLikeARootLesson, lessonId, fragmentName,
        lessonCount, filecardCount, isChanged, cloudId, fkCategoryId, isExam, isCommercial);
  }

  public static class ActionSublessonFilecardFragmentSelf implements NavDirections {
    /**
     * Raw and boxed, so the types are only checked by the casts in getArguments; a value put with
     * another type, such as lessonId as an Integer, throws ClassCastException there.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSublessonFilecardFragmentSelf(boolean behaveLikeARootLesson, long lessonId,
        @NonNull String fragmentName, int lessonCount, int filecardCount, boolean isChanged,
        long cloudId, long fkCategoryId, boolean isExam, boolean isCommercial) {
      this.arguments.put("behaveLikeARootLesson", behaveLikeARootLesson);
      this.arguments.put("lessonId", lessonId);
      // fragmentName is the only object argument, so checking it here makes a null fail when the
      // action is built rather than when the Bundle is read.
      if (fragmentName == null) {
        throw new IllegalArgumentException("Argument \"fragmentName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("fragmentName", fragmentName);
      this.arguments.put("lessonCount", lessonCount);
      this.arguments.put("filecardCount", filecardCount);
      this.arguments.put("isChanged", isChanged);
      this.arguments.put("cloudId", cloudId);
      this.arguments.put("fkCategoryId", fkCategoryId);
      this.arguments.put("isExam", isExam);
      this.arguments.put("isCommercial", isCommercial);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Each key is the same string that the constructor used in the map.
      Bundle __outBundle = new Bundle();
      __outBundle.putBoolean("behaveLikeARootLesson", (boolean) this.arguments.get("behaveLikeARootLesson"));
      __outBundle.putLong("lessonId", (long) this.arguments.get("lessonId"));
      __outBundle.putString("fragmentName", (String) this.arguments.get("fragmentName"));
      __outBundle.putInt("lessonCount", (int) this.arguments.get("lessonCount"));
      __outBundle.putInt("filecardCount", (int) this.arguments.get("filecardCount"));
      __outBundle.putBoolean("isChanged", (boolean) this.arguments.get("isChanged"));
      __outBundle.putLong("cloudId", (long) this.arguments.get("cloudId"));
      __outBundle.putLong("fkCategoryId", (long) this.arguments.get("fkCategoryId"));
      __outBundle.putBoolean("isExam", (boolean) this.arguments.get("isExam"));
      __outBundle.putBoolean("isCommercial", (boolean) this.arguments.get("isCommercial"));
      // The destination's optional arguments get their defaults, as the action sets neither.
      __outBundle.putLong("learnGroupRef", -1L);
      __outBundle.putBoolean("behaveLikeACategory", false);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_sublessonFilecardFragment_self;
    }
  }
}
