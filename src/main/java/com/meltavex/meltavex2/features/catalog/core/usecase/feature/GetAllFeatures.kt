package com.meltavex.meltavex2.features.catalog.core.usecase.feature

import com.meltavex.meltavex2.features.catalog.core.repository.featureRepository.BYFeatureRepository

/** The feature codes of the user's rights that have not expired. */
class GetAllFeatures(private val repository: BYFeatureRepository) {
    /**
     * Non-null, unlike the other list loaders here; empty when there are none.
     */
    operator fun invoke(): List<String> = repository.getAllFeatures()
}
