/*
 * A ViewPager subclass adding nothing to it; its single constructor takes the context and layout
 * attributes.
 */
package com.meltavex.meltavex2.ui;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

public class BYNonSwipeableAndAutoViewPager extends ViewPager {

    public BYNonSwipeableAndAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
