package com.meltavex.meltavex2.authorization;

import android.content.Context;

import com.meltavex.meltavex2.cloud.BYRESTConnector;

import org.json.JSONObject;

/**
 * Asks the server before a call whether it takes requests now, that is, whether it is out of
 * maintenance. An unreachable server throws the connection's IOException.
 */
public class PreCallServiceCheck {

    private final BYRESTConnector restConnector;

    private PreCallServiceCheck(BYRESTConnector restConnector) {
        this.restConnector = restConnector;
    }

    /**
     * Gives a new instance on each call; it holds nothing but the connector.
     */
    public static PreCallServiceCheck getInstance(BYRESTConnector restConnector) {
        return new PreCallServiceCheck(restConnector);
    }

    public boolean serverRequestGranted(Context context) throws Exception {
        String answer = restConnector.requestResource("/User/PreCall", null, null, false);
        // Only the string "false" grants the request. A missing field or any other value counts as
        // maintenance.
        return "false".equals(new JSONObject(answer).optString("is_maintenance"));
    }
}
