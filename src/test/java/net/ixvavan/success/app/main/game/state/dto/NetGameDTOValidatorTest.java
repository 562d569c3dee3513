/*
 * Builds a valid net game from JSON and checks that the validator accepts it and an open invite.
 * It then breaks one rule at a time on a fresh copy and expects each copy to be rejected. The
 * breaks sit in a LinkedHashMap, so they run in insertion order. Each key is the assertion
 * message, so a failure names the rule that went unchecked.
 */
package net.ixvavan.success.app.main.game.state.dto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.profile.ProfileService;
import net.ixvavan.success.app.main.util.io.JsonUtil;

/**
 * The checks every net game from the server or games.json passes before it is kept.
 */
public class NetGameDTOValidatorTest {

    /**
     * Parsed anew for each player on every game() call, so nulling one part in a case changes only
     * that player's avatar.
     */
    private static final String AVATAR = "{eyes:eyes_1c,hair:hair_4a,male:true,mouth:mouth1,skin:skin1}";
    private final NetGameDTOValidator validator = new NetGameDTOValidator();

    /**
     * A started game in its third state, player 2 to move.
     */
    private static GameDTO game() {
        // Ids 1 and 2, with creator 1 and mover 2, so both the creator and the mover are players
        // in the game.
        GameDTO game = JsonUtil.getInstance().fromJson(GameDTO.class, "{gameID:7,started:true,state:3,creatorId:1,currentPlayerID:2,gameType:NET,"
                + "players:[{profile:{id:1,username:ann,avatarDTO:" + AVATAR + "}},{profile:{id:2,username:bob,avatarDTO:" + AVATAR + "}}]}");
        // Goals cover every score type, in SCORE_VALUES order, each set to 0.1.
        game.setGoals(goals(GameValue.ValueType.SCORE_VALUES.toArray(new GameValue.ValueType[0])));
        return game;
    }

    @Test
    public void aRunningGameAndAnInviteToARandomOpponentPass() {
        assertTrue(validator.isValid(game()));
        GameDTO invite = game();
        invite.setStarted(false);
        invite.setState(0);
        // The second seat becomes a placeholder with a partial avatar. This still passes here,
        // while the same gap on a known player fails in the break cases.
        invite.getPlayers().get(1).getProfile().setId(ProfileService.UNKNOWN_ID);
        invite.getPlayers().get(1).getProfile().getAvatarDTO().setEyes(null);
        invite.setCurrentPlayerID(ProfileService.UNKNOWN_ID);
        assertTrue(validator.isValid(invite));
    }

    @Test
    public void eachBrokenRuleFails() {
        Map<String, Consumer<GameDTO>> breaks = new LinkedHashMap<String, Consumer<GameDTO>>();
        // Each lambda changes exactly one thing in an otherwise valid game, so a pass means that
        // single rule was not enforced.
        breaks.put("no id", game -> game.setGameID(null));
        // Started and state are checked together: started at state 0 fails, and so does state 3
        // while not started.
        breaks.put("started at state 0", game -> game.setState(0));
        breaks.put("not started past state 1", game -> game.setStarted(false));
        // Three goals fail, and four goals fail too when one of them is CASH rather than a score
        // type.
        breaks.put("three goals", game -> game.setGoals(goals(GameValue.ValueType.HAPPINESS, GameValue.ValueType.HEALTH, GameValue.ValueType.CAREER)));
        breaks.put("a goal that is no score", game -> game.setGoals(goals(GameValue.ValueType.HAPPINESS, GameValue.ValueType.HEALTH, GameValue.ValueType.CAREER, GameValue.ValueType.CASH)));
        breaks.put("one player", game -> game.getPlayers().remove(1));
        // Id 1 then appears in both seats.
        breaks.put("the same player twice", game -> game.getPlayers().get(1).getProfile().setId(1L));
        breaks.put("a player without avatar", game -> game.getPlayers().get(1).getProfile().getAvatarDTO().setHair(null));
        // An unknown id without a username fails, whereas the invite above, with an unknown id and
        // a name, passes.
        breaks.put("a placeholder without name", game -> {
            game.getPlayers().get(1).getProfile().setId(ProfileService.UNKNOWN_ID);
            game.getPlayers().get(1).getProfile().setUsername(null);
        });
        breaks.put("no creator", game -> game.setCreatorId(null));
        // 3 matches neither player id.
        breaks.put("a mover not in the game", game -> game.setCurrentPlayerID(3L));
        breaks.put("ended without time", game -> game.setEnded(true));
        breaks.put("against the computer", game -> game.getPlayers().get(1).getProfile().setComputer(true));
        breaks.put("solo", game -> game.setSolo(true));
        for (Map.Entry<String, Consumer<GameDTO>> broken : breaks.entrySet()) {
            // A fresh game for each break, so the breaks never add up.
            GameDTO game = game();
            broken.getValue().accept(game);
            assertFalse(broken.getKey(), validator.isValid(game));
        }
    }

    /**
     * Insertion order is kept, so goals follow the order of the arguments; a repeated type would
     * collapse into one entry.
     */
    private static Map<GameValue.ValueType, Float> goals(GameValue.ValueType... types) {
        Map<GameValue.ValueType, Float> goals = new LinkedHashMap<GameValue.ValueType, Float>();
        for (GameValue.ValueType type : types) {
            goals.put(type, 0.1f);
        }
        return goals;
    }
}
