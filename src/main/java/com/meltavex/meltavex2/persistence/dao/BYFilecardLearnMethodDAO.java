package com.meltavex.meltavex2.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.log.BYLogSettings;
import com.meltavex.meltavex2.log.BYLogger;
import com.meltavex.meltavex2.model.BYCategory;
import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYFilecardLearnMethod;
import com.meltavex.meltavex2.model.BYFilecardRepresentation;
import com.meltavex.meltavex2.model.BYLesson;
import com.meltavex.meltavex2.model.BYStatisticsProspect;
import com.meltavex.meltavex2.persistence.dao.mapper.BYFilecardLearnMethodRowMapper;
import com.meltavex.meltavex2.persistence.dao.mapper.BYFilecardRepresentationRowMapper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Used for mapping FilecardLearnMethod to Table by_filecard_learn_method.
 */
public class BYFilecardLearnMethodDAO extends BYDAOAbstract {

	private static final String SELECT_FILECARD_LEARN_METHOD = "SELECT * FROM by_filecard_learn_method";
	private static final String SELECT_FILECARD_LEARN_METHOD_FOR_SYNC = "SELECT fm.last_modified, f.filecard_cloud_id, fm.fk_learn_method_id "
			+ " FROM by_filecard_learn_method fm, by_filecard f"
			+ " WHERE f.filecard_id = fm.fk_filecard_id"
			+ " AND f.filecard_cloud_id IS NOT NULL";
	/**
	 * Get the last learned category from left over flash cards
	 */
	public static final String SQL_SELECT_LAST_LEARNED_CATEGORY = "SELECT l.fk_category_id "
			+ "FROM by_filecard_learn_method AS flm, by_filecard AS f, by_lesson AS l "
			+ "WHERE flm.deleted == 0 "
			+ "AND f.filecard_id == flm.fk_filecard_id "
			+ "AND f.fk_lesson_id == l.lesson_id "
			+ "ORDER BY flm.last_learned DESC "
			+ "LIMIT 1";
	/**
	 * Get the last learned category from left over flash cards
	 * 
	 * Parameter: {@link TBYLearnMethod}
	 */
	public static final String SQL_SELECT_LAST_LEARNED_CATEGORY_FOR_LEARN_METHOD = "SELECT l.fk_category_id "
			+ "FROM by_filecard_learn_method AS flm, by_filecard AS f, by_lesson AS l "
			+ "WHERE flm.deleted == 0 "
			+ "AND f.filecard_id == flm.fk_filecard_id "
			+ "AND f.fk_lesson_id == l.lesson_id "
			+ "AND flm.fk_learn_method_id = ? "
			+ "ORDER BY flm.last_learned DESC "
			+ "LIMIT 1";
	/**
	 * Get the last learned lesson from left over flash cards
	 * 
	 * Parameter: {@link TBYLearnMethod}
	 */
	public static final String SQL_SELECT_LAST_LEARNED_LESSON_FOR_LEARN_METHOD = "SELECT l.lesson_id "
			+ "FROM by_filecard_learn_method AS flm, by_filecard AS f, by_lesson AS l "
			+ "WHERE flm.deleted == 0 "
			+ "AND f.filecard_id == flm.fk_filecard_id "
			+ "AND f.fk_lesson_id == l.lesson_id "
			+ "AND flm.fk_learn_method_id = ? "
			+ "ORDER BY flm.last_learned DESC "
			+ "LIMIT 1";

	private final String SELECT_FILECARDS = "SELECT fk_filecard_id, fk_learn_method_id FROM by_filecard_learn_method";

	private final String SELECT_FILECARDS_FOR_CATEGORY = "SELECT lm.* "
			+ "FROM by_filecard_learn_method lm, by_filecard f, by_lesson l "
			+ "WHERE fk_learn_method_id = ? "
			+ "AND l.fk_category_id = ? "
			+ "AND f.fk_lesson_id = l.lesson_id "
			+ "AND lm.fk_filecard_id = f.filecard_id";

