/*
 * Dialog button handler that asks the system for one permission on the client's activity under
 * request code 101. BrowserActivity.onRequestPermissionsResult uses that code to grant or deny the
 * client's pending web permission request.
 */
package app.browser;

import android.content.DialogInterface;

import app.codec.StringDecoder;

public class PermissionClickListener implements DialogInterface.OnClickListener {
    public final BrowserChromeClient client;

    public PermissionClickListener(BrowserChromeClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BrowserChromeClient.requestPermissions(client.activity, new String[]{StringDecoder.decode("")}, 101);
    }
}
