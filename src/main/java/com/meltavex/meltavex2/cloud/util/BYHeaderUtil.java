/*
 * Builds the header map for a request: HTTP basic authentication from the user's name and
 * password, plus a request for JSON.
 */
package com.meltavex.meltavex2.cloud.util;

import android.content.Context;
import android.util.Base64;

import com.meltavex.meltavex2.model.BYUser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The headers every request to the server carries: the user's credentials as HTTP basic
 * authentication.
 */
public class BYHeaderUtil {

    public static Map<String, String> getDefaultHeaders(Context context, BYUser user) {
        Map<String, String> headers = new HashMap<>();
        // A null part becomes empty, so the name a with no password encodes a: rather than a:null.
        String credentials = nullToEmpty(user.getUsername()) + ":" + nullToEmpty(user.getPassword());
        // NO_WRAP keeps the Base64 text on one line, because a line break would corrupt the header
        // value.
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        headers.put("Accept", "application/json");
        return headers;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