	public BYFilecardLearnMethodDAO(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Loads a FilecardLearnMethod for a specific Filecard and a LearnMethod
	 *
	 * @param filecardId id ofFileCard
	 * @param learnMethodId learnMethod id
	 *
	 * @return FilecardLearnMethod
	 */
	public BYFilecardLearnMethod loadFilecardLearnMethodAndFileCard(Long filecardId, int learnMethodId) {

		// The filecard id is turned into text with "" + filecardId, so a null id becomes the
		// string "null" and matches no row.
		return super.loadEntity(
				"SELECT * FROM by_filecard_learn_method WHERE fk_filecard_id = ? AND fk_learn_method_id = ?",
				new String[] { "" + filecardId, "" + learnMethodId },
				new BYFilecardLearnMethodRowMapper());
	}

	/**
	 * Loads a FilecardLearnMethod for a LearnMethod
	 *
	 * @param learnMethodId learnMethod id
	 *
	 * @return List of FilecardLearnMethod
	 */
	public List<BYFilecardLearnMethod> loadFilecardLearnMethod(int learnMethodId) {

		return super.loadEntities(
				"SELECT * FROM by_filecard_learn_method WHERE fk_learn_method_id = ?",
				new String[] { "" + learnMethodId },
				new BYFilecardLearnMethodRowMapper());
	}

	/**
	 * Loads a FilecardLearnMethod for a LearnMethod and Category
	 *
	 * @param learnMethodId learnMethod id
	 * @param category category id
	 *
	 * @return List of FilecardLearnMethod
	 */
	public List<BYFilecardLearnMethod> loadFilecardLearnMethodAndCategory(int learnMethodId, BYCategory category) {

		return super.loadEntities(
				SELECT_FILECARDS_FOR_CATEGORY,
				new String[] { "" + learnMethodId, "" + category.getCategoryId() },
				new BYFilecardLearnMethodRowMapper());
	}

	/**
	 * Loads a FilecardLearnMethod fpr longterm learning
	 *
	 * @return List of FilecardLearnMethod
	 */
	public List<BYFilecardLearnMethod> loadAllFCLMActiveAndInLearnselection() {
		// Learn method 1 is hard-coded here and in the subquery. Only non-deleted filecards in
		// non-multimedia lessons that belong to a learn selection of method 1 are returned.
		return super.loadEntities(
				"SELECT flm.* "
						+ " FROM by_filecard_learn_method flm, by_filecard f "
						+ " WHERE flm.fk_learn_method_id = 1"
						+ " AND flm.fk_filecard_id = f.filecard_id"
						+ " AND f.deleted = 0"
						+ " AND f.fk_lesson_id in "
						+ " (SELECT lsl.fk_lesson_id "
						+ " from by_learn_selection_lesson lsl, by_learn_selection ls,by_lesson l "
						+ " WHERE l.multimedia = 0 "
						+ " AND l.lesson_id =lsl.fk_lesson_id "
						+ " AND lsl.fk_learn_selection_id = ls.learn_selection_id "
						+ " AND ls.fk_learn_method_id = 1)"

				,
				null,
				new BYFilecardLearnMethodRowMapper());
	}

	public List<BYFilecardLearnMethod> loadFCLMActiveAndInLearnselectionForCategory(long categoryId) {
		// Same query as loadAllFCLMActiveAndInLearnselection, narrowed by l.fk_category_id inside
		// the subquery.
		return super.loadEntities(
				"SELECT flm.* "
						+ " FROM by_filecard_learn_method flm, by_filecard f "
						+ " WHERE flm.fk_learn_method_id = 1"
						+ " AND flm.fk_filecard_id = f.filecard_id"
						+ " AND f.deleted = 0"
						+ " AND f.fk_lesson_id in "
						+ " (SELECT lsl.fk_lesson_id "
						+ " from by_learn_selection_lesson lsl, by_learn_selection ls,by_lesson l "
						+ " WHERE l.multimedia = 0 "
						+ " AND l.lesson_id =lsl.fk_lesson_id "
						+ " AND lsl.fk_learn_selection_id = ls.learn_selection_id "
						+ " AND ls.fk_learn_method_id = 1"
						+ " AND l.fk_category_id=?)"

				,
				new String[] { "" + categoryId },
				new BYFilecardLearnMethodRowMapper());
	}

	public List<BYFilecardLearnMethod> loadFCLMActiveAndInLearnselectionForLesson(long lessonId) {
		// Same query as loadAllFCLMActiveAndInLearnselection, narrowed to a single lesson inside
		// the subquery.
		return super.loadEntities(
				"SELECT flm.* "
						+ " FROM by_filecard_learn_method flm, by_filecard f "
						+ " WHERE flm.fk_learn_method_id = 1"
						+ " AND flm.fk_filecard_id = f.filecard_id"
						+ " AND f.deleted = 0"
						+ " AND f.fk_lesson_id in "
						+ " (SELECT lsl.fk_lesson_id "
						+ " from by_learn_selection_lesson lsl, by_learn_selection ls,by_lesson l "
						+ " WHERE l.multimedia = 0 "
						+ " AND l.lesson_id =lsl.fk_lesson_id "
						+ " AND lsl.fk_learn_selection_id = ls.learn_selection_id "
						+ " AND ls.fk_learn_method_id = 1"
						+ " AND l.lesson_id=?)"

				,
				new String[] { "" + lessonId },
				new BYFilecardLearnMethodRowMapper());
	}

	/**
	 * Loads all FilecardLearnMethods from DB
	 *
	 * @return List of FilecardLearnMethod
	 */
	public List<BYFilecardLearnMethod> loadFilecardLearnMethods() {
		return super.loadEntities(SELECT_FILECARD_LEARN_METHOD, null, new BYFilecardLearnMethodRowMapper());
	}

	/**
	 * Synchronizes a single FilecardLearnMethod. Currently does nothing.
	 * @param filecardLearnMethod {@link BYFilecardLearnMethod}
	 */
	public void synchronizeFilecardLearnMethod(BYFilecardLearnMethod filecardLearnMethod) {
	}

	/**
	 * Synchronizes multiple FilecardLearnMethod
	 *
	 * @param filecardLearnMethods List of {@link BYFilecardLearnMethod}
	 *
	 * @throws Exception An exception is thrown on error.
	 */
	public void synchronizeFilecardLearnMethods(List<BYFilecardLearnMethod> filecardLearnMethods) throws Exception {
		HashMap<Long, Long> filecardsWithCloudId = MeltaVex2.dataManager().getFilecardDAO().loadCardIDsWithCloudId();
		HashSet<Long>[] filecardsLearnMethods = loadFilecardIDSet();
		ArrayList<BYFilecardLearnMethod> newFilecardLearnMethods = new ArrayList<BYFilecardLearnMethod>();
		for (BYFilecardLearnMethod filecardLearnMethod : filecardLearnMethods) {
			Long filecardCloudId = filecardLearnMethod.getFilecardCloudId();
			Long filecardId = filecardsWithCloudId.get(filecardCloudId);

			// Entries whose filecard cloud id has no local filecard are dropped silently. They are
			// neither updated nor inserted.
			if (filecardId == null)
				continue;

			// The array is indexed by learn engine id, so an incoming entry with an id outside
			// 0..2 throws here and aborts the whole sync. Rows already updated by earlier
			// iterations stay applied, because no transaction wraps this loop.
			if (filecardsLearnMethods[filecardLearnMethod.getLearnEngineId()].contains(filecardId)) {
				String sql = "UPDATE by_filecard_learn_method"
						+ " SET current_box = "
						+ filecardLearnMethod.getCurrentBox() + ", last_learned = "
						+ filecardLearnMethod.getLastLearned()
						+ ", last_modified = " + filecardLearnMethod.getLastModified()
						+ ", deleted = " + (filecardLearnMethod.isDeleted() ? 1 : 0)
						+ ", active = " + (filecardLearnMethod.isActive() ? 1 : 0)
						+ " WHERE fk_filecard_id = " + filecardId
						+ " AND fk_learn_method_id = " + filecardLearnMethod.getLearnEngineId()
						+ " AND last_modified < " + filecardLearnMethod.getLastModified();
				database.execSQL(sql);
			} else {
				// New rows are collected and inserted later in a single transaction, not one by
				// one. An entry repeated in the input list for the same card and method is
				// therefore inserted once per occurrence.
				newFilecardLearnMethods.add(filecardLearnMethod);
			}
		}

		// The same cloud-id map is passed on so the inserts resolve each local filecard id the
		// same way the loop above did.
		insertFilecardLearnMethods(newFilecardLearnMethods, filecardsWithCloudId);
	}

	/**
	 * Loads the ids of all filecards that have a FilecardLearnMethod, one set per learn method id
	 *
	 * @return array of filecard id sets, indexed by learn method id
	 *
	 * @throws Exception An exception is thrown on error.
	 */
	@SuppressWarnings("unchecked")
	private HashSet<Long>[] loadFilecardIDSet() throws Exception {
		// Three sets cover learn method ids 0, 1 and 2, which is the same range that fillEmptyRows
		// and createLearnMethodsForFilecard loop over. A row whose fk_learn_method_id is outside
		// 0..2 throws ArrayIndexOutOfBoundsException in the loop below.
		HashSet<Long>[] filecardIdsByLearnMethod = new HashSet[] { new HashSet<Long>(), new HashSet<Long>(), new HashSet<Long>() };
		try {
			Cursor cursor = database.rawQuery(SELECT_FILECARDS, null);
			while (cursor.moveToNext()) {
				long filecardId = cursor.getLong(cursor.getColumnIndexOrThrow("fk_filecard_id"));
				// Each filecard id is added to the set of the learn method given by the same row.
				filecardIdsByLearnMethod[cursor.getInt(cursor.getColumnIndexOrThrow("fk_learn_method_id"))].add(filecardId);
			}
			cursor.close();
			return filecardIdsByLearnMethod;
		} catch (Exception e) {
			BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e,
					"loadCardIDWithCloudId  " + ExceptionUtils.getStackTrace(e));
			// The exception is logged and then rethrown, so a failed load aborts the sync before
			// any row is changed.
			throw e;
		}
	}

