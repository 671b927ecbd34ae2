/*
 * Shows a long toast with a decoded message for each broadcast received while the owner activity's
 * downloadId is not -1; the intent's contents are never read.
 */
package app.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.codec.StringDecoder;
import app.ui.web.BrowserActivity;

public class DownloadReceiver extends BroadcastReceiver {
    public final BrowserActivity.DownloadHandler owner;

    public DownloadReceiver(BrowserActivity.DownloadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent currentIntent) {
        // Only -1 suppresses the toast; any other stored id triggers it, whichever download the
        // broadcast concerns.
        if (owner.activity.downloadId != -1L) {
            Toast.makeText(owner.activity.getApplicationContext(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
        }
    }
}
