/*
 * Robolectric tests of BrowserActivity's own wiring: downloads and their completion toast, the
 * clear-data and open-link buttons, swipe navigation on the web view, and the startup password
 * dialog. Each test gets a freshly set-up activity with its password dialog already showing and
 * inspects the web view through its Robolectric shadow.
 */
package app.ui.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import app.codec.StringDecoder;
import app.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private final BrowserActivity activity = Robolectric.setupActivity(BrowserActivity.class);
    private final ShadowWebView webView = shadowOf(activity.webView);

    @Test
    public void downloadEnqueuedAndToastedWhenComplete() {
        // Before any download, no receiver is registered, so this completion broadcast gives no
        // toast.
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.sendBroadcast(complete);
        idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        // Starting a download registers the receiver and records the id; the same broadcast then
        // gives exactly one toast, even though it carries no download id.
        webView.getDownloadListener().onDownloadStart("http://localhost:8080/a.pdf", "", "", "application/pdf", 1);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(activity.downloadId);
        assertEquals("application/pdf", shadowOf(request).getMimeType());
        assertEquals(Uri.parse("http://localhost:8080/a.pdf"), shadowOf(request).getUri());
        activity.sendBroadcast(complete);
        idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void clearDataEmptiesCookiesThenGoesBackOrHome() {
        // With no earlier page to go back to, clear data removes the cookie and then reloads the
        // endpoint.
        CookieManager.getInstance().setCookie("http://localhost:8080/", "a=b");
        activity.webView.loadUrl("http://localhost:8080/other");
        activity.findViewById(R.id.clear_data).performClick();
        assertNull(CookieManager.getInstance().getCookie("http://localhost:8080/"));
        assertEquals(activity.config.endpoint, webView.getLastLoadedUrl());

        // With two history entries pushed, the web view can go back, so the second click calls
        // goBack once instead of reloading.
        webView.pushEntryToHistory("http://localhost:8080/1");
        webView.pushEntryToHistory("http://localhost:8080/2");
        activity.findViewById(R.id.clear_data).performClick();
        assertEquals(1, webView.getGoBackInvocations());
    }

    /**
     * Sends down, move and up events at y=100, 50 ms apart, with x going from fromX through the
     * midpoint to toX.
     */
    private void swipe(float fromX, float toX) {
        View.OnTouchListener listener = shadowOf(activity.webView).getOnTouchListener();
        listener.onTouch(activity.webView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        listener.onTouch(activity.webView, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        listener.onTouch(activity.webView, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipeRightGoesBackLeftForwardShortIgnored() {
        webView.pushEntryToHistory("http://localhost:8080/1");
        webView.pushEntryToHistory("http://localhost:8080/2");
        // A 20-pixel move is too short and does nothing, a 300-pixel move right goes back, and a
        // 300-pixel move left goes forward.
        swipe(300, 320);
        assertEquals(0, webView.getGoBackInvocations());
        swipe(100, 400);
        assertEquals(1, webView.getGoBackInvocations());
        swipe(400, 100);
        assertEquals(1, webView.getGoForwardInvocations());
    }

    @Test
    public void linkButtonStartsViewIntent() {
        // The expected action and data come from the same decode calls the app uses, so the check
        // holds whatever they decode to.
        activity.findViewById(R.id.open_link).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StringDecoder.decode(""), intent.getAction());
        assertEquals(Uri.parse(StringDecoder.decode("")), intent.getData());
    }

    @Test
    public void passwordDialogStaysOpenOnWrongPassword() {
        // The dialog from onCreate is already showing and is not cancelable.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // A wrong password and an empty one each leave the dialog open and each show one toast, so
        // two in all.
        for (String password : new String[]{"wrong", ""}) {
            ((EditText) shadowOf(dialog).getView()).setText(password);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleMainLooper();
        }
        assertTrue(dialog.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
        // The preference flag that onCreate checks stays false after failed attempts.
        assertFalse(activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .getBoolean(StringDecoder.decode(""), false));
        // Uses the well-known MD5 of "abc" to check lower-case, 32-digit output.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", activity.config.md5Hex(activity, "abc"));
    }
}
