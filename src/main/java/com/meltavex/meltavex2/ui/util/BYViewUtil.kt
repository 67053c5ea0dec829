package com.meltavex.meltavex2.ui.util

import android.app.Activity
import android.content.res.Configuration

object BYViewUtil {
    /** Whether the activity shows in landscape; false without an activity. */
    @JvmStatic
    fun isLandscape(activity: Activity?) = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
}
