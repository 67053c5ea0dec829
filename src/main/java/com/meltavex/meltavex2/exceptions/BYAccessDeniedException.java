package com.meltavex.meltavex2.exceptions;

/**
 * The server denied access (HTTP 403). The server's message, such as SERVER_LICENCE_EXPIRED, is
 * kept for the user.
 */
public class BYAccessDeniedException extends Exception {

    private final String serverLicenseExpired;

    public BYAccessDeniedException(String message, String serverMessage) {
        super(message);
        // Holds the server's message as given, apart from the exception's own message.
        this.serverLicenseExpired = serverMessage;
    }

    public String getServerLicenseExpired() {
        return serverLicenseExpired;
    }
}
