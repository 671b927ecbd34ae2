/*
 * Marker interface with no members, implemented by BrowserActivity.
 */
package app.browser;

public interface AppActivityCallback {
}
