/*
 * Lists the four walking and four standing facing directions of a player sprite, each flagged with
 * whether the player is moving.
 */
package net.ixvavan.success.app.main.player;

enum PlayerMoveState {

        // Move states
        WALKING_LEFT(true),
        WALKING_RIGHT(true),
        WALKING_UP(true),
        WALKING_DOWN(true),

        // Standing states
        STANDING_RIGHT(false),
        STANDING_LEFT(false),
        STANDING_UP(false),
        STANDING_DOWN(false);

        private boolean isMoving;

        PlayerMoveState(boolean isMoving) {
            this.isMoving = isMoving;
        }

        public boolean isMoving() {
            return this.isMoving;
        }


    }
