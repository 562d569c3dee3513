/*
 * Requirements checked against a player's values keyed by type. test evaluates and stores the
 * outcome, and passedTest, the failed lists and the phrase keys then report it, so test must run
 * before those are read.
 */
package net.ixvavan.success.app.main.ingame.values.requirement;

import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.single.EmptyOKRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.SingleRequirement;

public interface Requirement {
    /**
     * A single shared instance that starts as passed and whose test changes nothing.
     */
    Requirement OK_REQUIREMENT = new EmptyOKRequirement();
    void test(Map<GameValue.ValueType, GameValue> gameValues);
    void setTestStatus(GameValue.Status status);
    GameValue.Status getTestStatus();
    List<String> getResultPhraseKeys();
    List<SingleRequirement> getSingleRequirements();
    List<SingleRequirement> getSingleFailedRequirements();
    Float getRequirementAmount(GameValue.ValueType valueType, List<GameValue.ValueType> excludeTypesFromSum);
    List<Requirement> getFailedRequirements();
    boolean hasType(GameValue.ValueType valueType);
    boolean passedTest();
    void multiply(GameValue.ValueType valueType, float multiplier);
}
