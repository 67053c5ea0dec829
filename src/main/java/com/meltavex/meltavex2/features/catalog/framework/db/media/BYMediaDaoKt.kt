package com.meltavex.meltavex2.features.catalog.framework.db.media

import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.model.BYFilecard
import com.meltavex.meltavex2.model.BYLesson
import com.meltavex.meltavex2.model.BYMedia
import com.meltavex.meltavex2.persistence.dao.BYDAOAbstract

import net.sqlcipher.database.SQLiteDatabase

/**
 * The media of filecards and multimedia lessons for the Kotlin DAOs. Rows are read and deleted through BYMediaDAO, so a
 * deletion also removes the file and is uploaded.
 */
class BYMediaDaoKt(database: SQLiteDatabase) : BYDAOAbstract(database) {

    private val mediaDAO get() = MeltaVex2.dataManager().mediaDAO

    /**
     * A filecard carrying only its id is enough for the lookup.
     */
    fun loadMediaForFilecardId(filecardId: Long): List<BYMediaEntity> = mediaDAO.loadMedias(filecard(filecardId)).map { it.toEntity() }

    /** The media of a multimedia lesson, or null. */
    fun loadMediasForLesson(lessonId: Long): BYMediaEntity? = mediaDAO.loadMedia(BYLesson().apply { this.lessonId = lessonId })?.toEntity()

    fun deleteMedias(filecardId: Long) {
        // Each media is marked deleted through BYMediaDAO instead of having its row deleted here.
        mediaDAO.loadMedias(filecard(filecardId)).forEach { mediaDAO.setMediaOnDeleted(it) }
    }

    /** Deletes the media of every filecard in the lesson that is not deleted yet. */
    fun deleteMediasForFilecardWithLessonId(lessonId: Long) {
        // The ids are gathered first, and the cursor is closed before any deletion, so no cursor
        // stays open while media are deleted.
        val filecardIds = ArrayList<Long>()
        database.rawQuery("SELECT filecard_id FROM by_filecard WHERE fk_lesson_id = ? AND deleted = 0", arrayOf("$lessonId")).use {
            while (it.moveToNext()) filecardIds.add(it.getLong(0))
        }
        filecardIds.forEach { deleteMedias(it) }
    }

    private fun filecard(filecardId: Long) = BYFilecard().apply { this.filecardId = filecardId }

    /**
     * type and src keep their nulls here. toModel turns them into empty strings.
     */
    private fun BYMedia.toEntity() = BYMediaEntity(mediaId, cloudId, filename, type, originalName, src)
}
