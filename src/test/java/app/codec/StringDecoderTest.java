/*
 * Checks StringDecoder.decode with a round trip: text XORed byte by byte with 0x7A and encoded as
 * URL-safe Base64 without line breaks decodes back to the same text.
 */
package app.codec;

import static org.junit.Assert.*;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {
    @Test
    public void decodesUrlSafeBase64ThenXor() {
        byte[] data = "OKDOKE".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 0x7A;
        }
        String encoded = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
        // Pins the encoded form, whose '-' and '_' show that the URL-safe alphabet is used.
        assertEquals("NTE-NTE_", encoded);
        assertEquals("OKDOKE", StringDecoder.decode(encoded));
        // A single character is not valid Base64, so decode must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> StringDecoder.decode("a"));
    }
}
