/*
 * Converts by_filecard_statistics rows, which hold right and wrong answer counts per filecard and
 * hardwareID, to BYFilecardStatistics objects and back. Besides the full writer, the Long overload
 * builds the minimal values for a fresh row of the current installation.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getInt;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.cloud.util.BYInstallationIDUtil;
import com.meltavex.meltavex2.model.BYFilecardStatistics;

/**
 * Maps by_filecard_statistics rows. A new filecard gets an empty row of this installation.
 */
public class BYFilecardStatisticsRowMapper implements BYMapperCursorToObject<BYFilecardStatistics>, BYMapperObjectToContentValue<BYFilecardStatistics> {

    @Override
    public BYFilecardStatistics createNewEntityFrom(Cursor cursor) {
        BYFilecardStatistics statistics = new BYFilecardStatistics();
        statistics.setFilecardStatisticsId(getLong(cursor, "filecard_statistics_id"));
        statistics.setFilecardId(getLong(cursor, "fk_filecard_id"));
        statistics.setHardwareId(getString(cursor, "hardwareID"));
        statistics.setRightAnsweredCount(getInt(cursor, "right_answered_count"));
        statistics.setWrongAnsweredCount(getInt(cursor, "wrong_answered_count"));
        statistics.setLastModified(getLong(cursor, "last_modified"));
        statistics.setChanged(getBoolean(cursor, "changed"));
        statistics.setDeleted(getBoolean(cursor, "deleted"));
        return statistics;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYFilecardStatistics statistics) {
        ContentValues values = new ContentValues();
        // fk_filecard_id is NOT NULL and references by_filecard, so the entity must hold a
        // filecard id before its values are inserted.
        values.put("fk_filecard_id", statistics.getFilecardId());
        values.put("hardwareID", statistics.getHardwareId());
        values.put("right_answered_count", statistics.getRightAnsweredCount());
        values.put("wrong_answered_count", statistics.getWrongAnsweredCount());
        values.put("last_modified", statistics.getLastModified());
        values.put("changed", statistics.isChanged());
        values.put("deleted", statistics.isDeleted());
        return values;
    }

    /**
     * Puts only the filecard id and the installation id. An insert then takes the schema defaults
     * for the rest: both counts 0, last_modified 0, changed 0 and deleted 0.
     */
    public ContentValues createNewContentValuesFrom(Long filecardId) {
        ContentValues values = new ContentValues();
        values.put("fk_filecard_id", filecardId);
        // The installation id is looked up through the static MeltaVex2.applicationContext on each
        // call. hardwareID is NOT NULL, so a null id would make the insert fail.
        values.put("hardwareID", BYInstallationIDUtil.getInstallationID(MeltaVex2.applicationContext));
        return values;
    }
}
