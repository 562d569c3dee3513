/*
 * One rule of the AI chain; returns an action or the empty action.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import net.ixvavan.success.app.main.ingame.action.GameAction;

public interface ActionStrategy {

	GameAction selectAction();

}
