/*
 * Turns horizontal flings into WebView history moves on the BrowserActivity behind the callback. A
 * rightward fling goes back and a leftward one goes forward, each only when history allows.
 * onFling reports true for any fling past the thresholds, even when no navigation was possible.
 */
package app.browser;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.ui.web.BrowserActivity;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Must be a BrowserActivity when a fling arrives; otherwise the cast throws
     * ClassCastException, which the catch prints and turns into false.
     */
    public AppActivityCallback activity;

    public SwipeGestureListener(AppActivityCallback callback)
    {
        this.activity = callback;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = event2.getY() - event1.getY();
            float diffX = event2.getX() - event1.getX();
            // Horizontal swipe: right goes back, left goes forward.
            if (Math.abs(diffX) > Math.abs(diffY)
                    && Math.abs(diffX) > 50.0F
                    && Math.abs(velocityX) > 50.0F) {
                // Example: x moves from 100 to 180 while y changes by 30, with velocityX 200.
                // Since 80 exceeds both 30 and 50, the fling goes back.
                if (diffX > 0.0F) {
                    BrowserActivity activity = ((BrowserActivity)(this.activity));
                    if(activity.webView.canGoBack()){
                        activity.webView.goBack();
                    }
                } else {
                    BrowserActivity activity = ((BrowserActivity)(this.activity));
                    if(isForwardAvailable(activity.webView)){
                        activity.webView.goForward();
                    }
                }
                result = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;
    }

    public static boolean isForwardAvailable(WebView webView) {
        return webView.canGoForward();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
}
