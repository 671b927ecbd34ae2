/*
 * Wipes all WebStorage data and every cookie, re-enables the app cache on the owner activity's
 * WebView, then goes back one history step or, when there is none, loads config.endpoint.
 */
package app.browser;

import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import app.ui.web.BrowserActivity;

public class ClearDataTask implements Runnable {
    public final BrowserActivity.ClearDataHandler owner;

    public ClearDataTask(BrowserActivity.ClearDataHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        getWebStorage().deleteAllData();
        // The null callback means cookie removal is not awaited before the navigation below.
        CookieManager.getInstance().removeAllCookies(null);
        owner.activity.webView.getSettings().setAppCacheEnabled(true);
        if (!owner.activity.webView.canGoBack()) {
            loadUrlInView(owner.activity.webView, owner.activity.config.endpoint);
        } else {
            owner.activity.webView.goBack();
        }
    }

    public static void loadUrlInView(WebView view, String url) {
        view.loadUrl(url);
    }

    public static WebStorage getWebStorage() {
        return WebStorage.getInstance();
    }
}
