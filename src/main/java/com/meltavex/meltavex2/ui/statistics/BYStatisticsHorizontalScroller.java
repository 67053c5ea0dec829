/*
 * A HorizontalScrollView with no behaviour of its own; its one constructor takes the context and
 * attributes that layout inflation supplies.
 */
package com.meltavex.meltavex2.ui.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BYStatisticsHorizontalScroller extends HorizontalScrollView {

    public BYStatisticsHorizontalScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
