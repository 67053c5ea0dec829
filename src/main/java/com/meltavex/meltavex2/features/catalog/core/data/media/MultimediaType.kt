package com.meltavex.meltavex2.features.catalog.core.data.media

/**
 * The kinds of multimedia lesson; the value is the media type stored for the lesson's media.
 */
enum class MultimediaType(val value: String) {
    EPUB("EPUB"),
    VIDEO("VIDEO"),
    ATTACHMENT("ATTACHMENT"),
    /**
     * Here the stored value differs from the name: EXTERNAL_WBT.
     */
    WEB_BASED_TRAINING("EXTERNAL_WBT")
}
