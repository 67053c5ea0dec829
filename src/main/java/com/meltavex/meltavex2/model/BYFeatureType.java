package com.meltavex.meltavex2.model;

/**
 * The rights a user's authorities can grant; value is the feature code stored in by_feature.
 */
public enum BYFeatureType {
    /**
     * Each value equals its constant's name, so valueOf(code) and a match on getValue find the
     * same constant. Renaming one without the other breaks that.
     */
    NO_IN_APP_PURCHASES("NO_IN_APP_PURCHASES"),
    OWN_CONTENT_IN_COMMERCIAL("OWN_CONTENT_IN_COMMERCIAL"),
    CAN_NOT_CREATE_CONTENT("CAN_NOT_CREATE_CONTENT"),
    CREATE_VOCAB_CARDS("CREATE_VOCAB_CARDS"),
    VOC_LIST("VOC_LIST"),
    NO_SHARING("NO_SHARING");

    private final String value;

    BYFeatureType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
