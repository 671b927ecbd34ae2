/*
 * Routes onCreate through a static helper that casts back to this class so it can reach the
 * framework's super.onCreate.
 */
package app.main;

import android.app.Application;

public class MainApplication extends Application {
    /**
     * Passing any Application that is not a MainApplication makes this cast throw.
     */
    public static void callSuperOnCreate(Application application) {
        ((MainApplication) application).superOnCreate();
    }

    @Override
    public void onCreate() {
        callSuperOnCreate(this);
    }

    private void superOnCreate() {
        super.onCreate();
    }
}
