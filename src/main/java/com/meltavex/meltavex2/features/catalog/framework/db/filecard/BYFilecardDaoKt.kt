/*
 * Reads the flashcard rows ("filecards") of one lesson from an SQLCipher database, turns them into
 * entity objects, and marks single cards as deleted or favourite. loadFilecards is the base
 * reader: loadFilecardsForPreview and loadFilecardsForList call it, then pick a subtype for each
 * row by its spec value and run extra per-card queries for choices, cloze items or the answer
 * column. Removing and favouriting a card write to by_filecard and also call the media,
 * statistics-overview and user-data DAOs through MeltaVex2.dataManager(). Each raw SQL call here
 * sits in a try block that logs the stack trace through BYLogger and falls back to a partial or
 * default result instead of throwing.
 */
package com.meltavex.meltavex2.features.catalog.framework.db.filecard

import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.framework.setFlag
import com.meltavex.meltavex2.features.catalog.framework.db.media.BYMediaEntity
import com.meltavex.meltavex2.log.BYLogSettings
import com.meltavex.meltavex2.log.BYLogger
import com.meltavex.meltavex2.persistence.dao.BYDAOAbstract

import net.sqlcipher.database.SQLiteDatabase

import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * All statements run on the SQLiteDatabase given to the constructor, which is passed to
 * BYDAOAbstract and used here through its database member.
 */
class BYFilecardDaoKt(database: SQLiteDatabase) : BYDAOAbstract(database) {

