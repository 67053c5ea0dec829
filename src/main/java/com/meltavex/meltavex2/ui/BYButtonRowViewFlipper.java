/*
 * A ViewFlipper subclass adding no behaviour; its one constructor takes the context and layout
 * attributes.
 */
package com.meltavex.meltavex2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class BYButtonRowViewFlipper extends ViewFlipper {

    public BYButtonRowViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
