// Stand-in for the support library's window helper under a shrunk name, which no registry serves.
package a.e.b;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class j {
    /** On the activity that the context is, sets or clears the full-screen and keep-screen-on flags. */
    public static void setFullScreen(Context context, boolean fullScreen, boolean keepScreenOn) {
        Window window = ((Activity) context).getWindow();
        window.setFlags(fullScreen ? LayoutParams.FLAG_FULLSCREEN : 0, LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(keepScreenOn ? LayoutParams.FLAG_KEEP_SCREEN_ON : 0, LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
