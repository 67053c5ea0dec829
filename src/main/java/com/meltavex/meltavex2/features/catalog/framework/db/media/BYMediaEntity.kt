package com.meltavex.meltavex2.features.catalog.framework.db.media

/**
 * A row of by_media as the Kotlin DAOs read it.
 */
data class BYMediaEntity(
    val mediaId: Long,
    val cloudId: Long?,
    val filename: String,
    val type: String?,
    val originalName: String?,
    val src: String?
)
