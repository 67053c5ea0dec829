/*
 * A ViewSwitcher subclass with no behaviour of its own, built from the context and layout
 * attributes.
 */
package com.meltavex.meltavex2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

public class BYFilecardViewSwitcher extends ViewSwitcher {

    public BYFilecardViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
