/*
 * Draws a character portrait: a shared background, a body region, and a face frame from either a
 * talking or an idle animation. talk(duration) starts the talking state. act advances playedTime
 * while the actor is talking or idle, and sets stopOnNewFrame once duration has been reached. draw
 * then moves to the next state at the next change of displayed frame: talking becomes idle for 30
 * seconds, and idle becomes stopped. A finished talk is reported to the listener on the following
 * act. hit returns null, so the actor never takes touch input.
 */
package net.ixvavan.success.app.main.ingame.ui.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.util.AssetUtil;

public class CharacterActor extends Actor {
    private final String atlasPath;
    private TextureRegion background;
    private TextureRegion body;
    private Animation<TextureRegion> talking;
    private Animation<TextureRegion> idle;
    /**
     * Seconds played in the current state. It is reset to 0 whenever the state changes.
     */
    private Float playedTime;
    private TextureRegion lastFrame;
    private StateEnum state;
    /**
     * Seconds after which the current state ends at the next frame change.
     */
    private Float duration;
    private boolean talkingCompleted = false;
    /**
     * act sets this once duration is reached, and draw acts on it when the frame changes.
     */
    private boolean stopOnNewFrame = false;
    private CharacterTalkListener characterTalkListener;
    private final float frameX;
    private final float frameY;

    public CharacterActor(String atlasPath, List<String> talkFrames, List<String> idleFrames, CharacterTalkListener characterTalkListener) {
        background = AssetUtil.get("data/images/ingame/location/common/location_common.atlas", TextureAtlas.class).findRegion("Background");

        setWidth(background.getRegionWidth());
        setHeight(background.getRegionHeight());

        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
        this.atlasPath = atlasPath;
        body = atlas.findRegion("body");
        talking = getAnimation(atlas, talkFrames, 0.13f);
        idle = getAnimation(atlas, idleFrames, 0.1f);
        playedTime = 0f;
        state = StateEnum.STOP;
        duration = 0f;
        this.characterTalkListener = characterTalkListener;
        // This centres the face on the point (137,121) using the size of the first talking frame,
        // with integer halving. For example, a frame 51 wide gives 137 - 25 = 112.
        frameX = 137-talking.getKeyFrame(0f).getRegionWidth()/2;
        frameY = 121-talking.getKeyFrame(0f).getRegionHeight()/2;
    }

    /**
     * The list order is the playback order, and repeating a name shows that region for more steps.
     */
    private Animation<TextureRegion> getAnimation(TextureAtlas atlas, List<String> frames, float frameDuration) {
        final List<TextureRegion> regions = new ArrayList<TextureRegion>();

        for (String frame : frames) {
            regions.add(atlas.findRegion(frame));
        }

        return new Animation(frameDuration, regions.toArray(new TextureRegion[regions.size()]));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Looping lets playedTime run past the animation length, so a long talk or idle cycles its
        // frames.
        final TextureRegion frame = getCurrentAnimation().getKeyFrame(playedTime, true);

        // State changes only when the shown frame changes, so a talk or idle ends on a frame
        // boundary rather than in the middle of a frame.
        if (!frame.equals(lastFrame)) {
            if (stopOnNewFrame) {
                // Only the end of a talk is reported, and the move from idle to stopped is silent.
                if (state == StateEnum.TALKING) {
                    talkingCompleted = true;
                }
                gotoNextStopState();
            }

            lastFrame = frame;
        }

        batch.draw(background, getX(), getY());
        batch.draw(body, getX(), getY());
        batch.draw(frame, getX()+frameX, getY()+frameY);
    }

    private Animation<TextureRegion> getCurrentAnimation() {
        return state == StateEnum.TALKING ? talking : idle;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return null;
    }

    @Override
    public void act(float delta) {
        if (state.equals(StateEnum.TALKING) || state.equals(StateEnum.IDLE)) {
            // The check comes before delta is added. For example, talk(0.5f) with 0.13 s frames
            // sets the flag once playedTime reaches 0.5, and switches to idle when the 0.52 frame
            // appears.
            if (playedTime >= duration && !stopOnNewFrame) {
                stopOnNewFrame = true;
            }

            playedTime += delta;
            // Each animated tick asks the renderer to redraw.
            Renderer.getInstance().setDirty();
        }

        // The listener is called from act, one tick after draw has marked the talk as complete.
        if (talkingCompleted) {
            talkingCompleted = false;
            if (characterTalkListener != null) {
                characterTalkListener.onTalkingComplete(this);
            }
            Renderer.getInstance().setDirty();
        }

        super.act(delta);
    }

    /**
     * A negative duration is rejected. A duration of 0 sets the stop flag on the first act, so
     * only the first frame change ends the talk.
     */
    public void talk(Float duration) {
        if (duration < 0f) {
            throw new RuntimeException("Duration must be >= 0");
        }

        // This clears playedTime and the pending stop flag, so an earlier talk or idle cannot cut
        // the new one short.
        stop();

        this.duration = duration;
        state = StateEnum.TALKING;

        Renderer.getInstance().setDirty();
    }

    private void stop() {
        playedTime = 0f;
        stopOnNewFrame = false;
        state = StateEnum.STOP;
    }

    /**
     * A running talk or idle is not interrupted.
     */
    public void idleIfStopped() {
        if (state == StateEnum.STOP) {
            idle();
        }
    }

    public void idle() {
        playedTime = 0f;
        stopOnNewFrame = false;
        state = StateEnum.IDLE;
        // Idle lasts 30 seconds of playedTime before it stops.
        duration = 30f;
    }

    /**
     * A STOP state stays stopped.
     */
    private void gotoNextStopState() {
        if (state == StateEnum.TALKING) {
            idle();
        } else if (state == StateEnum.IDLE) {
            stop();
        }
    }

    private enum StateEnum {
        TALKING,
        IDLE,
        STOP;

    }

    public void setCharacterTalkListener(CharacterTalkListener characterTalkListener) {
        this.characterTalkListener = characterTalkListener;
    }

    public String getAtlasPath() {
        return atlasPath;
    }

    public CharacterTalkListener getCharacterTalkListener() {
        return characterTalkListener;
    }
}
