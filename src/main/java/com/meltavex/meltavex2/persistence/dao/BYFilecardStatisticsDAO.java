package com.meltavex.meltavex2.persistence.dao;

import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYFilecardStatistics;
import com.meltavex.meltavex2.persistence.dao.mapper.BYFilecardStatisticsRowMapper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Data access for by_filecard_statistics: the answer counts of a filecard per installation.
 */
public class BYFilecardStatisticsDAO extends BYDAOAbstract {

    public BYFilecardStatisticsDAO(SQLiteDatabase database) {
        super(database);
    }

    /**
     * The statistics of the filecard on the given installation; a new, unsaved one when there is no row yet.
     */
    public BYFilecardStatistics loadFilecardStatistics(BYFilecard filecard, String installationId) {
        // The id is bound as text. Rows flagged deleted are skipped, so a soft-deleted row gives a
        // fresh unsaved object.
        BYFilecardStatistics statistics = loadEntity("SELECT * FROM by_filecard_statistics WHERE fk_filecard_id = ? AND hardwareID = ? AND deleted = 0",
                new String[]{"" + filecard.getFilecardId(), installationId}, new BYFilecardStatisticsRowMapper());
        if (statistics == null) {
            // The unsaved object carries the same filecard and installation the lookup used, so
            // once saved it is found by this query.
            statistics = new BYFilecardStatistics();
            statistics.setFilecardId(filecard.getFilecardId());
            statistics.setHardwareId(installationId);
        }
        return statistics;
    }

    /**
     * Writes the statistics, inserting an unsaved one, and marks them changed for the upload.
     */
    public void updateFilecardStatistics(BYFilecardStatistics statistics) {
        // Set before the write so the row itself carries the changed flag and timestamp.
        statistics.setChanged(true);
        statistics.setLastModified(System.currentTimeMillis());
        BYFilecardStatisticsRowMapper mapper = new BYFilecardStatisticsRowMapper();
        // An id above 0 means the row exists. 0 or below means unsaved.
        if (statistics.getFilecardStatisticsId() > 0) {
            updateEntity("by_filecard_statistics", statistics, mapper, "filecard_statistics_id = ?", new String[]{"" + statistics.getFilecardStatisticsId()});
        } else {
            // Storing the new id makes the next call update this row instead of inserting a second
            // one.
            statistics.setFilecardStatisticsId(saveEntity("by_filecard_statistics", statistics, mapper));
        }
    }
}
