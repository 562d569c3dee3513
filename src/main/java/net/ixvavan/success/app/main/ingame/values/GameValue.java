/*
 * Holds one game statistic as a type plus a RangeFloat, with an optional goal and goal maximum.
 * Changes delegate to RangeFloat, whose Status tells whether the value stays in range, and
 * ValueType flags can turn UNDER or OVER into OK in getValueAddResult. Goal methods turn the
 * current value into fractions of goalValue or goalMax for scoring.
 */
package net.ixvavan.success.app.main.ingame.values;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class GameValue {
    protected ValueType valueType;
    protected RangeFloat value;
    private Float goalValue; // value goal, goal 0 means no goal
    private Float goalMax; // the max value needed to reach for maximum score

    /**
     * Builds a new set on each call, so a caller may change it without affecting others.
     */
    public static Set<GameValue.ValueType> getBranchExperienceTypes() {
        return new HashSet<ValueType>(Arrays.asList(new ValueType[] {
            GameValue.ValueType.EXPERIENCE_IT,
            GameValue.ValueType.EXPERIENCE_F,
            GameValue.ValueType.EXPERIENCE_BA}));
    }

    /**
     * Pairs a Status with a fail amount, as returned by RangeFloat.getIntervalStatus.
     */
    public static class StatusAndFailAmount {
        private Status status;
        private float failAmount;

        public StatusAndFailAmount(Status status, float failAmount) {
            this.status = status;
            this.failAmount = failAmount;
        }

        public Status getStatus() {
            return status;
        }

        public float getFailAmount() {
            return failAmount;
        }
    }

    public enum Status {
        OK,
        UNDER,
        OVER,
        FAIL,
        BUSTED_FAIL
    }

    /**
     * Each constant carries the flags read by getValueAddResult; every type allows overflow and
     * only CASH forbids underflow.
     */
    public enum ValueType {
        HAPPINESS (true, true),
        HEALTH (true, true),
        CAREER (true, true),
        WEALTH (true, true),
        EDUCATION_BA (true, true),
        EDUCATION_F (true, true),
        EDUCATION_IT (true, true),
        EXPERIENCE_BA (true, true),
        EXPERIENCE_F (true, true),
        EXPERIENCE_IT (true, true),
        EXPERIENCE_TOTAL (true, true),
        WORK_MORALE (true, true),
        GOAL_TOTAL (true, true),
        CASH (false, true),
        TIME (true, true),
        HUNGER (true, true);

        /**
         * The four types counted by isScoreValue and by GameValueService.getGoalTotalFactor.
         */
        public static final List<ValueType> SCORE_VALUES = Arrays.asList(new ValueType[] {ValueType.HAPPINESS, ValueType.HEALTH, ValueType.CAREER, ValueType.WEALTH});

        private boolean allowUnderflowAction;
        private boolean allowOverflowAction;

        ValueType(boolean allowUnderflowAction, boolean allowOverflowAction) {
            this.allowUnderflowAction = allowUnderflowAction;
            this.allowOverflowAction = allowOverflowAction;
        }

        public boolean isScoreValue() {
            return SCORE_VALUES.contains(this);
        }

        public boolean isEducation() {
            return Arrays.asList(EDUCATION_BA, EDUCATION_F, EDUCATION_IT).contains(this);
        }

        public boolean isExperience() {
            return Arrays.asList(EXPERIENCE_BA, EXPERIENCE_F, EXPERIENCE_IT, EXPERIENCE_TOTAL).contains(this);
        }

        // Same branch or Edu and Exp of same branch
        public boolean isSameBranch(GameValue.ValueType type) {
            // Not symmetric: EDUCATION_IT with EXPERIENCE_IT is true, but EXPERIENCE_IT with
            // EDUCATION_IT is false, and a type matches itself only if it is education or
            // experience, so HAPPINESS with HAPPINESS is false.
            return (this == type && (this.isEducation() || this.isExperience())) ||
                    (this == EDUCATION_BA && type == EXPERIENCE_BA) ||
                    (this == EDUCATION_F && type == EXPERIENCE_F) ||
                    (this == EDUCATION_IT && type == EXPERIENCE_IT);
        }

        public Float getStandardActionValue() {
            // HAPPINESS and HEALTH give STANDARD_ACTION_GAMEVALUE, CAREER gives
            // CAREER_STANDARD_ACTION, WEALTH and CASH give MEDIUM_WORK_EARNING, and every other
            // type gives 0.
            return !this.equals(HAPPINESS) && !this.equals(HEALTH) ?
                    this.equals(CAREER) ?
                    SharedConstants.CAREER_STANDARD_ACTION :
                    (!this.equals(WEALTH) && !this.equals(CASH) ?
                            0 :
                            SharedConstants.MEDIUM_WORK_EARNING) :
                    SharedConstants.STANDARD_ACTION_GAMEVALUE;
        }
    }

    /**
     * Leaves type, value and goals null until they are filled in elsewhere.
     */
    public GameValue() {

    }

    /**
     * Rejects a goal without a maximum or the reverse, a goal or maximum outside the range, and a
     * goal above its maximum; e.g. range 0..100 with goal 60 and max 80 passes, while goal 90 with
     * max 80 fails.
     */
    public GameValue(ValueType valueType, RangeFloat value, Float goalValue, Float goalMax) {
        this.valueType = valueType;
        this.value = value;
        this.goalValue = goalValue;
        this.goalMax = goalMax;

        if ((goalValue != null && goalMax == null) || (goalValue == null && goalMax != null)) {
            throw new RuntimeException ("goalValue and goalMax must both be null or not null");
        }

        if (!value.inRange(goalValue)) {
            throw new RuntimeException ("Invalid goalValue value : " + goalValue + " Min : " + value.getMin() + " Max: " + value.getMax());
        }

        if (goalValue != null && goalValue > goalMax) {
            throw new RuntimeException ("Invalid goalValue value : " + goalValue + " Goal Max: " + goalMax);
        }

        if (!value.inRange(goalMax)) {
            throw new RuntimeException ("Invalid goalValue value : " + goalValue + " Min : " + value.getMin() + " Max: " + value.getMax());
        }
    }

    /**
     * Wraps the number in a RangeFloat and sets no goals.
     */
    public GameValue(ValueType valueType, Float value) {
        this(valueType, new RangeFloat(value));
    }

    public GameValue(ValueType valueType, RangeFloat value) {
        this.valueType = valueType;
        this.value = value;
    }

    @Override
    public GameValue clone() {
        // Copies the range with RangeFloat.clone and runs the goal checks of the four-argument
        // constructor again.
        return new GameValue(valueType, value.clone(), goalValue, goalMax);
    }

    public void setMin(Float value) {
        this.value.setMin(value);
    }

    /**
     * set and both add methods pass true to RangeFloat, while getValueAddResult calls the same add
     * with false.
     */
    public Status set(Float value) {
        return this.value.setValue(value, true);
    }

    public Status add(Float amount) {
        return value.add(amount, true);
    }

    public Status add(GameValue gameValue) {
        // Throws IllegalArgumentException when the types differ, e.g. adding a HEALTH value to a
        // HAPPINESS one.
        checkType(gameValue);
        return value.add(gameValue.getValue(), true);
    }

    public Status getValueAddResult(GameValue gameValue) {
        checkType(gameValue);
        Status status = value.add(gameValue.getValue(), false);

        // Allow some things to go negative and stay there until action
        if (status.equals(Status.UNDER) && getValueType().allowUnderflowAction) {
            status = Status.OK;
        } else if (status.equals(Status.OVER) && getValueType().allowOverflowAction) {
            status = Status.OK;
        }

        return status;
    }

    public StatusAndFailAmount getValueIntervalResult(GameValue gameValue) {
        checkType(gameValue);
        return value.getIntervalStatus(gameValue.getValue());
    }

    private void checkType(GameValue gameValue) {
        if (!gameValue.getValueType().equals(valueType)) {
            throw new IllegalArgumentException(gameValue.getValueType().toString() + " does not match " + valueType.toString());
        }
    }

    public RangeFloat getRangeValue() {
        return value;
    }

    public String toString() {
        return valueType.toString() + " : " + value.getValue();
    }

    public ValueType getValueType() {
        return valueType;
    }

    public Float getValue() {
        return value.getValue();
    }

    public Double getStandardValue() {
        // Gives the value in standard actions, e.g. 30 over a standard of 10 is 3.0; a type whose
        // standard is 0 yields infinity, or NaN when the value is also 0.
        return (double)value.getValue()/getValueType().getStandardActionValue();
    }

    public Float getGoalFactor() {
        Float result;

        // Negative values count as no progress; otherwise the value is capped at the goal, e.g.
        // goal 50 gives 1 for value 80 and 0.4 for value 20, and a goal of 0 gives 1.
        if (value.getValue() < 0) {
            result = 0f;
        } else {
            Float goalCorrectedValue = Math.min(value.getValue(), goalValue);

            result = goalValue.equals(0f) ? 1f : goalCorrectedValue/goalValue;
        }

        return result;
    }

    public Float getValueRelativeToMaxGoal() {
        Float value = this.value.getValue();
        // Caps at goalValue before dividing by goalMax, e.g. goal 60, max 80 and value 70 give
        // 0.75; unlike getGoalFactor, a negative value gives a negative fraction.
        Float goalCorrectedValue = Math.min(value, goalValue);

        return goalCorrectedValue/goalMax;
    }

    public boolean isGoalReached() {
        return value.getValue() >= goalValue;
    }

    public boolean isScoreValue() {
        return valueType.isScoreValue();
    }

    public Float getGoalMax() {
        return goalMax;
    }

    public Float getGoalValue() {
        return goalValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GameValue gameValue = (GameValue) o;

        // goalMax is left out here and in hashCode, so two values that differ only in goalMax are
        // equal and hash alike.
        if (goalValue != null ? !goalValue.equals(gameValue.goalValue) : gameValue.goalValue != null) return false;
        if (!value.equals(gameValue.value)) return false;
        if (valueType != gameValue.valueType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = valueType.hashCode();
        result = 31 * result + value.hashCode();
        result = 31 * result + (goalValue != null ? goalValue.hashCode() : 0);
        return result;
    }
}
