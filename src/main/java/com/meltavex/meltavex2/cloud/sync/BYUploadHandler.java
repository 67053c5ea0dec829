package com.meltavex.meltavex2.cloud.sync;

import java.net.HttpURLConnection;

/**
 * Reads the server's answer to an upload whose error check has passed.
 */
public interface BYUploadHandler<T> {

    /**
     * May return null when the answer's body is not needed.
     */
    T handleResponse(HttpURLConnection connection) throws Exception;
}
