/*
 * Decides whether the computer player applies for a job. It evaluates every registered apply-job
 * action and keeps those that succeed, match the experience types NextJobSelector wants and pay
 * more than the current job. A kept job's dress code must also be met already or be affordable to
 * buy, and one of the top-paying jobs is picked at random. Whether the player actually applies
 * depends on difficulty and a counter in ComputerPlayerState. Otherwise, on easy and medium it may
 * pick an application expected to fail, and else it returns the empty action.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.util.NextJobSelector;
import net.ixvavan.success.app.main.ingame.autoplay.state.ComputerPlayerState;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.action.ApplyForJobAction;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.RandomUtil;

public class ApplyForJobStrategy extends BaseActionStrategy implements ActionStrategy {
	
	public ApplyForJobStrategy(ActionsRegister actionsRegister) {
		this.actionsRegister = actionsRegister;
	}

	@Override
	public GameAction selectAction() {
		Player player = PlayerManager.getPlayer();
		Job currentJob = player.getJob();

		int currentSalary;
		if (currentJob != null) {
			currentSalary = currentJob.getSalary();
		}
		else {
			// Being unemployed counts as a salary of zero, so any job with positive pay counts as
			// better.
			currentSalary = 0;
		}
		int maxSalary = 0;

		List<GameAction> bestActions = new ArrayList<GameAction>();

		List<GameAction> applyJobActions = this.actionsRegister.getActions(ActionsRegister.RegisterActionType.APPLY_JOB);
		for (GameAction action : applyJobActions) {

			ActionResult result = action.doAction(false, false);

			// Only actions whose result is OK are considered further; failing applications are
			// left to getFailOrEmptyApplication.
			if (result.isOK()) {

				ApplyForJobAction apply = (ApplyForJobAction) action;
				Job job = apply.getJob();
				
				boolean clothesOK = job.getDressCode().isOKFor(player.getClothes()) || canBuyClothesForJob(player, job);
			
				if (NextJobSelector.getInstance().containsRightExperienceTypes(apply) 
						&& job.getSalary() > currentSalary
						&& clothesOK) {
					// Ties are collected rather than replaced. For example, salaries of 300, 500
					// and 500 leave the two 500 actions, and a later 700 would clear them.
					if (job.getSalary() > maxSalary) {
						bestActions.clear();
						bestActions.add(action);
						maxSalary = job.getSalary();
					}
					else if (job.getSalary() == maxSalary) {
						bestActions.add(action);
					}
				}
			}
		}

		if (!bestActions.isEmpty()) {
			// Starts the wait counter even when getBetterJob then declines, so a later call can
			// apply once the counter allows it.
			ComputerPlayerState.getInstance().setApplyJobInWeeksIfNotSet();
			if (getBetterJob()) {
				return RandomUtil.instance.getRandom(bestActions);
			}
		}
		
		// Reached when no better job qualifies or when the counter says it is not yet time.
		return getFailOrEmptyApplication(applyJobActions);
	}

	private boolean canBuyClothesForJob(Player player, Job job) {
		boolean canBuy = false;
		
		GameAction buyClothes = getBuyClothesActionFor(job.getDressCode(), false, true);
		if (!buyClothes.isEmpty()) {
			float clothesCost = buyClothes.getActionCost();
			// The player must be able to cover rent due within the next week (zero otherwise), the
			// clothes price and all debts together.
			canBuy = player.hasCash(getRentCost(1) + clothesCost + player.getDebts());
		}
		
		return canBuy;
	}

	private boolean getBetterJob() {
		boolean applyForJob;
		// Unemployed players and hard difficulty apply at once. Others wait until
		// ComputerPlayerState allows it, and the counter is then reset so the next switch waits
		// again.
		if (PlayerManager.getPlayer().getJob() == null || ComputerPlayerState.isDifficulty(Difficulty.HARD)) {
			applyForJob = true;
		}
		else {
			applyForJob = ComputerPlayerState.getInstance().applyForJob();
			if (applyForJob) { // reset counter
				ComputerPlayerState.getInstance().resetApplyForJob();
			}
		}
		return applyForJob;
	}

	// if no better is found - try to fail application or returning empty action
	private GameAction getFailOrEmptyApplication(List<GameAction> applyJobActions) {
		boolean applyAndFail;

		// A deliberate application with a poor outlook happens with a 3% chance per call on medium
		// and 6% on easy; on hard it never happens.
		if ((ComputerPlayerState.isDifficulty(Difficulty.MEDIUM) && RandomUtil.instance.bool(0.03f)) ||
				ComputerPlayerState.isDifficulty(Difficulty.EASY) && RandomUtil.instance.bool(0.06f)) {
			applyAndFail = true;
		}
		else {
			applyAndFail = false;
		}

		Player player = PlayerManager.getPlayer();
		Job currentJob = player.getJob();

		int currentSalary;
		if (currentJob != null) {
			currentSalary = currentJob.getSalary();
		}
		else {
			currentSalary = 0;
		}

		BaseAction action;

		while (applyAndFail && applyJobActions.size() > 0) {
			// removeRandom takes candidates out of the passed list, so each one is tried at most
			// once and the loop ends when the list runs out.
			ApplyForJobAction applyAction = (ApplyForJobAction) RandomUtil.instance.removeRandom(applyJobActions);
			action = applyAction;
			ActionResult result = applyAction.doAction(false, false);
			float failAmount = result.getFailAmount();

			// Skips jobs with no openings. It accepts a job whose result carries a negative fail
			// amount or a fired-before phrase, provided the job still matches the wanted
			// experience and pays more than the current one.
			if (!result.getRequirement().getResultPhraseKeys().contains(".no.openings")) {
				if (failAmount < 0 || result.getRequirement().getResultPhraseKeys().contains(".fired.before")) {
					if (NextJobSelector.getInstance().containsRightExperienceTypes(applyAction)
							&& applyAction.getJob().getSalary() > currentSalary) {
						return action;
					}
				}
			}

		}
		action = EmptyAction.getInstance();

		return action;
	}
}
