package com.meltavex.meltavex2.persistence.dao.mapper;

import android.content.ContentValues;

/**
 * Turns an entity into the column values written for it.
 */
public interface BYMapperObjectToContentValue<T> {

    /**
     * Keys are column names; a null value is written as NULL.
     */
    ContentValues createNewContentValuesFrom(T object);
}
