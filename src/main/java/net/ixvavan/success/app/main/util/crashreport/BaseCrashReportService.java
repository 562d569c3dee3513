/*
 * Abstract crash reporter whose constructor records each new subclass instance as the shared
 * static instance, so getInstance returns the most recently constructed one.
 */
package net.ixvavan.success.app.main.util.crashreport;

public abstract class BaseCrashReportService {
    private static BaseCrashReportService instance;

    protected BaseCrashReportService() {
        instance = this;
    }

    /**
     * Returns null until some subclass has been constructed.
     */
    public static synchronized BaseCrashReportService getInstance() {
        return instance;
    }

    public abstract void sendErrorInfo(Throwable exception);

    public abstract void sendErrorInfo(String msg);

    public abstract void sendErrorInfo(Throwable exception, String msg);

    public abstract void setUserId(String userId);
}
