/*
 * Recovers a string from URL-safe Base64 text whose bytes each carry a one-byte XOR.
 */
package app.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static String decode(String encoded) {
        byte[] data = Base64.decode(encoded.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE);
        for (int i = 0; i < data.length; i++) {
            // Applying the same XOR again restores each original byte.
            data[i] ^= 0x7A;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
