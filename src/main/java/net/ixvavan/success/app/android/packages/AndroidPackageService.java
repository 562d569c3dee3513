/*
 * Answers questions about installed Android packages and opens store and uninstall screens through
 * a single static instance. init must run before getInstance, which otherwise throws. The
 * instance, the activity and its PackageManager are held in static fields shared by all methods.
 * Each intent is checked with canHandleIntent before startActivity, so when no activity can handle
 * it nothing happens.
 */
package net.ixvavan.success.app.android.packages;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

import net.ixvavan.success.app.main.packages.BasePackageService;

public class AndroidPackageService extends BasePackageService {

	private static PackageManager packageManager;
	private static Activity activity;

	private AndroidPackageService( Activity activity ) {
		AndroidPackageService.activity = activity;
		packageManager = activity.getPackageManager();
	}

	public synchronized static BasePackageService getInstance() {
		if ( instance == null ) {
			throw new RuntimeException( "AndroidPackageService need to be initialized before use." );
		}

		return instance;
	}

	/**
	 * Only the first call builds the instance; later calls keep the first activity.
	 */
	public synchronized static void init( Activity activity ) {
		if ( instance == null ) {
			instance = new AndroidPackageService( activity );
		}
	}

	@Override
	public boolean bothGameVersionsExists() {
		return packageExists( "net.ixvavan.success.app.android.free.v2" ) && packageExists( "net.ixvavan.success.app.android.paid.v2" );
	}

	/**
	 * When both the free and the paid package are installed, opens the system delete screen for
	 * the free one, where the user still has to confirm.
	 */
	public static void removeFreeVersionIfBothExists() {
		if ( getInstance().bothGameVersionsExists() ) {
			Uri packageURI = Uri.parse( "package:net.ixvavan.success.app.android.free.v2" );
			Intent uninstallIntent = new Intent( Intent.ACTION_DELETE, packageURI );

			if ( AndroidPackageService.canHandleIntent( uninstallIntent ) ) {
				activity.startActivity( uninstallIntent );
			}
		}
	}

	@Override
	public void openPaidVersionOnMarket() {
		String marketLink = "market://details?id=net.ixvavan.success.app.android.paid.v2";
		Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.setData( Uri.parse( marketLink ) );

		if ( AndroidPackageService.canHandleIntent( intent ) ) {
			activity.startActivity( intent );
		}
	}

	@Override
	public boolean isFacebookInstalled() {
		return packageExists( "com.facebook.katana" );
	}

	public static boolean canHandleIntent( Intent intent ) {
		// MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
		// which is what startActivity with an implicit intent resolves against.
		return !packageManager.queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY ).isEmpty();
	}

	private boolean packageExists( String packageName ) {
		boolean found = false;
		// Scans the full installed-package list on every call, so bothGameVersionsExists reads it
		// twice.
		List<PackageInfo> packages = packageManager.getInstalledPackages( 0 );

		for ( PackageInfo packageInfo : packages ) {
			if ( packageInfo.packageName.equals( packageName ) ) {
				found = true;
				break;
			}
		}

		return found;
	}
}
