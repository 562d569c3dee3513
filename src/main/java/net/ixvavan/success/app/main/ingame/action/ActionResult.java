/*
 * Result of running a GameAction. It pairs the action with the Requirement it was tested against,
 * plus an optional info message, a phrase with a flag for whether the player said it, and a
 * time-up flag. isOK depends only on the requirement's test. Both fail helpers look only at failed
 * interval requirements whose status is UNDER.
 */
package net.ixvavan.success.app.main.ingame.action;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.IntervalRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.SingleRequirement;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class ActionResult  {

    private GameAction gameAction;

    private Requirement requirement;

    private InfoMessage infoMessage;

    private boolean timeUp;

    private boolean phraseSaidBySelf;

    private String phrase;

    public ActionResult(GameAction gameAction, Requirement requirement) {
        this(gameAction, requirement, null);
    }
    public ActionResult(GameAction gameAction, Requirement requirement, InfoMessage infoMessage) {
        this.gameAction = gameAction;
        this.requirement = requirement;
        this.infoMessage = infoMessage;
        timeUp = false;
        phraseSaidBySelf = false;
    }

    /**
     * Sets the associated game action and a fail requirement for "no time left"
     */
    public static ActionResult getTimeUpResult(GameAction gameAction) {
        // A time interval from 0 with no upper limit, marked UNDER, so getFailAmount and
        // getFailedTypes treat time as the value that fell short.
        Requirement failedTimeRequirement = new IntervalRequirement(GameValue.ValueType.TIME, new RangeFloat(0f,null));
        failedTimeRequirement.setTestStatus(GameValue.Status.UNDER);
        ActionResult actionResult = new ActionResult(gameAction, failedTimeRequirement);
        actionResult.timeUp = true;
        return actionResult;
    }

    /**
     * Adds up the shortfall of each failed interval requirement with status UNDER. Failures of
     * other kinds or with other statuses add nothing, and a requirement that passed gives 0.
     */
    public float getFailAmount() {
        float failAmount = 0;
        List<SingleRequirement> failedRequirements = getRequirement().getSingleFailedRequirements();
        for (SingleRequirement requirement : failedRequirements) {
            if (requirement instanceof IntervalRequirement) {
                if(requirement.getTestStatus().equals(GameValue.Status.UNDER)) {
                    failAmount += ((IntervalRequirement) requirement).getFailAmount();
                }
            }
        }
        return failAmount;
    }

    /**
     * Uses the same filter as getFailAmount and adds one entry for each matching requirement,
     * without removing duplicates, so a type appears twice if two requirements fail on it.
     */
    public List<GameValue.ValueType> getFailedTypes() {
        List<GameValue.ValueType> failedTypes = new ArrayList<>();
        List<SingleRequirement> failedRequirements = getRequirement().getSingleFailedRequirements();
        for (SingleRequirement requirement : failedRequirements) {
            if (requirement instanceof IntervalRequirement) {
                if(requirement.getTestStatus().equals(GameValue.Status.UNDER)) {
                    failedTypes.add(((IntervalRequirement) requirement).getValueType());
                }
            }
        }
        return failedTypes;
    }

    /**
     * Only the requirement decides; the time-up flag and the info message are not consulted.
     */
    public boolean isOK() {
        return requirement.passedTest();
    }

    public GameAction getGameAction() {
        return gameAction;
    }

    public Requirement getRequirement() {
        return requirement;
    }
    
    public void setInfoMessage(InfoMessage infoMessage) {
        this.infoMessage = infoMessage;
    }
    
    public InfoMessage getInfoMessage() {
        return infoMessage;
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public boolean isPhraseSaidBySelf() {
        return phraseSaidBySelf;
    }

    public void setPhraseSaidBySelf(boolean phraseSaidBySelf) {
        this.phraseSaidBySelf = phraseSaidBySelf;
    }
}
