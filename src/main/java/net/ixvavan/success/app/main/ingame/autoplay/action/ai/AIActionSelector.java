/*
 * Picks the computer player's next game action by polling a fixed, ordered chain of strategies. A
 * lazily created singleton builds the chain once. It hands the shared ActionsRegister to every
 * strategy, and it shares one GameValueStrategy and one OpponentHomeStrategy with the strategies
 * that consult them. Each selectAction call first refreshes the available actions and the job
 * selector's target. It then walks the chain and stops at the first strategy whose answer is not
 * empty.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.action.ActionRegisterUpdater;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.ActionStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.ApplyForJobStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.BurglaryStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.BustedStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.BuySpecialItemsStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.CannabisStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.ClothesStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.CriticalCashStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.FallbackStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.HungerStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.MaxCashStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.MinCashStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.OpponentHomeStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.PreferredCashStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.WorkMoraleStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.GameValueStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.util.NextJobSelector;

public class AIActionSelector {
	
	/**
	 * Built once in init. Its order is the priority order, so an earlier strategy wins whenever
	 * both it and a later one could act.
	 */
	private List<ActionStrategy> strategies;

	private static AIActionSelector instance;
	
	private AIActionSelector() {
		init();
	}

	
	/**
	 * Synchronized so that concurrent first calls build only one selector. Construction runs init,
	 * which touches the ActionsRegister and NextJobSelector singletons.
	 */
	public static synchronized AIActionSelector getInstance() {
		if (instance == null) {
			instance = new AIActionSelector();
		}
		return instance;
	}
	
	// strategies are asked in this order until one returns a non-empty action
	private void init() {
		ActionsRegister actionsRegister = ActionsRegister.getInstance();
		
		// Hands the register to the job selector before any selectAction call relies on it,
		// directly and through ApplyForJobStrategy.
		NextJobSelector.getInstance().init(actionsRegister);
		
		// Created ahead of the list so that the same instances can be passed to
		// CriticalCashStrategy and BurglaryStrategy and also placed in the chain themselves.
		GameValueStrategy gameValueStrategy = new GameValueStrategy(actionsRegister);
		OpponentHomeStrategy opponentHomeStrategy = new OpponentHomeStrategy(actionsRegister);

		
		strategies = new ArrayList<ActionStrategy>();
		strategies.add(new BustedStrategy(actionsRegister));
		strategies.add(new ApplyForJobStrategy(actionsRegister));
		strategies.add(opponentHomeStrategy);
		strategies.add(new ClothesStrategy(actionsRegister));
		strategies.add(new CriticalCashStrategy(actionsRegister, gameValueStrategy));
		strategies.add(new WorkMoraleStrategy(actionsRegister));
		strategies.add(new HungerStrategy(actionsRegister));
		strategies.add(new PreferredCashStrategy(actionsRegister));
		strategies.add(new MinCashStrategy(actionsRegister));
		strategies.add(new CannabisStrategy(actionsRegister));
		strategies.add(new BurglaryStrategy(actionsRegister, opponentHomeStrategy));
		strategies.add(new BuySpecialItemsStrategy(actionsRegister));
		strategies.add(new MaxCashStrategy(actionsRegister));
		strategies.add(gameValueStrategy);
		// Last in the chain, so it is consulted only when every earlier strategy returned an empty
		// action.
		strategies.add(new FallbackStrategy(actionsRegister));
	}

	public GameAction selectAction() {
		
		// Runs before the loop so that the strategies, which read action lists from the register,
		// see the currently available actions.
		ActionRegisterUpdater.getInstance().updateAvailableActions();
		NextJobSelector.getInstance().selectJob();

		Iterator<ActionStrategy> strategyIt = strategies.iterator();
		// Starting from the empty action makes the loop ask at least the first strategy. If every
		// strategy answers empty, that empty action is what the caller receives.
		GameAction action = EmptyAction.getInstance();
		while (strategyIt.hasNext() && action.isEmpty()) {
			ActionStrategy strategy = strategyIt.next();
			action = strategy.selectAction();
		}

		return action;
	}

}