	/**
	 * Loads the FilecardLearnMethods from DB depending on whether they have been recently changed or all
	 *
	 * @param onlyChanged true if only recently changed FilecardLearnMethod, false otherwise
	 *
	 * @return List of {@link BYFilecardLearnMethod}
	 */
	public List<BYFilecardLearnMethod> loadFilecardLearnMethods(boolean onlyChanged) {
		if (onlyChanged) {
			return super.loadEntities(
					"SELECT filecard_learn_method_id, fk_filecard_id,"
					+ " filecard_cloud_id, fk_learn_method_id,"
					+ " current_box, last_learned, flm.last_modified,"
					+ " flm.changed, flm.active, flm.deleted"
					+ " FROM by_filecard f, by_filecard_learn_method flm"
					+ " WHERE flm.fk_filecard_id = f.filecard_id"
					+ " AND flm.changed = 1",
					null,
					new BYFilecardLearnMethodRowMapper() {
						@Override
						public BYFilecardLearnMethod createNewEntityFrom(Cursor cursor) {
							BYFilecardLearnMethod filecardLearnMethod = super.createNewEntityFrom(cursor);
							// Column 2 is filecard_cloud_id in the select list above. This index
							// must follow that column order, because the base mapper does not read
							// the cloud id.
							filecardLearnMethod.setFilecardCloudId(cursor.getLong(2));

							return filecardLearnMethod;
						}
					});
		}

		return loadFilecardLearnMethods();
	}

