/*
 * An invitation to a game, holding the game data, the opponent's avatar actor and profile, the
 * goal value for each value type, and a flag marking a randomly chosen opponent. Calling show
 * hands this message to the single InviteLightbox instance and adds that lightbox to the game UI.
 * Equality and hashing depend only on the game's id, so the message queue treats a second invite
 * for the same game as a duplicate. The game must therefore be non-null.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.message;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.dialog.lightbox.InviteLightbox;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.ui.UIManager;

/*
Message that is shown to invite an opponent to play a game.
 */
public class InviteMessage implements Message {
    private GameDTO game;
    private Actor avatar;
    private BasicProfileDTO profile;
    private Map<GameValue.ValueType, Float> goals;
    private final boolean randomOpponent;

    /**
     * Invitations built with this constructor are marked as not having a random opponent.
     */
    public InviteMessage(GameDTO game, Actor avatar, BasicProfileDTO profile, Map<GameValue.ValueType, Float> goals) {
        this(game, avatar, profile, goals, false);
    }

    public InviteMessage(GameDTO game, Actor avatar, BasicProfileDTO profile, Map<GameValue.ValueType, Float> goals,
                         boolean randomOpponent) {
        this.game = game;
        this.avatar = avatar;
        this.profile = profile;
        this.goals = goals;
        this.randomOpponent = randomOpponent;
    }

    @Override
    public void show() {
        InviteLightbox inviteLightbox = InviteLightbox.getInstance();
        inviteLightbox.setMessage(this);
        UIManager.getInstance().getGameUI().addActor(inviteLightbox);
    }

    public GameDTO getGame() {
        return game;
    }

    public Actor getOpponentAvatar() {
        return avatar;
    }

    public BasicProfileDTO getProfile() {
        return profile;
    }

    public Map<GameValue.ValueType, Float> getGoals() {
        return goals;
    }

    public boolean isRandomOpponent() {
        return randomOpponent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InviteMessage that = (InviteMessage) o;

        // Compares only the game ids; avatar, profile, goals and the random flag play no part in
        // equality.
        if (game.getGameID() != that.game.getGameID()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the upper 32 bits of the game id into the lower 32 before the cast, so equal game
        // ids always give equal hashes, as equals requires.
        return (int) (game.getGameID() ^ (game.getGameID() >>> 32));
    }
}
