/*
 * Robolectric smoke run that launches the app as a launcher would, follows the activity the first
 * screen starts, and prints the application class, both activities and the URL the web view
 * loaded.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app in its host, Robolectric, as a phone does: {@code mvn -q test -Dtest=StartApp}. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Launches whatever activity the package's launch intent names, without referring to it at
        // compile time.
        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Advances three seconds of main-looper time so that the first screen's delayed start
        // fires before its next intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity screen = launch(shadowOf(splash).getNextStartedActivity());
        WebView webView = screen.findViewById(app.main.R.id.web_view);
        System.out.println(context.getClass().getName() + ": " + splash.getClass().getName() + " started "
                + screen.getClass().getName() + ", which loaded " + shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Resolves the intent's component class by name and runs create, start and resume on it
     * through setup(). A missing class throws ClassNotFoundException, and a null intent or
     * component throws NullPointerException.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
