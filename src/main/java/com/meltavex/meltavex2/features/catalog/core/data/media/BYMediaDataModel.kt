package com.meltavex.meltavex2.features.catalog.core.data.media

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * A media file of a filecard or a multimedia lesson. The type is a BYMediaDAO.MediaType name; src is the address of a
 * web-based training.
 */
@Parcelize
data class BYMediaDataModel(
    val mediaId: Long,
    val cloudId: Long?,
    val filename: String,
    val type: String,
    val originalName: String?,
    val src: String
) : Parcelable
