package com.meltavex.meltavex2.exceptions;

/**
 * Thrown when a request to the server is interrupted; a checked exception, not an IOException.
 */
public class BYInterruptedException extends Exception {
}
