/*
 * Holds a list of value effects and adds each one onto the player's value of the same type.
 * setValueEffect keeps one entry per type by updating a matching entry rather than adding another.
 * Lookups scan the list in order and return null when a type is absent.
 */
package net.ixvavan.success.app.main.ingame.values.effect;

import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

public abstract class GameValueEffects {
    /**
     * Not initialised here, and every method reads or adds to it, so a subclass must assign it
     * before any call.
     */
    protected List<GameValue> gameValueEffects;

    /**
     * For each effect, looks up the player's value of the same type and calls add on it with the
     * effect.
     */
    protected void applyEffects(Player player) {
        Map<GameValue.ValueType, GameValue> gameValues = player.getGameValues();
        for (GameValue valueEffect : gameValueEffects) {
            GameValue value = gameValues.get(valueEffect.getValueType());
            value.add(valueEffect);
        }
    }

    public void setValueEffect(GameValue gameValue) {
        setValueEffect(gameValue.getValueType(), gameValue.getValue());
    }

    /**
     * a new value for the given value type will replace any held earlier
     */
    public void setValueEffect(GameValue.ValueType valueType, Float valueEffect) {
        // The first entry with this type is updated through set, so its position and object stay
        // the same; a new entry is appended only when no entry matches.
        for(GameValue gameValue : gameValueEffects) {
            if (gameValue.getValueType().equals(valueType)) {
                gameValue.set(valueEffect);
                return;
            }
        }
        gameValueEffects.add(new GameValue(valueType, valueEffect));
    }

    /**
     * Returns the field itself, so changes made by the caller affect later applyEffects calls.
     */
    public List<GameValue> getGameValueEffects() {
        return gameValueEffects;
    }

    /**
     * Returns the first matching entry, or null when none matches; getValueEffectValue passes that
     * null on rather than turning it into zero.
     */
    public GameValue getValueEffect(GameValue.ValueType valueType) {
        GameValue value = null;
        for (GameValue v : gameValueEffects) {
            if (v.getValueType().equals(valueType)) {
                value = v;
                break;
            }
        }
        return value;
    }

    public Float getValueEffectValue(GameValue.ValueType valueType) {
        GameValue gameValue = getValueEffect(valueType);
        return gameValue != null ? gameValue.getValue() : null;
    }

}
