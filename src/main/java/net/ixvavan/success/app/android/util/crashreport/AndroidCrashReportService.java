/*
 * Sends errors to ACRA as silent reports, so the app keeps running, and also logs them. Every
 * report message starts with "userId: " and the id set by setUserId, or "<empty>" before that is
 * called. A given Throwable becomes the cause of a new wrapper Throwable that carries the message.
 */
package net.ixvavan.success.app.android.util.crashreport;

import net.ixvavan.success.app.main.util.Log;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;

import org.acra.ACRA;

public class AndroidCrashReportService extends BaseCrashReportService {
	private String userId = "<empty>";

	@Override
	public void sendErrorInfo( final Throwable t ) {
		String msg = "userId: " + userId;
		Throwable newThrowable = new Throwable( msg, t );

		ACRA.getErrorReporter().handleSilentException( newThrowable );
		Log.error( "Sending error info, msg: " + msg, t );
	}

	@Override
	public void sendErrorInfo( final String msg ) {
		String fullMsg = "userId: " + userId + " " + msg;
		ACRA.getErrorReporter().handleSilentException( new Throwable( fullMsg ) );
		Log.error( "Sending error info, msg: " + fullMsg );
	}

	@Override
	public void sendErrorInfo( final Throwable t, final String msg ) {
		String fullMsg = "userId: " + userId + " " + msg;
		Throwable newThrowable = new Throwable( fullMsg, t );

		ACRA.getErrorReporter().handleSilentException( newThrowable );
		Log.error( "Sending error info, msg: " + fullMsg, t );

	}

	@Override
	public void setUserId( final String userId ) {
		this.userId = userId;
	}
}
