package com.meltavex.meltavex2.exceptions;

/**
 * The server sent a message meant for the user; it is this exception's message. Not an IOException.
 */
public class BYServerUserMessageException extends Exception {

    public BYServerUserMessageException(String message) {
        // Callers can show the message as it is, so keep it the server's text.
        super(message);
    }
}
