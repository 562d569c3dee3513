/*
 * Builds looping spinner actors from frames in the shared menu atlas, through a lazily created
 * singleton. Both spinner methods fetch the atlas from AssetUtil on every call and build a fresh
 * Animation and AnimationActor, so returned actors never share playback state.
 */
package net.ixvavan.success.app.main.mainmenu.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import net.ixvavan.success.app.main.ui.animation.AnimationActor;
import net.ixvavan.success.app.main.util.AssetUtil;

public class Animations {
    private static Animations instance;

    private final String atlasPath = "data/images/menu/common/menu_common32.atlas";
    /**
     * Seconds per frame; with eight frames one full spinner turn takes 8 × 0.2 = 1.6 seconds.
     */
    private final float spinnerAnimationDelay = 0.2f;

    private Animations() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized Animations getInstance() {
        if (instance == null) {
            instance = new Animations();
        }
        return instance;
    }

    public AnimationActor getSmallSpinner(){
        TextureAtlas spinnerAtlas = AssetUtil.get(atlasPath, TextureAtlas.class);
        String regionBaseName = "spinner_small";
        // Frames are the atlas regions named spinner_small with indexes 1 to 8, in that order,
        // looked up by name plus index.
        Animation anim = new Animation(spinnerAnimationDelay, new Array(new TextureRegion[] {spinnerAtlas.findRegion(regionBaseName, 1), spinnerAtlas.findRegion(regionBaseName, 2), spinnerAtlas.findRegion(regionBaseName, 3), spinnerAtlas.findRegion(regionBaseName, 4), spinnerAtlas.findRegion(regionBaseName, 5), spinnerAtlas.findRegion(regionBaseName, 6), spinnerAtlas.findRegion(regionBaseName, 7), spinnerAtlas.findRegion(regionBaseName, 8)}));
        return new AnimationActor(anim, true);
    }

    public AnimationActor getBigSpinner(){
        TextureAtlas spinnerAtlas = AssetUtil.get(atlasPath, TextureAtlas.class);
        String regionBaseName = "spinner_big";
        // Same eight-frame construction as the small spinner, using the spinner_big regions
        // instead.
        Animation anim = new Animation(spinnerAnimationDelay, new Array(new TextureRegion[] {spinnerAtlas.findRegion(regionBaseName, 1), spinnerAtlas.findRegion(regionBaseName, 2), spinnerAtlas.findRegion(regionBaseName, 3), spinnerAtlas.findRegion(regionBaseName, 4), spinnerAtlas.findRegion(regionBaseName, 5), spinnerAtlas.findRegion(regionBaseName, 6), spinnerAtlas.findRegion(regionBaseName, 7), spinnerAtlas.findRegion(regionBaseName, 8)}));
        return new AnimationActor(anim, true);
    }
}
