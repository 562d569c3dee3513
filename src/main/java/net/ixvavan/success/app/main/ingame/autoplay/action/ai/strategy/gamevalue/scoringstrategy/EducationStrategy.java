/*
 * Scores an education action by swapping it for a substitute BaseAction with estimated career,
 * cash and time effects, then handing that substitute to the shared BaseStrategy for both primary
 * and secondary effects. The estimates come from the player's game values in PlayerManager and
 * from the job application planned by NextJobSelector. Studying earns career credit only when its
 * education type is among that planned application's failed requirements. It earns cash credit
 * only when, in addition, the player has a job that cannot earn the remaining wealth goal within
 * three weeks. With no planned application, both estimates are zero.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.scoringstrategy;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.util.NextJobSelector;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.action.ApplyForJobAction;
import net.ixvavan.success.app.main.ingame.screens.locations.university.action.EducationAction;
import net.ixvavan.success.app.main.ingame.screens.locations.university.item.StudyItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

class EducationStrategy implements ScoringStrategy {

    /**
     * Weeks passed to canEarnAmountByWorking; if the current job covers the remaining wealth
     * within this span, studying gets no cash credit.
     */
    private final int STUDY_IF_WORK_WEEKS = 3;
    private BaseStrategy baseStrategy;
    
    EducationStrategy(BaseStrategy baseStrategy) {
        this.baseStrategy = baseStrategy;
    }

    @Override
    public List<GameValue> getActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction) {
        // The substitute action is rebuilt on every call, so it reflects the player state at the
        // moment of scoring.
        return baseStrategy.getActionEffects(getActionToScore(action), gameValuesBeforeAction);
    }
    
    @Override
    public List<GameValue> getSecondaryActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction) {
        return baseStrategy.getSecondaryActionEffects(getActionToScore(action), gameValuesBeforeAction);
    }

    /**
     * ScoringStrategyFactory routes both STUDY and ENROLL actions here, so each must be an
     * EducationAction or this throws IllegalArgumentException.
     */
    GameAction getActionToScore(GameAction realAction) {
        if (!(realAction instanceof EducationAction)) {
            throw new IllegalArgumentException("EducationAction expected");
        }

        EducationAction educationAction = (EducationAction) realAction;
        Map<ValueType, GameValue> gv = PlayerManager.getPlayer().getGameValues();

        float careerEffect = getCareerEffectsOf(educationAction);
        float cashEffect = getCashEffectsOf(educationAction);
        
        float effectFactor = 1.0f;

        // A positive cash effect already implies a positive career effect, since both need
        // educationLeadsToJob. So with wealth and career goals both open, a qualifying study has
        // each effect halved, e.g. cash becomes MEDIUM_WORK_EARNING * 0.5.
        if (!gv.get(ValueType.WEALTH).isGoalReached() && !gv.get(ValueType.CAREER).isGoalReached() && careerEffect > 0 && cashEffect > 0) {
            effectFactor = 0.5f;
        }

        float careerBonus = 0f;
        
        // The bonus is added after scaling, so the halving above never reduces it.
        if (careerEffect > 0 && !gv.get(ValueType.CAREER).isGoalReached()) {
            careerBonus = 0.09327815f;
        }
        
        GameValue careerChange = new GameValue(ValueType.CAREER, careerEffect * effectFactor + careerBonus);
        GameValue cashChange = new GameValue(ValueType.CASH, cashEffect*effectFactor);
        // Time cost is not scaled by effectFactor.
        GameValue studyTime = new GameValue(ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME);

        return new BaseAction(studyTime, careerChange, cashChange);
    }

    private float getCareerEffectsOf(EducationAction educationAction) {
        StudyItem studyItem = educationAction.getItem();

        return educationLeadsToJob(studyItem) ? SharedConstants.CAREER_STANDARD_ACTION : 0f;
    }

    private float getCashEffectsOf(EducationAction educationAction) {
        StudyItem studyItem = educationAction.getItem();
        Player player = PlayerManager.getPlayer();
        GameValue wealth = player.getGameValue(ValueType.WEALTH);
        Job job = player.getJob();
        
        if (job != null) {
            // This is zero or negative once the wealth goal is met or passed.
            float wealthNeeded = wealth.getGoalValue() - wealth.getValue();
            if (educationLeadsToJob(studyItem) && !job.canEarnAmountByWorking(wealthNeeded, STUDY_IF_WORK_WEEKS)) {
                return SharedConstants.MEDIUM_WORK_EARNING;
            }
        }
        
        return 0;
    }

    private boolean educationLeadsToJob(StudyItem studyItem) {
        ApplyForJobAction applyForJob = NextJobSelector.getInstance().getApplyForJob();
        
        // With no planned application this is false, so the study earns neither career nor cash
        // credit.
        return applyForJob != null && applyForJob.getRequirementResult().getFailedTypes().contains(studyItem.getEductionValueType());
    }
}
