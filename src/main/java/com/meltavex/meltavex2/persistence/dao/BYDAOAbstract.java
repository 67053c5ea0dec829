package com.meltavex.meltavex2.persistence.dao;

import android.database.Cursor;
import android.util.JsonWriter;

import com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToMapEntry;
import com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject;
import com.meltavex.meltavex2.persistence.dao.mapper.BYMapperObjectToContentValue;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Base of the DAOs: loads rows through row mappers, writes entities and clears the upload flags.
 */
public abstract class BYDAOAbstract {

    protected SQLiteDatabase database;

    public BYDAOAbstract(SQLiteDatabase database) {
        this.database = database;
    }

    protected <T> List<T> loadEntities(String sql, String[] selectionArgs, BYMapperCursorToObject<T> mapper) {
        // The cursor is closed after mapping, also when the mapper throws.
        return mapAll(database.rawQuery(sql, selectionArgs), mapper);
    }

    protected <T> List<T> loadEntities(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, BYMapperCursorToObject<T> mapper) {
        return mapAll(database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit), mapper);
    }

    /** The first row's entity, or null when there is no row. */
    protected <T> T loadEntity(String sql, String[] selectionArgs, BYMapperCursorToObject<T> mapper) {
        List<T> entities = loadEntities(sql, selectionArgs, mapper);
        // Every row is still mapped, not only the first, so this is best used with queries that
        // return one row.
        return entities.isEmpty() ? null : entities.get(0);
    }

    protected <V> Map<String, V> loadEntitiesToMap(String sql, String[] selectionArgs, BYMapperCursorToMapEntry<V> mapper) {
        // Keys keep the row order. A duplicate key keeps the position of its first row but holds
        // the last row's entity.
        Map<String, V> entities = new LinkedHashMap<>();
        try (Cursor cursor = database.rawQuery(sql, selectionArgs)) {
            while (cursor.moveToNext()) {
                entities.put(mapper.createKeyFrom(cursor), mapper.createNewEntityFrom(cursor));
            }
        }
        return entities;
    }

    /** The local id of the row with the given cloud id, or null when there is none. */
    protected Long loadEntityIdForCloudId(String idColumn, String table, String cloudIdColumn, long cloudId) {
        // idColumn, table and cloudIdColumn are written into the SQL as given; only cloudId is
        // bound as an argument.
        try (Cursor cursor = database.rawQuery("SELECT " + idColumn + " FROM " + table + " WHERE " + cloudIdColumn + " = ?", new String[]{"" + cloudId})) {
            // When several rows share the cloud id, the first one returned is used.
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
    }

    /**
     * Writes the rows of sql as JSON, {"names[0]": [{"names[1]": column 1, ...}, ...]}, one name per selected
     * column. The stream is flushed, not closed.
     */
    protected void writeFieldsForSyncToOutputStream(OutputStream outputStream, String sql, String[] names) throws IOException {
        // Closing this writer would also close outputStream, so the writer is only flushed.
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
        try (Cursor cursor = database.rawQuery(sql, null)) {
            writer.beginObject().name(names[0]).beginArray();
            while (cursor.moveToNext()) {
                writer.beginObject();
                // names has one more entry than the query has columns, and names[i] labels column
                // i-1. For example, names {"cards","id","box"} with SELECT id, box gives
                // {"cards":[{"id":..,"box":..},...]}.
                for (int i = 1; i < names.length; i++) {
                    writer.name(names[i]);
                    if (cursor.isNull(i - 1)) {
                        writer.nullValue();
                    } else {
                        // Every value that is not null is written as a long, so only integer
                        // columns fit here.
                        writer.value(cursor.getLong(i - 1));
                    }
                }
                writer.endObject();
            }
            writer.endArray().endObject();
        }
        writer.flush();
    }

    /** Inserts the entity and returns its new row id (-1 when the row could not be written). */
    protected <T> Long saveEntity(String table, T entity, BYMapperObjectToContentValue<T> mapper) {
        return database.insert(table, null, mapper.createNewContentValuesFrom(entity));
    }

    protected <T> int updateEntity(String table, T entity, BYMapperObjectToContentValue<T> mapper, String whereClause, String[] whereArgs) {
        // Returns the number of rows updated, which is 0 when none match the where clause.
        return database.update(table, mapper.createNewContentValuesFrom(entity), whereClause, whereArgs);
    }

    /** After an upload of the changed rows. */
    protected void removeChangedFlags(String table) {
        database.execSQL("UPDATE " + table + " SET changed = 0 WHERE changed = 1");
    }

    /** After an upload of the deleted rows. */
    protected void removeChangedFlagsByDeleted(String table) {
        // Rows that are changed but not deleted keep the flag, so they are still uploaded.
        database.execSQL("UPDATE " + table + " SET changed = 0 WHERE changed = 1 AND deleted = 1");
    }

    protected void executeSql(String sql) {
        database.execSQL(sql);
    }

    private static <T> List<T> mapAll(Cursor cursor, BYMapperCursorToObject<T> mapper) {
        List<T> entities = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                entities.add(mapper.createNewEntityFrom(cursor));
            }
        } finally {
            cursor.close();
        }
        return entities;
    }
}
