/*
 * Base for contact-sharing services. Each subclass constructor registers itself as the singleton,
 * and getInstance throws until one has been created.
 */
package net.ixvavan.success.app.main.contacts;

public abstract class BaseContactsService {

    protected static BaseContactsService instance;

    protected BaseContactsService() {
        instance = this;
    }

    public static synchronized BaseContactsService getInstance() {
        if (instance == null) {
            throw new RuntimeException("BaseContactsService need to be initialized before use.");
        }
        return instance;
    }

    public abstract void shareGame();
    public abstract String getShareButtonText();
}