	/**
	 * Updates a FilecardLearnMethod
	 *
	 * @param filecardLearnMethod {@link BYFilecardLearnMethod}
	 *
	 * @throws Exception An exception is thrown on error.
	 */
	public void updateFilecardLearnMethod(BYFilecardLearnMethod filecardLearnMethod) throws Exception {
		super.updateEntity(
				"by_filecard_learn_method",
				filecardLearnMethod, new BYFilecardLearnMethodRowMapper(),
				"fk_filecard_id = ? AND fk_learn_method_id = ?",
				new String[] { "" + filecardLearnMethod.getFilecardId(), "" + filecardLearnMethod.getLearnEngineId() });
	}

	private void insertFilecardLearnMethods(List<BYFilecardLearnMethod> filecardLearnMethods, HashMap<Long, Long> filecardsWithCloudId) throws Exception {
		BYFilecardLearnMethodRowMapper filecardLearnMethodRowMapper = new BYFilecardLearnMethodRowMapper();
		database.beginTransaction();

		try {
			for(BYFilecardLearnMethod filecardLearnMethod : filecardLearnMethods) {
				// The lookup cannot return null here, because synchronizeFilecardLearnMethods only
				// queues entries whose cloud id was found in this same map.
				Long filecardId = filecardsWithCloudId.get(filecardLearnMethod.getFilecardCloudId());
				ContentValues values = filecardLearnMethodRowMapper.createNewContentValuesFrom(filecardLearnMethod, filecardId);
				database.insert("by_filecard_learn_method", null, values);
			}

			// Any failed insert skips this call, so endTransaction rolls back every insert of the
			// batch, not just the failing one.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e,
					"Couldn't save filecardlearnmethod" + ExceptionUtils.getStackTrace(e));

			throw e;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Fills empty filecardlearnmethod rows, i.e. that there is a filecardlearnmethod row for every filecard and every learnmethod
	 */
	public void fillEmptyRows() {
		// Method ids 0..2 must match the three sets in loadFilecardIDSet. The NOT IN subquery
		// makes each pass insert only the missing rows, so running it again adds nothing.
		for (int i = 0; i < 3; i++) {
			String SQL = "INSERT INTO by_filecard_learn_method(" +
					"fk_filecard_id, " +
					"current_box, " +
					"last_learned, " +
					"fk_learn_method_id, " +
					"active, " +
					"last_modified, " +
					"deleted, " +
					"changed) " +
					"SELECT f.filecard_id AS fk_filecard_id, 1 as current_box, 0 as last_learned, " + i + " AS fk_learn_method_id, " +
					"0 AS active, 0 AS last_modified, 0 AS deleted, 0 AS changed " +
					"FROM by_filecard f " +
					"WHERE f.filecard_id " +
					"NOT IN(SELECT fk_filecard_id FROM by_filecard_learn_method " +
					"where fk_learn_method_id=" + i + ")";
			database.execSQL(SQL);
		}
	}

	/**
	 * Removes all changed flags
	 */
	public void removeChangedFlags() {
		super.removeChangedFlags("by_filecard_learn_method");
	}

	/**
	 * Loads the FilecardRepresentations fitting to the given category.
	 *
	 * @param category category id
	 * @param learnMethodId learnMethod id
	 * @param favouritesOnly true for favorites only, false otherwise
	 *
	 * @return List of {@link BYFilecardRepresentation}
	 */
	public List<BYFilecardRepresentation> loadFilecardRepresentations(
			BYCategory category,
			int learnMethodId,
			long lessonId,
			BYLesson targetLesson,
			boolean favouritesOnly) {
		String SQLquery = "SELECT f.filecard_id, flm.active, flm.current_box, flm.last_learned,"
				+ " lsl.fk_lesson_id, f.spec "
				+ " FROM by_learn_selection ls,"
				+ " by_learn_selection_lesson lsl, by_filecard f,"
				+ " by_filecard_learn_method flm,"
				+ " by_lesson l"
				+ " WHERE ls.fk_category_id = ?"
				+ " AND ls.fk_learn_method_id = ?"
				+ " AND ls.learn_selection_id = lsl.fk_learn_selection_id"
				+ " AND lsl.fk_lesson_id = f.fk_lesson_id"
				+ " AND f.filecard_id = flm.fk_filecard_id"
				+ " AND flm.fk_learn_method_id = ?"
				+ " AND f.deleted = 0"
				+ " AND l.lesson_id = f.fk_lesson_id"
				+ " AND l.deleted = 0"
				+ " AND l.fk_category_id = ls.fk_category_id"
				+ " AND l.multimedia = 0";

		// Filter by lessonId
		if (lessonId >= 0) {
			// A lessonId below 0 means no lesson filter; the three-argument overload passes -1 for
			// this. The value is concatenated into the SQL text, not bound as a parameter.
			SQLquery = SQLquery + " AND l.lesson_id = "+ lessonId;
		}

		// Filter by target lesson
		if(targetLesson != null) {
			List<Long> childLessonIds = MeltaVex2.dataManager().getLessonDAO().loadChildLessonIdsRecursive(targetLesson);
			// With an empty child list this produces "IN ()", which matches no lessons.
			SQLquery += " AND l.lesson_id IN (" + StringUtils.join(childLessonIds, ",") + ")";
		}

		// Filter by favourites
		if (favouritesOnly) {
			SQLquery += " AND f.favourite = 1";
		}

		// Order by
		SQLquery += " ORDER BY l.fk_lesson_id ASC, l.order_id ASC"
				+ " , f.shared ASC, f.order_id ASC";

		return super.loadEntities(SQLquery,
				new String[] { "" + category.getCategoryId(), "" + learnMethodId, "" + learnMethodId },
				new BYFilecardRepresentationRowMapper());
	}

	/**
	 * Extract FilecarRepresentations from CloudLessonIDs and LearnMethodId
	 *
	 * @param cloudLessonIds List of cloudIds of lessons
	 * @param learnMethodId id of a specific learnMethods
	 *
	 * @return List of all FilecardRepresentations
	 */
	public List<BYFilecardRepresentation> loadFilecardRepresentations(List<Long> cloudLessonIds, int learnMethodId) {
		String SQLquery = "SELECT f.filecard_id, flm.active, flm.current_box,"
				+ " flm.last_learned, f.fk_lesson_id, f.spec"
				+ " FROM by_filecard f, by_filecard_learn_method flm"
				+ " WHERE f.filecard_id = flm.fk_filecard_id"
				+ " AND f.deleted = 0"
				+ " AND flm.fk_learn_method_id = ?"
				+ " AND f.fk_lesson_id IN (SELECT lesson_id FROM by_lesson"
				+ " WHERE lesson_cloud_id IN (" + StringUtils.join(cloudLessonIds, ",") + "))"
				+ " ORDER BY f.fk_lesson_id ASC, f.order_id ASC";

		return super.loadEntities(SQLquery,
				new String[] { "" + learnMethodId },
				new BYFilecardRepresentationRowMapper());
	}

	/**
	 * Loads the number of filecards in each box for a specific learn method
	 *
	 * @param learnMethodId learnMethod id
	 *
	 * @return Map of box number to number of filecards
	 */
	public HashMap<Integer, Integer> loadNumberOfFilecardInBoxes(int learnMethodId) {
		HashMap<Integer, Integer> numberOfCardsInBoxes = new HashMap<Integer, Integer>();

		String SQLquery = "SELECT count(fk_filecard_id) as numberOfCards, current_box "
				+ "FROM by_filecard_learn_method flm "
				+ "WHERE fk_learn_method_id = "+learnMethodId+" "
				+ "GROUP BY current_box";

		Cursor cursor;
		try{
			cursor = database.rawQuery(SQLquery, null);
			while (cursor.moveToNext()) {
				// The map has one entry per box that holds at least one row. Boxes with no cards
				// are absent rather than mapped to 0.
				numberOfCardsInBoxes.put(cursor.getInt(cursor.getColumnIndexOrThrow("current_box")), cursor.getInt(cursor.getColumnIndexOrThrow("numberOfCards")));
			}
			cursor.close();
		} catch(Exception e) {
			BYLogger.log(getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e,
					"loadNumberOfFilecardInBoxes  " + ExceptionUtils.getStackTrace(e));
		}


		return  numberOfCardsInBoxes;

	};

	/**
	 * Loads the FilecardRepresentations of the given category and learn method,
	 * limited to the target lesson and its child lessons if one is given.
	 */
	public List<BYFilecardRepresentation> loadFilecardRepresentations(BYCategory category, int learnMethodId, BYLesson targetLesson) {
		return loadFilecardRepresentations(category, learnMethodId, -1l, targetLesson, false);
	}

	/**
	 * Create a filecardlearnmethod for the filecard in every learnmethod.
	 *
	 * @param filecard {@link BYFilecard}
	 *
	 * @throws Exception An exception is thrown on error.
	 */
	public void createLearnMethodsForFilecard(BYFilecard filecard) throws Exception {
		// Safety net for the case that a card hasn't had its flm rows created
		fillEmptyRows();

		for (int i = 0; i < 3; i++) {
			BYFilecardLearnMethod flm = loadFilecardLearnMethodAndFileCard(filecard.getFilecardId(), i);
			flm.setChanged(true);
			// Setting changed and a new last_modified marks the rows for upload by
			// loadFilecardLearnMethods(true). The fresh timestamp also makes them win the
			// last_modified comparison during sync.
			flm.setLastModified(System.currentTimeMillis());
			updateFilecardLearnMethod(flm);
		}
	}

	public void addLearnGroupExamRefToAllFilecardLearnMethods() {
		try {
			database.beginTransaction();
			// This only fills rows where learnGroupExam_ref IS NULL, so rows that already hold a
			// value are kept. It takes the value from the lesson of each row's filecard.
			database.execSQL("UPDATE by_filecard_learn_method " +
					"SET learnGroupExam_ref = " +
					"(SELECT l1.learnGroupExam_ref " +
					"FROM by_lesson AS l1, by_filecard AS f1 " +
					"WHERE l1.lesson_id = f1.fk_lesson_id AND by_filecard_learn_method.fk_filecard_id = f1.filecard_id) " +
					"WHERE learnGroupExam_ref IS NULL");
			database.setTransactionSuccessful();
		} catch(Exception e) {
			BYLogger.log("BYFilecardLearnMethodDAO addLearnGroupExamRefToAllFilecardLearnMethods", BYLogSettings.Module.DAO, BYLogSettings.Level.e, ExceptionUtils.getStackTrace(e));
			throw e;
		} finally {
			database.endTransaction();
		}
	}

	public List<BYStatisticsProspect> loadFilecardsInSelectionForLongTermMemory(){
		List<BYStatisticsProspect> prospectList = new ArrayList<BYStatisticsProspect>();
		// The read runs inside a transaction that is marked successful only once every row has
		// been mapped.
		database.beginTransaction();
		Cursor cursor = null;
		try{

			String SQLquery =
					"SELECT current_box, last_learned, so.category_id as category " +
					"FROM by_filecard_learn_method AS flm, by_statistics_overview AS so, by_filecard AS f " +
					"WHERE flm.fk_learn_method_id = 1 " +
					"AND flm.deleted=0 " +
					"AND flm.fk_filecard_id = f.filecard_id " +
					"AND f.fk_lesson_id=so.lesson_id " +
					"AND so.in_selection=1 " +
					"AND so.learn_method_id=1 ";

			cursor = database.rawQuery(SQLquery, null);

			// An empty result returns an empty list.
			if (cursor.moveToFirst()) {
				do {

					Integer current_box 	= cursor.getInt(cursor.getColumnIndexOrThrow("current_box"));
					Long last_learned		= cursor.getLong(cursor.getColumnIndexOrThrow("last_learned"));
					Long categoryId			= cursor.getLong(cursor.getColumnIndexOrThrow("category"));

					BYStatisticsProspect prospect = new BYStatisticsProspect(current_box,last_learned,categoryId);

					prospectList.add(prospect);
				} while (cursor.moveToNext());
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			if(cursor!=null){
				cursor.close();
			}
			database.endTransaction();
		}

		return prospectList;
	}
	/**
	 * Get last learned category id
	 * @return categoryId
	 */
	public Long loadLastLearnedCategoryId() {

		Cursor c;
		// -1 is returned when no non-deleted row exists.
		long categoryId = -1L;

		// Get the last lesson from the newest left over flash cards
		c = database.rawQuery(SQL_SELECT_LAST_LEARNED_CATEGORY, null);

		// There is a left over flash card in the last category
		if (c != null && c.moveToFirst()) {
			categoryId = c.getLong(0);
		}
		if (c != null) {
			c.close();
		}

		return categoryId;
	}

	/**
	 * Get last learned category id for a specific learn method
	 *
	 * @param learnMethodId {@link TBYLearnMethod}
	 */
	public Long loadLastLearnedCategoryId(int learnMethodId) {

		Cursor c;
		// -1 is returned when no non-deleted row exists for this learn method.
		long categoryId = -1L;

		// Get the last lesson from the newest left over flash cards
		c = database.rawQuery(SQL_SELECT_LAST_LEARNED_CATEGORY_FOR_LEARN_METHOD,
				new String[] { "" + learnMethodId });

		// There is a left over flash card in the last category
		if (c != null && c.moveToFirst()) {
			categoryId = c.getLong(0);
		}
		if (c != null) {
			c.close();
		}

		return categoryId;
	}

	/**
	 * Get last learned lesson id for a specific learn method
	 *
	 * @param learnMethodId {@link TBYLearnMethod}
	 */
	public Long loadLastLearnedLessonId(int learnMethodId) {

		Cursor c;
		// -1 is returned when no non-deleted row exists for this learn method.
		long lessonId = -1L;

		// Get the last lesson from the newest left over flash cards
		c = database.rawQuery(SQL_SELECT_LAST_LEARNED_LESSON_FOR_LEARN_METHOD,
				new String[] { "" + learnMethodId });

		// There is a left over flash card in the last category
		if (c != null && c.moveToFirst()) {
			lessonId = c.getLong(0);
		}
		if (c != null) {
			c.close();
		}

		return lessonId;
	}

	/**
	 * Returns all filecardLearnMethods for FilecardLearnMethodInfo sync
	 *
	 * @param outputStream {@link OutputStream}
	 *
	 * @throws Exception An exception is thrown on error.
	 */
	public void sendFilecardLearningMethodsForSync(OutputStream outputStream) throws Exception {
		// The element names follow, in order, the three selected columns last_modified,
		// filecard_cloud_id and fk_learn_method_id. Only cards that have a cloud id are included.
		final String[] SEC_ELEMENTS = new String[] { "methodInfo", "lastModified", "card_ref", "method_ref" };

		super.writeFieldsForSyncToOutputStream(
				outputStream,
				SELECT_FILECARD_LEARN_METHOD_FOR_SYNC,
				SEC_ELEMENTS);
	}
}
