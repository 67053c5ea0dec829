package com.meltavex.meltavex2.cloud.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns the server's JSON into objects of the requested type.
 */
public class BYGsonParser {

    private static final BYGsonParser INSTANCE = new BYGsonParser();
    /**
     * One Gson instance serves all callers, since Gson is thread-safe.
     */
    private final Gson gson = new Gson();

    public static BYGsonParser getInstance() {
        return INSTANCE;
    }

    /** Empty input gives null; text that is not JSON throws Gson's JsonSyntaxException. */
    @SuppressWarnings("unchecked")
    public <T> T getFromJson(String json, Type type) {
        // If the result is not the type the caller expects, the cast fails only where the result
        // is used, with ClassCastException.
        return (T) gson.fromJson(json, type);
    }
}
