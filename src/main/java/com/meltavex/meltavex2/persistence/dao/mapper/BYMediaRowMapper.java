/*
 * Converts by_media rows to BYMedia objects and back. Most columns must be in the cursor, but src
 * is looked up with getColumnIndex, so a query may leave that column out and still map.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLongOrNull;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYMedia;

/**
 * Maps by_media rows; src is read where the query selects it. The row id is left to the database on insert.
 */
public class BYMediaRowMapper implements BYMapperCursorToObject<BYMedia>, BYMapperObjectToContentValue<BYMedia> {

    @Override
    public BYMedia createNewEntityFrom(Cursor cursor) {
        BYMedia media = new BYMedia();
        media.setMediaId(getLong(cursor, "media_id"));
        // Both links and the cloud id are nullable in the schema, and getLongOrNull keeps them
        // null when the row has none.
        media.setFilecardId(getLongOrNull(cursor, "fk_filecard_id"));
        media.setLessonId(getLongOrNull(cursor, "fk_lesson_id"));
        media.setCloudId(getLongOrNull(cursor, "media_cloud_id"));
        media.setFilename(getString(cursor, "filename"));
        media.setType(getString(cursor, "type"));
        media.setOriginalName(getString(cursor, "original_name"));
        media.setLastModified(getLong(cursor, "last_modified"));
        media.setChanged(getBoolean(cursor, "changed"));
        media.setDeleted(getBoolean(cursor, "deleted"));
        media.setLobbyId(getString(cursor, "lobby_id"));
        // getColumnIndex returns -1 for an absent column. In that case setSrc is skipped and the
        // entity keeps the src it had on construction.
        int srcIndex = cursor.getColumnIndex("src");
        if (srcIndex >= 0) {
            media.setSrc(cursor.getString(srcIndex));
        }
        return media;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYMedia media) {
        ContentValues values = new ContentValues();
        values.put("fk_filecard_id", media.getFilecardId());
        values.put("fk_lesson_id", media.getLessonId());
        // media_cloud_id and lobby_id together are UNIQUE with no conflict clause, so inserting a
        // non-NULL pair that already exists aborts the insert.
        values.put("media_cloud_id", media.getCloudId());
        values.put("filename", media.getFilename());
        values.put("type", media.getType());
        values.put("original_name", media.getOriginalName());
        values.put("last_modified", media.getLastModified());
        values.put("changed", media.isChanged());
        values.put("deleted", media.isDeleted());
        values.put("lobby_id", media.getLobbyId());
        values.put("src", media.getSrc());
        return values;
    }
}
