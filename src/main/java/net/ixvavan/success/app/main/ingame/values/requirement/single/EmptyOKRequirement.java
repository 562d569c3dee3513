/*
 * A requirement with no type or range that passes from construction; test changes nothing, so it
 * gives no failures or phrase keys.
 */
package net.ixvavan.success.app.main.ingame.values.requirement.single;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;

public class EmptyOKRequirement extends BaseSingleRequirement {

    public EmptyOKRequirement() {
        super(null, null);
        testStatus = Status.OK;
        passedTest = true;
    }

    @Override
    public void test(Map<ValueType, GameValue> gameValues) {

    }

}
