package com.meltavex.meltavex2.cloud.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Reads streams from the server and from the assets as UTF-8 text.
 */
public class BYIOUtil {

    private static final BYIOUtil INSTANCE = new BYIOUtil();

    public static BYIOUtil getInstance() {
        return INSTANCE;
    }

    /** Reads the whole stream and closes it; a missing stream, such as an empty error stream, reads as "". */
    public String toString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = inputStream) {
            // The whole body is held in memory as one string.
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }
}
