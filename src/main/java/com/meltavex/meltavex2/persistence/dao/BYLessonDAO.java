/*
 * Reads and writes lesson rows of the by_lesson table in an SQLCipher database. Lessons form a
 * tree: fk_category_id gives the category, fk_lesson_id gives the parent lesson, and the queries
 * treat fk_lesson_id = 0 as a main lesson. Reads go through the inherited loadEntities/loadEntity
 * helpers with a row mapper. Writes use the inherited database field directly, mostly inside
 * begin/setSuccessful/end transactions. Saving, deleting and reactivating walk the tree and also
 * call the category, statistics, media and filecard DAOs through MeltaVex2.dataManager().
 */
package com.meltavex.meltavex2.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.log.BYLogSettings;
import com.meltavex.meltavex2.log.BYLogger;
import com.meltavex.meltavex2.model.BYCategory;
import com.meltavex.meltavex2.model.BYLesson;
import com.meltavex.meltavex2.model.BYMedia;
import com.meltavex.meltavex2.persistence.dao.mapper.BYLessonCatalogRowMapper;
import com.meltavex.meltavex2.persistence.dao.mapper.BYLessonRowMapper;
import com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Relies on BYDAOAbstract for the database field and for loadEntities, loadEntity, updateEntity,
 * loadEntityIdForCloudId and the sync helpers used below.
 */
public class BYLessonDAO extends BYDAOAbstract {

    public BYLessonDAO(SQLiteDatabase db)
    {
        super(db);
    }

    /**
     * Base select with no WHERE. Callers append their own clause starting with WHERE or ORDER BY,
     * and the trailing space lets that text be joined on directly.
     */
    private final String SQL_SELECT_LESSONS = "SELECT l.lesson_id, l.lesson_cloud_id, l.fk_category_id, l.fk_lesson_id, l.order_id, l.name, l.multimedia, l.media_name, l.last_modified, l.changed, l.deleted, l.learnGroup_ref, l.learnGroupExam_ref, l.is_demo, l.passed, l.progress FROM by_lesson l ";
    /**
     * Catalog variant that adds two correlated counts per row: num_filecards counts non-deleted
     * filecards in the lesson, and num_sub_lessons counts non-deleted direct sub-lessons. It has
     * no trailing space, so every caller starts its clause with " WHERE".
     */
    private final String SQL_SELECT_LESSONS_FOR_CATALOG = "SELECT lesson_id, lesson_cloud_id, fk_category_id, fk_lesson_id, order_id, name, multimedia, media_name, last_modified, changed, deleted, learnGroup_ref, learnGroupExam_ref,is_demo, passed, progress, (SELECT COUNT(*) FROM by_filecard f WHERE f.fk_lesson_id = l.lesson_id AND f.deleted = 0) AS num_filecards, (SELECT COUNT(*) FROM by_lesson sl WHERE sl.fk_lesson_id = l.lesson_id AND sl.deleted = 0) AS num_sub_lessons FROM by_lesson l";

    /**
     * Only lessons that already have a cloud id take part in the sync listing.
     */
    private static final String SQL_SELECT_LESSONS_FOR_SYNC = "SELECT lesson_cloud_id,last_modified FROM by_lesson l WHERE lesson_cloud_id IS NOT NULL";
    /**
     * Rows soft-deleted locally whose deletion has not yet been sent (changed = 1).
     */
    private static final String SQL_SELECT_LESSONS_TO_DELETE = "SELECT lesson_cloud_id,last_modified FROM by_lesson WHERE changed = 1 AND deleted = 1";
    /**
     * Recursive CTE. It starts from non-deleted lessons holding at least one non-deleted filecard,
     * then repeatedly adds the parent of every row already in the set. An ancestor of a
     * card-bearing lesson therefore counts as not empty: with cards only in C, and C under B under
     * A, it yields {C, B, A}. It is embedded as an IN subquery.
     */
    private static final String SQL_SELECT_IDS_FOR_NOT_EMPTY_LESSONS = "WITH NotEmptyLessons AS( SELECT l.* FROM by_lesson l JOIN by_filecard f ON l.lesson_id = f.fk_lesson_id WHERE l.deleted = 0 AND f.deleted = 0 UNION SELECT a.* FROM by_lesson a INNER JOIN NotEmptyLessons b ON a.lesson_id = b.fk_lesson_id) SELECT lesson_id FROM NotEmptyLessons r";
    /**
     * Adds one to order_id of every live lesson in a category at any depth. It marks them changed
     * and stamps last_modified from the first parameter, so loadLessonsForUpload picks them up.
     */
    private static final String SQL_INCREASE_ALL_LESSON_ORDERIDS_BY_CATEGORY = "UPDATE by_lesson SET order_id = (order_id + 1), changed = 1, last_modified = ? WHERE  fk_category_id = ? AND deleted = 0";
    /**
     * Same shift as above, but only for the live direct children of one parent lesson.
     */
    private static final String SQL_INCREASE_ALL_LESSON_ORDERIDS_BY_LESSON = "UPDATE by_lesson SET order_id = (order_id + 1), changed = 1, last_modified = ? WHERE fk_lesson_id = ? AND deleted = 0";
    /**
     * Unfiltered, so deleted rows and rows without a cloud id are included in the id map.
     */
    private final String SELECT_LESSON_ID_AND_CLOUDID = "SELECT lesson_id, lesson_cloud_id FROM by_lesson";

