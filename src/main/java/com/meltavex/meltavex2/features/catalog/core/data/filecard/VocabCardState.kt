package com.meltavex.meltavex2.features.catalog.core.data.filecard

/**
 * The side of a vocabulary card.
 */
enum class VocabCardState {
    QUESTION,
    ANSWER
}
