/*
 * Holds game-wide tuning values: limits, starting values and salary, work, education and goal
 * figures. It also has one method that scales the menu tween duration by the autoplay speed
 * factor. Several constants are computed from others when the class initialises, so changing a
 * base value also shifts the values derived from it.
 */
package net.ixvavan.success.app.main;

import net.ixvavan.success.app.main.ingame.autoplay.ui.components.ComputerPlayInfo;

public class SharedConstants {
    // This file should only contain each constant once
    public static final int USERNAME_MAX_LENGTH = 10;
    public static final Long DEMO_OPPONENT_ID = -2L;

    public static final int MAX_CHAT_MSG_LENGTH = 45;
    public static final int PROMO_INVITE_LIMIT = 3;
    public static final int OLD_GAMES_REMOVED_AFTER_HOURS = 48;

    public static final int NET_GAME_MAX_TURN_TIME_HOURS = 48;
    public static final int UPDATE_SENT_SECONDS_AGO_FAIL_LIMIT = 20;

    public static final float CASH_START = 1000f;
    public static final float GAMEVALUE_PER_DOLLAR = 0.002f;
    public static final float EXPERIENCE_ONE_WEEK = 6.25f;
    public static final float HUNGER_START_WEEK = 12f;
    public static final float TIME_START_WEEK = 50000f;
    public static final float INFLATION_FACTOR_START = 1f;
    public static final float REQUIREMENT_SALARY_FACTOR = 0.4f;
    public static final float EXPERIENCE_REQUIREMENTS_FACTOR = 0.375f;
    public static final float AVERAGE_SALARY=38.0339F;         // the average salary per hour
    public static final float MINIMUM_SALARY = 12;

    public static final float NUMBER_HOURS_STANDARD_ACTION = 6;
    public static final float NUMBER_STANDARD_ACTIONS_WEEK = 10;
    public static final float RENT_COST = 800;
    /**
     * Average hourly salary times hours per standard action: 38.0339 * 6 ≈ 228.20 earned per
     * standard work action.
     */
    public static final float MEDIUM_WORK_EARNING = AVERAGE_SALARY * NUMBER_HOURS_STANDARD_ACTION;
    /**
     * One week's experience spread over the week's standard actions: 6.25 / 10 = 0.625 per work
     * action.
     */
    public static final float WORK_EXPERIENCE_CHANGE = EXPERIENCE_ONE_WEEK/NUMBER_STANDARD_ACTIONS_WEEK;
    /**
     * Math.round turns the float into an int, giving -5 per week.
     */
    public static final int WORK_MORALE_CHANGE_WEEK = Math.round(-5f);
    public static final float CAREER_MAX = 204.375f;
    public static final float CAREER_STANDARD_ACTION = 0.93278146f;
    public static final float MEDIUM_WEEK_EARNINGS = 1597.4238f;
    public static final float COMMON_MAX = 100;
    /**
     * Negative like its base: 3 * -5 = -15.
     */
    public static final int WORK_MORALE_FIRED_LIMIT = 3*WORK_MORALE_CHANGE_WEEK;

    public static final int EDUCATION_SESSIONS_MASTER = 24;
    public static final float EDUCATION_LEVEL_MASTER = 75f;
    private static final float MENU_TWEEN_TIME_MILLIS = 1000f;
    /**
     * Recomputed on every call, so a speed change applies to the next tween; for example, a speed
     * factor of 2 gives 1000 / 2 = 500 ms.
     */
    public static float getMenuTweenTimeMillis() {
        ComputerPlayInfo info = ComputerPlayInfo.getInstance();
        return MENU_TWEEN_TIME_MILLIS/info.getSpeedFactor();
    }
    public static final float EDUCATION_CHANGE_MASTER_DEGREE = 6f;
    public static final int EDUCATION_SESSIONS_BACHELOR = 36;
    public static final float EDUCATION_LEVEL_BACHELOR = 45f;
    public static final float EDUCATION_CHANGE_BACHELOR_DEGREE = 9f;
    /**
     * The education cap is the master level, 75, so the bachelor level of 45 sits below it.
     */
    public static final float EDUCATION_MAX = EDUCATION_LEVEL_MASTER;
    public static final float STANDARD_ACTION_GAMEVALUE = 0.45640683f;
    public static final float CANNABIS_PRICE = 10f;
    public static final Float CANNABIS_STANDARD_SELL_AMOUNT = 10f;
    public static final float WEALTH_GOAL_MAX = 50000f;
    public static final float STANDARD_ACTION_TIME = 5000f;
    public static final float GOAL_TOTAL_MAX = 100f;
    public static final int WORK_FIRED_LASTS_WEEKS = 2;
}
