/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package app.browser;

import android.content.DialogInterface;

public class AlertOkListener implements DialogInterface.OnClickListener {
    public final BrowserChromeClient client;

    public AlertOkListener(BrowserChromeClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
