/*
 * A NumberPicker subclass with no behaviour of its own, built from the context and layout
 * attributes.
 */
package com.meltavex.meltavex2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class BYPieChartNumberpicker extends NumberPicker {

    public BYPieChartNumberpicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
