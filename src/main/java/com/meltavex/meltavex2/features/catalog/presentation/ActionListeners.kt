package com.meltavex.meltavex2.features.catalog.presentation

import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel

/** What a row of a category or lesson list reports to its screen. */
interface ActionListenerCategoryLesson {
    /**
     * A category or lesson row was tapped outside the action mode. A category's row passes 0 or
     * false for the filecard count, change state, cloud id and learn group, and its own id as
     * fkCategoryId.
     */
    fun onClickItem(
        id: Long,
        name: String,
        lessonCount: Int,
        filecardCount: Int,
        isChanged: Boolean,
        cloudId: Long,
        fkCategoryId: Long,
        learnGroupRef: Long,
        isExam: Boolean,
        isCommercial: Boolean
    )

    /**
     * A row's menu was tapped; position is the row's index when it was bound.
     */
    fun onClickItemMenu(id: Long, name: String, position: Int)

    /** A row was tapped while the list is in its multi-selection action mode. */
    fun onClickActionMode(position: Int)

    /** The number of rows selected in the action mode, after each change. */
    fun actionModeSelectedSize(selectedSize: Int)
}

/** A multimedia lesson's row was tapped. */
interface ActionListenerMultimediaLesson {
    fun onClickMultimediaLesson(lesson: BYLessonDataModel)
}

/** What the join row above an exam list reports. */
interface ActionListenerJoinLearnGroup {
    /**
     * Reported only for a code that is not empty after trimming.
     */
    fun onClickJoinLearnGroup(joinCode: String)

    fun onClickHelpButton()
}

/** What a filecard's row reports. */
interface ActionListenerFilecard {
    fun onClickFilecard(filecard: BYFilecardDataModel, position: Int)

    fun onClickFilecardItemMenu(fileCardId: Long, fileCardQuestion: String, position: Int)

    fun onClickFilecardFavoriteItem(filecard: BYFilecardDataModel, position: Int)
}
