/*
 * Holds the server's error answer in public fields and writes it to the app log at error level
 * under the cloud module.
 */
package com.meltavex.meltavex2.model;

import com.meltavex.meltavex2.log.BYLogSettings;
import com.meltavex.meltavex2.log.BYLogger;

/**
 * The server's error answer: {"error":{"message":..,"reference":..,"userMessage":..}}.
 */
public class BYServerError {

    /**
     * Null when the answer had no error object; logging then says so instead of failing.
     */
    public Error error;

    public static class Error {
        public String message;
        public String reference;
        public String userMessage;
    }

    public void logForCrashlytics() {
        BYLogger.log("BYServerError", BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, error == null ? "no error object"
                : "message=" + error.message + " reference=" + error.reference + " userMessage=" + error.userMessage);
    }
}
