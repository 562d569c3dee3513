/*
 * Lets shared code ask the host app to move its task to the background.
 */
package net.ixvavan.success.app.main.android;

public interface AppCallback {

    boolean moveTaskToBack(boolean nonRoot);
}
