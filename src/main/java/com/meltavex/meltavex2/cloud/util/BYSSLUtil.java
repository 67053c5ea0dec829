/*
 * Replaces HttpsURLConnection's default socket factory with one from a TLS 1.2 context.
 */
package com.meltavex.meltavex2.cloud.util;

import com.meltavex.meltavex2.log.BYLogSettings;
import com.meltavex.meltavex2.log.BYLogger;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Makes HTTPS connections to the server use TLS 1.2 with the platform's trusted certificates.
 */
public class BYSSLUtil {

    public static void configureSSL() {
        try {
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            // With null key managers, trust managers and random source, the context uses the
            // platform defaults.
            context.init(null, null, null);
            // This affects connections opened afterwards, so it must run before the first request.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            // On failure the error is only logged and the previous default stays.
            BYLogger.log("BYSSLUtil", BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "TLS 1.2 not available: " + e);
        }
    }
}
