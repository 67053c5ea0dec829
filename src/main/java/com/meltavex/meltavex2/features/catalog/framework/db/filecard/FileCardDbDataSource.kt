/*
 * Converts between the filecard data models the use cases pass around and the BYFileCardEntity
 * rows of the filecard DAO. Reads map each entity to a text, cloze or plain model by its runtime
 * type, while writes always build a plain base entity from the model. removeLessonFilecardList
 * also reaches the lesson DAO, so a mixed selection can be deleted in one call.
 */
package com.meltavex.meltavex2.features.catalog.framework.db.filecard

import android.content.Context

import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYClozeCardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYClozeItemDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYTextCardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.framework.db.lesson.toEntity
import com.meltavex.meltavex2.features.catalog.framework.db.lesson.toModel
import com.meltavex.meltavex2.features.catalog.framework.setFlag

/**
 * The filecards in the database, through BYFilecardDaoKt.
 */
class FileCardDbDataSource(context: Context) {

    /**
     * A getter, so the DAO is looked up from the data manager on each use rather than held.
     */
    private val filecardDAO get() = MeltaVex2.dataManager().filecardDaoKt

    fun getAllFilecardsForPreview(lessonId: Long, isCommercial: Boolean, isExam: Boolean): List<BYFilecardDataModel> =
        filecardDAO.loadFilecardsForPreview(lessonId, isCommercial, isExam).map { it.toModel() }

    fun removeFilecard(filecard: BYFilecardDataModel) = filecardDAO.removeFilecard(filecard.toEntity())

    fun setFavourite(filecard: BYFilecardDataModel) = filecardDAO.setFavourite(filecard.toEntity())

    /** Deletes the filecards and the lessons (with what they hold) of the list; anything else in it is left. */
    fun removeLessonFilecardList(list: List<Any>) {
        // Filecards go first, then lessons; for [lessonA, card1, "x"], card1 is removed, then
        // lessonA, and "x" is ignored.
        list.filterIsInstance<BYFilecardDataModel>().forEach { removeFilecard(it) }
        list.filterIsInstance<BYLessonDataModel>().forEach { MeltaVex2.dataManager().lessonDAOKt.removeLesson(it.toEntity()) }
    }

    /**
     * cloudId and mediaList are null, crib is empty, and changed, deleted and spec are 0; the
     * answers and cloze items of subclass models are not carried over.
     */
    private fun BYFilecardDataModel.toEntity() = BYFileCardEntity(
        filecardId, null, question, fkLessonId, "", 0, 0, isFavourite.setFlag(), 0, isVocab.setFlag(), lastModified, orderId,
        isShared.setFlag(), null, categoryType
    )

    private fun BYFileCardEntity.toModel(): BYFilecardDataModel {
        val media = mediaList?.map { it.toModel() }
        // BYMultipleChoiceEntity falls into the else branch, so its choices are dropped; cloze
        // items keep only their uuid and answer.
        return when (this) {
            is BYTextCardEntity -> BYTextCardDataModel(filecardId, fkLessonId, question, orderId, lastModified, isVocab().setFlag(),
                isShared().setFlag(), isFavourite().setFlag(), categoryType, media, answer)
            is BYClozeCardEntity -> BYClozeCardDataModel(filecardId, fkLessonId, question, orderId, lastModified, isVocab().setFlag(),
                isShared().setFlag(), isFavourite().setFlag(), categoryType, media, clozeItems.map { BYClozeItemDataModel(it.uuid, it.answer) })
            else -> BYFilecardDataModel(filecardId, fkLessonId, question, orderId, lastModified, isVocab().setFlag(), isShared().setFlag(),
                isFavourite().setFlag(), categoryType, media)
        }
    }
}
