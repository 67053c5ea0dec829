package com.meltavex.meltavex2.exceptions;

/**
 * The account is used on as many devices as it may (HTTP 409). Not an IOException.
 */
public class BYMaxDevicesCountReachedException extends Exception {

    public BYMaxDevicesCountReachedException(String message) {
        // Only the message is kept; no cause is chained.
        super(message);
    }
}
