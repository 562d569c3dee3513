/*
 * Lazily created singleton that combines collections of GameValue by type: cloning, summing,
 * merging and scoring them against their goals. The combining methods work on clones and leave the
 * input values unchanged. Entries are matched through getMap, where a later value of a repeated
 * type replaces an earlier one.
 */
package net.ixvavan.success.app.main.ingame.values;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameValueService {
    private static GameValueService instance;
    private GameValueService() {}
    public static synchronized GameValueService getInstance() {
        if (instance == null) {
            instance = new GameValueService();
        }
        return instance;
    }


    /**
     * Over score types only, sums the capped values and the goals as fractions of goalMax, then
     * divides; e.g. goal 60, max 80 and values 70 and 30 give (0.75 + 0.375) / (0.75 + 0.75) =
     * 0.75. With no score values, or all goals 0, the result is 1.
     */
    public Float getGoalTotalFactor(Collection<GameValue> gameValues) {
        Float goalsReachedRelativeToMaxGoals = 0f;
        Float goalsAmountRelativeToMaxGoals = 0f;

        for (GameValue gameValue : gameValues) {
            if (gameValue.isScoreValue()) {
                goalsReachedRelativeToMaxGoals += gameValue.getValueRelativeToMaxGoal();
                goalsAmountRelativeToMaxGoals += gameValue.getGoalValue()/gameValue.getGoalMax();
            }
        }

        return goalsAmountRelativeToMaxGoals == 0f ? 1f : goalsReachedRelativeToMaxGoals/goalsAmountRelativeToMaxGoals;
    }

    public List<GameValue> clone(Collection<GameValue> gameValues) {
        List<GameValue> copiedList = new ArrayList();
        for (GameValue gameValue : gameValues) {
            copiedList.add(gameValue.clone());
        }

        return copiedList;
    }

    /**
     * Keeps only list1's types, each set to its own value plus the list2 value of the same type,
     * e.g. HEALTH 5 and HEALTH 3 give HEALTH 8; the Status from set is discarded and types found
     * only in list2 are dropped.
     */
    public List<GameValue> add(Collection<GameValue> list1, Collection<GameValue> list2) {
        Map<GameValue.ValueType, GameValue> map2 = getMap(list2);

        List<GameValue> added = new ArrayList();

        for (GameValue gv1 : list1) {
            Float effectVal = gv1.getValue();
            GameValue gv2 = map2.get(gv1.getValueType());
            if (gv2 != null) {
                effectVal += gv2.getValue();
            }

            GameValue copyGameValue = gv1.clone();

            copyGameValue.set(effectVal);
            added.add(copyGameValue);
        }

        return added;
    }

    /**
     * Same as add for list1's entries, then appends clones of list2 entries whose type list1
     * lacks, e.g. HEALTH 5 with HEALTH 3 and CASH 10 gives HEALTH 8 and CASH 10.
     */
    public List<GameValue> merge(Collection<GameValue> list1, Collection<GameValue> list2) {
        Map<GameValue.ValueType, GameValue> map1 = getMap(list1);
        Map<GameValue.ValueType, GameValue> map2 = getMap(list2);

        List<GameValue> merged = new ArrayList();

        for (GameValue gv1 : list1) {
            Float effectVal = gv1.getValue();
            GameValue gv2 = map2.get(gv1.getValueType());
            if (gv2 != null) {
                effectVal += gv2.getValue();
            }

            GameValue copyGameValue = gv1.clone();

            copyGameValue.set(effectVal);
            merged.add(copyGameValue);
        }

        for (GameValue gv2 : list2) {
            if (!map1.containsKey(gv2.getValueType())) {
                GameValue copyGameValue = gv2.clone();

                merged.add(copyGameValue);
            }
        }

        return merged;
    }

    public Map<GameValue.ValueType, GameValue> getMap(Collection<GameValue> collection) {
        Map<GameValue.ValueType, GameValue> map = new HashMap();
        for (GameValue value : collection) {
            map.put(value.getValueType(), value);
        }

        return map;
    }
}
