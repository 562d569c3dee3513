/*
 * Scores a work action by swapping it for a substitute BaseAction and passing that to the shared
 * BaseStrategy. The cash estimate is always MEDIUM_WORK_EARNING scaled by the fraction of the
 * action's time still available. The career estimate depends on the job application planned by
 * NextJobSelector. Work counts toward career when the current job gives experience in a
 * requirement that application fails, when total experience is failing, or when nothing fails.
 * Scaling is halved while both wealth and career goals are open and the work counts toward career.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.scoringstrategy;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.action.impl.WorkAction;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.util.NextJobSelector;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.action.ApplyForJobAction;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.player.PlayerManager;

class WorkStrategy implements ScoringStrategy {

    private BaseStrategy baseStrategy;
    
    WorkStrategy(BaseStrategy baseStrategy) {
        this.baseStrategy = baseStrategy;
    }

    @Override
    public List<GameValue> getActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction) {
        return baseStrategy.getActionEffects(getActionToScore(action), gameValuesBeforeAction);
    }

    @Override
    public List<GameValue> getSecondaryActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction) {
        return baseStrategy.getSecondaryActionEffects(getActionToScore(action), gameValuesBeforeAction);
    }

    GameAction getActionToScore(GameAction realAction) {
        // Only WorkAction instances are accepted; anything else throws IllegalArgumentException.
        if (!(realAction instanceof WorkAction)) {
            throw new IllegalArgumentException("WorkAction expected");
        }

        WorkAction workAction = (WorkAction) realAction;
        Map<ValueType, GameValue> gv = PlayerManager.getPlayer().getGameValues();

        float careerEffect = getCareerEffectsOf(workAction);

        // Example: a time fraction of 0.5 with both goals open and a positive career effect gives
        // 0.25. Cash then becomes MEDIUM_WORK_EARNING * 0.25, and career becomes
        // CAREER_STANDARD_ACTION * 0.25 plus the bonus.
        float effectFactor = workAction.getTimeFractionLeftForAction();
        if (!gv.get(ValueType.WEALTH).isGoalReached() && !gv.get(ValueType.CAREER).isGoalReached() && careerEffect > 0) {
            effectFactor = effectFactor / 2;
        }

        float careerBonus = 0f;
        
        if (careerEffect > 0 && !gv.get(ValueType.CAREER).isGoalReached()) {
            // Added after scaling, so neither the time fraction nor the halving reduces it.
            careerBonus = 0.09327815f;
        }
        
        GameValue careerChange = new GameValue(ValueType.CAREER, careerEffect * effectFactor + careerBonus);
        GameValue cashChange = new GameValue(ValueType.CASH, SharedConstants.MEDIUM_WORK_EARNING * effectFactor);
        // The full standard action time is charged even when only part of the time is left.
        GameValue workTime = new GameValue(ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME);

        return new BaseAction(workTime, careerChange, cashChange);
    }

    private float getCareerEffectsOf(WorkAction workAction) {
        ApplyForJobAction applyForJob = NextJobSelector.getInstance().getApplyForJob();
        float careerEffect = 0f;
        
        // With no planned application, work earns no career credit, and the halving above is
        // skipped.
        if (applyForJob != null) {
            List<ValueType> failedRequirementTypes = applyForJob.getRequirementResult().getFailedTypes();
            Job currentJob = workAction.getJob();
            List<ValueType> experienceTypes = currentJob.getExperienceTypes();
            
            // An empty failed list also counts, so work toward an application whose only failure
            // is not a typed requirement still scores career.
            if ((!Collections.disjoint(experienceTypes, failedRequirementTypes)) || 
                    failedRequirementTypes.contains(ValueType.EXPERIENCE_TOTAL) || failedRequirementTypes.isEmpty()) {
                
                careerEffect = SharedConstants.CAREER_STANDARD_ACTION;
            }
        }
        
        return careerEffect;
    }
}