    /**
     * Appends the raw text with no bound arguments. The caller must supply valid SQL that begins
     * with WHERE or ORDER BY, or an empty string to get every row, deleted ones included.
     */
    public List<BYLesson> loadLessons(String sql)
    {
        return loadEntities(SQL_SELECT_LESSONS + sql, null, new BYLessonRowMapper());
    }

    public List<BYLesson> loadLessons()
    {
        return loadLessons("");
    }

    /**
     * Returns only main lessons (fk_lesson_id = 0) of the category, with no extra filter.
     */
    public List<BYLesson> loadLessons(BYCategory category, boolean catalog)
    {
        return loadLessons(category, catalog, true, "");
    }

    public List<BYLesson> loadNotEmptyLessons(BYCategory category, boolean catalog, boolean onlyMainLessons)
    {
        // The not-empty filter is passed as an AND clause, because loadLessons places it after
        // "deleted = 0".
        return loadLessons(category, catalog, onlyMainLessons, "AND lesson_id IN (" + SQL_SELECT_IDS_FOR_NOT_EMPTY_LESSONS + ")");
    }

    /**
     * additionalStatement is inserted verbatim after the deleted filter, so it must start with
     * AND. With onlyMainLessons, " AND fk_lesson_id=0" is appended to it. For example,
     * loadNotEmptyLessons(cat, true, true) gives "... WHERE fk_category_id=? AND deleted=0 AND
     * lesson_id IN (...) AND fk_lesson_id=0 ORDER BY order_id".
     */
    public List<BYLesson> loadLessons(BYCategory category, boolean catalog, boolean onlyMainLessons, String additionalStatement)
    {
        if (onlyMainLessons)
        {
            additionalStatement = additionalStatement + " AND fk_lesson_id=0";
        }

        if(!catalog)
        {
            // The plain mapper reads the sixteen base columns.
            return loadEntities(SQL_SELECT_LESSONS + " WHERE fk_category_id=? AND deleted = 0 " + additionalStatement + " ORDER BY order_id", new String[]{""+category.getCategoryId()}, new BYLessonRowMapper());
        }
        else
        {
            // The catalog mapper also needs the num_filecards and num_sub_lessons columns, so the
            // catalog select is used here.
            return loadEntities(SQL_SELECT_LESSONS_FOR_CATALOG + " WHERE fk_category_id=? AND deleted=0 "+additionalStatement+" ORDER BY order_id", new String[]{""+category.getCategoryId()}, new BYLessonCatalogRowMapper());
        }
    }

    /**
     * Direct children of one lesson, excluding multimedia lessons and deleted rows.
     * additionalStatement follows the same AND rule as the category overload.
     */
    public List<BYLesson> loadLessons(long lessonId, boolean catalog, String additionalStatement)
    {
        if(!catalog)
        {
            return loadEntities(SQL_SELECT_LESSONS + " WHERE multimedia = 0 AND fk_lesson_id=? AND deleted = 0 " + additionalStatement + " ORDER BY order_id", new String[]{""+lessonId}, new BYLessonRowMapper());
        }
        else
        {
            return loadEntities(SQL_SELECT_LESSONS_FOR_CATALOG + " WHERE multimedia = 0 AND fk_lesson_id=? AND deleted = 0 "+additionalStatement+" ORDER BY order_id", new String[]{""+lessonId}, new BYLessonCatalogRowMapper());
        }
    }

    public List<BYLesson> loadNotEmptyLessons(BYLesson parent, boolean catalog)
    {
        return loadNotEmptyLessons(parent.getLessonId(), catalog);
    }

    public List<BYLesson> loadLessons(BYLesson lesson, boolean catalog)
    {
        return loadLessons(lesson.getLessonId(), catalog, "");
    }

    public List<BYLesson> loadLessons(long lessonId, boolean catalog)
    {
        return loadLessons(lessonId, catalog, "");
    }

    public List<BYLesson> loadNotEmptyLessons(long lessonId, boolean catalog)
    {
        return loadLessons(lessonId, catalog, "AND lesson_id IN (" + SQL_SELECT_IDS_FOR_NOT_EMPTY_LESSONS + ")");
    }

