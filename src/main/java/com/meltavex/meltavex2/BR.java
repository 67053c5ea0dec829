/*
 * Numeric ids for bindable variables; InnerBrLookup in the mapper turns these same numbers back
 * into their names.
 */
package com.meltavex.meltavex2;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int clickListener = 2;

  public static final int entry = 3;

  public static final int filecard = 4;

  /**
   * Ids 5 to 8 have no name here.
   */
  public static final int lesson = 9;

  public static final int lessonViewModel = 10;

  public static final int longClickListener = 11;

  public static final int shareViewModel = 12;

  public static final int text = 13;
}
