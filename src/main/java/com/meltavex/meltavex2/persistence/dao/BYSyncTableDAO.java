package com.meltavex.meltavex2.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Rows of the synchronised tables that have no DAO of their own (learn history, settings,
 * glossary, predictions, ...), as column name to value. Only the table's own columns are
 * written; every value is bound as a parameter.
 */
public class BYSyncTableDAO extends BYDAOAbstract {

    public BYSyncTableDAO(SQLiteDatabase database) {
        super(database);
    }

    /** The rows that match where, a condition with ? for each of args. */
    public List<Map<String, Object>> loadRows(String table, String where, String... args) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // The table and the condition go into the SQL text as given, and only args are bound, so
        // the condition needs exactly one ? per arg.
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + table + " WHERE " + where, args)) {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Integer columns become Long and float columns become Double. NULL stays as a
                    // null entry, and every other type is read with getString.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row.put(cursor.getColumnName(i), cursor.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: row.put(cursor.getColumnName(i), cursor.getDouble(i)); break;
                        case Cursor.FIELD_TYPE_NULL: row.put(cursor.getColumnName(i), null); break;
                        default: row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Writes each row over the stored row with the same key columns, or adds it. A stored row
     * that is flagged changed is kept, so a local change is not lost before its upload.
     */
    public void storeRows(String table, List<Map<String, Object>> rows, String... keyColumns) {
        Set<String> columns = columns(table);
        database.beginTransaction();
        try {
            for (Map<String, Object> row : rows) {
                // Starting with 1 = 1 lets every key clause be appended with AND; with no key
                // columns the condition matches every stored row.
                StringBuilder where = new StringBuilder("1 = 1");
                List<String> args = new ArrayList<>();
                for (String key : keyColumns) {
                    // A null key value becomes IS NULL, since = ? never matches NULL in SQL. Only
                    // non-null values add an arg, which keeps args aligned with the ? marks. For
                    // example, keys (a, b) with b null give "1 = 1 AND a = ? AND b IS NULL" and
                    // one arg.
                    Object value = row.get(key);
                    where.append(" AND ").append(key).append(value == null ? " IS NULL" : " = ?");
                    if (value != null) {
                        args.add(String.valueOf(value));
                    }
                }
                ContentValues values = new ContentValues();
                for (Map.Entry<String, Object> column : row.entrySet()) {
                    // Map entries that are not columns of the table are dropped, so a row that
                    // carries extra fields still fits.
                    if (columns.contains(column.getKey())) {
                        put(values, column.getKey(), column.getValue());
                    }
                }
                String[] whereArgs = args.toArray(new String[0]);
                if (loadRows(table, where.toString(), whereArgs).isEmpty()) {
                    database.insert(table, null, values);
                } else {
                    // The changed = 0 clause is added only when the table has a changed column.
                    // Without that column, every matching row is overwritten.
                    database.update(table, values, where + (columns.contains("changed") ? " AND changed = 0" : ""), whereArgs);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteRows(String table, String where, String... args) {
        database.delete(table, where, args);
    }

    public void removeChangedFlags(String table) {
        super.removeChangedFlags(table);
    }

    private Set<String> columns(String table) {
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        return columns;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Long || value instanceof Integer) {
            // Long and Integer values are stored as integers; any other Number, such as a Double
            // or Float, is stored as a double.
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            // Booleans are stored as 1 or 0.
            values.put(column, (Boolean) value ? 1 : 0);
        } else {
            values.put(column, value.toString());
        }
    }
}