    /**
     * Lessons that have a statistics overview row for the category and learn method and that are
     * not empty. The WHERE conditions on l drop overview rows without a matching lesson.
     */
    public List<BYLesson> loadLessonsForLearnSelection(BYCategory category, int learnMethodId)
    {
        return loadEntities("SELECT l.lesson_id, l.lesson_cloud_id, l.fk_category_id, l.fk_lesson_id, l.order_id, l.name, l.multimedia, l.media_name, l.last_modified, l.changed, l.deleted, l.learnGroup_ref, l.learnGroupExam_ref, l.is_demo, l.passed, l.progress FROM by_lesson l " +
                        "RIGHT JOIN by_statistics_overview AS o ON o.lesson_id = l.lesson_id " +
                        "WHERE l.deleted = 0 AND o.category_Id = ? AND o.learn_method_id = ? AND l.lesson_id IN (" + SQL_SELECT_IDS_FOR_NOT_EMPTY_LESSONS + ") " +
                        "ORDER BY l.order_id",
                new String[]{""+category.getCategoryId(), ""+learnMethodId},
                new BYLessonRowMapper());
    }

    /**
     * Main lessons of the category that have cards somewhere below them and are not multimedia
     * lessons.
     */
    public List<BYLesson> loadNotEmptyLessonsWithoutMedias(BYCategory category)
    {
        return loadLessons(category, false, true, "AND multimedia = 0 AND lesson_id IN (" + SQL_SELECT_IDS_FOR_NOT_EMPTY_LESSONS + ")");
    }

    /**
     * Unlike the overloads above, this has no fk_lesson_id filter, so it returns non-multimedia
     * lessons at every depth of the category.
     */
    public List<BYLesson> loadAllLessonsWithoutMedias(BYCategory category)
    {
        return loadEntities(SQL_SELECT_LESSONS + " WHERE multimedia = 0 AND fk_category_id=? AND deleted = 0 ORDER BY order_id", new String[]{""+category.getCategoryId()}, new BYLessonRowMapper());
    }

    /**
     * Like loadLessons(lesson, catalog), but without the multimedia = 0 filter, so media lessons
     * under the parent are included.
     */
    public List<BYLesson> loadLessonsAndMediaLessons(BYLesson lesson, boolean catalog)
    {
        if(!catalog)
        {
            return loadEntities(SQL_SELECT_LESSONS + " WHERE fk_lesson_id=? AND deleted = 0 ORDER BY order_id", new String[]{""+lesson.getLessonId()}, new BYLessonRowMapper());
        }
        else
        {
            return loadEntities(SQL_SELECT_LESSONS_FOR_CATALOG + " WHERE fk_lesson_id=? AND deleted = 0 ORDER BY order_id", new String[]{""+lesson.getLessonId()}, new BYLessonCatalogRowMapper());
        }
    }

    /**
     * Looks up by cloud id, which is not the local primary key.
     */
    public BYLesson loadLessonForCloudId(long cloudId)
    {
        return loadEntity(SQL_SELECT_LESSONS + " WHERE lesson_cloud_id=?", new String[]{""+cloudId}, new BYLessonRowMapper());
    }

    /**
     * loadParents stops its upward walk when this lookup yields null.
     */
    public BYLesson loadLessonForId(long lessonId)
    {
        return loadEntity(SQL_SELECT_LESSONS + " WHERE lesson_id=?", new String[]{""+lessonId}, new BYLessonRowMapper());
    }

    public Long loadIdForCloudId(long cloudId)
    {
        return loadEntityIdForCloudId("lesson_id", "by_lesson", "lesson_cloud_id", cloudId);
    }


    public void sendLessonsForSync(OutputStream outputStream) throws Exception {
        // Writes lesson_cloud_id and last_modified of every lesson that has a cloud id. The string
        // array gives the names the base helper uses for them.
        writeFieldsForSyncToOutputStream(outputStream, SQL_SELECT_LESSONS_FOR_SYNC, new String[]{"lesson", "cloudID", "lastModified"});

    }

    public void removeChangedFlags()
    {
        removeChangedFlags("by_lesson");
    }
    public void removeDeletedChangedFlags()
    {
        removeChangedFlagsByDeleted("by_lesson");
    }

