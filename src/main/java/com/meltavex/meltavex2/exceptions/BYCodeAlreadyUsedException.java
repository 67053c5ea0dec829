package com.meltavex.meltavex2.exceptions;

/**
 * A code sent to the server was already used (HTTP 400 CODE_ALREADY_USED). Not an IOException.
 */
public class BYCodeAlreadyUsedException extends Exception {

    public BYCodeAlreadyUsedException(String message) {
        // Only the message is kept; the type alone names the case.
        super(message);
    }
}
