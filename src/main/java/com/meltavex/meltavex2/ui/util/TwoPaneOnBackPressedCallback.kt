package com.meltavex.meltavex2.ui.util

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.slidingpanelayout.widget.SlidingPaneLayout

/**
 * Back closes the detail pane while it covers the list pane. The orientation listeners hear when the layout turns
 * between one pane over the other (slideable) and both side by side, with whether the detail pane is open.
 */
class TwoPaneOnBackPressedCallback(private val slidingPaneLayout: SlidingPaneLayout) :
    OnBackPressedCallback(slidingPaneLayout.isSlideable && slidingPaneLayout.isOpen), SlidingPaneLayout.PanelSlideListener {

    /**
     * Told only when slideability flips, not on every open or close.
     */
    interface PanelSlideOrientationListener {
        fun onOrientationChanged(isOpen: Boolean, isSlideable: Boolean)
    }

    private val orientationListeners = mutableListOf<PanelSlideOrientationListener>()
    /**
     * Last slideability seen; each layout pass compares against it to detect a flip.
     */
    private var isSlideable = slidingPaneLayout.isSlideable

    init {
        slidingPaneLayout.addPanelSlideListener(this)
        // A resize can make the layout slideable or not without any slide event, so enabled is
        // recomputed after every layout.
        slidingPaneLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            isEnabled = slidingPaneLayout.isSlideable && slidingPaneLayout.isOpen
            if (slidingPaneLayout.isSlideable != isSlideable) {
                isSlideable = slidingPaneLayout.isSlideable
                // Iterating a copy lets a listener add or remove listeners while it is being told.
                orientationListeners.toList().forEach { it.onOrientationChanged(slidingPaneLayout.isOpen, isSlideable) }
            }
        }
    }

    fun addOnOrientationListener(listener: PanelSlideOrientationListener) {
        orientationListeners.add(listener)
    }

    fun removeOnOrientationListener(listener: PanelSlideOrientationListener) {
        orientationListeners.remove(listener)
    }

    override fun handleOnBackPressed() {
        slidingPaneLayout.closePane()
    }

    /**
     * Only the settled open and closed states matter for back.
     */
    override fun onPanelSlide(panel: View, slideOffset: Float) {}

    override fun onPanelOpened(panel: View) {
        isEnabled = true
    }

    override fun onPanelClosed(panel: View) {
        isEnabled = false
    }
}
