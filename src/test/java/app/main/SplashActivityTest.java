package app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ui.web.BrowserActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashOpensBrowserScreenAfterThreeSeconds() {
        // Confirms that Robolectric built the application class the manifest names.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Two seconds in, nothing has started yet; peek leaves the queue untouched, so the later
        // get still finds the intent.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building the browser from the splash's own intent shows that this intent is enough to
        // start the screen.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        assertEquals("http://localhost:8080/", shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    public void closedSplashOpensNothing() {
        // Destroying right after setup shows that the delayed start does nothing once the splash
        // is gone.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().destroy().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
