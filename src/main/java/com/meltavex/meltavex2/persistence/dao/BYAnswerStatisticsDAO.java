/*
 * Stores answer statistics in by_answer_statistics and reads them back for sync. Each write runs
 * in its own transaction, which is marked successful only after the statement completes.
 * endTransaction in the finally block rolls it back otherwise, and the logged exception is
 * rethrown to the caller.
 */
package com.meltavex.meltavex2.persistence.dao;

import com.meltavex.meltavex2.log.BYLogSettings;
import com.meltavex.meltavex2.log.BYLogger;
import com.meltavex.meltavex2.model.BYAnswerStatistics;
import com.meltavex.meltavex2.persistence.dao.mapper.BYAnswerStatisticsRowMapper;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class BYAnswerStatisticsDAO extends BYDAOAbstract {
	/**
	 * Inner join: a statistics row is returned only when its fk_filecardID matches a by_filecard
	 * row, and each result carries that card's filecard_cloud_id next to all statistics columns.
	 */
	private static final String SELECT_ANSWER_STATISTICS_FOR_SYNC = "SELECT answer.*, fc.filecard_cloud_id FROM by_answer_statistics as answer, by_filecard as fc WHERE fc.filecard_id = answer.fk_filecardID";

	public BYAnswerStatisticsDAO(SQLiteDatabase database) {
		super(database);
	}

	public void saveAnswerStatistic(BYAnswerStatistics answerStatistic) {
		BYAnswerStatisticsRowMapper byAnswerStatisticsRowMapper = new BYAnswerStatisticsRowMapper();
		database.beginTransaction();
		try{
			// replace is INSERT OR REPLACE, so a row that collides with an existing key overwrites
			// it instead of failing.
			database.replace("by_answer_statistics", null, byAnswerStatisticsRowMapper.createNewContentValuesFrom(answerStatistic));
			
			database.setTransactionSuccessful();
		} catch(Exception e) {
			BYLogger.log(this.getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "Couldn't save answerStatistics" + ExceptionUtils.getStackTrace(e));
			// Only unchecked exceptions can come from the try block, so this rethrow needs no
			// throws clause.
			throw e;
		} finally {
			database.endTransaction();
		}
	}

    public void clearAnswerStatisticsTable() {
        database.beginTransaction();
        try{
            database.execSQL("DELETE FROM by_answer_statistics");
            database.setTransactionSuccessful();
        } catch(Exception e) {
            BYLogger.log(this.getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "Couldn't save answerStatistics " + ExceptionUtils.getStackTrace(e));
            throw e;
        } finally {
            database.endTransaction();
        }
    }
	
	public List<BYAnswerStatistics> loadAnswerStatisticsListForSync() {
		return loadEntities(SELECT_ANSWER_STATISTICS_FOR_SYNC, null, new BYAnswerStatisticsRowMapper());
	}
}
