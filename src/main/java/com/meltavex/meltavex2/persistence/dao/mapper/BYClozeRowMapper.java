/*
 * Converts by_cloze_item rows to BYClozeInputItem objects and back, and createKeyFrom supplies the
 * uuid column as each row's map key. Reading needs every named column in the cursor, because
 * getColumnIndexOrThrow throws on a missing one.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYClozeInputItem;

/**
 * Maps by_cloze_item rows, kept under their uuids. The row id is left to the database on insert.
 */
public class BYClozeRowMapper implements BYMapperCursorToMapEntry<BYClozeInputItem>, BYMapperObjectToContentValue<BYClozeInputItem> {

    @Override
    public String createKeyFrom(Cursor cursor) {
        return getString(cursor, "uuid");
    }

    @Override
    public BYClozeInputItem createNewEntityFrom(Cursor cursor) {
        BYClozeInputItem item = new BYClozeInputItem();
        item.setInputId(getLong(cursor, "input_id"));
        item.setUuid(getString(cursor, "uuid"));
        item.setFilecardClozeID(getLong(cursor, "fk_filecard_id"));
        item.setAnswer(getString(cursor, "answer"));
        item.setBelongsTo(getString(cursor, "belongs_to"));
        item.setOrderId(getLong(cursor, "order_id"));
        return item;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYClozeInputItem item) {
        ContentValues values = new ContentValues();
        // uuid and answer are NOT NULL in the schema. The pair uuid and fk_filecard_id is UNIQUE
        // ON CONFLICT REPLACE, so writing a pair that already exists deletes the old row and
        // inserts a fresh one with a new input_id.
        values.put("uuid", item.getUuid());
        values.put("fk_filecard_id", item.getFilecardClozeID());
        values.put("answer", item.getAnswer());
        values.put("belongs_to", item.getBelongsTo());
        values.put("order_id", item.getOrderId());
        return values;
    }
}
