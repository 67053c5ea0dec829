package com.meltavex.meltavex2.authorization;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.model.BYFeatureType;
import com.meltavex.meltavex2.model.BYUserFeature;

/**
 * Answers whether the user holds a right, from the features of the authorities the server has
 * granted and that have not expired.
 */
public class BYAuthorityManager {

    private static final BYAuthorityManager INSTANCE = new BYAuthorityManager();

    public static BYAuthorityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Compares the type's value with each valid feature's code. It reads the database on every
     * call and gives false when the user has no features.
     */
    public boolean hasUserRightOf(BYFeatureType featureType) {
        for (BYUserFeature feature : MeltaVex2.dataManager().getUserDAO().loadAllCurrentlyValidUserFeatures()) {
            if (featureType.getValue().equals(feature.getFeatureCode())) {
                return true;
            }
        }
        return false;
    }
}
