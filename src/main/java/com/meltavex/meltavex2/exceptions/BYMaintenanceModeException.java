package com.meltavex.meltavex2.exceptions;

/**
 * The server is in maintenance or does not grant requests now. Not an IOException.
 */
public class BYMaintenanceModeException extends Exception {

    public BYMaintenanceModeException(String message) {
        // The type says what happened; the message only adds detail.
        super(message);
    }
}
