/*
 * Builds the lesson screen's arguments from a Bundle and reads them back through typed getters;
 * the private constructor leaves fromBundle as the only way in. fromBundle throws
 * IllegalArgumentException when any of the six keys is missing or fragmentName is null. Values are
 * stored raw and cast on read, so a key holding the wrong type fails only when its getter is
 * called.
 */
package com.meltavex.meltavex2.features.catalog.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The lesson screen's navigation arguments (Safe Args style): the category whose lessons it lists, the title, the
 * category's kind and its lesson count. All are required.
 */
public class LessonFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private LessonFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LessonFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LessonFragmentArgs __result = new LessonFragmentArgs();
    // The class loader is set before values are read out of the bundle.
    bundle.setClassLoader(LessonFragmentArgs.class.getClassLoader());
    for (String name : new String[] {"categoryId", "fragmentName", "isExam", "isCommercial", "behaveLikeACategory", "lessonCount"}) {
      if (!bundle.containsKey(name)) {
        throw new IllegalArgumentException("Required argument \"" + name + "\" is missing and does not have an android:defaultValue");
      }
      __result.arguments.put(name, bundle.get(name));
    }
    if (__result.arguments.get("fragmentName") == null) {
      throw new IllegalArgumentException("Argument \"fragmentName\" is marked as non-null but was passed a null value.");
    }
    return __result;
  }

  public long getCategoryId() {
    // Example: CategoryFragment stores categoryId as a Long, which unboxes here; an Int under this
    // key would throw ClassCastException.
    return (long) arguments.get("categoryId");
  }

  @NonNull
  public String getFragmentName() {
    return (String) arguments.get("fragmentName");
  }

  public boolean getIsExam() {
    return (boolean) arguments.get("isExam");
  }

  public boolean getIsCommercial() {
    return (boolean) arguments.get("isCommercial");
  }

  public boolean getBehaveLikeACategory() {
    return (boolean) arguments.get("behaveLikeACategory");
  }

  public int getLessonCount() {
    return (int) arguments.get("lessonCount");
  }
}
