/*
 * Adds jail time in weeks and a bribe amount to an action.
 */
package net.ixvavan.success.app.main.ingame.action;

public interface IllegalAction {

    public int getJailTimeWeeks();

    public Float getBribe();

}
