package com.meltavex.meltavex2.exceptions;

/**
 * The server answered with its masked default error (HTTP 500); the reference lets support find
 * the cause.
 */
public class BYDefaultMaskedException extends Exception {

    private final String reference;

    public BYDefaultMaskedException(String message, String reference) {
        super(message);
        // Kept apart from the message so it can be shown or logged on its own.
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }
}
