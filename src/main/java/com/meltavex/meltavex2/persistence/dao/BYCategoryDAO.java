/*
 * Reads, writes and soft-deletes rows of by_category, counting each category's non-deleted lessons
 * with correlated subqueries. Deletion and reactivation only flip the deleted, changed and
 * last_modified columns, so rows stay in the table. Upload queries later find these rows by the
 * changed flag. Saving a new category also creates its by_learn_selection rows in the same
 * transaction. Deleting a category first deletes its lessons through the lesson DAO and then
 * updates the category row.
 */
package com.meltavex.meltavex2.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.log.BYLogSettings;
import com.meltavex.meltavex2.log.BYLogger;
import com.meltavex.meltavex2.model.BYCategory;
import com.meltavex.meltavex2.persistence.dao.mapper.BYCategoryCatalogRowMapper;
import com.meltavex.meltavex2.persistence.dao.mapper.BYCategoryRowMapper;
import com.meltavex.meltavex2.persistence.dao.mapper.BYMapperObjectToContentValue;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class BYCategoryDAO extends BYDAOAbstract {
	/**
	 * num_lessons is a SELECT alias, and SQLite also allows it in WHERE. An exam category with 0
	 * live lessons is dropped, while a regular one with 0 lessons stays. Ordering puts commercial
	 * categories first, then exam categories, then names compared case-insensitively.
	 */
	public static final String SQL_SELECT_CATEGORIES_FOR_PIECHART = "SELECT category_id, category_cloud_id, name, commercial_category, examCategory, last_modified, changed, deleted, (SELECT COUNT(*) FROM by_lesson l WHERE l.fk_category_id = c.category_id AND l.deleted = 0) AS num_lessons, (SELECT COUNT(*) FROM by_lesson l WHERE l.fk_category_id = c.category_id AND l.deleted = 0 AND l.learnGroup_ref > 0) AS num_exam_lessons FROM by_category AS c WHERE NOT (c.examCategory = 1 AND num_lessons == 0) AND deleted = 0 ORDER BY c.commercial_category DESC, c.examCategory DESC, LOWER(name) ASC";
	/**
	 * Ends in "c " with no WHERE, so callers append a full clause starting with WHERE and the
	 * space keeps the SQL valid.
	 */
	public static final String SQL_SELECT_CATEGORIES = "SELECT category_id, category_cloud_id, name, commercial_category, examCategory, last_modified, changed, deleted, (SELECT COUNT(*) FROM by_lesson l WHERE l.fk_category_id = c.category_id AND l.deleted = 0) AS num_lessons FROM by_category c ";
	/**
	 * num_exam_lessons counts only live lessons whose learnGroup_ref is above 0.
	 */
	public static final String SQL_SELECT_CATEGORIES_FOR_CATALOG = "SELECT category_id, category_cloud_id, name, commercial_category, examCategory, last_modified, changed, deleted, (SELECT COUNT(*) FROM by_lesson l WHERE l.fk_category_id = c.category_id AND l.deleted = 0 AND l.learnGroup_ref > 0) AS num_exam_lessons, (SELECT COUNT(*) FROM by_lesson l WHERE l.fk_category_id = c.category_id AND l.deleted = 0) AS num_lessons FROM by_category c ";
	/**
	 * A category qualifies when at least one of its lessons has a non-deleted filecard. Neither
	 * the lesson's nor the category's own deleted flag is checked.
	 */
	private static final String SQL_SELECT_NOT_EMPTY_CATEGORIES = "SELECT c.category_id, c.category_cloud_id, c.name, c.commercial_category, c.examCategory, c.last_modified, c.changed, c.deleted FROM by_category c WHERE c.category_id in (SELECT DISTINCT fk_category_id FROM by_lesson WHERE lesson_id in (SELECT DISTINCT fk_lesson_id FROM by_filecard WHERE deleted = 0))";
    /**
     * Has no deleted filter, so soft-deleted categories that already have a cloud id are included.
     */
    public static final String SQL_SELECT_CATEGORIES_FOR_SYNC = "SELECT category_cloud_id, last_modified FROM by_category c WHERE category_cloud_id IS NOT NULL";
	/**
	 * Matches rows soft-deleted locally and not yet acknowledged: deleteCategory sets both flags
	 * to 1.
	 */
	public static final String SQL_SELECT_CATEGORIES_TO_DELETE = "SELECT category_cloud_id, last_modified FROM by_category WHERE changed = 1 AND deleted = 1";
    public final String SELECT_CATEGORY_ID_AND_CLOUDID = "SELECT category_id, category_cloud_id FROM by_category";
	
	public BYCategoryDAO(SQLiteDatabase database) {
		super(database);
	}
	
	public List<BYCategory> loadCategories(boolean isExamCategory, boolean excludeEmptyCategories) {
		if(!isExamCategory){
			// Without a deleted filter, this branch also returns soft-deleted categories.
			final String whereClause = excludeEmptyCategories ? "WHERE NOT (c.examCategory = 1 AND num_lessons == 0) " : "";
			final String SQL_SELECT = SQL_SELECT_CATEGORIES + whereClause + "ORDER BY c.commercial_category DESC, c.examCategory DESC, LOWER(name) ASC";
			return loadEntities(SQL_SELECT, null, new BYCategoryRowMapper());
		}
		else {
			// For example, with excludeEmptyCategories true, an exam category whose lessons are
			// all deleted has num_lessons 0 and is filtered out.
			final String whereClause = " WHERE deleted = 0 " + (excludeEmptyCategories ? " AND NOT (c.examCategory = 1 AND num_lessons == 0) " : "");
			final String SQL_SELECT = SQL_SELECT_CATEGORIES_FOR_CATALOG + whereClause + "ORDER BY c.commercial_category DESC, c.examCategory DESC, LOWER(name) ASC";
			return loadEntities(SQL_SELECT, null, new BYCategoryCatalogRowMapper());
		}
	}

	public List<BYCategory> loadNotEmptyCategories() {
		return loadEntities(SQL_SELECT_NOT_EMPTY_CATEGORIES, null, new BYCategoryRowMapper());
	}
	
	public List<BYCategory> loadCategoriesForPieChart() {
		return loadEntities(SQL_SELECT_CATEGORIES_FOR_PIECHART, null, new BYCategoryCatalogRowMapper());
	}

    public void sendCategoriesForSync(OutputStream outputStream) throws Exception {
		String[] colNames = new String[] {"category", "cloudID", "lastModified"};
		// The three names are passed to the base helper along with a query that returns two
		// columns per row.
		writeFieldsForSyncToOutputStream(outputStream, SQL_SELECT_CATEGORIES_FOR_SYNC, colNames);
    }
	
	public BYCategory loadCategoryForCloudId(long categoryCloudId) {
		return loadEntity(SQL_SELECT_CATEGORIES + " WHERE category_cloud_id=?", new String[]{categoryCloudId + ""}, new BYCategoryRowMapper());
	}

	public BYCategory loadCategoryForLessonCloudId(long lessonCloudId) {
		// The subquery resolves the lesson's local fk_category_id, and the outer query loads that
		// category.
		return loadEntity(SQL_SELECT_CATEGORIES + " WHERE category_id = ( SELECT fk_category_id FROM by_lesson WHERE lesson_cloud_id = ?)", new String[]{lessonCloudId + ""}, new BYCategoryRowMapper());
	}
	
	public BYCategory loadCategoryForId(long categoryId) {
		return loadEntity(SQL_SELECT_CATEGORIES + " WHERE category_id=?", new String[]{categoryId + ""}, new BYCategoryRowMapper());
	}
	
	public Long loadIdForCloudId(long categoryCloudId) {
		return loadEntityIdForCloudId("category_id", "by_category", "category_cloud_id", categoryCloudId);
	}
	
	public List<BYCategory> loadCategories(String whereClause) {
		// The text is appended as raw SQL with no bound arguments, so it must begin with a space
		// or WHERE and be complete SQL.
		return loadEntities(SQL_SELECT_CATEGORIES + whereClause, null, new BYCategoryRowMapper());
	}

    public void saveCategory(BYCategory category) throws Exception {
		List<BYCategory> categoryList = new ArrayList<>();
		categoryList.add(category);
		// Saving goes through saveCategories, so a single category also gets its learn selection
		// rows.
		saveCategories(categoryList);
    }
	
	public void saveCategories(List<BYCategory> categories) throws Exception  {
		BYCategoryRowMapper rowMapper = new BYCategoryRowMapper();
		database.beginTransaction();
	    try {
			for(BYCategory category : categories) {
				// Only a positive returned id leads to the id being written back and learn
				// selection rows being created.
				Long id = super.saveEntity("by_category", category, rowMapper);
				if(id != null && id > 0) {
					category.setCategoryId(id);
					// This ContentValues object is shared by all three inserts: fk_category_id
					// stays fixed while fk_learn_method_id is overwritten each time. For id 7, the
					// rows written are (7,0), (7,1) and (7,2).
					final ContentValues contentValues = new ContentValues();
					contentValues.put("fk_category_id", category.getCategoryId());
					// one learn selection row per learn method
					for(Integer learnMethodId = 0; learnMethodId < 3; learnMethodId++) {
						super.saveEntity("by_learn_selection", learnMethodId, new BYMapperObjectToContentValue<Integer>() {

							@Override
							public ContentValues createNewContentValuesFrom(Integer object) {
								contentValues.put("fk_learn_method_id", object);
								return contentValues;
							}
						});
					}
				}
			}
			// Reached only if every category and selection row saved, so one failure rolls back
			// the whole list.
			database.setTransactionSuccessful();
	    } catch(Exception e) {
	        BYLogger.log(this.getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "Couldn't update categories:" + ExceptionUtils.getStackTrace(e));
	        throw e;
	    } finally {
	    	database.endTransaction();
	    }
	}
	
	public void updateCategory(BYCategory category) {
		List<BYCategory> categoryList = new ArrayList<>();
		categoryList.add(category);
		updateCategories(categoryList);
	}
	
	/**
	 * Errors are caught as Throwable, logged and rethrown. A failure therefore rolls back every
	 * update in the list and reaches the caller.
	 */
	public void updateCategories(List<BYCategory> categories) {
		BYCategoryRowMapper rowMapper = new BYCategoryRowMapper();
		database.beginTransaction();
	    try {
			Iterator<BYCategory> iterator = categories.iterator();
			while(iterator.hasNext()) {
				BYCategory category = iterator.next();
				// Matches on the local category_id, so each category must already carry its
				// database id.
				super.updateEntity("by_category", category, rowMapper, "category_id = ?", new String[]{category.getCategoryId() + ""});
			}

			database.setTransactionSuccessful();
	    } catch(Throwable e) {
	        BYLogger.log(this.getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "Couldn't update categories:" + ExceptionUtils.getStackTrace(e));
	        throw e;
	    } finally {
	    	database.endTransaction();
	    }		
	}
	
	public int reactivateCategories() {
		ContentValues cv = new ContentValues();
		
		cv.put("deleted", 0);
		// changed = 1 and a fresh last_modified make these rows come back from
		// loadCategoriesForUpload.
		cv.put("changed", 1);
		cv.put("last_modified", new Date().getTime());
		// Undeletes only categories that still own at least one live lesson. A deleted category
		// with none stays deleted and is not counted in the returned row count.
		String where = "deleted = 1 AND category_id IN (SELECT fk_category_id FROM by_lesson WHERE deleted = 0)";
		int numRows = database.update("by_category", cv, where , null);
		Log.d("CategoryDAO", "reactivateCategories(): Rows affected = " + numRows);
		BYLogger.log(this.getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.d, "reactivateCategories(): Rows affected = " + numRows);
		return numRows;
	}
	
	public void reactivateCategory(long categoryId) {
		ContentValues cv = new ContentValues();
		
		cv.put("deleted", 0);
		cv.put("changed", 1);
		cv.put("last_modified", new Date().getTime());
		// categoryId is a long, so the concatenated clause contains only digits. Unlike the bulk
		// version, this one does not check for lessons.
		String where = "deleted = 1 AND category_id = " + categoryId;
		int numRows = database.update("by_category", cv, where , null);
		Log.d("CategoryDAO", "reactivateCategories(): Rows affected = " + numRows);
	}
	
	public HashMap<Long, Long> loadCategoryIDsWithCloudId() {
		HashMap<Long, Long> returnMap = new HashMap<Long, Long>();
        try {
        	Cursor mCursor = database.rawQuery(SELECT_CATEGORY_ID_AND_CLOUDID, null);
            while (mCursor.moveToNext()) {
            	int columnIndexCategoryCloudID = mCursor.getColumnIndexOrThrow("category_cloud_id");
            	int columnIndexCategoryID = mCursor.getColumnIndexOrThrow("category_id");
                long currCloudID = mCursor.getLong(columnIndexCategoryCloudID);
                long currCatID = mCursor.getLong(columnIndexCategoryID);
                // Keys are cloud ids and values are local ids. When cloud ids repeat, put keeps
                // the last row read.
                returnMap.put(currCloudID, currCatID);
            }
            mCursor.close();
        } catch (Exception e) {
			// Errors are logged and swallowed, so the caller gets whatever entries were read
			// before the failure.
			BYLogger.log(this.getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "loadCardIDWithCloudId  " + ExceptionUtils.getStackTrace(e));
        }        

		
		return returnMap;
	}

	/**
	 * Check which Categories were created or changed in the app
	 * @return the List with all new or changed Categories for the Upload
	 */
	public List<BYCategory> loadCategoriesForUpload() {
		String whereClause =
				" WHERE changed = 1 OR category_cloud_id <= 0 OR category_cloud_id IS NULL";
		return loadCategories(whereClause );
	}
	
	/**
	 * Check which Categories were deleted in the app
	 * @return the List with all deleted Categories for the Upload
	 */
	public List<Map<String, Long>> loadDeletedCategoriesForUpload() {
		List<Map<String, Long>> returnList = new ArrayList<Map<String, Long>>();
        try {
        	Cursor cursor = database.rawQuery(SQL_SELECT_CATEGORIES_TO_DELETE, null);
            while(cursor.moveToNext()) {
            	// Each map has exactly two keys, cloudID and lastModified.
            	Map<String, Long> object = new HashMap<String, Long>();
            	
                long categoryCloudID = cursor.getLong(cursor.getColumnIndexOrThrow("category_cloud_id"));
            	object.put("cloudID", categoryCloudID);
                long lastModified = cursor.getLong(cursor.getColumnIndexOrThrow("last_modified"));
            	object.put("lastModified", lastModified);
            	
                returnList.add(object);
            }
            cursor.close();
        } catch (Exception e) {
        	// On error the partially filled list is returned instead of an exception.
        	BYLogger.log(this.getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, SQL_SELECT_CATEGORIES_TO_DELETE  + " " + ExceptionUtils.getStackTrace(e));
        }
        
        return returnList;
	}
	
	public void removeChangedFlags() {
		removeChangedFlags("by_category");
	}
	
	public void removeDeletedChangedFlags() {
		removeChangedFlagsByDeleted("by_category");
	}
	
	public void deleteCategory(BYCategory category) {
		List<BYCategory> categories = new ArrayList<BYCategory>();
		categories.add(category);
		deleteCategory(categories);
	}
	
	public void deleteCategory(List<BYCategory> categories) {
		// A null list is ignored, and an empty one does nothing.
		if(categories == null) return;
		
		for(BYCategory category : categories) {
			// The category's lessons are deleted before the category row is marked.
			MeltaVex2.dataManager().getLessonDAO().deleteLesson(MeltaVex2.dataManager().getLessonDAO().loadLessons(category, false));
			
			category.setChanged(true);
			category.setLastModified(System.currentTimeMillis());
			category.setDeleted(true);
			
			// Each category is updated in its own transaction, so a failure later in the list
			// leaves earlier categories already marked deleted.
			updateCategory(category);
		}
	}
}
