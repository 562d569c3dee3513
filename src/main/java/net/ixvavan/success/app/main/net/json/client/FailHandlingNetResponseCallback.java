/*
 * Turns failed JSON requests into user-facing dialog messages. onResponse does nothing unless a
 * subclass overrides it, and onFail passes every JsonClientException to showError. showError picks
 * a localized text from the exception's HTTP status, puts it at the front of the shared Messages
 * queue and shows it at once.
 */
package net.ixvavan.success.app.main.net.json.client;

import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;

public abstract class FailHandlingNetResponseCallback<T> implements NetResponseCallback<T> {

    @Override
    public void onResponse(T returnObject) {
    }

    @Override
    public synchronized void onFail(JsonClientException exception) {
        showError(exception);
    }


    protected synchronized void showError(JsonClientException exception) {
        int httpStatus = exception.getHttpStatus();
        if (httpStatus == 401) {
            Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.server.auth.error"), true));
            Messages.getInstance().showNextMessage();
        } else if (httpStatus == 500) {
            Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.server.internal.error"), true));
            Messages.getInstance().showNextMessage();
        } else if (httpStatus == 404) {
            Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.server.notfound.error"), true));
            Messages.getInstance().showNextMessage();
        } else if (httpStatus == JsonClient.CLIENT_ERROR) {
            BaseCrashReportService.getInstance().sendErrorInfo(exception);
            Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.client.error"), true));
            Messages.getInstance().showNextMessage();
        } else {
            Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.server.error"), true));
            Messages.getInstance().showNextMessage();
        }
    }
}
