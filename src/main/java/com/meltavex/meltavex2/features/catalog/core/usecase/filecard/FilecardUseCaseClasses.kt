package com.meltavex.meltavex2.features.catalog.core.usecase.filecard

import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.core.data.sort.sortByType
import com.meltavex.meltavex2.features.catalog.core.repository.filecardRepository.BYFilecardRepository

import org.jsoup.Jsoup

/** The lesson's filecards with what their previews show: media, answers, choices and gaps. */
class GetAllFilecardsForPreview(private val repository: BYFilecardRepository) {
    /**
     * The result may be null; SortFilecards passes a null list through.
     */
    operator fun invoke(lessonId: Long, isCommercial: Boolean, isExam: Boolean): List<BYFilecardDataModel>? =
        repository.getAllFilecardsForPreview(lessonId, isCommercial, isExam)
}

class RemoveFilecard(private val repository: BYFilecardRepository) {
    operator fun invoke(filecard: BYFilecardDataModel) = repository.removeFilecard(filecard)
}

/** Stores the favourite flag the card holds. */
class SetFavourite(private val repository: BYFilecardRepository) {
    operator fun invoke(filecard: BYFilecardDataModel) = repository.setFavourite(filecard)
}

/** Deletes the lessons and filecards of a mixed list. */
class RemoveLessonFilecardList(private val repository: BYFilecardRepository) {
    operator fun invoke(list: List<Any>) = repository.removeLessonFilecardList(list)
}

/** Sorts by the text of the question, by last change or by order id. */
class SortFilecards {
    /**
     * Questions are compared by the text Jsoup finds in their HTML, so markup does not count:
     * <b>Zebra</b> sorts as zebra, after apple.
     */
    operator fun invoke(filecards: List<BYFilecardDataModel>?, sortType: SortType?): List<BYFilecardDataModel>? =
        filecards?.sortByType(sortType, { it.lastModified }, { Jsoup.parse(it.question).text() }, { it.orderId })
}
