package com.meltavex.meltavex2.exceptions;

/**
 * The account holds more filecards than it may (HTTP 500 FILECARDS_EXCEEDED). Not an IOException.
 */
public class BYFilescardExceededException extends Exception {

    public BYFilescardExceededException(String message) {
        // Only the message is kept; the type alone names the case.
        super(message);
    }
}