    /**
     * Returns one plain BYFileCardEntity per non-deleted row of the lesson, with no subtype and no
     * choices or cloze items attached. On an exception the cards built so far are returned, so a
     * failure partway yields a shorter list, and an early failure yields an empty one.
     */
    fun loadFilecards(
        lessonID: Long,
        isCommercial: Boolean,
        isExam: Boolean,
        isMediaNeeded: Boolean
    ): List<BYFileCardEntity> {
        // Cards with a lower shared value come first, and within the same shared value higher
        // order_id comes first. For example, rows (shared 0, order 5), (shared 1, order 9) and
        // (shared 0, order 7) come back as 7, 5, 9. The lesson id is a Long, so putting it
        // straight into the string yields only a number.
        val qry =
            "SELECT * FROM by_filecard WHERE fk_lesson_id = $lessonID AND deleted = 0 ORDER BY shared ASC, order_id DESC"
        val cardList = ArrayList<BYFileCardEntity>()
        try {
            val cursor = database.rawQuery(qry, null)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow("filecard_id"))
                val lessonId =
                    cursor.getLong(cursor.getColumnIndexOrThrow("fk_lesson_id"))
                val cloudId =
                    cursor.getLong(cursor.getColumnIndexOrThrow("filecard_cloud_id"))
                val changed =
                    cursor.getInt(cursor.getColumnIndexOrThrow("changed"))
                // NULL text columns become empty strings here and for question and answer below,
                // so the entity never gets a null for them.
                val crib = cursor.getString(cursor.getColumnIndexOrThrow("crib")) ?: ""
                val spec = cursor.getInt(cursor.getColumnIndexOrThrow("spec"))
                var question = ""
                val question_tmp =
                    cursor.getString(cursor.getColumnIndexOrThrow("question"))
                if (question_tmp != null) question = question_tmp
                var answer = ""
                // Only spec 2 rows read the answer column. For every other spec the answer
                // variable is a copy of the question text, so both hold the same string.
                if (spec == 2) {
                    val answer_tmp =
                        cursor.getString(cursor.getColumnIndexOrThrow("answer"))
                    if (answer_tmp != null) answer = answer_tmp
                } else answer = question
                val favourite =
                    cursor.getInt(cursor.getColumnIndexOrThrow("favourite"))
                val vocab = cursor.getInt(cursor.getColumnIndexOrThrow("vocabcard"))
                val lastModified =
                    cursor.getLong(cursor.getColumnIndexOrThrow("last_modified"))
                val orderId = cursor.getLong(cursor.getColumnIndexOrThrow("order_id"))
                val shared = cursor.getInt(cursor.getColumnIndexOrThrow("shared"))
                // The category comes from the flags and not from the row, so all cards of one call
                // share it. COMMERCIAL is checked last and wins: isExam = true with isCommercial =
                // true gives COMMERCIAL, and both false gives USER.
                var catType = CategoryType.USER
                if (isExam) catType = CategoryType.EXAM
                if (isCommercial) catType = CategoryType.COMMERCIAL

                // When media is needed, each card costs one extra query in the media DAO.
                // Otherwise mediaList stays null rather than empty, so callers must handle null.
                val mediaList: List<BYMediaEntity>? = if (isMediaNeeded) {
                    MeltaVex2.dataManager().getMediaDaoKt().loadMediaForFilecardId(id)
                } else null
                // The third argument is the answer variable, which for spec other than 2 equals
                // the question column and for spec 2 holds the answer column. The deleted argument
                // is the constant 0, which matches the deleted = 0 filter of the query.
                cardList.add(
                    BYFileCardEntity(
                        id,
                        cloudId,
                        answer,
                        lessonId,
                        crib,
                        changed,
                        0,
                        favourite,
                        spec,
                        vocab,
                        lastModified,
                        orderId,
                        shared,
                        mediaList,
                        catType,
                    )
                )
            }
            cursor.close()
        } catch (e: java.lang.Exception) {
            BYLogger.log(
                this.javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "loadFilecards  " + ExceptionUtils.getStackTrace(e)
            )
        }
        // Never null: at worst an empty list when the lesson has no live rows or the query failed
        // at once.
        return cardList
    }

    /**
     * Loads the lesson with media and rebuilds each card as its subtype, copying every base field
     * from the plain entity. Beyond the base query, each card costs one query for spec 1, two for
     * spec 2 and one for any other spec.
     */
    fun loadFilecardsForPreview(
        lessonID: Long,
        isCommercial: Boolean,
        isExam: Boolean
    ): List<BYFileCardEntity> {
        val cardList = loadFilecards(lessonID, isCommercial, isExam, true)
        val finalList = ArrayList<BYFileCardEntity>()
        cardList.forEach {
            // Spec 1 becomes a multiple-choice card, spec 2 a cloze card, and any other value,
            // including 0 or an unknown code, a text card.
            when (it.isSpec()) {
                1 -> {
                    finalList.add(
                        BYMultipleChoiceEntity(
                            it.filecardId,
                            it.question,
                            it.cloudId,
                            it.fkLessonId,
                            it.crib,
                            it.isChanged(),
                            it.isDeleted(),
                            it.isFavourite(),
                            it.isSpec(),
                            it.isVocab(),
                            it.lastModified,
                            it.orderId,
                            it.isShared(),
                            it.mediaList,
                            it.categoryType,
                            loadMultipleChoices(it.filecardId)
                        )
                    )
                }
                // The cloze constructor takes categoryType before mediaList, the reverse of the
                // other two subtypes. Its answer is read again from the row through
                // loadTextCardAnswers, and its question is the it.question value taken from the
                // base entity.
                2 -> {
                    finalList.add(
                        BYClozeCardEntity(
                            it.filecardId,
                            it.question,
                            it.cloudId,
                            it.fkLessonId,
                            it.crib,
                            it.isChanged(),
                            it.isDeleted(),
                            it.isFavourite(),
                            it.isSpec(),
                            it.isVocab(),
                            it.lastModified,
                            it.orderId,
                            it.isShared(),
                            it.categoryType,
                            it.mediaList,
                            clozeItems = loadClozeItems(it.filecardId),
                            answer = loadTextCardAnswers(it.filecardId)
                        )
                    )
                }
                else -> {
                    // Text cards get the answer column through a separate query by card id, so
                    // their answer can differ from the question even though loadFilecards set both
                    // from the question.
                    finalList.add(
                        BYTextCardEntity(
                            it.filecardId,
                            it.question,
                            it.cloudId,
                            it.fkLessonId,
                            it.crib,
                            it.isChanged(),
                            it.isDeleted(),
                            it.isFavourite(),
                            it.isSpec(),
                            it.isVocab(),
                            it.lastModified,
                            it.orderId,
                            it.isShared(),
                            it.mediaList,
                            it.categoryType,
                            loadTextCardAnswers(it.filecardId)
                        )
                    )
                }
            }
        }
        return finalList
    }

    /**
     * Same mapping as the preview, but without media, so mediaList is null on every card. Cloze
     * cards also get their question text rewritten for list display.
     */
    fun loadFilecardsForList(lessonID: Long, isCommercial: Boolean, isExam: Boolean): List<BYFileCardEntity> {
        val cardList = loadFilecards(lessonID, isCommercial, isExam, false)
        val finalList = ArrayList<BYFileCardEntity>()
        cardList.forEach {
            when (it.isSpec()) {
                1 -> {
                    finalList.add(
                        BYMultipleChoiceEntity(
                            it.filecardId,
                            it.question,
                            it.cloudId,
                            it.fkLessonId,
                            it.crib,
                            it.isChanged(),
                            it.isDeleted(),
                            it.isFavourite(),
                            it.isSpec(),
                            it.isVocab(),
                            it.lastModified,
                            it.orderId,
                            it.isShared(),
                            it.mediaList,
                            it.categoryType,
                            loadMultipleChoices(it.filecardId)
                        )
                    )
                }
                2 -> {
                    finalList.add(
                        BYClozeCardEntity(
                            it.filecardId,
                            it.question,
                            it.cloudId,
                            it.fkLessonId,
                            it.crib,
                            it.isChanged(),
                            it.isDeleted(),
                            it.isFavourite(),
                            it.isSpec(),
                            it.isVocab(),
                            it.lastModified,
                            it.orderId,
                            it.isShared(),
                            it.categoryType,
                            it.mediaList,
                            clozeItems = loadClozeItems(it.filecardId),
                            answer = loadTextCardAnswers(it.filecardId)
                        )
                    )
                }
                else -> {
                    finalList.add(
                        BYTextCardEntity(
                            it.filecardId,
                            it.question,
                            it.cloudId,
                            it.fkLessonId,
                            it.crib,
                            it.isChanged(),
                            it.isDeleted(),
                            it.isFavourite(),
                            it.isSpec(),
                            it.isVocab(),
                            it.lastModified,
                            it.orderId,
                            it.isShared(),
                            it.mediaList,
                            it.categoryType,
                            loadTextCardAnswers(it.filecardId)
                        )
                    )
                }
            }
        }
        // Runs only after all subtypes are built and replaces the question of each cloze card with
        // the output of parseClozeCardAnswerForList. Text and multiple-choice cards keep their
        // question unchanged.
        finalList.forEach {
            if (it is BYClozeCardEntity) {
                it.question = it.parseClozeCardAnswerForList()
            }
        }
        return finalList
    }

    /**
     * Returns the answer column of the card with this id, ignoring the deleted flag. No row, a
     * NULL column or an exception all give an empty string. If several rows matched, the last one
     * read would win.
     */
    private fun loadTextCardAnswers(filecardId: Long): String {
        val qry = "SELECT * FROM by_filecard WHERE filecard_id = $filecardId"
        var answer = ""
        try {
            val cursor = database.rawQuery(qry, null)
            while (cursor.moveToNext()) {
                val answer_tmp = cursor.getString(cursor.getColumnIndexOrThrow("answer"))
                answer = answer_tmp ?: ""
            }
            cursor.close()
        } catch (e: java.lang.Exception) {
            BYLogger.log(
                this.javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "loadFilecards  " + ExceptionUtils.getStackTrace(e)
            )
        }
        return answer
    }

    /**
     * Media deletion and the statistics-overview removal run first and outside the try, so they
     * take effect even if the UPDATE below fails, and an exception from them stops the method
     * before the card row is touched.
     */
    fun removeFilecard(filecardEntity: BYFileCardEntity) {
        MeltaVex2.dataManager().getMediaDaoKt().deleteMedias(filecardEntity.filecardId)
        MeltaVex2.dataManager().getStatisticsOverviewDAO()
            .deleteFilecardFromStatisticsOverviewTable(
                filecardEntity.filecardId,
                filecardEntity.fkLessonId,
            )
        // The row is kept and only flagged: deleted = 1 hides it from loadFilecards, changed is
        // set to 1, and last_modified gets the current epoch milliseconds.
        val qry =
            "UPDATE by_filecard SET deleted = 1, changed = 1, last_modified = ${System.currentTimeMillis()} WHERE filecard_id = ${filecardEntity.filecardId}"
        try {
            database.execSQL(qry)
        } catch (ex: Exception) {
            BYLogger.log(
                this.javaClass.name,
                BYLogSettings.Module.DAO, BYLogSettings.Level.e,
                "deleteFilecardsInLesson " + ExceptionUtils.getStackTrace(ex)
            )
        }
    }

    /**
     * Writes the card's current favourite value to the database. The caller must set it on the
     * entity first, because this method only copies it.
     */
    fun setFavourite(filecardEntity: BYFileCardEntity) {
        try {
            // The value from isFavourite() is concatenated straight into the SQL text, so whatever
            // string it turns into is what gets stored.
            database.execSQL(
                "UPDATE by_filecard SET favourite = " + filecardEntity.isFavourite() + " WHERE filecard_id = " + filecardEntity.filecardId
            )
        } catch (e: java.lang.Exception) {
            BYLogger.log(
                this.javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "setFavourite " + ExceptionUtils.getStackTrace(e)
            )
        }
        // Both follow-up calls run even when the UPDATE failed and was only logged, so the
        // statistics overview and the user data can be updated while the favourite column keeps
        // its old value.
        MeltaVex2.dataManager().getStatisticsOverviewDAO().updateStatisticsOverviewTable()
        MeltaVex2.dataManager().getFilecardUserDataDAO()
            .favouriteFilecard(filecardEntity.filecardId, filecardEntity.isFavourite().setFlag())
    }

    /**
     * Returns every by_choice row of the card, with NULL answer or explanation turned into an
     * empty string. The query has no ORDER BY, so it fixes no order for the choices. A card with
     * no choices gives an empty list, and an exception returns the choices read before it.
     */
    fun loadMultipleChoices(filecardId: Long): List<BYChoiceEntity> {
        val qry = "SELECT * FROM by_choice WHERE fk_filecard_id = $filecardId "
        val choices: MutableList<BYChoiceEntity> = ArrayList()
        try {
            val cursor = database.rawQuery(qry, null)
            while (cursor.moveToNext()) {
                val choice_id = cursor.getLong(cursor.getColumnIndexOrThrow("choice_id"))
                val fkfilecard_id =
                    cursor.getLong(cursor.getColumnIndexOrThrow("fk_filecard_id"))
                var answer = ""
                val answer_tmp = cursor.getString(cursor.getColumnIndexOrThrow("answer"))
                if (answer_tmp != null) {
                    answer = answer_tmp
                }
                val isright = cursor.getInt(cursor.getColumnIndexOrThrow("is_right"))
                var explanation = ""
                val explanation_tmp =
                    cursor.getString(cursor.getColumnIndexOrThrow("explanation"))
                if (explanation_tmp != null) explanation = explanation_tmp
                choices.add(
                    BYChoiceEntity(
                        choice_id,
                        fkfilecard_id,
                        answer,
                        explanation,
                        isright
                    )
                )
            }
            cursor.close()
        } catch (e: java.lang.Exception) {
            BYLogger.log(
                this.javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "loadChoices" + ExceptionUtils.getStackTrace(e)
            )
        }
        return choices
    }

    /**
     * Returns every by_cloze_item row of the card in query order, with no ORDER BY. NULL answer,
     * belongs_to or uuid values become empty strings. On an exception the items read so far are
     * returned.
     */
    fun loadClozeItems(filecardId: Long): List<BYClozeItemEntity> {
        val qry = "SELECT * FROM by_cloze_item WHERE fk_filecard_id = $filecardId "
        val itemList: MutableList<BYClozeItemEntity> = ArrayList()
        try {
            val cursor = database.rawQuery(qry, null)
            while (cursor.moveToNext()) {
                val input_id = cursor.getLong(cursor.getColumnIndexOrThrow("input_id"))
                val fkfilecard_id =
                    cursor.getLong(cursor.getColumnIndexOrThrow("fk_filecard_id"))
                var answer = ""
                val answer_tmp =
                    cursor.getString(cursor.getColumnIndexOrThrow("answer"))
                if (answer_tmp != null) {
                    answer = answer_tmp
                }
                var belongs_to = ""
                val belongs_to_tmp =
                    cursor.getString(cursor.getColumnIndexOrThrow("belongs_to"))
                if (belongs_to_tmp != null) belongs_to = belongs_to_tmp
                var uuid = ""
                val uuid_tmp = cursor.getString(cursor.getColumnIndexOrThrow("uuid"))
                if (uuid_tmp != null) uuid = uuid_tmp
                // The constructor takes uuid before belongs_to, which is the reverse of the order
                // they are read in above.
                itemList.add(
                    BYClozeItemEntity(
                        input_id,
                        fkfilecard_id,
                        answer,
                        uuid,
                        belongs_to
                    )
                )
            }
            cursor.close()
        } catch (e: java.lang.Exception) {
            BYLogger.log(
                this.javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "loadClozeItems  " + ExceptionUtils.getStackTrace(e)
            )
        }
        return itemList
    }

    /**
     * Checks whether any currently valid user feature has exactly this code, using case-sensitive
     * String equality. Unlike the other methods it has no try block.
     */
    fun hasFeature(featureCode: String): Boolean {
        val features = MeltaVex2.dataManager().getUserDAO().loadAllCurrentlyValidUserFeatures()
        val featureCodes: MutableList<String> = ArrayList()
        // The !! throws a NullPointerException if the user DAO returns null. An empty list just
        // makes the method return false.
        for (feature in features!!) {
            featureCodes.add(feature.featureCode)
        }
        return featureCodes.contains(featureCode)
    }
}
