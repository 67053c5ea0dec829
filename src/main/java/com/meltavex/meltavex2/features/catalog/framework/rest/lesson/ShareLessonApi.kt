package com.meltavex.meltavex2.features.catalog.framework.rest.lesson

import android.content.Context

import com.google.gson.JsonObject
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.cloud.BYRESTConnector

import java.net.URLEncoder

/**
 * The server's calls for sharing lessons and joining learn groups, below /User/<cloud id>/ of the signed-in user.
 */
class ShareLessonApi {

    /** POST Share/Lesson/<cloud id>: the link under which the server shares the user's uploaded lesson. */
    fun shareLesson(context: Context, lessonCloudId: Long): String =
        connector(context).requestResourceFromUserService(String::class.java, "Share/Lesson/$lessonCloudId", "", false, true)

    /** GET LearnGroup/<join code>: the learn group's name. */
    fun getLearnGroupName(context: Context, joinCode: String): String =
        connector(context).requestResourceFromUserService<JsonObject>(JsonObject::class.java, "LearnGroup/${encode(joinCode)}", null, false, true)
            .get("name").asString

    /** POST LearnGroup/<join code>/Join: asks to join; the group's content name and kind, and whether to hint at studying it. */
    fun joinLearnGroup(context: Context, joinCode: String): Triple<String, String, Boolean> {
        val content = connector(context).requestResourceFromUserService<JsonObject>(JsonObject::class.java, "LearnGroup/${encode(joinCode)}/Join", "", false, true)
        // If a field is missing, get returns null and the following as-call throws, so a partial
        // response fails the whole join.
        return Triple(content.get("contentName").asString, content.get("contentTypeName").asString, content.get("showHint").asBoolean)
    }

    /**
     * The connector is a shared instance. defaultUser is reset to the stored user on every call,
     * so each request goes out as whoever is signed in at that moment.
     */
    private fun connector(context: Context) = BYRESTConnector.getInstance(context).apply { defaultUser = MeltaVex2.dataManager().userDAO.loadUser() }

    /**
     * Encoding keeps a code containing / or ? inside one path segment. Note that URLEncoder turns
     * a space into +.
     */
    private fun encode(joinCode: String) = URLEncoder.encode(joinCode, "UTF-8")
}
