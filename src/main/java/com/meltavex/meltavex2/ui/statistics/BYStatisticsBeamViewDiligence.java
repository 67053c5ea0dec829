/*
 * Subclasses BYStatisticsBeamView unchanged, exposing only the context-and-attributes constructor
 * that layout inflation calls.
 */
package com.meltavex.meltavex2.ui.statistics;

import android.content.Context;
import android.util.AttributeSet;

public class BYStatisticsBeamViewDiligence extends BYStatisticsBeamView {

    public BYStatisticsBeamViewDiligence(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
