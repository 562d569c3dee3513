/*
 * Single requirement made from a value's type and range. It passes when the player's value of that
 * type reports OK from getValueAddResult.
 */
package net.ixvavan.success.app.main.ingame.values.requirement.single;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;

public class AddRequirement extends BaseSingleRequirement {

    public AddRequirement(GameValue gameValue) {
        super(gameValue.getValueType(), gameValue.getRangeValue());
    }

    @Override
    public void test(Map<GameValue.ValueType, GameValue> gameValues) {
        GameValue playerValue = gameValues.get(getValueType());

        // Status and pass flag are set before super.test, which reads passedTest to rebuild the
        // failed list.
        testStatus = playerValue.getValueAddResult(this);
        passedTest = testStatus.equals(GameValue.Status.OK);
        super.test(gameValues);
    }
}
