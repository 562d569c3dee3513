/*
 * Models working a job shift. The constructor fixes a standard time cost and, for a player who has
 * held the job for at least a week, a morale gain. doAction recomputes the cash and experience
 * effects from the time the current player has left, then runs the base action. Both are scaled by
 * the fraction of the standard time still available, capped at 1. On success with effects applied,
 * negative work morale is raised to zero and the work count goes up, and only after that is the
 * result published.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import java.util.List;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

public class WorkAction extends BaseAction {

	private Job job;
	
	public WorkAction(Job job, ActionResultListener resultListener, LocationService locationService) {
		super(GameAction.ActionType.WORK, locationService.getLocationType(), resultListener);
		
		this.job = job;
		
		// The TIME effect is stored as a negative cost, and getTimeFractionLeftForAction divides
		// by its negation, so it must be set before any cash or experience figure is computed.
		setValueEffect(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME);
		Player player = PlayerManager.getPlayer();
		// Morale is judged from the player PlayerManager holds at construction, not the player
		// later passed to doAction.
		setMoraleEffect(player);
	}

	@Override
	public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
		
		// Both effects are recomputed on every call because the player's remaining time changes
		// between calls.
		setCashEffect();
		setExperienceEffects();
		
		final ActionResult actionResult = super.doAction(player, false, applyEffects);
		if(actionResult.isOK() && applyEffects){
			resetNegativeMorale(player);
			player.increaseWorkActionCount();
		}

		if(publish)
			publishActionResult(actionResult, player);
		
		return actionResult;
	}

	private void resetNegativeMorale(Player player) {
		GameValue workMorale = player.getGameValue(GameValue.ValueType.WORK_MORALE);
		if(workMorale.getValue()<0){
			workMorale.set(0f);
		}
	}

	private void setExperienceEffects() {
		float timeFractionLeftForAction = getTimeFractionLeftForAction();
		List<GameValue.ValueType> experienceTypes = job.getExperienceTypes();
		if(experienceTypes.size()>0){
			Float experienceChange = SharedConstants.WORK_EXPERIENCE_CHANGE;
			// The change is split evenly across the job's types, so a change of 10 with two types
			// and half the time left gives each type (10/2)*0.5 = 2.5.
			experienceChange = (experienceChange/experienceTypes.size())*timeFractionLeftForAction;
			for (GameValue.ValueType experienceType : experienceTypes) {
				setValueEffect(experienceType, experienceChange);	
			}
		}
		// The total always gets the full scaled change, even when the job lists no experience
		// types.
		setValueEffect(GameValue.ValueType.EXPERIENCE_TOTAL, SharedConstants.WORK_EXPERIENCE_CHANGE*timeFractionLeftForAction);
	}

	private void setCashEffect() {
		setValueEffect(GameValue.ValueType.CASH, getCashEffect());
	}

	/*
	 * Returns the cash gained by doing work action
	 */
		public float getCashEffect() {
			float timeFractionLeftForAction = getTimeFractionLeftForAction();
			// For example, a salary of 12 with half the time left and 8 standard hours gives
			// 12*0.5*8 = 48.
			return job.getSalary()*timeFractionLeftForAction*SharedConstants.NUMBER_HOURS_STANDARD_ACTION;
		}

		public float getTimeFractionLeftForAction() {
			Player player = PlayerManager.getPlayer();
			// Remaining time is divided by the positive cost, so 2 left against a cost of 4 gives
			// 0.5, while 6 left is capped at 1.
			float timeFractionLeftForAction = Math.min(1, player.getValue(GameValue.ValueType.TIME)/-getValueEffectValue(GameValue.ValueType.TIME));
			return timeFractionLeftForAction;
		}
	
	private void setMoraleEffect(Player player) {
		// Only a player who has held the current job for more than zero weeks gets the +1 morale
		// effect.
		if(player.getJob().getPlayerHadJobForWeeks()>0){
			setValueEffect(GameValue.ValueType.WORK_MORALE, 1f);
		}
	}

	public Job getJob() {
		return job;
	}
	
	@Override
	public String toString() {
		return "Work action for job: "+job.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		WorkAction that = (WorkAction) o;

		return job.equals(that.job);

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + job.hashCode();
		return result;
	}
}
