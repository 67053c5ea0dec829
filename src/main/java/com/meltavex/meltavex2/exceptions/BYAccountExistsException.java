package com.meltavex.meltavex2.exceptions;

/**
 * The server reports a conflict with an existing account (HTTP 409). A checked exception, not an IOException.
 */
public class BYAccountExistsException extends Exception {

    public BYAccountExistsException(String message) {
        // Only the message is kept; no cause is chained.
        super(message);
    }
}
