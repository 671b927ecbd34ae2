/*
 * Wraps one BrowserActivity in a final field set once at construction.
 */
package app.browser;

import app.ui.web.BrowserActivity;

public class ActivityRef implements a.m.b.n.a_2 {

    public final BrowserActivity activity;

    public ActivityRef(BrowserActivity activity) {
        this.activity = activity;
    }
}
