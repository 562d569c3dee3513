package net.ixvavan.success.app.android;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Starts ACRA for AndroidCrashReportService. No form key, form URI or mail address is set, so
 * reports stay on the device.
 */
@ReportsCrashes( formKey = "" )
public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ACRA.init( this );
	}
}
