/*
 * Provides a single shared action of type EMPTY_ACTION that has no location, effects or listeners.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

public class EmptyAction extends BaseAction {
    // singleton
    private static EmptyAction instance;

    private EmptyAction() {
        super(ActionType.EMPTY_ACTION, null);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized EmptyAction getInstance() {
        if (instance == null) {
            instance = new EmptyAction();
        }
        return instance;
    }
}
