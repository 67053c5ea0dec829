/*
 * Stores answer statistics detail rows in by_answer_statistics_detail, clears that table and reads
 * the details for sync. Each write runs in its own transaction, which is committed only after
 * setTransactionSuccessful. Any failure is logged with its stack trace, rolled back by
 * endTransaction in the finally block and rethrown.
 */
package com.meltavex.meltavex2.persistence.dao;

import com.meltavex.meltavex2.log.BYLogSettings;
import com.meltavex.meltavex2.log.BYLogger;
import com.meltavex.meltavex2.model.BYAnswerStatisticsDetails;
import com.meltavex.meltavex2.persistence.dao.mapper.BYAnswerStatisticsDetailsRowMapper;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class BYAnswerStatisticsDetailsDAO extends BYDAOAbstract {
	/**
	 * The join keeps only details whose fk_answer_statistic equals the uuid of an existing
	 * by_answer_statistics row. A detail whose parent statistic is absent is not sent.
	 */
	private static final String SELECT_ANSWER_STATISTICS_DETAILS_FOR_SYNC = "SELECT detail.* FROM by_answer_statistics_detail as detail, "
			+ "by_answer_statistics as answer WHERE detail.fk_answer_statistic = answer.uuid";
	/**
	 * Unfiltered delete, so every detail row goes, whatever its parent.
	 */
	public static final String DELETE_ANSWER_STATISTICS_DETAILS = "DELETE FROM by_answer_statistics_detail";

	public BYAnswerStatisticsDetailsDAO(SQLiteDatabase database) {
		super(database);
	}

	public void saveAnswerStatisticsDetails(BYAnswerStatisticsDetails answerStatisticsDetails) {
		BYAnswerStatisticsDetailsRowMapper rowMapper = new BYAnswerStatisticsDetailsRowMapper();
		database.beginTransaction();
		try{
			// replace overwrites a row whose key already exists, so saving the same detail again
			// updates it instead of raising a conflict.
			database.replace("by_answer_statistics_detail", null, rowMapper.createNewContentValuesFrom(answerStatisticsDetails));
			database.setTransactionSuccessful();
		} catch(Exception e) {
			BYLogger.log(this.getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "Couldn't save answerStatisticsDetails " + ExceptionUtils.getStackTrace(e));
			throw e;
		} finally {
			database.endTransaction();
		}
	}

    public void clearTable() {
        database.beginTransaction();
        try{
            // The delete runs inside the transaction, so a failure leaves the table as it was.
            database.execSQL(DELETE_ANSWER_STATISTICS_DETAILS);
            database.setTransactionSuccessful();
        } catch(Exception e) {
            BYLogger.log(this.getClass().getName(), BYLogSettings.Module.DAO, BYLogSettings.Level.e, "Couldn't clear answerStatisticsDetails " + ExceptionUtils.getStackTrace(e));
            throw e;
        } finally {
            database.endTransaction();
        }
    }
	
	public List<BYAnswerStatisticsDetails> loadAnswerStatisticsDetailsForSync() {
		return loadEntities(SELECT_ANSWER_STATISTICS_DETAILS_FOR_SYNC, null, new BYAnswerStatisticsDetailsRowMapper());
	}
}
