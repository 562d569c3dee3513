/*
 * Lazily created singleton that picks a scoring strategy by action type. WORK goes to
 * WorkStrategy, STUDY and ENROLL to EducationStrategy, and a BUY of a gym card or dumbbells to
 * BuyExerciseItemsStrategy. Every other action is scored by the BaseStrategy itself, which is the
 * one instance all three specialised strategies wrap.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.scoringstrategy;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;

public class ScoringStrategyFactory {

    private static ScoringStrategyFactory instance;
    private final BaseStrategy baseStrategy = new BaseStrategy();
    private final ScoringStrategy buyExerciseStrategy = new BuyExerciseItemsStrategy(baseStrategy);
    private final ScoringStrategy educationStrategy = new EducationStrategy(baseStrategy);
    private final ScoringStrategy workStrategy = new WorkStrategy(baseStrategy);
    
    private ScoringStrategyFactory() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two factories.
     */
    public static synchronized ScoringStrategyFactory getInstance() {
        if (instance == null) {
            instance = new ScoringStrategyFactory();
        }
        return instance;
    }

    public ScoringStrategy getStrategy(GameAction action) {
        // getItem is only reached for BUY actions because the conditions short-circuit.
        return ActionType.WORK.equals(action.getActionType()) ? workStrategy : 
            ActionType.STUDY.equals(action.getActionType()) ? educationStrategy : 
                ActionType.ENROLL.equals(action.getActionType()) ? educationStrategy :
                    (ActionType.BUY.equals(action.getActionType()) && 
                            (action.getItem().isType(ItemType.GYM_CARD) ||
                                    action.getItem().isType(ItemType.DUMBBELLS))) 
                                                          ? buyExerciseStrategy : baseStrategy;
    }

}
