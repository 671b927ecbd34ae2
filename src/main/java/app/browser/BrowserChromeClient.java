/*
 * Handles page-level events for a WebView hosted by BrowserActivity: JavaScript alert and confirm
 * dialogs, the progress bar, full-screen custom views, web and geolocation permission prompts, and
 * file chooser requests. Some callbacks keep state in public fields until a later event finishes
 * them. customView and customViewCallback live from show to hide of a custom view.
 * permissionRequest, geolocationCallback with geolocationOrigin, and filePathCallback are stored
 * here and not completed in this class, except that an older filePathCallback is answered with
 * null when a new chooser opens. Dialog labels, permission names and intent keys come from
 * StringDecoder.decode, and most static helpers wrap a single call.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.codec.StringDecoder;
import app.ui.web.BrowserActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BrowserChromeClient extends WebChromeClient {
    public BrowserActivity activity;
    /**
     * Used for dialogs and cast to BrowserActivity in both custom view methods, so it must be a
     * BrowserActivity instance before a custom view is shown or hidden.
     */
    public Context context = null;
    /**
     * The verified, adsEnabled, active and strictMode flags read here change progress bar and
     * full-screen behaviour.
     */
    public LicenseConfig config = null;
    public ProgressBar progressBar = null;
    public FrameLayout videoContainer = null;
    /**
     * Non-null exactly while a custom view is showing; onShowCustomView refuses a second view
     * until onHideCustomView clears it.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set whenever a requested resource matches, even when the Android permission is already held.
     */
    public PermissionRequest permissionRequest;
    public String geolocationOrigin;
    public GeolocationPermissions.Callback geolocationCallback;
    /**
     * At most one callback is pending; a new file chooser answers the previous one with null
     * first.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public String filePath;

    public BrowserChromeClient(Context ctx, LicenseConfig cfg, BrowserActivity act, ProgressBar bar, FrameLayout frame) {
        this.context = ctx;
        this.config = cfg;
        this.activity = act;
        this.progressBar = bar;
        this.videoContainer = frame;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
        // The dialog's OK listener receives only this client, not the JsResult.
        new AlertDialog.Builder(context)
                .setTitle(StringDecoder.decode(""))
                .setMessage(message)
                .setPositiveButton(StringDecoder.decode(""), new AlertOkListener(this))
                .create()
                .show();
        // The result is confirmed as soon as the dialog is shown, so the page script resumes
        // without waiting for the tap.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
        // The JsResult is neither confirmed nor cancelled here; ConfirmClickListener and
        // CancelClickListener each receive it along with this client. Returning true tells WebView
        // the dialog is handled here.
        new AlertDialog.Builder(context)
                .setTitle(StringDecoder.decode(""))
                .setMessage(message)
                .setPositiveButton(StringDecoder.decode(""), new ConfirmClickListener(this, result))
                .setNegativeButton(cancelLabel(""), new CancelClickListener(this, result))
                .create()
                .show();
        return true;
    }

    public static String cancelLabel(String str) { return StringDecoder.decode(str); }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The bar reappears only while loading is below 100, it is currently GONE and
        // config.verified is true. For example, progress 40 with verified false updates the value
        // of a bar that stays hidden.
        if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE && unboxFlag(config.verified)) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }
        progressBar.setProgress(progress);
        // The bar is hidden only at exactly 100; the value is still set first, on every call.
        if (progress == 100) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second custom view is turned away by telling its own callback it was hidden, which
        // leaves the current one in place.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        videoContainer.setVisibility(FrameLayout.VISIBLE);
        videoContainer.addView(customView);
        customViewCallback = callback;
        BrowserActivity host = (BrowserActivity) context;
        // Passes the context, true and config.adsEnabled to a.e.b.j.setFullScreen before the host
        // is forced to landscape.
        a.e.b.j.setFullScreen(context, true, config.adsEnabled);
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // Only the super call runs when no custom view is showing.
        if (customView == null) {
            return;
        }

        setContainerVisibility(videoContainer, FrameLayout.GONE);
        customView.setVisibility(View.GONE);
        videoContainer.removeView(customView);
        // The stored callback is notified before customView is cleared, and clearing customView is
        // what lets a new view be shown.
        customViewCallback.onCustomViewHidden();
        customView = null;

        BrowserActivity host = (BrowserActivity) context;
        // The a.e.b.j.setFullScreen call with false is made only when config.active is false.
        if (!config.active) {
            a.e.b.j.setFullScreen(context, false, false);
        }

        // Orientation after exit depends on config.strictMode: portrait when false, landscape when
        // true.
        if (!config.strictMode) {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        String[] requestedResources = request.getResources();
        for (String r : requestedResources) {
            if (r.equals(videoCapturePermission(""))) {
                permissionRequest = request;
                String perm = StringDecoder.decode("");
                if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(perm)) {
                        // Positive button uses PermissionClickListener and negative uses
                        // ToastClickListener, both holding this client.
                        AlertDialog.Builder builder = setDialogTitle(new AlertDialog.Builder(context), rationaleTitle(""))
                                .setMessage(StringDecoder.decode(""))
                                .setPositiveButton(StringDecoder.decode(""), new PermissionClickListener(this));
                        showDialog(builder
                                .setNegativeButton(StringDecoder.decode(""), new ToastClickListener(this))
                                .create());
                    } else {
                        requestPermissions(activity, new String[]{perm}, 101);
                    }
                } else {
                    grantPermissions(request, request.getResources());
                }
            }
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static String rationaleTitle(String str) { return StringDecoder.decode(str); }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        String perm = StringDecoder.decode("");
        if (ActivityCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, true, true);
        } else {
            // Kept until the permission result arrives.
            geolocationCallback = callback;
            geolocationOrigin = origin;
            ActivityCompat.requestPermissions(activity, new String[]{perm}, 99);
        }
    }

    public static String captureIntentAction(String str) { return StringDecoder.decode(str); }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }

        this.filePathCallback = filePathCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permEnc = StringDecoder.decode("");
            int has = checkPermission(activity, permEnc);
            String permStore = storagePermissionName("");
            if (has != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, permStore) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permEnc, permStore}, 1);
            }
        }

        Intent camera = new Intent(captureIntentAction(""));
        if (camera.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = this.createImageFile();
                camera.putExtra(StringDecoder.decode(""), filePath);
            } catch (IOException e) {
                // No file to write the photo into; the camera intent is dropped below.
            }

            if (photoFile != null) {
                // The prefixed absolute path is kept in filePath, while the camera extra is a Uri
                // built straight from the file.
                filePath = filePrefix("") + photoFile.getAbsolutePath();
                Uri photoUri = Uri.fromFile(photoFile);
                camera.putExtra(StringDecoder.decode(""), photoUri);
            } else {
                // A null camera leaves the chooser with an empty array instead of a camera entry.
                camera = null;
            }
        }

        Intent gallery = new Intent(StringDecoder.decode(""));
        gallery.addCategory(StringDecoder.decode(""));
        gallery.setType(StringDecoder.decode(""));

        Intent[] extra = (camera != null) ? new Intent[]{camera} : new Intent[0];

        Intent chooser = new Intent(StringDecoder.decode(""));
        chooser.putExtra(StringDecoder.decode(""), gallery);
        chooser.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        chooser.putExtra(StringDecoder.decode(""), extra);

        // Uses request code 1, the same code as the permission request above.
        launchForResult(activity, chooser, 1);
        return true;
    }

    public static int checkPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission);
    }

    /**
     * Builds the name from a decoded prefix, the current time in a decoded format pattern and a
     * decoded suffix, then creates the file in the public Pictures directory. File.createTempFile
     * inserts its own generated characters before the decoded extension and throws IOException if
     * the file cannot be created.
     */
    public final File createImageFile() throws IOException {
        String ts = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        String fileName = buildFileName(StringDecoder.decode(""), ts, StringDecoder.decode(""));
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(fileName, StringDecoder.decode(""), storageDir);
    }

    public static AlertDialog.Builder setDialogTitle(AlertDialog.Builder builder, CharSequence title) {
        return builder.setTitle(title);
    }

    public static String videoCapturePermission(String str) { return StringDecoder.decode(str); }

    public static AlertDialog.Builder okButton(AlertDialog.Builder builder, CharSequence text, DialogInterface.OnClickListener listener) {
        return builder.setPositiveButton(text, listener);
    }

    public static AlertDialog.Builder positiveButton(AlertDialog.Builder builder, CharSequence text, DialogInterface.OnClickListener listener) {
        return builder.setPositiveButton(text, listener);
    }

    public static void setContainerVisibility(FrameLayout container, int visibility) {
        container.setVisibility(visibility);
    }

    public static String storagePermissionName(String str) { return StringDecoder.decode(str); }

    public static void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    /**
     * Grants exactly the resources passed, which onPermissionRequest sets to all those requested.
     */
    public static void grantPermissions(PermissionRequest request, String[] resources) {
        request.grant(resources);
    }

    public static String filePrefix(String str) { return StringDecoder.decode(str); }

    public static StringBuilder appendPath(StringBuilder builder, String path) {
        return builder.append(path);
    }

    /**
     * Plain concatenation in argument order: "p", "d", "s" gives "pds".
     */
    public static String buildFileName(String prefix, String date, String suffix) {
        return prefix + date + suffix;
    }

    public static void launchForResult(AppCompatActivity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Auto-unboxing throws NullPointerException when flag is null; onProgressChanged reaches this
     * only when progress is below 100 and the bar is GONE, so config.verified must be set by then.
     */
    public static boolean unboxFlag(Boolean flag) {
        return flag;
    }
}
