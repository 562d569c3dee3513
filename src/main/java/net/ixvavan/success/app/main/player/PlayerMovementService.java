/*
 * Walks a player sprite along the map's road grid and charges game time for the walk. goTo plans a
 * route through MapService, turns the screen points into a sequence of linear position tweens and
 * starts them. update, called each frame, advances the tweens, spends game time in proportion to
 * the walk, and picks a walking direction from the position change. When the timeline finishes,
 * the player either arrives, switching the UI to the target location's screen, or stops if game
 * time ran out. The move state also selects the animation frame, which advances with distance
 * walked rather than elapsed time.
 */
package net.ixvavan.success.app.main.player;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.autoplay.ui.components.ComputerPlayInfo;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.map.MapLocationItem;
import net.ixvavan.success.app.main.ingame.screens.map.MapService;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.Log;
import net.ixvavan.success.app.main.util.math.Point2D;

public class PlayerMovementService {

    // Walk time in milliseconds per 65 screen units
    private static final float STANDARD_WALK_TIME = 450f;

    // Grid walk length that costs 5000 of game time
    private static final int MAX_GRID_WALK_LENGTH = 11;

    /**
     * Distance walked since the last move-state change. It drives the animation frame and is
     * zeroed whenever the state changes, so a new direction starts at its first frame.
     */
    private Float distanceInAnimationState = 0f;

    private Point2D gridPosition;

    private TweenManager tweenManager;

    private Player player;
    private PlayerMoveState moveState;
    private Map<PlayerMoveState, Animation<TextureRegion>> animations;
    private Timeline playerWalkTimeLine;

    private MapLocationItem targetMapLocationItem;
    private LocationType lastLocation;
    private int routeGridLength;
    private Float timeAtStartOfWalk;

    PlayerMovementService(Player player) {
        this.player = player;
        this.tweenManager = new TweenManager();
    }

    void goTo(MapLocationItem target) {
        if (this.isMoving()) {
            Log.error("Tried to go to location when already moving.");
            return;
        }
        targetMapLocationItem = target;
        List<Point2D> gridRoute = MapService.getInstance().getRouteRoadGrid(gridPosition, target.getMapGridPosition());

        // The grid length is kept for pricing the walk in game time, while the screen route drives
        // the animation.
        routeGridLength = MapService.getInstance().getRouteGridLength(gridRoute);

        List<Point2D> screenRoute = MapService.getInstance().getScreenRouteFromGrid(gridRoute);

        playerWalkTimeLine = getWalkTimeLine(screenRoute);
        playerWalkTimeLine.resume();
        playerWalkTimeLine.start(tweenManager);

        // Game time is recorded at the start so that, on arrival, the total cost can be subtracted
        // from it in one step.
        timeAtStartOfWalk = player.valueService.getTime();
    }

    private Timeline getWalkTimeLine(List<Point2D> points) {

        Timeline timeline = Timeline.createSequence();

        // The first point is the starting position and is removed from the list, so each tween
        // runs from the previous point to the next; a single-point route gives an empty timeline.
        Point2D lastPoint = points.remove(0);
        for (Point2D point : points) {
            Float length = point.distanceTo(lastPoint);
            // Example: a 130-unit segment at speed factor 1 takes 130 / 65 * 450 = 900 ms; a speed
            // factor of 2 halves that.
            Float duration = (((length / 65f) * STANDARD_WALK_TIME) / ComputerPlayInfo.getInstance().getSpeedFactor());
            // Tween type 3 animates the player's position
            Tween tween = Tween.to(player, IsometricActorAccessor.POSITION_XY, duration).ease(Linear.INOUT).target(point.getX(), point.getY());
            timeline.push(tween);
            lastPoint = point;
        }

        return timeline;
    }

    boolean update(Float delta) {
        if (this.walkingStarted() && !this.walkingPaused()) {
            /** In milliseconds */
            Float deltaMilliSec = delta * 1000f;

            // The player's per-frame position change is added to the animation distance before the
            // tweens advance.
            float deltaDistance = (float)Math.sqrt(Math.pow(player.getDx(), 2) + Math.pow(player.getDy(), 2));
            distanceInAnimationState += deltaDistance;
            tweenManager.update(deltaMilliSec);

            if (playerWalkTimeLine.isFinished()) {

                // On finish, the time is recomputed from the start value using the full duration
                // instead of the per-frame sums, so the final game time reflects exactly the full
                // cost of the route.
                float totalDuration = playerWalkTimeLine.getFullDuration();
                boolean timeLeft = player.valueService.setTime(timeAtStartOfWalk - getSpentGameValueTime(totalDuration, totalDuration, routeGridLength));
                playerWalkTimeLine.free();
                playerWalkTimeLine = null;
                if (timeLeft) {
                    // Reached target destination
                    this.reachedDestination();
                }
                else {
                    // Player ran out of time
                    this.stop();
                }
            }
            else {
                // Mid-walk, only this frame's share of the route cost is spent.
                boolean timeLeft = player.valueService.updateTime(getSpentGameValueTime(deltaMilliSec, playerWalkTimeLine.getFullDuration(), routeGridLength));
                this.updateMoveStateFromTween();
                if (!timeLeft) {
                    // Player ran out of time
                    PlayerManager.getPlayer().stopWalking();
                }
            }

            return true;
        }
        return false;
    }


    /**
     * Cost scales with the fraction of the timeline covered and with route length relative to 11
     * grid cells. Example: 22 cells at half the duration gives 0.5 * (22 / 11) = 1 times
     * STANDARD_ACTION_TIME. A zero full duration costs nothing and avoids dividing by zero.
     */
    private float getSpentGameValueTime(float duration, float fullDuration, int tripGridWalkLength) {
        return fullDuration != 0f ? duration / fullDuration * ((float)tripGridWalkLength / MAX_GRID_WALK_LENGTH) * SharedConstants.STANDARD_ACTION_TIME : 0f;
    }

