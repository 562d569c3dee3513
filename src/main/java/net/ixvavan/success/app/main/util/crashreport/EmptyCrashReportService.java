/*
 * Crash reporter that only writes error info to Log and keeps the user id in a field; constructing
 * it makes it the shared BaseCrashReportService instance.
 */
package net.ixvavan.success.app.main.util.crashreport;

import net.ixvavan.success.app.main.util.Log;

public class EmptyCrashReportService extends BaseCrashReportService {

    private String userId;

    @Override
    public void sendErrorInfo(Throwable exception) {
        Log.error("Sending error info, exception: ", exception);
    }

    @Override
    public void sendErrorInfo(String msg) {
        Log.error("Sending error info, msg: " + msg);
    }

    @Override
    public void sendErrorInfo(Throwable exception, String msg) {
        // Here the exception is folded into the message text via its toString, whereas the
        // one-argument overload passes the Throwable itself to Log.error.
        Log.error("Sending error info, exception: " + exception + " msg: " + msg );
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
