package com.meltavex.meltavex2.exceptions;

/**
 * The server asks an author to sync safely first (HTTP 400 AUTHOR_NEEDS_SAFE_SYNC). Not an IOException.
 */
public class BYAuthorNeedsSafeSyncException extends Exception {

    public BYAuthorNeedsSafeSyncException(String message) {
        // The message is all it carries; no cause is chained.
        super(message);
    }
}
