/*
 * Builds the action that throws away the item named in a repair message. It runs the base action
 * without publishing and removes that item from the player only when the result is OK and effects
 * are applied. It then publishes if asked. When no label was given, the localized destroy text of
 * the item's type is shown instead.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import java.util.ArrayList;
import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RepairMessage;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class ThrowAwayAction extends BaseAction{

	private RepairMessage repairMessage;
	
	public ThrowAwayAction(RepairMessage repairMessage, ActionResultListener resultListener, String label) {
		super(GameAction.ActionType.THROW, null);
		this.repairMessage = repairMessage;
		
		// The action starts with no value effects, and this same empty list is what the AND
		// requirement is given.
		resultListeners = Arrays.asList(resultListener);
		gameValueEffects = new ArrayList<>();
		requirement = new AndRequirement().setAddrequirements(gameValueEffects);
		
		this.label = label;
		this.item = repairMessage.getItem();
	}
	
	@Override
	public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {

		// Publishing is held back here so that the item is removed before any result is published.
		ActionResult result = super.doAction(player, false, applyEffects);
		
		if(result.isOK()&&applyEffects){
			player.removeItem(repairMessage.getItem());
		}

		if(publish)
			publishActionResult(result, player);
		
		return result;
	}

	@Override
	public String getLabel() {
		// A null label means the constructor got none, so the text comes from the item's type.
		return label != null ? label : I18N.get(repairMessage.getItem().getType().getDestroyActionProperty());
	}
	
	@Override
	public String getShortLabel() {
		return label != null ? label : I18N.get(repairMessage.getItem().getType().getDestroyActionProperty());
	}
}
