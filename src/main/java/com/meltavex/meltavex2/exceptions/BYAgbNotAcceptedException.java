package com.meltavex.meltavex2.exceptions;

/**
 * Thrown when the user has not accepted the terms of use; a checked exception, not an IOException.
 */
public class BYAgbNotAcceptedException extends Exception {
}
