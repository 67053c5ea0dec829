package com.meltavex.meltavex2.features.catalog.core.data.filecard

import android.os.Parcelable

import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.media.BYMediaDataModel

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A filecard as the catalog shows it; multiple-choice cards are of this class, text and vocabulary cards and cloze cards of
 * its subclasses. Cards are equal when they are of one class and have one id, whatever their favourite and selection.
 */
@Parcelize
open class BYFilecardDataModel(
    open val filecardId: Long,
    open val fkLessonId: Long,
    open val question: String,
    open val orderId: Long,
    open val lastModified: Long,
    open val isVocab: Boolean,
    open val isShared: Boolean,
    open var isFavourite: Boolean,
    open val categoryType: CategoryType?,
    open val mediaList: List<BYMediaDataModel>?
) : Parcelable {
    /**
     * Not parcelled: a card restored from a parcel comes back unselected.
     */
    @IgnoredOnParcel var isOnActionModeSelected: Boolean = false
    @IgnoredOnParcel var isOnTabletSelected: Boolean = false

    /**
     * Comparing classes keeps a text card and a cloze card with one id apart; the mutable flags
     * stay out, so a card is still found in lists and sets after a toggle.
     */
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as BYFilecardDataModel).filecardId == filecardId

    override fun hashCode() = filecardId.hashCode()
}
