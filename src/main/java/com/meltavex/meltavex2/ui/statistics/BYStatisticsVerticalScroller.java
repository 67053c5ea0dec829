/*
 * A ScrollView that adds nothing, keeping only the two-argument constructor a layout file needs to
 * create it.
 */
package com.meltavex.meltavex2.ui.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BYStatisticsVerticalScroller extends ScrollView {

    public BYStatisticsVerticalScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
