/*
 * Callback invoked with the ActionResult of a game action.
 */
package net.ixvavan.success.app.main.ingame.action;

public interface ActionResultListener {

    void handleActionResult(ActionResult actionResult);
    
}
