/*
 * A requirement with no type or range that is failed with BUSTED_FAIL status from construction and
 * lists itself as failed. test changes nothing.
 */
package net.ixvavan.success.app.main.ingame.values.requirement.single;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;

public class EmptyBustedFailRequirement extends BaseSingleRequirement {

    public EmptyBustedFailRequirement() {
        super(null, null);
        testStatus = Status.BUSTED_FAIL;
        passedTest = false;
        failedRequirements.add(this);
    }

    @Override
    public void test(Map<ValueType, GameValue> gameValues) {

    }

}
