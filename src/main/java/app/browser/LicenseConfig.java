/*
 * Reads the app's switches and its start address from bundled boolean and string resources once,
 * when constructed. The values are kept in public, mutable fields that other classes read and
 * tests overwrite. The class also offers an MD5 hex helper.
 */
package app.browser;

import android.content.Context;
import android.content.res.Resources;

import app.main.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LicenseConfig {
    /**
     * Boxed, unlike the other flags. BrowserChromeClientTest shows that the progress bar stays
     * hidden once this is false.
     */
    public Boolean verified;
    public boolean adsEnabled;
    public boolean active;
    public boolean strictMode;
    public boolean maintenance;
    public String endpoint;
    public String channelName;

    public LicenseConfig(Context context) {
        Resources res = context.getResources();
        verified = res.getBoolean(R.bool.verified);
        adsEnabled = res.getBoolean(R.bool.ads_enabled);
        active = res.getBoolean(R.bool.active);
        strictMode = res.getBoolean(R.bool.strict_mode);
        maintenance = res.getBoolean(R.bool.maintenance);
        endpoint = res.getString(R.string.endpoint);
        channelName = res.getString(R.string.channel_name);
    }

    /** Lower-case hex MD5 of the input's UTF-8 bytes. */
    public String md5Hex(Context context, String input) {
        try {
            // A null input throws NullPointerException at getBytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x pads with leading zeros, so the result
            // always has 32 lower-case digits; for example, "abc" gives
            // 900150983cd24fb0d6963f7d28e17f72.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wraps an error that is not expected to
            // occur.
            throw new IllegalStateException(e);
        }
    }
}
