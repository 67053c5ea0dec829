package com.meltavex.meltavex2.exceptions;

/**
 * The account is locked or not activated (HTTP 401 ACCOUNT_LOCKED). A checked exception, not an IOException.
 */
public class BYAccountNotActivatedException extends Exception {

    public BYAccountNotActivatedException(String message) {
        // Checked, so Java callers must catch or declare it.
        super(message);
    }
}
