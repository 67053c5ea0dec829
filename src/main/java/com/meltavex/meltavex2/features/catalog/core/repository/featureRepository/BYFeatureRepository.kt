package com.meltavex.meltavex2.features.catalog.core.repository.featureRepository

import com.meltavex.meltavex2.features.catalog.framework.db.feature.FeatureDataSource

/**
 * The feature codes of the user's rights.
 */
class BYFeatureRepository(private val featureDataSource: FeatureDataSource) {

    /**
     * Nothing is cached; each call reads the source anew.
     */
    fun getAllFeatures() = featureDataSource.getAllFeatures()
}
