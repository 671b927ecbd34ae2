/*
 * Passes every touch on the attached view to a GestureDetector backed by SwipeGestureListener and
 * returns whether the detector handled the event.
 */
package app.browser;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public GestureTouchListener(Context context, AppActivityCallback activity) {
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(activity));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
