package com.meltavex.meltavex2.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A filecard whose gaps are filled in; the gaps are kept under their uuids.
 */
public class BYFilecardCloze extends BYFilecard {

    /**
     * Final and returned as is, so callers fill this map in place. LinkedHashMap keeps the gaps in
     * the order they were put.
     */
    private final Map<String, BYClozeInputItem> clozedMap = new LinkedHashMap<>();

    public Map<String, BYClozeInputItem> getClozedMap() {
        return clozedMap;
    }
}
