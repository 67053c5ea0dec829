package com.meltavex.meltavex2.features.catalog.core.data.filecard

/**
 * The side of a vocabulary card. The value is the prefix of the side's media filenames.
 */
enum class VocabCardState(val value: String) {
    /**
     * The trailing underscore is part of the prefix; keep it when matching files.
     */
    QUESTION("question_"),
    ANSWER("answer_")
}
