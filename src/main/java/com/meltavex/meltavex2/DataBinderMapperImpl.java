/*
 * Turns an inflated view and its layout resource id into the matching generated binding object,
 * and maps layout tags and variable ids back to names. INTERNAL_LAYOUT_ID_LOOKUP first turns a
 * layout resource id into a local number from 1 to 8, where 0 means the layout is not handled
 * here. The view's tag must then equal that layout's expected tag string, or an exception is
 * thrown. getLayoutId works the other way, from a tag string to a resource id, and
 * convertBrIdToString turns a BR number into its variable name.
 */
package com.meltavex.meltavex2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.meltavex.meltavex2.databinding.ActivityPrivacySettingsBindingImpl;
import com.meltavex.meltavex2.databinding.FragmentHelpListItemBindingImpl;
import com.meltavex.meltavex2.databinding.ListitemGlossaryBindingImpl;
import com.meltavex.meltavex2.databinding.FragmentLessonListBindingImpl;
import com.meltavex.meltavex2.databinding.FragmentLessonListItemBindingImpl;
import com.meltavex.meltavex2.databinding.FragmentSublessonFilecardListBindingImpl;
import com.meltavex.meltavex2.databinding.FragmentSublessonFilecardListItemBindingImpl;
import com.meltavex.meltavex2.databinding.SortLayoutBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout it does not handle.
   */
  private static final int LAYOUT_ACTIVITYPRIVACYSETTINGS = 1;

  private static final int LAYOUT_LISTITEMGLOSSARY = 2;

  private static final int LAYOUT_FRAGMENTHELPLISTITEM = 3;

  private static final int LAYOUT_FRAGMENTLESSONLIST = 4;

  private static final int LAYOUT_FRAGMENTLESSONLISTITEM = 5;

  private static final int LAYOUT_FRAGMENTSUBLESSONFILECARDLIST = 6;

  private static final int LAYOUT_FRAGMENTSUBLESSONFILECARDLISTITEM = 7;

  private static final int LAYOUT_SORTLAYOUT = 8;

  /**
   * The capacity of 2 only sizes the array at the start; it grows to hold the eight entries put
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    // To add a layout, give it a local number here, a case in the switch below and a tag in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltavex.meltavex2.R.layout.activity_privacy_settings, LAYOUT_ACTIVITYPRIVACYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltavex.meltavex2.R.layout.listitem_glossary, LAYOUT_LISTITEMGLOSSARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltavex.meltavex2.R.layout.fragment_help_list_item, LAYOUT_FRAGMENTHELPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltavex.meltavex2.R.layout.fragment_lesson_list, LAYOUT_FRAGMENTLESSONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltavex.meltavex2.R.layout.fragment_lesson_list_item, LAYOUT_FRAGMENTLESSONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltavex.meltavex2.R.layout.fragment_sublesson_filecard_list, LAYOUT_FRAGMENTSUBLESSONFILECARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltavex.meltavex2.R.layout.fragment_sublesson_filecard_list_item, LAYOUT_FRAGMENTSUBLESSONFILECARDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltavex.meltavex2.R.layout.sort_layout, LAYOUT_SORTLAYOUT);
  }

  /**
   * Returns null for a layout that is not in the lookup. For example, R.layout.sort_layout maps to
   * 8, the view's tag must be exactly layout/sort_layout_0, and then a SortLayoutBindingImpl is
   * built on that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose view has no tag fails at once with an exception rather than returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPRIVACYSETTINGS: {
          // Only this exact tag string matches, including its _0 suffix; any other tag on this
          // layout throws IllegalArgumentException, and the message shows the tag it received.
          if ("layout/activity_privacy_settings_0".equals(tag)) {
            return new ActivityPrivacySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMGLOSSARY: {
          if ("layout/listitem_glossary_0".equals(tag)) {
            return new ListitemGlossaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_glossary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELPLISTITEM: {
          if ("layout/fragment_help_list_item_0".equals(tag)) {
            return new FragmentHelpListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLESSONLIST: {
          if ("layout/fragment_lesson_list_0".equals(tag)) {
            return new FragmentLessonListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lesson_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLESSONLISTITEM: {
          if ("layout/fragment_lesson_list_item_0".equals(tag)) {
            return new FragmentLessonListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lesson_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBLESSONFILECARDLIST: {
          if ("layout/fragment_sublesson_filecard_list_0".equals(tag)) {
            return new FragmentSublessonFilecardListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sublesson_filecard_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBLESSONFILECARDLISTITEM: {
          if ("layout/fragment_sublesson_filecard_list_item_0".equals(tag)) {
            return new FragmentSublessonFilecardListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sublesson_filecard_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTLAYOUT: {
          if ("layout/sort_layout_0".equals(tag)) {
            return new SortLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_layout is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only for an unknown layout id, because each known case either returns or
    // throws.
    return null;
  }

  /**
   * Takes several root views and reads the tag of the first one only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout whose first view has a tag still falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not known.
    if (tag == null) {
      return 0;
    }
    // For example, layout/fragment_lesson_list_0 gives R.layout.fragment_lesson_list; a tag that
    // is not in the map gives null, which becomes 0 on the next line.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so an unnamed id such as 5 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a nested holder class, its table is built only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // These pairs must match the constants in BR, number for number.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "entry");
      sKeys.put(4, "filecard");
      sKeys.put(9, "lesson");
      sKeys.put(10, "lessonViewModel");
      sKeys.put(11, "longClickListener");
      sKeys.put(12, "shareViewModel");
      sKeys.put(13, "text");
    }
  }

  /**
   * Built only when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder checks, each mapped to its layout
     * resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_privacy_settings_0", com.meltavex.meltavex2.R.layout.activity_privacy_settings);
      sKeys.put("layout/listitem_glossary_0", com.meltavex.meltavex2.R.layout.listitem_glossary);
      sKeys.put("layout/fragment_help_list_item_0", com.meltavex.meltavex2.R.layout.fragment_help_list_item);
      sKeys.put("layout/fragment_lesson_list_0", com.meltavex.meltavex2.R.layout.fragment_lesson_list);
      sKeys.put("layout/fragment_lesson_list_item_0", com.meltavex.meltavex2.R.layout.fragment_lesson_list_item);
      sKeys.put("layout/fragment_sublesson_filecard_list_0", com.meltavex.meltavex2.R.layout.fragment_sublesson_filecard_list);
      sKeys.put("layout/fragment_sublesson_filecard_list_item_0", com.meltavex.meltavex2.R.layout.fragment_sublesson_filecard_list_item);
      sKeys.put("layout/sort_layout_0", com.meltavex.meltavex2.R.layout.sort_layout);
    }
  }
}