    /**
     * Turns cloud ids into local lesson ids. Cloud ids with no row are skipped, so the result can
     * be shorter than the input, and it comes back in database order, not input order.
     */
    public List<Long> loadIdsForCloudIds(List<Long> cloudIds)
    {
        // Returns early because an empty list would produce "IN " with nothing after it, which is
        // invalid SQL.
        if(cloudIds.isEmpty())
        {
            //-- Creates an empty new ArrayList<Long>
            return new ArrayList<>();
        }

        String cloudIdsString = "";
        for(Long cloudId: cloudIds)
        {
            cloudIdsString = cloudIdsString + "," + cloudId;
        }

        // Builds the IN list by hand. For [5, 9] the loop gives ",5,9", and replacing the first
        // comma gives "(5,9)". The values are Long, so only their decimal text is inserted.
        cloudIdsString = cloudIdsString.replaceFirst(",","(") + ")";

        return loadEntities("SELECT lesson_id FROM by_lesson WHERE lesson_cloud_id IN " + cloudIdsString,
                null,
                new BYMapperCursorToObject<Long>()
                {
                    @Override
                    public Long createNewEntityFrom(Cursor cursor)
                    {
                        return cursor.getLong(0);
                    }
                });
    }



    /**
     * Shifts the direct children of the given lesson by one order_id. On failure it logs and
     * rethrows, and endTransaction in finally rolls back because setTransactionSuccessful was
     * never reached.
     */
    public void increaseAllOrderIDBy(BYLesson multimediaLesson) throws Exception
    {
        try
        {
            database.beginTransaction();
            database.execSQL(SQL_INCREASE_ALL_LESSON_ORDERIDS_BY_LESSON, new String[]{"" + System.currentTimeMillis(), "" + multimediaLesson.getLessonId()}); // +1
            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            BYLogger.log("BYLessonDao increaseAllOrderIDBy", BYLogSettings.Module.DAO, BYLogSettings.Level.e, ExceptionUtils.getStackTrace(e));
            throw (e);
        } finally
        {
            database.endTransaction();
        }
    }



