/*
 * Platform hooks the shared game code uses for version, memory logging and backgrounding.
 */
package net.ixvavan.success.app.main;

public interface AppCallback {

	public abstract String getAppVersion();

	public abstract void logMemoryUse();

	public abstract void moveToBack();

}
