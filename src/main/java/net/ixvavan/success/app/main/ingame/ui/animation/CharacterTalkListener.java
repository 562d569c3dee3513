/*
 * Called from the actor's act once its talking state has finished.
 */
package net.ixvavan.success.app.main.ingame.ui.animation;

public interface CharacterTalkListener {
    void onTalkingComplete(CharacterActor characterActor);
}