    /**
     * Category-wide version of the shift, with the same log, rethrow and rollback behaviour.
     */
    public void increaseAllOrderIDBy(BYCategory category) throws Exception
    {
        try
        {
            database.beginTransaction();
            database.execSQL(SQL_INCREASE_ALL_LESSON_ORDERIDS_BY_CATEGORY, new String[]{"" + System.currentTimeMillis(), "" + category.getCategoryId()}); // +1
            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, ExceptionUtils.getStackTrace(e));
            throw (e);
        } finally
        {
            database.endTransaction();
        }
    }

    /**
     * Maps cloud id to local lesson id. If two rows share a cloud id, the later one overwrites the
     * earlier. On an exception the error is logged and whatever was collected so far is returned.
     */
    public HashMap<Long,Long> loadLessonIDsWithCloudId(){
        Cursor cursor;
        HashMap<Long,Long> idsWithCloudIds = new HashMap<Long, Long>(); //Key: CloudId - Value: LessonId
        try {
            cursor = database.rawQuery(SELECT_LESSON_ID_AND_CLOUDID, null);
            while (cursor.moveToNext()) {
                idsWithCloudIds.put(cursor.getLong(cursor.getColumnIndexOrThrow("lesson_cloud_id")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("lesson_id")));
            }
            cursor.close();
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "loadCardIDWithCloudId  " + ExceptionUtils.getStackTrace(e));
        }
        return idsWithCloudIds;
    }

    /**
     * Inserts one lesson. After the commit it undeletes the lesson, its category and its parent
     * chain, then registers it in the statistics overview.
     */
    public void saveLesson(BYLesson lesson) throws Exception
    {
        BYLessonRowMapper lessonRowMapper = new BYLessonRowMapper();
        BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.i, "saved lesson");

        database.beginTransaction();

        try
        {
            //-- Save the new lesson
            Long databaseId = database.insert("by_lesson", null, lessonRowMapper.createNewContentValuesFrom(lesson));
            // SQLiteDatabase.insert returns -1 on failure, so the local id is set only for a
            // positive row id; otherwise the error is just logged.
            if(databaseId != null && databaseId > 0)
            {
                lesson.setLessonId(databaseId);
            }
            else
            {
                BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "saveLesson(): No valid databaseId returned!");
            }

            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "Couldn't save lesson " + ExceptionUtils.getStackTrace(e) + e.getCause());
            throw (e);
        } finally
        {

            database.endTransaction();
        }

        // Runs after endTransaction, so the insert is already committed when the lesson is
        // reloaded by its new id.
        reactivateParentLessons(lesson.getLessonId());
        MeltaVex2.dataManager().getStatisticsOverviewDAO().addLesson(lesson);
    }

    /**
     * Imports a batch, typically from the cloud. Cloud ids that already exist are updated, and new
     * ones are inserted, all in one transaction. The id maps are loaded once beforehand and are
     * not updated with rows inserted here. A child whose parent is inserted in the same batch is
     * therefore resolved through earlier list entries in resolveReferences. The passed list is
     * modified.
     */
    public void saveLessons(List<BYLesson> lessons) throws Exception
    {
        BYLessonRowMapper lessonRowMapper = new BYLessonRowMapper();

        //get all categoryIds and cloudIds from DB
        HashMap<Long,Long> categoryIdsWithCloudId = MeltaVex2.dataManager().getCategoryDAO().loadCategoryIDsWithCloudId(); //Key: CloudId - Value: CategoryId

        //get all lessonIds and cloudsIds from DB
        HashMap<Long,Long> lessonIdsWithCloudId = loadLessonIDsWithCloudId(); //Key: CloudId - Value: LessonId

        database.beginTransaction();

        try
        {
            for(int i=0; i<lessons.size(); i++)
            {
                BYLesson lesson = lessons.get(i);

                //check references and set ids
                if (!resolveReferences(lessons, lesson, categoryIdsWithCloudId, lessonIdsWithCloudId, i))
                {
                    // The lesson is removed and re-appended at the end only if its parent is
                    // elsewhere in the list and its category exists. The parent is then processed
                    // first. For [child(parent P), P], child moves behind P, P is inserted and
                    // gets an id, and child then finds P before its own index. A lesson failing
                    // that test is dropped from the list.
                    lessons.remove(lesson);
                    if(resolveReferencesInList(lessons,lesson) && categoryIdsWithCloudId.get(lesson.getCategoryCloudId()) != null)
                    {
                        lessons.add(lesson);
                    }
                    // the following lesson has moved to index i
                    i--;
                    continue;

                }

                // Known cloud id: the stored local id is copied onto the lesson so updateLesson
                // can match on lesson_id.
                if (lessonIdsWithCloudId.containsKey(lesson.getCloudId()))
                {
                    lesson.setLessonId(lessonIdsWithCloudId.get(lesson.getCloudId()));
                    updateLesson(lesson);
                } else
                {
                    Long databaseId = database.insert("by_lesson", null, lessonRowMapper.createNewContentValuesFrom(lesson));
                    if (databaseId != null && databaseId > 0)
                    {
                        lesson.setLessonId(databaseId);
                    } else
                    {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "saveLesson(): No valid databaseId returned!");
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "Couldn't save lessons" + ExceptionUtils.getStackTrace(e));
            throw (e);
        } finally
        {
            database.endTransaction();
        }
    }

    /**
     * True when some lesson in the list has the cloud id this lesson names as its parent. A null
     * parent cloud id always gives false.
     */
    protected boolean resolveReferencesInList(List<BYLesson> lessons, BYLesson lesson)
    {
        for(BYLesson l: lessons)
        {
            if(lesson.getParentLessonCloudId() != null && lesson.getParentLessonCloudId().equals(l.getCloudId()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills in the local parent and category ids from the cloud ids. The parent comes from the
     * stored map, or else from list entries before idx that already have a non-zero local id.
     * Returns true only if the category is found and, when the parent cloud id is neither null nor
     * 0, the parent is found too. For example, parent cloud id 0 with a known category returns
     * true. Ids are set on the lesson even when false is returned.
     */
    protected boolean resolveReferences(List<BYLesson> lessons, BYLesson lesson, HashMap<Long,Long> categoryIdsWithCloudIds, HashMap<Long,Long> lessonIdsWithCloudIds, int idx)
    {
        Long referencedLessonId = null;
        if (lesson.getParentLessonCloudId() != null && lesson.getParentLessonCloudId() != 0)
        {
            referencedLessonId = lessonIdsWithCloudIds.get(lesson.getParentLessonCloudId());

            if (referencedLessonId != null) {
                lesson.setParentLessonId(referencedLessonId);
            }
            else
            {
                // Only indexes below idx are searched, since only those have been inserted in this
                // batch and may carry a database id.
                for(int i = 0; i < idx; i++)
                {
                    BYLesson curLesson = lessons.get(i);
                    if (lesson.getParentLessonCloudId().longValue() == curLesson.getCloudId().longValue())
                    {
                        if(curLesson.getLessonId() != 0) //If this lesson has been saved already and the database has created it's id
                        {
                            referencedLessonId = curLesson.getLessonId();
                            if(referencedLessonId != null)
                            {
                                lesson.setParentLessonId(referencedLessonId);
                            }
                        }
                    }
                }
            }
        }

        // The category is looked up even when the parent failed, so the category id is still set
        // on a lesson that is then rejected.
        Long referencedCategoryId = categoryIdsWithCloudIds.get(lesson.getCategoryCloudId());
        if(referencedCategoryId != null)
        {
            lesson.setCategoryId(referencedCategoryId);
            if(referencedLessonId == null && lesson.getParentLessonCloudId() != null && lesson.getParentLessonCloudId() != 0)
            {
                return false;
            }
            return true;
        }
        return false;
    }

    public void updateLessons(List<BYLesson> lessons) throws Exception
    {
        for(BYLesson lesson : lessons)
        {
            updateLesson(lesson);
        }
    }
    /**
     * Writes every column the row mapper produces to the row matching the lesson's local id. It
     * relies on getLessonId already being set.
     */
    public void updateLesson(BYLesson lesson) throws Exception
    {
        super.updateEntity("by_lesson", lesson, new BYLessonRowMapper(), "lesson_id = ?", new String[]{""+lesson.getLessonId()});
    }

    /**
     * Undeletes deleted lessons of commercial or exam categories that have changed unshared
     * filecards, together with their whole parent chain. The result is flagged as changed for
     * sync. The lessons of every commercial or exam category are taken.
     */
    public void reactivateSharedLessons()
    {
        // One shared set of values, so all rows reactivated by this call get the same
        // last_modified.
        int rowsAffectedLessons = 0;
        ContentValues lessonContentValues = new ContentValues();
        lessonContentValues.put("deleted",0);
        lessonContentValues.put("last_modified",System.currentTimeMillis());
        lessonContentValues.put("changed",1);

        //-- Load deleted lessons of commercial or exam categories with changed unshared cards; those lessons and their parents have to be set on deleted = 0
        List<BYLesson> lessons = loadEntities(SQL_SELECT_LESSONS + " WHERE deleted = 1 AND fk_category_id IN ( SELECT category_id FROM by_category WHERE commercial_category = 1 OR examCategory = 1) AND lesson_id IN (SELECT fk_lesson_id FROM by_filecard WHERE shared = 0 AND changed = 1)", null, new BYLessonRowMapper());
        // loadParents returns the root first and the lesson itself last, so the deleted lesson is
        // undeleted together with all its ancestors.
        for(BYLesson sharedLesson: lessons)
        {
            List<BYLesson> parentLessons = new ArrayList<>(loadParents(sharedLesson));

            for(BYLesson parent : parentLessons)
            {
                // The deleted = 1 condition makes this count only rows actually changed. An
                // ancestor shared by several lessons is counted once, because later passes find it
                // live.
                rowsAffectedLessons = rowsAffectedLessons + database.update("by_lesson", lessonContentValues, "deleted = 1 AND lesson_id = ?", new String[]{"" + parent.getLessonId()});
            }
        }
        BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.d, "reactivateLesson(): Rows affected = " + rowsAffectedLessons);
    }

    /**
     * Undeletes the lesson and marks it changed. It then reactivates its category through the
     * category DAO and undeletes each ancestor, all with one timestamp.
     */
    public void reactivateParentLessons(long lessonId)
    {


        int rowsAffectedLessons = 0;

        ContentValues lessonContentValues = new ContentValues();
        lessonContentValues.put("deleted",0);
        lessonContentValues.put("last_modified",System.currentTimeMillis());
        lessonContentValues.put("changed",1);

        // Updated before the reload, so the loaded lesson already shows deleted = 0.
        rowsAffectedLessons += database.update("by_lesson", lessonContentValues, "deleted = 1 AND lesson_id = ?", new String[]{"" + lessonId});

        //-- Load the LessonObjects to get the ParentLesson and the category
        BYLesson thisLesson = loadLessonForId(lessonId);

        MeltaVex2.dataManager().getCategoryDAO().reactivateCategory(thisLesson.getCategoryId());

        //-- Load all Parents and reactivate them
        List<BYLesson> parentLessons = new ArrayList<>(loadParents(thisLesson));

        for(BYLesson parent : parentLessons)
        {
            // loadParents includes the lesson itself, which was updated above. Its second update
            // matches no row, because deleted is already 0.
            rowsAffectedLessons += database.update("by_lesson", lessonContentValues, "deleted = 1 AND lesson_id = ?", new String[]{"" + parent.getLessonId()});
        }

        Log.d("LessonDAO", "reactivateLesson(): Rows affected = " + rowsAffectedLessons);

        BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.d, "reactivateLesson(): Rows affected = " + rowsAffectedLessons);

    }

    /**
     * Two bulk undeletes. The first revives deleted lessons that still hold a live filecard; the
     * second revives deleted lessons that are parent of a live lesson. Returns the sum of rows
     * changed by both.
     */
    public int reactivateLessons()
    {
        int rowsAffected = 0;
        Date date = new Date();
        ContentValues cv = new ContentValues();

        cv.put("deleted",0);
        cv.put("changed",1);
        cv.put("last_modified",date.getTime());


        rowsAffected += database.update("by_lesson", cv, "deleted = 1 AND lesson_id IN (SELECT fk_lesson_id FROM by_filecard WHERE deleted = 0)", null);
        rowsAffected += database.update("by_lesson", cv, "deleted = 1 AND lesson_id IN (SELECT fk_lesson_id FROM by_lesson WHERE deleted = 0)", null);


        Log.d("LessonDAO", "reactivateLesson(): Rows affected = " + rowsAffected);

        BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.d, "reactivateLesson(): Rows affected = " + rowsAffected);

        return rowsAffected;
    }

    /**
     * Lessons stored in the learn selection for this category and method, limited to
     * non-multimedia children of parentLessonId. SELECT * returns the columns of all three joined
     * tables.
     */
    public List<BYLesson> loadLessonForLearnSelection(BYCategory category, int learnMethodId, long parentLessonId)
    {
        return loadEntities("SELECT * " +
                        " FROM by_learn_selection ls, by_learn_selection_lesson lsl, by_lesson l " +
                        " WHERE ls.fk_category_id = ? AND ls.fk_learn_method_id = ? " +
                        "AND ls.learn_selection_id = lsl.fk_learn_selection_id " +
                        " AND l.lesson_id = lsl.fk_lesson_id " +
                        " AND l.multimedia = 0 AND l.fk_lesson_id = ? " +
                        "ORDER BY l.order_id ASC",
                new String[]{""+category.getCategoryId(), ""+learnMethodId, ""+parentLessonId},
                new BYLessonRowMapper());
    }

    public List<BYLesson> loadLessonsForUpload()
    {
        // Leading space is needed because the base select is joined directly. There is no deleted
        // filter, so changed deleted rows are included as well.
        return loadLessons(" WHERE changed = 1 OR lesson_cloud_id <= 0 OR lesson_cloud_id IS NULL");
    }
    /**
     * Returns one map per locally deleted and changed lesson, with keys cloudID and lastModified.
     * On error it logs and returns what was read.
     */
    public List<Map<String,Long>> loadDeletedLessonsForUpload()
    {
        List<Map<String,Long>> valuesToDelete = new ArrayList<>();
        Cursor cursor;
        try
        {
            cursor = database.rawQuery(SQL_SELECT_LESSONS_TO_DELETE, null);
            Map<String,Long> keyValuePairs;

            while (cursor.moveToNext())
            {
                keyValuePairs = new HashMap<>();
                keyValuePairs.put("cloudID", cursor.getLong(cursor.getColumnIndex("lesson_cloud_id")));
                keyValuePairs.put("lastModified", cursor.getLong(cursor.getColumnIndex("last_modified")));
                valuesToDelete.add(keyValuePairs);
            }
            cursor.close();
        }catch (Exception e)
        {
            BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, SQL_SELECT_LESSONS_TO_DELETE+ " "+  ExceptionUtils.getStackTrace(e));
        }

        return valuesToDelete;
    }

    /**
     * Copies learnGroupExam_ref down the tree. Each pass fills a NULL ref from a parent whose ref
     * is set, and the loop repeats while SELECT changes() reports rows changed by the last
     * statement. A chain of depth n therefore ends with one pass changing nothing. Everything runs
     * in one transaction.
     */
    public void addLearnGroupExamRefToAllSubLessons()
    {
        SQLiteStatement sqLiteStatement = null;
        try
        {
            database.beginTransaction();
            do
            {
                // The previous pass's statement is closed before a new one is compiled, and the
                // last one is closed in finally.
                if (sqLiteStatement != null)
                {
                    sqLiteStatement.close();
                }

                database.execSQL("UPDATE by_lesson SET learnGroupExam_ref = (SELECT learnGroupExam_ref FROM by_lesson l1 WHERE l1.lesson_id = by_lesson.fk_lesson_id) WHERE learnGroupExam_ref is NULL AND NOT (SELECT learnGroupExam_ref FROM by_lesson l1 WHERE l1.lesson_id = by_lesson.fk_lesson_id) is NULL;");
                sqLiteStatement = database.compileStatement("SELECT changes()");
            } while (sqLiteStatement.simpleQueryForLong() > 0);

            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            BYLogger.log("BYLessonDao addLearnGroupExamRefToAllSubLessons", BYLogSettings.Module.DAO, BYLogSettings.Level.e, ExceptionUtils.getStackTrace(e));
            throw (e);
        }
        finally
        {
            if (sqLiteStatement != null)
            {
                sqLiteStatement.close();
            }
            database.endTransaction();
        }
    }

    /**
     * Walks up through parent ids from the lesson, collecting lesson, parent, grandparent and so
     * on until a lookup returns null. It then reverses the list, so C under B under A gives [A, B,
     * C].
     */
    public List<BYLesson> loadParents(BYLesson lesson)
    {
        List<BYLesson> parentList = new ArrayList<>();
        BYLesson l = lesson;

        while (l != null)
        {
            parentList.add(l);
            l = MeltaVex2.dataManager().getLessonDAO().loadLessonForId(l.getParentLessonId());
        }

        Collections.reverse(parentList);

        return parentList;
    }

    /**
     * Collects the given lesson's id and then its descendants' ids depth-first in pre-order.
     * loadLessons(lesson, true) filters multimedia = 0 and deleted = 0, so multimedia or deleted
     * children and their subtrees are left out.
     */
    public List<Long> loadChildLessonIdsRecursive(BYLesson parentLesson)
    {
        List<Long> childLessonIdList = new ArrayList<>();
        loadChildLessonIdsRecursion(parentLesson, childLessonIdList);

        return childLessonIdList;
    }

    private void loadChildLessonIdsRecursion(BYLesson parentLesson, List<Long> childLessonIdList)
    {
        childLessonIdList.add(parentLesson.getLessonId());
        List<BYLesson> childLessonList = loadLessons(parentLesson, true);

        for (BYLesson childLesson : childLessonList)
        {
            loadChildLessonIdsRecursion(childLesson, childLessonIdList);
        }
    }

    public void deleteLesson(BYLesson lesson)
    {
        List<BYLesson> listLessons = new ArrayList<>();
        listLessons.add(lesson);

        deleteLesson(listLessons);
    }
    /**
     * A null list is ignored. Each lesson is soft-deleted with its whole subtree.
     */
    public void deleteLesson(List<BYLesson> listLesson)
    {
        if(listLesson == null)
        {
            return;
        }

        for(BYLesson lesson : listLesson)
        {
            deleteSubLesson(lesson);
        }
    }
    /**
     * Soft-deletes the subtree bottom-up. It handles children first, then media for a multimedia
     * lesson, then the statistics rows, then the lesson row itself, and finally the lesson's
     * filecards.
     */
    public void deleteSubLesson(BYLesson parentLesson)
    {
        if(parentLesson == null)
        {
            return;
        }

        try
        {
            // No multimedia filter, so media sub-lessons are deleted too. The id is a long, so
            // only digits are joined into the SQL.
            List<BYLesson> subLessons = loadLessons("WHERE fk_lesson_id=" + parentLesson.getLessonId() + " AND deleted=0 ORDER BY order_id");
            for(BYLesson subLesson : subLessons)
            {
                deleteSubLesson(subLesson);

                // Each child gets its own short transaction, begun after its own subtree has been
                // handled.
                database.beginTransaction();
                subLesson.setChanged(true);
                subLesson.setLastModified(System.currentTimeMillis());
                subLesson.setDeleted(true);
                updateLesson(subLesson);

                database.setTransactionSuccessful();
                database.endTransaction();
            }

            //-- Delete medias if lesson is multimedia
            if(parentLesson.isMultimedia())
            {
                // Multimedia lessons have their media marked deleted through the media DAO.
                BYMedia mediaToDelete = MeltaVex2.dataManager().getMediaDAO().loadMedia(parentLesson);
                MeltaVex2.dataManager().getMediaDAO().setMediaOnDeleted(mediaToDelete);

            }

            // delete data from statistics table
            MeltaVex2.dataManager().getStatisticsOverviewDAO().deleteLessonFromStatisticsOverviewTable(parentLesson.getLessonId());

            // This transaction is not ended inside the try; it is closed after the catch.
            database.beginTransaction();
            parentLesson.setChanged(true);
            parentLesson.setLastModified(System.currentTimeMillis());
            parentLesson.setDeleted(true);
            updateLesson(parentLesson);
            database.setTransactionSuccessful();
        }
        catch(Throwable t)
        {
            // Errors are logged and not rethrown. Only when logging itself fails does this end an
            // open transaction and rethrow that error.
            try
            {
                BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "Couldn't delete(update) lessens" + ExceptionUtils.getStackTrace(t));
            }
            catch (Throwable logError)
            {
                if (database.isOpen() && database.isDbLockedByCurrentThread())
                {
                    database.endTransaction();
                }
                throw logError;
            }
        }

        // Ends the transaction begun above when this thread still holds the database. In both
        // branches the lesson's filecards are then deleted through the filecard DAO.
        if(database.isOpen() && database.isDbLockedByCurrentThread())
        {
            database.endTransaction();
            MeltaVex2.dataManager().getFilecardDAO().deleteFilecard(MeltaVex2.dataManager().getFilecardDAO().loadFilecards(parentLesson));
        }
        else
        {
            MeltaVex2.dataManager().getFilecardDAO().deleteFilecard(MeltaVex2.dataManager().getFilecardDAO().loadFilecards(parentLesson));
        }
    }
}
