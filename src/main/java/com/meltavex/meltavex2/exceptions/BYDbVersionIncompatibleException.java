package com.meltavex.meltavex2.exceptions;

/**
 * The server does not accept this database version (HTTP 406). Not an IOException.
 */
public class BYDbVersionIncompatibleException extends Exception {

    public BYDbVersionIncompatibleException(String message) {
        // Only the message is kept; no cause is chained.
        super(message);
    }
}
