/*
 * Forwards filecard reads and writes to the FileCardDbDataSource it is given, one call each, and
 * keeps no state of its own.
 */
package com.meltavex.meltavex2.features.catalog.core.repository.filecardRepository

import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel
import com.meltavex.meltavex2.features.catalog.framework.db.filecard.FileCardDbDataSource

/**
 * The filecards of a lesson, from the database.
 */
class BYFilecardRepository(private val filecardDataSource: FileCardDbDataSource) {

    fun getAllFilecardsForPreview(lessonId: Long, isCommercial: Boolean, isExam: Boolean) =
        filecardDataSource.getAllFilecardsForPreview(lessonId, isCommercial, isExam)

    fun removeFilecard(filecard: BYFilecardDataModel) = filecardDataSource.removeFilecard(filecard)

    /**
     * What gets stored is the card's current isFavourite, so callers set it on the model before
     * calling.
     */
    fun setFavourite(filecard: BYFilecardDataModel) = filecardDataSource.setFavourite(filecard)

    /**
     * The list mixes lessons and filecards, hence List<Any>; the data source handles each element.
     */
    fun removeLessonFilecardList(list: List<Any>) = filecardDataSource.removeLessonFilecardList(list)
}
