/*
 * A TextView subclass that only forwards the inflation constructor, so it lays out and draws text
 * exactly as a plain TextView.
 */
package com.meltavex.meltavex2.ui.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BYVerticalTextView extends TextView {

    public BYVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
