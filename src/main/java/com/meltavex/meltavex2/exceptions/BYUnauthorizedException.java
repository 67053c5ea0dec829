package com.meltavex.meltavex2.exceptions;

/**
 * The server refused the credentials (HTTP 401), or sent no readable error. Not an IOException.
 */
public class BYUnauthorizedException extends Exception {

    public BYUnauthorizedException(String message) {
        // Only the message is kept; the type alone names the case.
        super(message);
    }
}
