package com.meltavex.meltavex2.intro

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.R

/**
 * The introductory tour through the catalog, while the preference "introTourRunning" holds (until the tour ends; the
 * help screen sets it again). Each list shows a hint: Next lets the screen take its step (its Callback opens the
 * list's first row) and the tour goes on on the next screen; End tour, a step that cannot be taken, or the filecard
 * list's step end it.
 */
class BYTourGuide private constructor() {

    interface Callback {
        /** Takes the tour's step on this screen; false when it cannot. */
        fun onFinishTourGuideStep(): Boolean
    }

    /**
     * The hint that is showing, or null; the one instance keeps it from screen to screen.
     */
    private var step: AlertDialog? = null

    /**
     * On the category and lesson lists the tour goes on when the screen's step succeeds.
     */
    fun <T> startCategoryListTour(fragment: T) where T : Fragment, T : Callback = showStep(fragment, R.string.tour_category_list, false)

    fun <T> startLessonListTour(fragment: T) where T : Fragment, T : Callback = showStep(fragment, R.string.tour_lesson_list, false)

    /**
     * last is true here, so Next ends the tour even after the step succeeds.
     */
    fun <T> startFilecardListTour(fragment: T) where T : Fragment, T : Callback = showStep(fragment, R.string.tour_filecard_list, true)

    fun finishTour(activity: FragmentActivity) {
        step?.dismiss()
        step = null
        // apply() changes the in-memory value at once and writes it to disk later.
        activity.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit().putBoolean("introTourRunning", false).apply()
    }

    /** Shows the hint unless one is showing already. */
    private fun <T> showStep(fragment: T, @StringRes hint: Int, last: Boolean) where T : Fragment, T : Callback {
        // Skipping while a hint is showing stops a screen that appears again from stacking a
        // second hint. The isAdded check keeps requireActivity from throwing on a detached
        // fragment.
        if (step?.isShowing == true || !fragment.isAdded) return
        val activity = fragment.requireActivity()
        // The screen's step runs first; the tour is ended afterwards, only when that step fails or
        // this is the last hint.
        step = AlertDialog.Builder(activity)
            .setMessage(hint)
            .setPositiveButton(R.string.tour_next) { _, _ -> if (!fragment.onFinishTourGuideStep() || last) finishTour(activity) }
            .setNegativeButton(R.string.tour_end) { _, _ -> finishTour(activity) }
            .show()
    }

    companion object {
        /**
         * A single instance for the whole app, so step persists across screens.
         */
        private val instance = BYTourGuide()

        @JvmStatic
        fun getInstance() = instance
    }
}
