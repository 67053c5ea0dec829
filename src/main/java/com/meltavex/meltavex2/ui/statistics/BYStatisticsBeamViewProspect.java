/*
 * Adds nothing to BYStatisticsBeamView beyond the context-and-attributes constructor through which
 * a layout file can create it.
 */
package com.meltavex.meltavex2.ui.statistics;

import android.content.Context;
import android.util.AttributeSet;

public class BYStatisticsBeamViewProspect extends BYStatisticsBeamView {

    public BYStatisticsBeamViewProspect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
