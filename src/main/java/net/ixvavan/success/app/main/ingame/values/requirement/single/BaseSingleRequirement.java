/*
 * A requirement that is itself a GameValue of one type and range, used as a leaf of a requirement
 * tree. Subclasses set testStatus and passedTest in test and then call super.test, which rebuilds
 * the failed list from passedTest. Phrase keys, the needed minimum, scaling and priority sorting
 * all read the stored type, range and status.
 */
package net.ixvavan.success.app.main.ingame.values.requirement.single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public abstract class BaseSingleRequirement extends GameValue implements SingleRequirement {
    protected Status testStatus;
    protected boolean passedTest = false;
    protected List<Requirement> failedRequirements = new ArrayList<Requirement>();
    /**
     * -1 marks a requirement without a priority.
     */
    private int priority;

    public BaseSingleRequirement(ValueType valueType, RangeFloat value, int priority) {
        super(valueType, value);
        this.priority = priority;
    }

    public BaseSingleRequirement(ValueType valueType, RangeFloat value) {
        this(valueType, value, -1);
    }

    @Override
    public String getResultPhraseKey() {
        // Returns null when there is no key, for example after a passed test.
        List<String> resultPhraseKeys = getResultPhraseKeys();
        return resultPhraseKeys.size() > 0 ? resultPhraseKeys.get(0) : null;
    }

    @Override
    public List<String> getResultPhraseKeys() {

        List<String> resultPhraseKeys = new ArrayList<String>();
        if (!passedTest) {
            StringBuilder key = new StringBuilder();
            if (valueType != null) {
                String valueTypeName = valueType.name().toLowerCase().replaceAll("_",".");
                key.append(".");
                key.append(valueTypeName);
            }
            key.append(".");
            key.append(testStatus.name().toLowerCase());
            resultPhraseKeys.add(key.toString());
        }

        return resultPhraseKeys;
    }

    @Override
    public boolean passedTest() {
        return passedTest;
    }

    @Override
    public List<SingleRequirement> getSingleRequirements() {
        // A leaf lists only itself.
        return Arrays.asList(this);
    }

    @Override
    public List<SingleRequirement> getSingleFailedRequirements() {
        List<SingleRequirement> singleFailedRequirements = new ArrayList<SingleRequirement>();
        if (!passedTest) {
            singleFailedRequirements.add(this);
        }
        return singleFailedRequirements;
    }

    @Override
    public void setTestStatus(Status testStatus) {
        this.testStatus = testStatus;
        this.passedTest = testStatus.equals(Status.OK);
    }

    @Override
    public Float getRequirementAmount(ValueType valueType, List<ValueType> excludeTypesFromSum) {
        return  value != null &&
                this.valueType != null &&
                !excludeTypesFromSum.contains(this.valueType) &&
                (valueType == null || this.valueType.equals(valueType))
            ? value.getMin() : Float.valueOf(0f);
    }

    @Override
    public void test(Map<ValueType, GameValue> gameValues) {
        failedRequirements.clear();
        if (!passedTest) {
            failedRequirements.add(this);
        }
    }

    @Override
    public boolean hasType(ValueType valueType) {
        return valueType.equals(this.valueType);
    }

    @Override
    public Status getTestStatus() {
        return testStatus;
    }

    @Override
    public List<Requirement> getFailedRequirements() {
        return failedRequirements;
    }

    @Override
    public int getPriority() {
        return priority;
    }


    @Override
    public void setPriority(int priority) {}


    @Override
    public ValueType getType() {
        return valueType;
    }

    @Override
    public float getMin() {
        return value.getMin();
    }


    /**
     * Requirements with a priority come before those without (-1); lower priorities come first.
     */
    @Override
    public int compareTo(SingleRequirement requirement) {
        if (getPriority() != -1 || requirement.getPriority() == -1) {
            if (requirement.getPriority() == -1 && getPriority() != -1)
                return -1;
            if (getPriority() < requirement.getPriority())
                return -1;
            else if (getPriority() <= requirement.getPriority())
                return 0;
            else
                return 1;
        } else {
            return 1;
        }
    }

    @Override
    public void multiply(ValueType valueType, float multiplier) {
        // Only the minimum is scaled, and only for a matching type whose minimum is set. For
        // example, 10 times 1.5 becomes 15, and repeated calls compound.
        if (valueType.equals(this.valueType) && value.getMin() != null) {
            value.setMin(value.getMin() * multiplier);
        }
    }
}
