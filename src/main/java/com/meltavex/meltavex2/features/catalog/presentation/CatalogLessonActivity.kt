package com.meltavex.meltavex2.features.catalog.presentation

/** An activity that shows ads beside the lessons, which a change to the content turns off. No activity of this build shows ads. */
interface CatalogLessonActivity {
    /**
     * A flag on the activity, so any screen it hosts can turn the ads off.
     */
    var canShowAd: Boolean
}
