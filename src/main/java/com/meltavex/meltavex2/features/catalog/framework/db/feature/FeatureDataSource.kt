package com.meltavex.meltavex2.features.catalog.framework.db.feature

import android.content.Context

import com.meltavex.meltavex2.MeltaVex2

/**
 * The feature codes of the user's authorities that have not expired.
 */
class FeatureDataSource(context: Context) {

    /**
     * Expiry is judged by loadAllCurrentlyValidUserFeatures. Only the feature codes are returned.
     */
    fun getAllFeatures(): List<String> = MeltaVex2.dataManager().userDAO.loadAllCurrentlyValidUserFeatures().map { it.featureCode }
}
