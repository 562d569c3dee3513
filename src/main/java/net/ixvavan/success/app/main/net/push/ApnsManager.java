/*
 * Holds one process-wide push token in a lazily created singleton. Support is reported only when
 * that token is non-empty.
 */
package net.ixvavan.success.app.main.net.push;

import net.ixvavan.success.app.main.util.StringUtil;

public class ApnsManager {
	private static ApnsManager instance;
	
	/**
	 * Volatile so that a token set on one thread is seen by getApnsToken, which takes no lock.
	 */
	private volatile String apnsToken;
	
	private ApnsManager() {
		super();
	}
	
	public static synchronized ApnsManager getInstance() {
		if (instance == null) {
			instance = new ApnsManager();
		}
		return instance;
	}
	
	public String getApnsToken() {
		return apnsToken;
	}

	public void setApnsToken(String apnsToken) {
		this.apnsToken = apnsToken;
	}

	public synchronized boolean hasApnsSupport() {
		return !StringUtil.isEmpty(apnsToken);
	}
	
}
