/*
 * Default package service whose checks all answer false and whose market call does nothing.
 * getInstance builds one only if no instance is stored yet.
 */
package net.ixvavan.success.app.main.packages;

public class BasePackageService {	
	
	protected static BasePackageService instance;
	
	protected static final String freeVersionPackage = "net.ixvavan.success.app.android.free.v2";
	protected static final String paidVersionPackage = "net.ixvavan.success.app.android.paid.v2";
	protected static final String facebookPackage = "com.facebook.katana";
	
	protected BasePackageService() {
		super();
		// Storing this in the constructor makes the first subclass instance built become the one
		// getInstance returns.
		instance = this;
	}
	
	public static synchronized BasePackageService getInstance() {
		if (instance == null) {
			instance = new BasePackageService();
		}
		return instance;
	}
	
	public boolean bothGameVersionsExists() {
		return false;
	}
	
	public void openPaidVersionOnMarket() {
		
	}

	public boolean isFacebookInstalled() {
		return false;
	}
	
}
