/*
 * Click handler that builds an intent from a decoded action and a decoded URI and starts it from
 * the held BrowserActivity.
 */
package app.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.codec.StringDecoder;
import app.ui.web.BrowserActivity;

public class OpenLinkListener implements View.OnClickListener {
    public final BrowserActivity activity;

    public OpenLinkListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri link = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), link);
        launchIntent(activity, intent);
    }

    /**
     * startActivity throws ActivityNotFoundException when no app handles the intent, and nothing
     * catches it here.
     */
    public static void launchIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
