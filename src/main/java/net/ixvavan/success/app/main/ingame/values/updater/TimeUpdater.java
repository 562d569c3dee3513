/*
 * Sets TIME for the new week and records whether the player went hungry. A positive HUNGER marks
 * the player as not having eaten and subtracts a time penalty proportional to it. When that
 * happens, an info message is queued for the player's dialogs.
 */
package net.ixvavan.success.app.main.ingame.values.updater;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class TimeUpdater extends BaseGameValueUpdater {

    public TimeUpdater(Player player) {
        super(player, GameValue.ValueType.TIME);
    }

    @Override
    public void update() {
        Float hunger = get(GameValue.ValueType.HUNGER).getValue();
        player.setDidNotEatLastWeek(hunger > 0);
        GameValue time = get(GameValue.ValueType.TIME);
        float timeValue;
        // Zero or negative time falls back to the weekly start amount, and positive time carries
        // over unchanged.
        if (time.getValue() <= 0) {
            timeValue = SharedConstants.TIME_START_WEEK;
        } else {
            timeValue = time.getValue();
        }
        float hungerPenalty = getHungerTimePenalty(hunger);
        // Only a positive penalty is applied, so zero or negative hunger changes nothing and shows
        // no message.
        if (hungerPenalty > 0) {
            addHungerMessage();
            timeValue -= hungerPenalty;
        }
        time.set(timeValue);
    }

    private float getHungerTimePenalty(Float hunger) {
        // Hunger equal to the weekly start amount costs three standard action times, and half that
        // hunger costs one and a half.
        float hungerFactor = hunger / SharedConstants.HUNGER_START_WEEK;
        return 3 * hungerFactor * SharedConstants.STANDARD_ACTION_TIME;
    }

    private void addHungerMessage() {
        Image time = AssetUtil.getInstance().getImage("data/images/ingame/common/ingame_common.atlas", "Time Up");
        Message hungerMessage = new InfoMessage(I18N.get("messages.did.not.eat"), time);
        PlayerManager.getPlayer().addDialogMessage(hungerMessage);
    }
}
