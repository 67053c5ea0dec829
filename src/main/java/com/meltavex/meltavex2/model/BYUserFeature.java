package com.meltavex.meltavex2.model;

/**
 * A feature that one of the user's authorities grants; featureCode is a BYFeatureType value.
 */
public class BYUserFeature {

    private long featureId;
    private String featureCode;

    /**
     * Leaves featureId 0 and featureCode null. There are no setters to fill them afterwards.
     */
    public BYUserFeature() {
    }

    public BYUserFeature(long featureId, String featureCode) {
        this.featureId = featureId;
        this.featureCode = featureCode;
    }

    public long getFeatureId() {
        return featureId;
    }

    public String getFeatureCode() {
        return featureCode;
    }
}
