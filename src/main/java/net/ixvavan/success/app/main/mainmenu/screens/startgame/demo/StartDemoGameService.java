/*
 * Builds and starts a local demo game with two players whose values are fixed instead of chosen by
 * the user. startDemoGame first has Game create a demo game, then builds the local player and one
 * opponent from the same goal weights. It overwrites happiness, health, career and cash on each
 * player, gives the opponent a bank job, and registers both with PlayerManager. Only after that
 * does it set the game id and start the local game. The class is a lazily created singleton
 * reached through getInstance.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.demo;

import java.util.HashMap;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobImpl;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.IntervalRequirement;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.StartNewGameService;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.PlayerService;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class StartDemoGameService extends StartNewGameService {
    private static StartDemoGameService instance;
    private StartDemoGameService() {
        super();
    }
    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static StartDemoGameService getInstance() {
        if (instance == null) {
            instance = new StartDemoGameService();
        }
        return instance;
    }

    public void startDemoGame() {
        // The demo game is created before any player is built or registered.
        Game.getInstance().createDemoGame();
        // One goal map is built here and shared by both players, so they are scored against
        // identical weights.
        Map<GameValue.ValueType, Float> goals = getGoals();
        Player selfDemoPlayer = PlayerService.getInstance().buildNewPlayerForSelf(goals);

        // Set fixed starting values for self
        selfDemoPlayer.setGameValue(GameValue.ValueType.HAPPINESS, 90f);
        selfDemoPlayer.setGameValue(GameValue.ValueType.HEALTH, 60f);
        selfDemoPlayer.setGameValue(GameValue.ValueType.CAREER, 150f);
        selfDemoPlayer.setGameValue(GameValue.ValueType.CASH, 12000f);

        // Runs after the four setters, so the total it updates is based on the fixed values and
        // not on those the builder assigned.
        selfDemoPlayer.updateWealthCareerGoalTotal();

        PlayerManager.getInstance().addPlayer(selfDemoPlayer);

        // Opponent
        Player demoOpponent = buildOpponentPlayer(goals, I18N.get("ui.demo.opponent.name"), SharedConstants.DEMO_OPPONENT_ID);
        demoOpponent.setGameValue(GameValue.ValueType.HAPPINESS, 85f);
        demoOpponent.setGameValue(GameValue.ValueType.HEALTH, 20f);
        demoOpponent.setGameValue(GameValue.ValueType.CAREER, 170f);
        demoOpponent.setGameValue(GameValue.ValueType.CASH, 9000f);

        // Both interval checks must hold. Each range sets only a lower bound (master-level
        // EDUCATION_F and 106.25 EXPERIENCE_F), with null passed as the upper end.
        Requirement requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(106.25f, null))
        );
        Job financialAdviser = new JobImpl(LocationType.BANK, Job.JobType.FINANCIAL_ADVISER, requirement, DressCode.BUSINESS_CASUAL,
                GameValue.ValueType.EXPERIENCE_F, GameValue.ValueType.EXPERIENCE_BA);
        demoOpponent.setJob(financialAdviser);

        demoOpponent.updateWealthCareerGoalTotal();

        PlayerManager.getInstance().addPlayer(demoOpponent);

        // The id is set and the local game started last, once both players are in PlayerManager.
        Game.getInstance().setGameID(-1L);
        Game.getInstance().startNewLocalGame();
    }

    /**
     * Gender is random with probability 0.5, while username and id come from the caller. The
     * builder is marked as not self before buildNew, unlike the player built for self.
     */
    private Player buildOpponentPlayer(Map<GameValue.ValueType, Float> goals, String username, Long id ) {
        BasicProfileDTO profile = new BasicProfileDTO();
        profile.setMale(RandomUtil.instance.bool(0.5f));
        profile.setUsername(username);
        profile.setId(id);
        Player demoPlayer = PlayerService.getInstance().buildNewPlayer(goals, profile)
                .setSelf(false)
                .buildNew();

        return demoPlayer;
    }

    /**
     * Returns a new HashMap on each call. Happiness, health and career each weigh 1.0 and wealth
     * weighs 0.2, so wealth counts one fifth as much as each of the others.
     */
    private Map<GameValue.ValueType, Float> getGoals() {
        Map<GameValue.ValueType, Float> goalValues = new HashMap<>();
        goalValues.put(GameValue.ValueType.HAPPINESS, 1.0f);
        goalValues.put(GameValue.ValueType.HEALTH, 1.0f);
        goalValues.put(GameValue.ValueType.CAREER, 1.0f);
        goalValues.put(GameValue.ValueType.WEALTH, 0.2f);
        return goalValues;
    }
}
