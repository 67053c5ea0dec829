package com.meltavex.meltavex2.exceptions;

/**
 * The account's storage quota is used up (HTTP 500 QUOTA_EXCEEDED). Not an IOException.
 */
public class ByQuotaExceededException extends Exception {

    public ByQuotaExceededException(String message) {
        // Checked, so Java callers must catch or declare it.
        super(message);
    }
}
