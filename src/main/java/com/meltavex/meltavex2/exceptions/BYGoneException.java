package com.meltavex.meltavex2.exceptions;

/**
 * The account is gone from the server (HTTP 410). Not an IOException.
 */
public class BYGoneException extends Exception {

    public BYGoneException(String message) {
        // Checked, so Java callers must catch or declare it.
        super(message);
    }
}
