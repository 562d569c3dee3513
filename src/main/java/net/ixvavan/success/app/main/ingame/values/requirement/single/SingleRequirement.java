/*
 * A leaf requirement with a type, minimum, phrase key and priority; the ordering lets failed
 * leaves be sorted by priority.
 */
package net.ixvavan.success.app.main.ingame.values.requirement.single;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;

public interface SingleRequirement extends Requirement, Comparable<SingleRequirement> {

    GameValue.ValueType getType();
    String getResultPhraseKey();
    void setPriority(int priority);
    int getPriority();
    float getMin();


}
