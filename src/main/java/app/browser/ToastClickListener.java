/*
 * Dialog button handler that denies the client's pending web permission request and then shows a
 * short toast; the rationale test expects exactly one toast after this button.
 */
package app.browser;

import android.content.DialogInterface;
import android.widget.Toast;

import app.codec.StringDecoder;

public class ToastClickListener implements DialogInterface.OnClickListener {
    public final BrowserChromeClient client;

    public ToastClickListener(BrowserChromeClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        client.permissionRequest.deny();
        Toast.makeText(client.context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }
}
