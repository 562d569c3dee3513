/*
 * Builds and updates a player's game values, which live in the map owned by the Player.
 * Construction creates the updaters: one list runs at the end of a turn, one at the start of a new
 * turn, and one map keyed by value type allows single updates on demand. initGameValues must fill
 * the player's map before any getter, time method or goal check runs, because those look up
 * entries without null checks. Time methods also tell the in-game screen when time runs out.
 */
package net.ixvavan.success.app.main.player;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.screens.InGameUI;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.updater.CareerUpdater;
import net.ixvavan.success.app.main.ingame.values.updater.GameValueUpdater;
import net.ixvavan.success.app.main.ingame.values.updater.GoalTotalUpdater;
import net.ixvavan.success.app.main.ingame.values.updater.HealthUpdater;
import net.ixvavan.success.app.main.ingame.values.updater.HungerUpdater;
import net.ixvavan.success.app.main.ingame.values.updater.TimeUpdater;
import net.ixvavan.success.app.main.ingame.values.updater.WealthUpdater;
import net.ixvavan.success.app.main.ingame.values.updater.WorkMoraleUpdater;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.Log;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class PlayerValueService {

    /**
     * Shared with every updater, which receives this same Player in its constructor.
     */
    private Player player;

    /**
     * One updater per value type; later puts replace earlier ones with the same type.
     */
    Map<GameValue.ValueType,GameValueUpdater> allValueUpdaters;
    List<GameValueUpdater> valueUpdatersEndTurn;
    List<GameValueUpdater> valueUpdatersNewTurn;

    PlayerValueService(Player player) {
        this.player = player;
        // Must follow the player assignment, since each updater is built with the current player.
        initValueUpdaters();
    }

    private void initValueUpdaters() {
        valueUpdatersEndTurn = getValueUpdatersEndTurn();
        valueUpdatersNewTurn = getValueUpdatersNewTurn();
        allValueUpdaters = new HashMap<GameValue.ValueType, GameValueUpdater>();
        // The turn lists are added to the map as well, so updateGameValue can reach their updaters
        // by type.
        for (Iterator<GameValueUpdater> iterator = valueUpdatersEndTurn.iterator(); iterator.hasNext(); ) {
            GameValueUpdater valueUpdater = iterator.next();
            allValueUpdaters.put(valueUpdater.getValueType(), valueUpdater);
        }
        for (Iterator<GameValueUpdater> iterator = valueUpdatersNewTurn.iterator(); iterator.hasNext(); ) {
            GameValueUpdater valueUpdater = iterator.next();
            allValueUpdaters.put(valueUpdater.getValueType(), valueUpdater);
        }
        // Wealth, goal total and career updaters go only into the map, so they run only through
        // updateGameValue and never at turn boundaries.
        GameValueUpdater wealthUpdater = new WealthUpdater(player);
        allValueUpdaters.put(wealthUpdater.getValueType(), wealthUpdater);

        GameValueUpdater goalTotalUpdater = new GoalTotalUpdater(player);
        allValueUpdaters.put(goalTotalUpdater.getValueType(), goalTotalUpdater);

        GameValueUpdater careerUpdater = new CareerUpdater(player);
        allValueUpdaters.put(careerUpdater.getValueType(), careerUpdater);
    }

    /**
     * Arrays.asList gives a fixed-size list, so updaters cannot be added later; the listed order
     * is the order update() runs at end of turn.
     */
    private List<GameValueUpdater> getValueUpdatersEndTurn() {
        return Arrays.asList(
                new HealthUpdater(player),
                new WorkMoraleUpdater(player)
        );
    }

    private List<GameValueUpdater> getValueUpdatersNewTurn() {
        return Arrays.asList(
                new TimeUpdater(player),
                new HungerUpdater(player)
        );
    }

    /**
     * The goals map must hold an entry for each of HAPPINESS, HEALTH, CAREER and WEALTH, because
     * unboxing a missing Float throws NullPointerException. For score values the third argument
     * scales the goal fraction by that value's maximum: a goal of 0.5 gives 0.5 * COMMON_MAX for
     * happiness.
     */
    void initGameValues() {
        Map<GameValue.ValueType,Float> goals = player.getGoals();
        put(new GameValue(GameValue.ValueType.HAPPINESS,
                new RangeFloat(0.0f, 0.0f, Float.MAX_VALUE, true, true, false, true),
                (((goals.get(GameValue.ValueType.HAPPINESS)) * SharedConstants.COMMON_MAX)), SharedConstants.COMMON_MAX));
        put(new GameValue(GameValue.ValueType.HEALTH,
                new RangeFloat(0.f, 0.f, Float.MAX_VALUE, true, true, false, true),
                (((goals.get(GameValue.ValueType.HEALTH)) * SharedConstants.COMMON_MAX)), SharedConstants.COMMON_MAX));
        put(new GameValue(GameValue.ValueType.CAREER,
                new RangeFloat(0.f, 0.f, Float.MAX_VALUE, true, true, false, true),
                (((goals.get(GameValue.ValueType.CAREER)) * SharedConstants.CAREER_MAX)), SharedConstants.CAREER_MAX));
        put(new GameValue(GameValue.ValueType.WEALTH,
                new RangeFloat(0.f, 0.f, Float.MAX_VALUE, true, true, false, true),
                (((goals.get(GameValue.ValueType.WEALTH)) * SharedConstants.WEALTH_GOAL_MAX)), SharedConstants.WEALTH_GOAL_MAX));
        put(new GameValue(GameValue.ValueType.EDUCATION_BA,
                new RangeFloat(0.f, 0.f, SharedConstants.EDUCATION_MAX, true, true, true)));
        put(new GameValue(GameValue.ValueType.EDUCATION_F,
                new RangeFloat(0.f, 0.f, SharedConstants.EDUCATION_MAX, true, true, true)));
        put(new GameValue(GameValue.ValueType.EDUCATION_IT,
                new RangeFloat(0.f, 0.f, SharedConstants.EDUCATION_MAX, true, true, true)));
        put(new GameValue(GameValue.ValueType.EXPERIENCE_BA,
                new RangeFloat(0.f, 0.f, 100.f, true, true, true)));
        put(new GameValue(GameValue.ValueType.EXPERIENCE_F,
                new RangeFloat(0.f, 0.f, 100.f, true, true, true)));
        put(new GameValue(GameValue.ValueType.EXPERIENCE_IT,
                new RangeFloat(0.f, 0.f, 100.f, true, true, true)));
        put(new GameValue(GameValue.ValueType.EXPERIENCE_TOTAL,
                new RangeFloat(0.f, 0.f, Float.MAX_VALUE, true, true, true)));
        put(new GameValue(GameValue.ValueType.CASH,
                new RangeFloat(SharedConstants.CASH_START, 0.f, Float.MAX_VALUE, true, true, false)));
        put(new GameValue(GameValue.ValueType.TIME,
                new RangeFloat(0.f, 0.f, SharedConstants.TIME_START_WEEK, true, true, true)));
        put(new GameValue(GameValue.ValueType.HUNGER,
                new RangeFloat(0.f, 0.f, SharedConstants.HUNGER_START_WEEK, true, true, true)));
        // Goal total gets GOAL_TOTAL_MAX for both extra arguments rather than a fraction from the
        // player's goals.
        put(new GameValue(GameValue.ValueType.GOAL_TOTAL,
                new RangeFloat(0.0f, 0.f, SharedConstants.GOAL_TOTAL_MAX, true, true, true),
                SharedConstants.GOAL_TOTAL_MAX, SharedConstants.GOAL_TOTAL_MAX));
        // Work morale is the only value whose range also reaches down to -Float.MAX_VALUE, so it
        // can go negative.
        put(new GameValue(GameValue.ValueType.WORK_MORALE,
                new RangeFloat(0.0f, - Float.MAX_VALUE, Float.MAX_VALUE, false, false, false)));
    }

    private Map<GameValue.ValueType, GameValue> getGameValues() {
        return player.getGameValues();
    }

    /**
     * Keyed by the value's own type, so putting a second value of the same type replaces the
     * first.
     */
    private void put(GameValue gameValue) {
        getGameValues().put(gameValue.getValueType(), gameValue);
    }

    void updateGameValuesAtEndTurn() {
        for (Iterator<GameValueUpdater> iterator = valueUpdatersEndTurn.iterator(); iterator.hasNext(); ) {
            GameValueUpdater valueUpdater = iterator.next();
            valueUpdater.update();
        }
    }

    void updateGameValuesAtNewTurn() {
        for (Iterator<GameValueUpdater> iterator = valueUpdatersNewTurn.iterator(); iterator.hasNext(); ) {
            GameValueUpdater valueUpdater = iterator.next();
            valueUpdater.update();
        }
    }

    /**
     * Throws NullPointerException for a type with no registered updater, such as any education or
     * experience type.
     */
    void updateGameValue(GameValue.ValueType valueType) {
        allValueUpdaters.get(valueType).update();
    }

    Float getValue(GameValue.ValueType valueType) {
        return getGameValues().get(valueType).getValue();
    }

    /**
     * Two passes over the same map log score values first and then all the others, so each value
     * appears once.
     */
    public void printPlayerValues() {
        Log.debug("_________________________________");
        Log.debug(player.getUsername() + " values: ");
        for (Iterator<GameValue> iterator = getGameValues().values().iterator(); iterator.hasNext(); ) {
            GameValue gameValue = iterator.next();
            if (gameValue.isScoreValue())
                Log.debug(gameValue.toString());
        }
        for (Iterator<GameValue> iterator = getGameValues().values().iterator(); iterator.hasNext(); ) {
            GameValue gameValue = iterator.next();
            if (!gameValue.isScoreValue())
                Log.debug(gameValue.toString());
        }
    }

    /**
     * Spent time is subtracted from TIME; the result is whatever checkTime reports afterwards.
     */
    boolean updateTime(Float spentTime) {
        GameValue time = getGameValues().get(GameValue.ValueType.TIME);
        time.add(-spentTime);

        return checkTime();
    }

    boolean setTime(Float newTime) {
        GameValue time = getGameValues().get(GameValue.ValueType.TIME);
        time.set(newTime);

        return checkTime();
    }

    /**
     * Returns false once TIME's range sits at its minimum, and only then tells the current screen
     * timeUp, if that screen is an InGameUI; true means time remains.
     */
    boolean checkTime() {
        GameValue time = getGameValues().get(GameValue.ValueType.TIME);
        if (time.getRangeValue().isMin()) {
            BaseGameUI screen = UIManager.getInstance().getGameUI();
            if (screen instanceof InGameUI) {
                ((InGameUI)screen).timeUp();
            }
            return false;
        } else
            return true;
    }

    /**
     * Every score value must report its goal reached; the first miss returns false.
     */
    boolean hasReachedGoals() {
        for (GameValue.ValueType goalValueType : GameValue.ValueType.SCORE_VALUES) {
            GameValue goalValue = player.getGameValue(goalValueType);
            if (!goalValue.isGoalReached())
                return false;
        }
        return true;
    }

    /**
     * Reads the value through the range object rather than through GameValue.getValue as getValue
     * above does.
     */
    Float getTime() {
        return getGameValues().get(GameValue.ValueType.TIME).getRangeValue().getValue();
    }
}
