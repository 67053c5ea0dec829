package com.meltavex.meltavex2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A licence the user holds, such as a school's or a purchase's, with the features it grants
 * until it expires (expirationDate in ms; 0 or none means it does not expire).
 */
public class BYAuthority {

    private String authority;
    /**
     * Boxed, so it may be null. Both null and 0 mean the authority does not expire.
     */
    private Long expirationDate;
    /**
     * Starts empty. getFeatures returns this list itself, not a copy.
     */
    private List<BYUserFeature> features = new ArrayList<>();

    public String getAuthority() {
        return authority;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public List<BYUserFeature> getFeatures() {
        return features;
    }
}
