package com.meltavex.meltavex2.exceptions;

/**
 * A user-service request needs the user's cloud id, which is not known yet. Not an IOException.
 */
public class BYCloudServiceException extends Exception {

    public BYCloudServiceException(String message) {
        // Checked, so Java callers must catch or declare it.
        super(message);
    }
}
