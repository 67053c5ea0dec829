package com.meltavex.meltavex2.features.catalog.framework.rest.lesson

import android.content.Context

import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel

/**
 * What the server does with lessons for the signed-in user: share one, and join a learn group's content.
 */
class LessonRestDataSource(private val context: Context, private val api: ShareLessonApi) {

    /** The link under which the server shares the uploaded lesson. */
    fun shareLesson(lesson: BYLessonDataModel): String = api.shareLesson(context, lesson.cloudId)

    /**
     * Pass the join code raw, because ShareLessonApi URL-encodes it.
     */
    fun getLearnGroupName(joinCode: String): String = api.getLearnGroupName(context, joinCode)

    /**
     * The triple holds the content name, the content type name, then whether to show the hint.
     */
    fun joinLearnGroup(joinCode: String): Triple<String, String, Boolean> = api.joinLearnGroup(context, joinCode)
}
