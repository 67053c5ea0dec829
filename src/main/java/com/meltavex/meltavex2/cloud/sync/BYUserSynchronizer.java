package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;
import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.model.BYAuthority;

import java.util.List;

/**
 * Loads the user's authorities and the features they grant from Authorities; they replace the
 * stored ones, so a right the server no longer grants is gone.
 */
public class BYUserSynchronizer extends BYAbstractSynchronizer<BYAuthority> {

    public BYUserSynchronizer() {
        super("authority", BYAuthority.class);
    }

    @Override
    protected JsonArray download(BYRESTConnector restConnector) throws Exception {
        // Overridden to read Authorities from the user service.
        return restConnector.requestResourceFromUserService(JsonArray.class, "Authorities", null, false, true);
    }

    @Override
    protected void store(List<BYAuthority> received) {
        // An empty list leaves the user with no authorities.
        data().getUserDAO().saveAuthorities(received);
    }
}
