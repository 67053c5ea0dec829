package com.meltavex.meltavex2.cloud.handler;

import java.net.HttpURLConnection;

/**
 * Reads the server's answer to a request whose error check has passed.
 */
public interface BYResponseHandler<T> {

    /**
     * T is whatever the caller needs from the body; Unit when the body is ignored.
     */
    T handleResponse(HttpURLConnection connection) throws Exception;
}
