/*
 * Chooses which stat icon to flash after an action. Failed results, loans and withdrawals give
 * null. A sale gives wealth only when it returns money. A job application gives career for a first
 * job or for a job with higher total requirements than the last. Any other action gives its
 * strongest positive score effect, provided the weakest effect doesn't outweigh it. Stateless
 * apart from the lazily created singleton.
 */
package net.ixvavan.success.app.main.ingame.screens;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.PlayerManager;

class InGameService {
	private static InGameService instance;
	
	private InGameService() {
	}
	
	static synchronized InGameService getInstance() {
		if(instance == null) {
			instance = new InGameService();
		}
		
		return instance;
	}
	
	GameValue.ValueType getFlashType(ActionResult result) {
		
		GameValue.ValueType type = null;

		if (result.isOK()) {
			GameAction action = result.getGameAction();

			if (action != null) {
				if (action.isType(GameAction.ActionType.BUY)) {
					type = getPrimaryPositiveEffect(action.getItem().getGameValueEffects());
				} else if (action.isType(GameAction.ActionType.SELL)) {
					// A negative action cost means the sale returns money; a sale with zero or
					// positive cost gets no flash.
					if (action.getActionCost() < 0) {
						type = GameValue.ValueType.WEALTH;
					}
				} else if (action.isType(GameAction.ActionType.TAKE_LOAN)
						|| action.isType(GameAction.ActionType.WITHDRAW)) {
					// loans and withdrawals get no flash
				} else if (action.isType(GameAction.ActionType.APPLY_FOR_JOB)) {
					type = getApplyJobEffect();
				} else {
					type = getPrimaryPositiveEffect(action.getGameValueEffects());
				}
			}

		}

		return type;
	}
	
	/**
	 * With no previous job any application flashes career; otherwise, e.g. last job total 10 and
	 * new job total 15 gives CAREER, while equal, lower or no current job gives null.
	 */
	private GameValue.ValueType getApplyJobEffect() {
		Job lastJob = PlayerManager.getPlayer().getLastJob();
		GameValue.ValueType type;
		if(lastJob == null) {
			type = GameValue.ValueType.CAREER;
		} else {
			Job currentJob = PlayerManager.getPlayer().getJob();
			if(currentJob == null) {
				type = null;
			} else {
				if(currentJob.getTotalRequirementAmount() > lastJob.getTotalRequirementAmount()) {
					type = GameValue.ValueType.CAREER;
				} else {
					type = null;
				}
			}
		}
		
		return type;
	}
	
	private GameValue.ValueType getPrimaryPositiveEffect(List<GameValue> effects) {
		GameValue maxEffect = null;
		GameValue minEffect = null;

		GameValue.ValueType type = null;

		for (GameValue effect : effects) {

			if (effect.getValueType() == GameValue.ValueType.CASH) {
				// Cash effects are rewritten as wealth so they are judged by isScoreValue and
				// ranked as wealth.
				effect = new GameValue(GameValue.ValueType.WEALTH, effect.getValue());
			}

			if (effect.isScoreValue()) {
				if (maxEffect == null
						|| effect.getStandardValue() > maxEffect
								.getStandardValue()) {
					maxEffect = effect;
				}

				if (minEffect == null
						|| effect.getStandardValue() < minEffect
								.getStandardValue()) {
					minEffect = effect;
				}
			}

		}

		// The strongest effect must be positive and must exceed the weakest one's loss. Health +3
		// with happiness -1 gives 3 + -1 = 2, so HEALTH; health +2 with wealth -5 gives -3, so
		// null. With a single effect, max and min are the same value, so +4 flashes.
		if (maxEffect != null && maxEffect.getStandardValue() > 0) {
			if (minEffect == null
					|| (maxEffect.getStandardValue() + minEffect
							.getStandardValue()) > 0) {
				type = maxEffect.getValueType();
			}
		}

		return type;
	}
}
