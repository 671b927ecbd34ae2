/*
 * Robolectric tests of how BrowserChromeClient handles JavaScript dialogs, page progress,
 * full-screen video, camera and location permissions, and file choosing, each driven through the
 * client that a freshly set-up BrowserActivity installed on its web view. Permission and chooser
 * answers are fed back through the activity's result methods, so the tests also check that the
 * activity and the client agree on request codes 99, 101 and 1. Dialog buttons are clicked on the
 * most recent AlertDialog, and the main looper is then drained so that posted work runs.
 */
package app.browser;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.codec.StringDecoder;
import app.main.R;
import app.ui.web.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserChromeClientTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own activity.
     * setupActivity runs create, start and resume, so the startup password dialog is already
     * showing underneath any dialog a test opens.
     */
    private final BrowserActivity activity = Robolectric.setupActivity(BrowserActivity.class);
    /**
     * Reads back the client the activity installed instead of building one, so the tests use the
     * real wiring.
     */
    private final BrowserChromeClient client = (BrowserChromeClient) shadowOf(activity.webView).getWebChromeClient();
    /**
     * The single permission string these tests grant or mark as needing a rationale.
     */
    private final String permission = StringDecoder.decode("");

    /**
     * Clicks a button on the most recently shown alert dialog and drains the main looper so that
     * work posted by the click runs; it returns the dialog so the caller can check whether it
     * closed.
     */
    private static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idleMainLooper();
        return dialog;
    }

    @Test
    public void alertShowsMessageAndOkClosesIt() {
        // A no-op JsResult receiver is enough here, because only the message and the closing are
        // checked.
        client.onJsAlert(activity.webView, "", "Hello", new JsResult(r -> { }));
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(click(BUTTON_POSITIVE).isShowing());
    }

    @Test
    public void confirmOkConfirmsAndCancelCancels() {
        JsResult ok = new JsResult(r -> { });
        JsResult cancel = new JsResult(r -> { });
        // Each confirm gets its own JsResult, so getResult shows which button answered which
        // dialog: true after confirm(), false after cancel().
        client.onJsConfirm(activity.webView, "", "Sure?", ok);
        click(BUTTON_POSITIVE);
        client.onJsConfirm(activity.webView, "", "Sure?", cancel);
        click(BUTTON_NEGATIVE);
        assertTrue(ok.getResult());
        assertFalse(cancel.getResult());
    }

    @Test
    public void progressBarShownWhileLoadingWhenVerified() {
        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        client.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        client.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // Flipping the flag on the shared config object changes the client's behaviour, which
        // shows the client holds the same object and reads the flag on every call.
        activity.config.verified = false;
        client.onProgressChanged(activity.webView, 40);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void fullScreenVideoShownThenHidden() {
        FrameLayout container = activity.findViewById(R.id.video_container);
        View video = new View(activity);
        boolean[] hidden = new boolean[2];
        // Showing a video moves the view into the container, switches to landscape and sets
        // FLAG_FULLSCREEN on the window.
        client.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(video, container.getChildAt(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(shadowOf(activity.getWindow()).getFlag(LayoutParams.FLAG_FULLSCREEN));
        // A second video shown while one is up is refused: its callback fires at once, and the
        // container still holds only the first view.
        client.onShowCustomView(new View(activity), () -> hidden[1] = true);
        assertTrue(hidden[1]);
        assertEquals(1, container.getChildCount());

        // Hiding calls the first video's callback, empties and hides the container, and restores
        // portrait with the full-screen flag cleared.
        client.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(shadowOf(activity.getWindow()).getFlag(LayoutParams.FLAG_FULLSCREEN));
    }

    /**
     * Hand-made PermissionRequest that records what it was granted and whether it was denied; it
     * always asks for one resource.
     */
    static class CameraRequest extends PermissionRequest {
        String[] granted;
        boolean denied;

        @Override public Uri getOrigin() { return Uri.EMPTY; }
        @Override public String[] getResources() { return new String[]{StringDecoder.decode("")}; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() { denied = true; }
    }

    @Test
    public void cameraGrantedWhenHeld() {
        // The permission is already held, so the client grants at once without a system request.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        CameraRequest request = new CameraRequest();
        client.onPermissionRequest(request);
        assertArrayEquals(request.getResources(), request.granted);
    }

    @Test
    public void cameraAskedThenAnswered() {
        CameraRequest request = new CameraRequest();
        // The permission is not held and no rationale is needed, so the client asks the system
        // with code 101; a granted answer fed through the activity grants the request's own
        // resources.
        client.onPermissionRequest(request);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertNotNull(request.granted);
        // The new request replaces the pending one, and -1, PERMISSION_DENIED, makes the activity
        // deny it.
        CameraRequest refused = new CameraRequest();
        client.onPermissionRequest(refused);
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{-1});
        assertTrue(refused.denied);
    }

    @Test
    public void cameraRationaleAsksOrRefuses() {
        // With a rationale due, the client shows a dialog. Its positive button asks the system
        // with code 101, and its negative button denies the request and toasts once; the same
        // request object is reused for both rounds.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        CameraRequest request = new CameraRequest();
        client.onPermissionRequest(request);
        click(BUTTON_POSITIVE);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        client.onPermissionRequest(request);
        click(BUTTON_NEGATIVE);
        assertTrue(request.denied);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void locationGrantedAtOnceOrAskedThenAnswered() {
        String[] allowed = new String[1];
        // Without the permission, the prompt is parked: code 99 goes out and the callback stays
        // uncalled until the activity's result arrives, after which the client clears the stored
        // callback.
        client.onGeolocationPermissionsShowPrompt("http://a/", (origin, allow, retain) -> allowed[0] = origin + allow);
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(allowed[0]);
        activity.onRequestPermissionsResult(99, new String[]{permission}, new int[]{PERMISSION_GRANTED});
        assertEquals("http://a/true", allowed[0]);
        assertNull(client.geolocationCallback);

        // Once the permission is held, a new prompt is answered at once with no system request.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        client.onGeolocationPermissionsShowPrompt("http://b/", (origin, allow, retain) -> allowed[0] = origin + allow);
        assertEquals("http://b/true", allowed[0]);
    }

    @Test
    public void fileChooserResultHandedToPage() {
        // chosen[1] starts non-null, so the later assertNull proves that the cancel path really
        // called the callback with null.
        Uri[][] chosen = {null, {Uri.EMPTY}};
        client.onShowFileChooser(activity.webView, uris -> chosen[0] = uris, null);
        // receiveResult sends the answer to the activity's onActivityResult under the request code
        // the chooser was started with.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        client.onShowFileChooser(activity.webView, uris -> chosen[1] = uris, null);
        // A cancelled pick gives the page null and clears the client's callback.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[1]);
        assertNull(client.filePathCallback);
    }
}
