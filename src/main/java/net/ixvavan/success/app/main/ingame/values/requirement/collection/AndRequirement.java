/*
 * Combines child requirements so that the whole passes only when every child passes. Failed and
 * single requirements are gathered from the children recursively. The amount needed for a type is
 * the sum over all children.
 */
package net.ixvavan.success.app.main.ingame.values.requirement.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.AddRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.SingleRequirement;

public class AndRequirement extends BaseCollectionRequirement {

    public AndRequirement(Requirement... requirements) {
        super(requirements);
    }

    /**
     * Replaces all children rather than appending, creating one AddRequirement per value. The new
     * ArrayList can grow, unlike the fixed-size list the constructor stores. Returns this for
     * chaining.
     */
    public AndRequirement setAddrequirements(GameValue... gameValues) {
        return setAddrequirements(Arrays.asList(gameValues));
    }

    public AndRequirement setAddrequirements(List<GameValue> gameValues) {
        requirements = new ArrayList<Requirement>();
        for (GameValue gameValue : gameValues) {
            requirements.add(new AddRequirement(gameValue));
        }
        return this;
    }

    @Override
    public void test(Map<GameValue.ValueType, GameValue> gameValues) {
        // Clearing first stops failures from earlier tests piling up. Every child is tested even
        // after one fails, so each child's own status is current. For example, children A passing
        // and B failing give failedRequirements [B] and passedTest false; with no children it
        // passes.
        failedRequirements.clear();
        passedTest = true;

        for (Requirement requirement : requirements) {
            requirement.test(gameValues);
            if (!requirement.passedTest()) {
                failedRequirements.add(requirement);
                passedTest = false;
            }
        }
    }

    @Override
    public List<SingleRequirement> getSingleFailedRequirements() {
        List<SingleRequirement> singleFailedRequirements = new ArrayList<SingleRequirement>();
        for (Requirement failedRequirement : failedRequirements) {
            singleFailedRequirements.addAll(failedRequirement.getSingleFailedRequirements());
        }
        return singleFailedRequirements;
    }

    @Override
    public List<SingleRequirement> getSingleRequirements() {
        List<SingleRequirement> singleRequirements = new ArrayList<SingleRequirement>();
        for (Requirement requirement : requirements) {
            singleRequirements.addAll(requirement.getSingleRequirements());
        }
        return singleRequirements;
    }

    @Override
    public Float getRequirementAmount(GameValue.ValueType valueType, List<GameValue.ValueType> excludeTypesFromSum) {
        Float sum = 0f;

        for (Requirement requirement : requirements) {
            sum += requirement.getRequirementAmount(valueType, excludeTypesFromSum);
        }

        return sum;
    }

}
