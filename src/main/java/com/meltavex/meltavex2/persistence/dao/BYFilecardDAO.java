/*
 * Stores filecards in the by_filecard table, with their child rows in by_choice, by_cloze_item and
 * by_filecard_statistics, over the SQLCipher database passed to BYDAOAbstract. Reads turn rows
 * into models through row mappers. Writes insert or update a card together with its choices or
 * cloze items, and batch writes run in one transaction so any failure rolls back the whole batch.
 * Deletion only marks rows: the changed and deleted flags and the cloud id decide what the sync
 * code uploads, deletes remotely and later clears. insertNewFilecard also calls other DAOs from
 * MeltaVex2.dataManager() and then schedules a sync.
 */
package com.meltavex.meltavex2.persistence.dao;

import android.database.Cursor;
import android.util.Log;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.cloud.BYSynchronizingWorker;
import com.meltavex.meltavex2.cloud.util.BYInstallationIDUtil;
import com.meltavex.meltavex2.log.BYLogSettings.Level;
import com.meltavex.meltavex2.log.BYLogSettings.Module;
import com.meltavex.meltavex2.log.BYLogger;
import com.meltavex.meltavex2.model.BYChoice;
import com.meltavex.meltavex2.model.BYClozeInputItem;
import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYFilecardCloze;
import com.meltavex.meltavex2.model.BYFilecardMultipleChoice;
import com.meltavex.meltavex2.model.BYFilecardStatistics;
import com.meltavex.meltavex2.model.BYLesson;
import com.meltavex.meltavex2.model.BYMedia;
import com.meltavex.meltavex2.persistence.dao.mapper.BYChoiceRowMapper;
import com.meltavex.meltavex2.persistence.dao.mapper.BYClozeRowMapper;
import com.meltavex.meltavex2.persistence.dao.mapper.BYFilecardRowMapper;
import com.meltavex.meltavex2.persistence.dao.mapper.BYFilecardStatisticsRowMapper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class BYFilecardDAO extends BYDAOAbstract {

    private static final String TAG = BYFilecardDAO.class.getSimpleName();

    private static final String SELECT_FILECARD = "SELECT * FROM by_filecard";
    private static final String SELECT_FILECARDS_FOR_SYNC = "SELECT filecard_cloud_id, last_modified FROM by_filecard WHERE filecard_cloud_id IS NOT NULL";
    /**
     * Rows that are both changed and deleted are deletions still waiting to reach the cloud.
     */
    private static final String SELECT_FILECARDS_TO_DELETE = "SELECT filecard_cloud_id, last_modified FROM by_filecard WHERE changed = 1 AND deleted = 1";
    /**
     * Changed rows that are not deleted are edits still waiting to be uploaded.
     */
    private static final String SELECT_UNSYNCED_FILECARDS = "SELECT * FROM by_filecard WHERE changed = 1 AND deleted = 0";
    private static final String SELECT_CHOICE = "SELECT * FROM by_choice";
    private static final String SELECT_CLOZE_ITEM = "SELECT * FROM by_cloze_item";
    private static final String SELECT_FILECARD_ID = "SELECT filecard_id FROM by_filecard";

    private static final String SELECT_FILECARD_ID_AND_CLOUDID = "SELECT filecard_id, filecard_cloud_id FROM by_filecard";

    /**
     * The maximum order id is kept separately for each lesson and each shared flag, so shared and
     * unshared cards are numbered on their own.
     */
    private static final String SELECT_MAX_ORDER_ID = "SELECT MAX(order_id) as order_id FROM by_filecard WHERE fk_lesson_id = ? AND shared = ?";

    /**
     * Expiration times are compared with System.currentTimeMillis(), so they are in milliseconds;
     * an expiration_date of 0 or less never expires.
     */
    private static final String DISABLE_EXPIRED_FILECARDS = "UPDATE by_filecard SET deleted = 1 WHERE expiration_date <= ? AND expiration_date > 0  AND deleted = 0;";

    private static final String FAVOUR_FILECARD = "UPDATE by_filecard SET favourite = ? WHERE filecard_id = ?";

    public BYFilecardDAO(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Passes table-style query parts to the inherited loadEntities, which maps each row with a new
     * BYFilecardRowMapper; null arguments leave that clause out.
     */
    private List<BYFilecard> loadFilecards(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return super.loadEntities("by_filecard", null, selection, selectionArgs, groupBy, having, orderBy, limit, new BYFilecardRowMapper());
    }

    public List<BYFilecard> loadFilecards() {
        return super.loadEntities(SELECT_FILECARD, null, new BYFilecardRowMapper());
    }

    public List<BYFilecard> loadFilecardsForUpload() {
        // Selects cards that changed locally or that have no positive cloud id yet, because those
        // have never been uploaded.
        return super.loadEntities(SELECT_FILECARD + " WHERE changed = 1 OR filecard_cloud_id <= 0 OR filecard_cloud_id IS NULL", null, new BYFilecardRowMapper());
    }

    /**
     * Returns one map per pending remote deletion, keyed "cloudID" and "lastModified". A query
     * failure is logged, and the maps read so far are returned.
     */
    public List<Map<String,Long>> loadDeletedFilecardsForUpload() {
    	List<Map<String,Long>> list = new ArrayList<Map<String,Long>>();
    	
    	try {
    		Cursor cursor = database.rawQuery(SELECT_FILECARDS_TO_DELETE, null);
    		Map<String,Long> map;
    		while(cursor.moveToNext()){
    			map = new HashMap<String,Long>();
    			map.put("cloudID", cursor.getLong(cursor.getColumnIndexOrThrow("filecard_cloud_id")));
    			map.put("lastModified", cursor.getLong(cursor.getColumnIndexOrThrow("last_modified")));
    			list.add(map);
    		}
    		cursor.close();
    	}catch(Exception e){
    		BYLogger.log(getClass().getName(), Module.DAO, Level.e, SELECT_FILECARDS_TO_DELETE + " " + ExceptionUtils.getStackTrace(e));
    	}
    	
    	return list;
    }
    public void sendFilecardsForSync(OutputStream out) throws Exception {
        // The three field names are passed as given to the inherited writer, together with the
        // cloud id and last_modified columns of every card that has a cloud id.
        super.writeFieldsForSyncToOutputStream(out, SELECT_FILECARDS_FOR_SYNC, new String[]{"textCard", "cloudID", "lastModified"});
    }

    public BYFilecard loadFilecardForId(long filecardId) {
        // The id is bound as a string argument; the inherited loadEntity does the lookup and
        // mapping.
        return super.loadEntity("SELECT * FROM by_filecard WHERE filecard_id=?", new String[]{"" + filecardId}, new BYFilecardRowMapper());
    }

    public BYFilecard loadFilecardForCloudId(long cloudId) {
        return super.loadEntity("SELECT * FROM by_filecard WHERE filecard_cloud_id=?", new String[]{"" + cloudId}, new BYFilecardRowMapper());
    }

    public List<BYFilecard> loadFilecards(BYLesson lesson) {
        // Limit -1 with offset 0 selects the branch that loads every non-deleted card of the
        // lesson.
        return loadFilecards(lesson, -1, 0);
    }

    /**
     * Loads the non-deleted filecards of a lesson, ordered by shared flag and order id.
     * A limit of -1 with offset 0 loads all filecards.
     *
     * @param lesson lesson whose filecards are loaded
     * @param limit  maximum number of filecards
     * @param offset number of filecards to skip
     * @return filecards
     */
    public List<BYFilecard> loadFilecards(BYLesson lesson, int limit, int offset) {
        if (limit == -1 && offset == 0) {
            return loadFilecards(" fk_lesson_id = ? AND deleted = ? ", new String[]{"" + lesson.getLessonId(), "0"}, null, null, "shared ASC, order_id DESC", null);
        } else {
            // SQLite reads "offset,limit" as LIMIT offset, count. For example offset 20 and limit
            // 10 give "20,10", which returns rows 21 to 30 in the shared/order_id order.
            return loadFilecards(" fk_lesson_id = ? AND deleted = ? ", new String[]{"" + lesson.getLessonId(), "0"}, null, null, "shared ASC, order_id DESC", offset + "," + limit);
        }
    }

    /**
     * Counts only cards that are not deleted. If the query fails, the error is logged and 0 is
     * returned.
     */
    public int loadActiveCardCount() {
        int num = 0;
        try {
            Cursor cursor = database.rawQuery("SELECT count(*) as number FROM by_filecard WHERE deleted = 0", null);
            cursor.moveToNext();
             num = cursor.getInt(cursor.getColumnIndexOrThrow("number"));
            cursor.close();
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "SELECT count(*) as number FROM by_filecard WHERE deleted = 0 " + ExceptionUtils.getStackTrace(e));
        }
        return num;
    }

    /**
     * Unlike loadActiveCardCount, this counts deleted rows too and rethrows errors after logging
     * them, so a failure cannot be read as an empty table.
     */
    public boolean isTableEmpty() throws Exception {
        boolean result = false;
        try{
            Cursor cursor = database.rawQuery("SELECT count(*) as number FROM by_filecard", null);
            cursor.moveToNext();

            long num = cursor.getLong(cursor.getColumnIndexOrThrow("number"));
            cursor.close();
            result = num == 0 ? true : false;
        }catch (Exception e){
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "SELECT count(*) as number FROM by_filecard "+ ExceptionUtils.getStackTrace(e));
            throw e;
        }
        return result;
    }

    public List<Integer> loadAllIdsFromFileCardId(long id) {
        List<Integer> result = new ArrayList<>();

        try{
            // The subquery finds the lesson of the given card. The outer query uses the same
            // filter and ordering as loadFilecards(lesson), so list positions match that list. An
            // unknown id makes the subquery NULL and gives an empty result.
            Cursor cursor = database.rawQuery("SELECT filecard_id FROM by_filecard WHERE fk_lesson_id = (SELECT fk_lesson_id FROM by_filecard WHERE filecard_id = ? ) AND deleted = 0 order by shared ASC, order_id DESC",
                    new String[]{id + ""});
            while (cursor.moveToNext()) {
                result.add(cursor.getInt(cursor.getColumnIndexOrThrow("filecard_id")));
            }
            cursor.close();
        }catch (Exception e){
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "SELECT filecard_id FROM by_filecard WHERE fk_lesson_id = (SELECT fk_lesson_id FROM by_filecard WHERE filecard_id = ? ) AND deleted = 0 order by shared ASC, order_id DESC " + ExceptionUtils.getStackTrace(e));
        }
        return result;
    }

    /**
     * Builds a map from cloud id to local filecard id over all rows, deleted ones included. When
     * two rows share a cloud id, the later row read replaces the earlier one.
     */
    public HashMap<Long, Long> loadCardIDsWithCloudId() {

        HashMap<Long, Long> map = new HashMap<>();
        try{
            Cursor cursor = database.rawQuery(SELECT_FILECARD_ID_AND_CLOUDID, null);

            while (cursor.moveToNext()) {
                map.put(cursor.getLong(cursor.getColumnIndexOrThrow("filecard_cloud_id")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("filecard_id")));
            }
            cursor.close();
        }catch (Exception e){
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "loadCardIDWithCloudId  " + ExceptionUtils.getStackTrace(e));
        }

        return map;
    }

    public List<BYChoice> loadChoices(BYFilecardMultipleChoice filecard) {
        return super.loadEntities(SELECT_CHOICE + " WHERE fk_filecard_id = ?", new String[]{"" + filecard.getFilecardId()}, new BYChoiceRowMapper());
    }

    public Map<String, BYClozeInputItem> loadClozeInputItems(BYFilecardCloze filecard) {
        return super.loadEntitiesToMap(SELECT_CLOZE_ITEM + " WHERE fk_filecard_id = ?", new String[]{"" + filecard.getFilecardId()}, new BYClozeRowMapper());
    }

    public boolean existUnsyncedFilecards() {
        // Maps every unsynced row only to test whether the list is empty.
        return !super.loadEntities(SELECT_UNSYNCED_FILECARDS, null, new BYFilecardRowMapper()).isEmpty();
    }

    /**
     * Wraps the single card in a list so it is written in the same transaction path as a batch.
     */
    public void saveFilecard(BYFilecard filecard) throws Exception {
        List<BYFilecard> filecardList = new ArrayList<BYFilecard>();
        filecardList.add(filecard);
        saveFilecards(filecardList);
    }

    /**
     * The order matters: the card is saved first so it has a filecard id, and that id is needed
     * for the learn methods, the statistics and the overview entries. After that, the parent
     * lessons are reactivated and a delayed one-time sync is queued.
     */
    public void insertNewFilecard(BYFilecard filecard) throws Exception {
        saveFilecard(filecard);
        MeltaVex2.dataManager().getFilecardLearnMethodDAO().createLearnMethodsForFilecard(filecard);
        MeltaVex2.dataManager().getLessonDAO().reactivateParentLessons(filecard.getLessonId());
        BYFilecardStatisticsDAO filecardStatisticsDAO = MeltaVex2.dataManager().getFilecardStatisticsDAO();
        // The statistics are loaded for this installation's id and written back through the
        // statistics DAO.
        BYFilecardStatistics filecardStatistics = filecardStatisticsDAO.loadFilecardStatistics(filecard, BYInstallationIDUtil.getInstallationID(MeltaVex2.applicationContext));
        filecardStatisticsDAO.updateFilecardStatistics(filecardStatistics);
        // Add filecard to statistics overview
        MeltaVex2.dataManager().getStatisticsOverviewDAO().addFilecard(filecard);

        BYSynchronizingWorker.Scheduler.enqueueDelayedOneTimeSyncRequest(MeltaVex2.applicationContext);
    }

    /**
     * Each card row is inserted first. Its generated id is then written back into the model before
     * cloze items are saved, because saveClozeItem reads that id. If anything throws,
     * endTransaction runs without setTransactionSuccessful, so none of the batch is kept.
     */
    public void saveFilecards(List<? extends BYFilecard> newFilecards) throws Exception {

        BYFilecardRowMapper filecardRowMapper = new BYFilecardRowMapper();
        BYFilecardStatisticsRowMapper filecardStatisticsRowMapper = new BYFilecardStatisticsRowMapper();

        database.beginTransaction();
        try {
            Long id;
            for (BYFilecard filecard : newFilecards) {
                id = database.insert("by_filecard", null, filecardRowMapper.createNewContentValuesFrom(filecard));
                // insert returns -1 on failure, so only a positive id is copied into the model.
                if (id != null && id > 0) {
                    filecard.setFilecardId(id);
                }

                if (filecard instanceof BYFilecardMultipleChoice) {
                    saveChoices(((BYFilecardMultipleChoice) filecard).getChoices());
                }

                if (filecard instanceof BYFilecardCloze) {
                    saveClozeItem(((BYFilecardCloze) filecard).getClozedMap(), filecard.getFilecardId());
                }
                // Save filecard statistic to database
                database.insert("by_filecard_statistics", null, filecardStatisticsRowMapper.createNewContentValuesFrom(id));
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "Couldn't save filecards" + ExceptionUtils.getStackTrace(e));
            throw e;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Insert choices into table
     *
     * @param choices insert choices
     */
    public void saveChoices(List<BYChoice> choices) {
        // Each choice gets its generated id when its insert returns a positive value. This method
        // opens no transaction itself and depends on its caller for one.
        BYChoiceRowMapper mapper = new BYChoiceRowMapper();
        Long newID;
        for (BYChoice choice : choices) {
            newID = database.insert("by_choice", null, mapper.createNewContentValuesFrom(choice));
            if (newID != null && newID > 0) {
                choice.setChoiceId(newID);
            }
        }
    }

    /**
     * Save clozed inputs
     *
     * @param map        ClozedInputs in a Map
     * @param filecardID filecard ID
     */
    public void saveClozeItem(Map<String, BYClozeInputItem> map, long filecardID) {
        // Each item is given the filecard id before it is mapped, so its row carries the foreign
        // key. An empty map inserts nothing.
        BYClozeRowMapper mapper = new BYClozeRowMapper();
        for (Map.Entry<String, BYClozeInputItem> entry : map.entrySet()) {
            BYClozeInputItem inputItem = entry.getValue();
            inputItem.setFilecardClozeID(filecardID);
            database.insert("by_cloze_item", null, mapper.createNewContentValuesFrom(inputItem));
        }
    }

    public Long loadIdForCloudId(long cloudId) {
        return super.loadEntityIdForCloudId("filecard_id", "by_filecard", "filecard_cloud_id", cloudId);
    }

    public void updateFilecard(BYFilecard filecard) throws Exception {

        // The card row is written first. The choices are then replaced by deleting every choice
        // row of the card and inserting the current list, so choices removed in the model
        // disappear from the table.
        super.updateEntity("by_filecard", filecard, new BYFilecardRowMapper(), "filecard_id = ?", new String[]{"" + filecard.getFilecardId()});

        // Also reactivate parent lesson if is necessary
        if (!filecard.isDeleted()) {
            MeltaVex2.dataManager().getLessonDAO().reactivateParentLessons(filecard.getLessonId());
        }

        if (filecard instanceof BYFilecardMultipleChoice && !filecard.isDeleted()) {
            database.delete("by_choice", "fk_filecard_id = " + filecard.getFilecardId(), null);
            saveChoices(((BYFilecardMultipleChoice) filecard).getChoices());
        }
    }

    public void removeChangedFlags() {
        super.removeChangedFlags("by_filecard");
    }

    public void removeDeletedChangedFlags() {
        super.removeChangedFlagsByDeleted("by_filecard");
    }

    /**
     * Marks cards as deleted instead of removing their rows. Each card is taken out of the
     * statistics overview, its media are marked deleted, and it is flagged changed with a new
     * last_modified so the sync code sends the deletion.
     */
    public void deleteFilecard(List<BYFilecard> filecards) {
        database.beginTransaction();
        try {
            for (BYFilecard filecard : filecards) {
                Log.d(TAG, "deleteFilecard: L-ID: " + filecard.getLessonId() + " F-ID: " + filecard.getFilecardId());
                MeltaVex2.dataManager().getStatisticsOverviewDAO().deleteFilecardFromStatisticsOverviewTable(filecard.getFilecardId(), filecard.getLessonId());

                //Set Media associated with filecard also deleted
                List<BYMedia> medias = MeltaVex2.dataManager().getMediaDAO().loadMedias(filecard);
                if (!medias.isEmpty()) {
                    for (BYMedia media : medias) {
                        MeltaVex2.dataManager().getMediaDAO().setMediaOnDeleted(media);
                    }
                }

                filecard.setChanged(true);
                filecard.setLastModified(System.currentTimeMillis());
                filecard.setDeleted(true);
                updateFilecard(filecard);
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "Couldn't delete(update) filecards" + ExceptionUtils.getStackTrace(e));
            // Any Throwable is wrapped in an unchecked IllegalStateException after logging, so
            // callers do not have to declare it.
            throw new IllegalStateException("Couldn't delete(update) filecards", e);
        } finally {
            // endTransaction runs only if this thread still holds the lock on an open database;
            // an error rolls the deletion back and reaches the caller.
            if (database.isOpen() && database.isDbLockedByCurrentThread()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Unlike updateFilecard, this rewrites both choices and cloze items, and it does so for
     * deleted cards as well. It does not reactivate lessons, and everything runs in one
     * transaction.
     */
    public void updateFilecards(List<BYFilecard> filecards) {

        BYFilecardRowMapper filecardRowMapper = new BYFilecardRowMapper();
        database.beginTransaction();
        try {
            for (BYFilecard filecard : filecards) {
                super.updateEntity("by_filecard", filecard, filecardRowMapper, "filecard_id = ?", new String[]{"" + filecard.getFilecardId()});
                if (filecard instanceof BYFilecardMultipleChoice) {
                    database.delete("by_choice", "fk_filecard_id = ?", new String[]{"" + filecard.getFilecardId()});
                    saveChoices(((BYFilecardMultipleChoice) filecard).getChoices());
                }

                if (filecard instanceof BYFilecardCloze) {
                    database.delete("by_cloze_item", "fk_filecard_id = " + filecard.getFilecardId(), null);
                    saveClozeItem(((BYFilecardCloze) filecard).getClozedMap(), filecard.getFilecardId());
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable t) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "Couldn't update filecards" + ExceptionUtils.getStackTrace(t));
            throw t;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * With the query running, the result is the current maximum plus one; for example a maximum
     * order_id of 7 gives 8. If the query throws, the error is logged and 0 is returned.
     */
    public int getNextOrderId(long lessonId, boolean shared) {
        int orderId = 0;
        // getMax ID from table and add 1 is the next one
        try {
            Cursor cursor = database.rawQuery(SELECT_MAX_ORDER_ID, new String[]{lessonId + "", shared ? "1" : "0"});
            cursor.moveToNext();

            orderId = cursor.getInt(cursor.getColumnIndexOrThrow("order_id")) + 1;
            cursor.close();
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "getNextOrderId  " + ExceptionUtils.getStackTrace(e));
        }

        return orderId;
    }

    public void saveStatisticToFilecard(BYFilecardStatistics statistics) throws Exception {
        BYFilecardStatisticsRowMapper statisticsRowMapper = new BYFilecardStatisticsRowMapper();
        database.beginTransaction();
        try {
            // Only the filecard id of the given statistics is passed to the mapper.
            database.insert("by_filecard_statistics", null, statisticsRowMapper.createNewContentValuesFrom(statistics.getFilecardId()));
            database.setTransactionSuccessful();
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "Couldn't save statistic" + ExceptionUtils.getStackTrace(e));
            throw e;
        } finally {
            database.endTransaction();
        }
    }

    public void disableExpiredFilecards() {
        try {
            database.beginTransaction();
            // One statement marks every expired, still active card as deleted. It does not set the
            // changed flag.
            database.execSQL(DISABLE_EXPIRED_FILECARDS, new String[]{System.currentTimeMillis() + ""});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, ExceptionUtils.getStackTrace(e));
            throw e;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The boolean is stored as 1 or 0. Only the favourite column is written, so changed and
     * last_modified stay as they were.
     */
    public void updateFavouriteColumn(long cardId, boolean isFavourite) {
        try {
            database.beginTransaction();
            database.execSQL(FAVOUR_FILECARD, new String[]{(isFavourite ? 1 : 0) + "", cardId + ""});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, ExceptionUtils.getStackTrace(e));
            throw e;
        } finally {
            database.endTransaction();
        }
    }

}