    /**
     * Places the player back on its home grid cell and screen position and drops any walk in
     * progress.
     */
    void reset() {
        setGridPosition(player.homeGridPosition);
        lastLocation = LocationType.HOME;
        Point2D pos = MapService.getInstance().getScreenPosition(gridPosition);
        player.setPosition(pos.getX(), pos.getY());
        if (playerWalkTimeLine != null) {
            playerWalkTimeLine.free();
            playerWalkTimeLine = null;
        }
    }

    boolean isMoving() {
        return moveState.isMoving();
    }

    private boolean walkingStarted() {
        // Also guards walkingPaused, which reads the timeline directly; every caller checks this
        // first with a short-circuit test.
        return playerWalkTimeLine != null && playerWalkTimeLine.isStarted();
    }

    private boolean walkingPaused() {
        return playerWalkTimeLine.isPaused();
    }

    /**
     * The grid position jumps to the target's cell, so the next route starts there.
     */
    private void reachedDestination() {
        this.updateMoveStateStanding();
        this.gridPosition = targetMapLocationItem.getMapGridPosition();
        UIManager.getInstance().setGameUI(targetMapLocationItem.getTargetScreen());
        this.lastLocation = targetMapLocationItem.getTargetScreen().getService().getLocationType();
    }

    private void updateMoveStateStanding() {
        PlayerMoveState standingState = this.getStandingState(moveState);
        this.setMoveState(standingState);
    }

    /**
     * Standing states have no case and are returned unchanged.
     */
    private PlayerMoveState getStandingState(PlayerMoveState moveState) {
        switch(moveState) {
            case WALKING_RIGHT:
                moveState = PlayerMoveState.STANDING_RIGHT;
                break;
            case WALKING_LEFT:
                moveState = PlayerMoveState.STANDING_LEFT;
                break;
            case WALKING_DOWN:
                moveState = PlayerMoveState.STANDING_DOWN;
                break;
            case WALKING_UP:
                moveState = PlayerMoveState.STANDING_UP;
                break;
        }
        return moveState;
    }

    private void updateMoveStateFromTween() {
        if (!(this.walkingStarted() && !this.walkingPaused())) return;
        // Direction comes from the per-frame position change; a frame where dx or dy is zero
        // matches no branch below and keeps the previous state.
        Float dx = player.getDx();
        Float dy = player.getDy();

        // Update move state depending on tween dx/dy
        if (dx < 0 && dy > 0) {
            this.setMoveState(PlayerMoveState.WALKING_LEFT);
        }
        else if (dx > 0 && dy < 0) {
            this.setMoveState(PlayerMoveState.WALKING_RIGHT);
        }
        else if (dx < 0 && dy < 0) {
            this.setMoveState(PlayerMoveState.WALKING_DOWN);
        }
        else if (dx > 0 && dy > 0){
            this.setMoveState(PlayerMoveState.WALKING_UP);
        }
    }

    void setMoveState(PlayerMoveState moveState) {
        if (this.moveState != moveState) {
            this.moveState = moveState;
            distanceInAnimationState = 0f;
        }
    }

    TextureRegion getRegion() {
        // Frames advance by distance: 100 units walked equal one unit of animation time, and the
        // animation loops. The animations map must be set and must contain the current state.
        float time = distanceInAnimationState * 0.01f;
        TextureRegion region = animations.get(moveState).getKeyFrame(time, true);
        return region;
    }

    void setGridPosition(Point2D gridPosition) {
        this.gridPosition = gridPosition;
    }

    /**
     * Pausing keeps the timeline, so update stops advancing it because walkingPaused is then true.
     */
    void stop() {
        if (playerWalkTimeLine != null) {
            playerWalkTimeLine.pause();
        }
        this.setMoveState(PlayerMoveState.STANDING_DOWN);
    }

    void setMoveStateFromLocation() {
        // Sets the facing direction used when the player stands at the last visited location;
        // types without a case leave the state unchanged.
        switch (lastLocation) {
            case HOME:
                this.setMoveState(PlayerMoveState.STANDING_RIGHT);
                break;
            case FAST_FOOD:
                this.setMoveState(PlayerMoveState.STANDING_RIGHT);
                break;
            case BANK:
                this.setMoveState(PlayerMoveState.STANDING_RIGHT);
                break;
            case SUPERMARKET:
                this.setMoveState(PlayerMoveState.STANDING_DOWN);
                break;
            case OFFICE:
                this.setMoveState(PlayerMoveState.STANDING_RIGHT);
                break;
            case ELECTRONICS:
                this.setMoveState(PlayerMoveState.STANDING_RIGHT);
                break;
            case UNIVERSITY:
                this.setMoveState(PlayerMoveState.STANDING_DOWN);
                break;
            case GYM:
                this.setMoveState(PlayerMoveState.STANDING_DOWN);
                break;
            case SECOND_HAND:
                this.setMoveState(PlayerMoveState.STANDING_DOWN);
                break;
            case CLOTHES:
                this.setMoveState(PlayerMoveState.STANDING_DOWN);
                break;
            case EMPLOYMENT:
                this.setMoveState(PlayerMoveState.STANDING_RIGHT);
                break;

        }
    }

    boolean animationsSet() {
        return animations != null;
    }

    void setAnimations(Map<PlayerMoveState, Animation<TextureRegion>> animations) {
        this.animations = animations;
    }
}
