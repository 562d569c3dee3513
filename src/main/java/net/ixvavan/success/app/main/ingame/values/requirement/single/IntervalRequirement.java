/*
 * Single requirement that checks the player's value of its type with getValueIntervalResult. It
 * keeps both the status and a fail amount from that result.
 */
package net.ixvavan.success.app.main.ingame.values.requirement.single;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class IntervalRequirement extends BaseSingleRequirement {

    private float failAmount;

    public IntervalRequirement(ValueType valueType, RangeFloat value) {
        this(valueType, value, -1);
        failAmount = 0f;
    }

    public IntervalRequirement(ValueType valueType, RangeFloat value, int priority) {
        super(valueType, value, priority);
    }

    @Override
    public void test(Map<ValueType, GameValue> gameValues) {
        GameValue playerValue = gameValues.get(getValueType());

        StatusAndFailAmount statusAndFailAmount = getValueIntervalResult(playerValue);
        // Overwritten on every test, so getFailAmount reports only the latest test. passedTest is
        // set before super.test, which depends on it to rebuild the failed list.
        failAmount = statusAndFailAmount.getFailAmount();
        testStatus = statusAndFailAmount.getStatus();
        passedTest = testStatus.equals(Status.OK);
        super.test(gameValues);
    }

    public float getFailAmount() {
        return failAmount;
    }

}
