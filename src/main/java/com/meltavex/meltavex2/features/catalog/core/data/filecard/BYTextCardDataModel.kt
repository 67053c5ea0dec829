package com.meltavex.meltavex2.features.catalog.core.data.filecard

import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.media.BYMediaDataModel

import kotlinx.parcelize.Parcelize

/**
 * A text or vocabulary card, with its answer.
 */
@Parcelize
class BYTextCardDataModel(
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
    val answer: String
) : BYFilecardDataModel(filecardId, fkLessonId, question, orderId, lastModified, isVocab, isShared, isFavourite, categoryType, mediaList)
