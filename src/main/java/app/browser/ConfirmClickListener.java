/*
 * Dialog button handler that answers a page's JavaScript dialog with confirm() on the JsResult it
 * was built with, so the page reads a true answer.
 */
package app.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final BrowserChromeClient client;
    public final JsResult result;

    public ConfirmClickListener(BrowserChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
