/*
 * Keeps one registration id in a lazily created singleton and passes it to at most one waiting
 * callback. setWaitingForGCMId marks the id as pending, so getGcmIdWait only stores its callback
 * until setGcmId delivers the id. When nothing is pending, the callback gets the current id at
 * once. Every public method locks the instance, so the id, the flag and the callback change
 * together.
 */
package net.ixvavan.success.app.main.net.push;

import net.ixvavan.success.app.main.util.StringUtil;

public class GCMManager {
	private static GCMManager instance;
	
	private String gcmId;
	private boolean waitingForGCMId;
	
	private GCMManagerCallback callback;
	
	private GCMManager() {
		super();
	}
	
	public static synchronized GCMManager getInstance() {
		if (instance == null) {
			instance = new GCMManager();
		}
		return instance;
	}
	
	public synchronized String getGcmId() {
		return gcmId;
	}

	public synchronized void setGcmId(String gcmId) {
		this.gcmId = gcmId;
		waitingForGCMId = false;
		notifyGcmIdSet();
	}

	public synchronized boolean hasGCMSupport() {
		return !StringUtil.isEmpty(gcmId);
	}
	
	public synchronized void getGcmIdWait(GCMManagerCallback callback) {
		if (!waitingForGCMId) {
			this.callback = callback;
			notifyGcmIdSet();
		} else {
			this.callback = callback;
		}
	}
	
	public synchronized void setWaitingForGCMId() {
		waitingForGCMId = true;
	}

	/**
	 * Runs under the caller's lock. The callback is cleared after it is called, so each registered
	 * callback fires at most once.
	 */
	private void notifyGcmIdSet() {
		if (callback != null) {
			callback.onIdSet(gcmId);
			callback = null;
		}
	}
	
	public interface GCMManagerCallback {
		void onIdSet(String gcmId);
	}
	
}
