/*
 * Holds the state shared by requirements made of other requirements: the child list, the pass flag
 * and the failed children that subclasses fill in test. Type checks and multiplication go to every
 * child. Phrase keys are built from the failed single requirements found under the tree.
 */
package net.ixvavan.success.app.main.ingame.values.requirement.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.SingleRequirement;

public abstract class BaseCollectionRequirement implements Requirement {
    /**
     * Stays false until test or setTestStatus runs.
     */
    protected boolean passedTest = false;
    protected List<Requirement> requirements;
    protected List<Requirement> failedRequirements;


    public BaseCollectionRequirement(Requirement... requirements) {
        // Arrays.asList gives a fixed-size list backed by the argument array, so adding to
        // requirements fails until a subclass assigns a new list.
        this.requirements = Arrays.asList(requirements);
        this.failedRequirements = new ArrayList<Requirement>();
    }

    @Override
    public boolean passedTest() {
        return passedTest;
    }

    @Override
    public void setTestStatus(GameValue.Status testStatus) {
        // Only the pass flag is kept from the status.
        passedTest = testStatus.equals(GameValue.Status.OK);
    }

    @Override
    public GameValue.Status getTestStatus() {
        return null;
    }

    @Override
    public boolean hasType(GameValue.ValueType valueType) {
        // True as soon as any child at any depth has the type, and false when there are no
        // children.
        for (Requirement requirement : requirements) {
            if (requirement.hasType(valueType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<Requirement> getFailedRequirements() {
        return failedRequirements;
    }

    @Override
    public List<String> getResultPhraseKeys() {
        List<String> resultPhraseKeys = new ArrayList<String>();
        List<SingleRequirement> singleFailedRequirements = getSingleFailedRequirements();
        Collections.sort(singleFailedRequirements);

        for (SingleRequirement failedRequirement : singleFailedRequirements) {
            String resultPhraseKey = failedRequirement.getResultPhraseKey();
            if (resultPhraseKey != null && !resultPhraseKeys.contains(resultPhraseKey)) {
                resultPhraseKeys.add(resultPhraseKey);
            }
        }
        return resultPhraseKeys;
    }

    @Override
    public void multiply(GameValue.ValueType valueType, float multiplier) {
        // Each child scales its own minimum only if its type matches.
        for (Requirement requirement : requirements) {
            requirement.multiply(valueType, multiplier);
        }
    }

}
