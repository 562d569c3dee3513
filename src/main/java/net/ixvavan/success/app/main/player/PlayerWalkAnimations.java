/*
 * Loads walking and standing animations for each player appearance from sprite sheets and keeps
 * them in a lazily created shared instance. For each sheet, the constructor cuts four rows of
 * frames, one per direction. In each row the first frame becomes a standing pose and the rest
 * become a walking cycle. Callers fetch the per-direction map for an appearance.
 */
package net.ixvavan.success.app.main.player;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.util.AssetUtil;

public class PlayerWalkAnimations {

    /**
     * Created on the first getInstance call; the constructor loads all twelve textures through
     * AssetUtil, so that first call must happen where asset loading works.
     */
    private static PlayerWalkAnimations instance;

    private Map<Appearance, Map<PlayerMoveState, Animation<TextureRegion>>> walkAnimations = new HashMap<Appearance, Map<PlayerMoveState, Animation<TextureRegion>>>();

    private PlayerWalkAnimations() {
        walkAnimations.put(Appearance.NAKED_MAN, getAnimations("man/naked.png"));
        walkAnimations.put(Appearance.CASUAL_MAN, getAnimations("man/casual.png"));
        walkAnimations.put(Appearance.BUSINESS_CASUAL_MAN, getAnimations("man/bus_casual.png"));
        walkAnimations.put(Appearance.BUSINESS_MAN, getAnimations("man/business.png"));
        walkAnimations.put(Appearance.NAKED_MAN_BLONDE, getAnimations("man_blonde/naked.png"));
        walkAnimations.put(Appearance.CASUAL_MAN_BLONDE, getAnimations("man_blonde/casual.png"));
        walkAnimations.put(Appearance.BUSINESS_CASUAL_MAN_BLONDE, getAnimations("man_blonde/bus_casual.png"));
        walkAnimations.put(Appearance.BUSINESS_MAN_BLONDE, getAnimations("man_blonde/business.png"));
        walkAnimations.put(Appearance.NAKED_WOMAN, getAnimations("woman/naked.png"));
        walkAnimations.put(Appearance.CASUAL_WOMAN, getAnimations("woman/casual.png"));
        walkAnimations.put(Appearance.BUSINESS_CASUAL_WOMAN, getAnimations("woman/bus_casual.png"));
        walkAnimations.put(Appearance.BUSINESS_WOMAN, getAnimations("woman/business.png"));
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized PlayerWalkAnimations getInstance() {
        if (instance == null) {
            instance = new PlayerWalkAnimations();
        }
        return instance;
    }

    /**
     * Returns null for an appearance not loaded in the constructor; the same map instance is
     * handed to every caller.
     */
    public Map<PlayerMoveState, Animation<TextureRegion>> getAnimation(Appearance appearance) {
        return walkAnimations.get(appearance);
    }

    private Map<PlayerMoveState, Animation<TextureRegion>> getAnimations(String playerImage) {
        Map<PlayerMoveState, Animation<TextureRegion>> animations = new HashMap<PlayerMoveState, Animation<TextureRegion>>();

        final Texture playerTexture = AssetUtil.get("data/images/ingame/map/player/" + playerImage, Texture.class);

        // Unpack animation frames
        final TextureRegion[][] frames = new TextureRegion(playerTexture,0,0, 192, 50 * 4).split(24, 50);

        // Build animations
        float walkingFrameDuration = 0.055f;

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove(0)
        // would throw UnsupportedOperationException.
        List<TextureRegion> walkingUp = new ArrayList<TextureRegion>(Arrays.asList(frames[0]));
        // The first frame alone is the standing pose, so the walk cycle has 7 frames at 0.055 s,
        // about 0.385 s per cycle.
        animations.put(PlayerMoveState.STANDING_UP, new Animation(1f, walkingUp.get(0)));
        walkingUp.remove(0);
        animations.put(PlayerMoveState.WALKING_UP, new Animation(walkingFrameDuration, new Array(walkingUp.toArray())));

        List<TextureRegion> walkingDown  = new ArrayList<TextureRegion>(Arrays.asList(frames[1]));
        animations.put(PlayerMoveState.STANDING_DOWN, new Animation(1f, walkingDown.get(0)));
        walkingDown.remove(0);
        animations.put(PlayerMoveState.WALKING_DOWN, new Animation(walkingFrameDuration,new Array(walkingDown.toArray())));

        List<TextureRegion> walkingRight = new ArrayList<TextureRegion>(Arrays.asList(frames[2]));
        animations.put(PlayerMoveState.STANDING_RIGHT, new Animation(1f, walkingRight.get(0)));
        walkingRight.remove(0);
        animations.put(PlayerMoveState.WALKING_RIGHT, new Animation(walkingFrameDuration, new Array(walkingRight.toArray())));

        List<TextureRegion> walkingLeft = new ArrayList<TextureRegion>(Arrays.asList(frames[3]));
        animations.put(PlayerMoveState.STANDING_LEFT, new Animation(1f, walkingLeft.get(0)));
        walkingLeft.remove(0);
        animations.put(PlayerMoveState.WALKING_LEFT, new Animation(walkingFrameDuration, new Array(walkingLeft.toArray())));

        return animations;
    }
}
