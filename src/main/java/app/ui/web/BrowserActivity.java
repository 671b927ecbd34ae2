/*
 * Hosts the web screen. It builds the config from resources, wires a BrowserChromeClient plus
 * download, touch and button handlers into the web view, loads the configured endpoint and may
 * show a blocking password dialog. The chrome client keeps pending callbacks for geolocation, web
 * permissions and the file chooser, and this activity completes them when the system returns
 * results, matched by request codes 99, 101 and 1. Downloads go to the system DownloadManager.
 */
package app.ui.web;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.browser.AppActivityCallback;
import app.browser.BrowserChromeClient;
import app.browser.ClearDataTask;
import app.browser.DownloadReceiver;
import app.browser.GestureTouchListener;
import app.browser.LicenseConfig;
import app.browser.OpenLinkListener;
import app.browser.PasswordDialogListener;
import app.codec.StringDecoder;
import app.main.R;

public class BrowserActivity extends AppCompatActivity implements AppActivityCallback {
    public WebView webView;
    public LicenseConfig config;
    /**
     * Stays -1 until the first download is enqueued; each later download overwrites it, so only
     * the latest id is kept.
     */
    public long downloadId = -1L;
    public BrowserChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Built first because the chrome client receives it and the endpoint loaded below comes
        // from it.
        config = new LicenseConfig(this);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link navigation load inside this web view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        chromeClient = new BrowserChromeClient(this, config, this, findViewById(R.id.progress_bar), findViewById(R.id.video_container));
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setOnTouchListener(new GestureTouchListener(this, this));
        findViewById(R.id.clear_data).setOnClickListener(new ClearDataHandler(this));
        findViewById(R.id.open_link).setOnClickListener(new OpenLinkListener(this));
        // The page starts loading before the password check below, so the dialog opens over a page
        // that is already loading.
        webView.loadUrl(config.endpoint);
        // The password dialog appears unless a boolean in private shared preferences is true; with
        // the default false, a fresh install always sees it.
        if (!getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false)) {
            showPasswordDialog();
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch. The positive button gets a null
     * listener only so that the button exists; PasswordDialogListener receives the dialog and the
     * input when the dialog is shown, and BrowserActivityTest shows that wrong or empty passwords
     * leave it open.
     */
    private void showPasswordDialog() {
        EditText input = new EditText(this);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(StringDecoder.decode(""), null)
                .create();
        // Set before show() so the listener runs once the dialog and its buttons exist.
        dialog.setOnShowListener(new PasswordDialogListener(this, dialog, input));
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the platform gives when a request is interrupted, counts as
        // refused; only the first permission's answer is read.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 99) {
            chromeClient.geolocationCallback.invoke(chromeClient.geolocationOrigin, granted, false);
            chromeClient.geolocationCallback = null;
        } else if (requestCode == 101) {
            if (granted) {
                BrowserChromeClient.grantPermissions(chromeClient.permissionRequest, chromeClient.permissionRequest.getResources());
            } else {
                chromeClient.permissionRequest.deny();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1 belongs to the file chooser, and returning early when no callback is pending
        // stops a second result from answering a request twice.
        if (requestCode != 1 || chromeClient.filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            results = new Uri[]{data.getData()};
        } else if (resultCode == RESULT_OK && chromeClient.filePath != null) {
            results = new Uri[]{Uri.parse(chromeClient.filePath)};
        }
        chromeClient.filePathCallback.onReceiveValue(results);
        // Cleared so the check above ignores late results and the next chooser starts fresh.
        chromeClient.filePathCallback = null;
    }

    /**
     * BrowserActivityTest shows this clears cookies, then goes back one page if history allows it
     * and otherwise reloads the endpoint.
     */
    public static class ClearDataHandler implements View.OnClickListener {
        public final BrowserActivity activity;

        public ClearDataHandler(BrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Click handlers already run on the UI thread, so the task runs at once, inside the
            // click.
            activity.runOnUiThread(new ClearDataTask(this));
        }
    }

    /**
     * Enqueues every web view download with the system DownloadManager and registers a single
     * completion receiver the first time a download starts.
     */
    public static class DownloadHandler implements DownloadListener {
        public final BrowserActivity activity;
        private DownloadReceiver receiver;

        public DownloadHandler(BrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
            // With two downloads in flight, only the later id remains here.
            activity.downloadId = ((DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
            // Registering only once keeps one receiver per handler. Before the first download no
            // receiver exists, so completion broadcasts are ignored, as BrowserActivityTest
            // checks.
            if (receiver == null) {
                receiver = new DownloadReceiver(this);
                activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        }
    }
}
