package com.lenovo.lsf.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream to its end as UTF-8 text and closes it.
 */
public final class StreamUtil {
    private StreamUtil() {
    }

    public static String readString(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Stops at -1. A blocking stream read into a non-empty buffer does not return 0.
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            // Closed even when reading throws.
            input.close();
        }
    }
}
