/*
 * A plain View subclass with no drawing or behaviour of its own, built from the context and
 * attributes.
 */
package com.meltavex.meltavex2.ui.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BYStatisticsBeamView extends View {

    public BYStatisticsBeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
