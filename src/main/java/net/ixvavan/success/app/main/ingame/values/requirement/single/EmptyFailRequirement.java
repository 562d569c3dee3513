/*
 * A requirement with no type or range that is failed from construction. Its only phrase key is the
 * given text prefixed with a dot, so "x" gives ".x". Unlike the base class, it returns this key
 * whatever passedTest holds, and test changes nothing.
 */
package net.ixvavan.success.app.main.ingame.values.requirement.single;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;

public class EmptyFailRequirement extends BaseSingleRequirement {

    private String resultPhraseKey;

    public EmptyFailRequirement(String resultPhraseKey) {
        super(null, null);
        this.resultPhraseKey = resultPhraseKey;
        testStatus = Status.FAIL;
        passedTest = false;
        failedRequirements.add(this);
    }

    @Override
    public void test(Map<ValueType, GameValue> gameValues) {

    }

    @Override
    public List<String> getResultPhraseKeys() {
        String phraseKey = "." + resultPhraseKey;
        return Arrays.asList(phraseKey);
    }
}
