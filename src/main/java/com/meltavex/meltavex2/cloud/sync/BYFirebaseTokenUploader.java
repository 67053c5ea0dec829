package com.meltavex.meltavex2.cloud.sync;

import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.crypto.BYRegIdManager;

/**
 * Uploads the device's push token, so the server can send it messages.
 */
public class BYFirebaseTokenUploader extends BYAbstractUploader<String> {

    public BYFirebaseTokenUploader() {
        super("firebaseToken");
    }

    @Override
    public void beginUpload(BYRESTConnector restConnector) throws Exception {
        String token = BYRegIdManager.getInstance().getRegId();
        // With no token nothing is sent. super.beginUpload is never called, so no base upload runs
        // either.
        if (token != null) {
            restConnector.uploadFirebaseToken(token);
        }
    }
}
