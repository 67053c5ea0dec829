package com.meltavex.meltavex2.features.catalog.core.data.filecard

import android.os.Parcelable

import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.media.BYMediaDataModel

import kotlinx.parcelize.Parcelize

/**
 * A cloze card: its question holds an input with a uuid for each gap, and the items give each gap's answer.
 */
@Parcelize
class BYClozeCardDataModel(
    override val filecardId: Long,
    override val fkLessonId: Long,
    override val question: String,
    override val orderId: Long,
    override val lastModified: Long,
    override val isVocab: Boolean,
    override val isShared: Boolean,
    override var isFavourite: Boolean,
    override val categoryType: CategoryType?,
    override val mediaList: List<BYMediaDataModel>?,
    val clozeItemList: List<BYClozeItemDataModel>
) : BYFilecardDataModel(filecardId, fkLessonId, question, orderId, lastModified, isVocab, isShared, isFavourite, categoryType, mediaList)

/** The answer of one gap, by the uuid of its input. */
@Parcelize
data class BYClozeItemDataModel(val uId: String, val answer: String) : Parcelable
