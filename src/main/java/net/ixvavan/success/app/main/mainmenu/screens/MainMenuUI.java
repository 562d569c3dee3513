/*
 * Abstract base for main-menu screens that, on show and on resume, queues pending dialogs: a
 * one-time Facebook connect prompt and the invite and declined-invite messages built from stored
 * games. It puts the shared animated background behind everything and keeps the renderer active
 * for a fixed time. On resume it also requests a game synchronize. The back key closes the topmost
 * dialog if that dialog allows it. On iOS the in-game character assets are unloaded on show, and
 * the Facebook prompt goes to the front of the queue.
 */
package net.ixvavan.success.app.main.mainmenu.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.ixvavan.success.app.main.facebook.BaseFacebookService;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.mainmenu.dialog.message.ChoiceMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.dialog.message.button.CloseMessageCallback;
import net.ixvavan.success.app.main.net.game.NetGameSynchronizeService;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.ui.dialog.Dialog;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public abstract class MainMenuUI extends BaseGameUI {
    /**
     * Seconds the renderer is told to keep rendering after the screen is shown or resumed.
     */
    private static final Float RENDER_FOR_SECONDS = 15f;

    @Override
    public GameUI.UIType getUIType() {
        return GameUI.UIType.MAIN_MENU_OTHER;
    }

    @Override
    public void onShow(boolean sameNonLoadUI) {
        showFacebookConnectMsg();

        MenuBackground bg = MenuBackground.getInstance();
        // Index 0 puts the background behind all other children; because it is a singleton, libGDX
        // detaches the same group from any earlier parent and reuses it on every menu screen.
        addActorAt(0, bg);



        MainMenuService.getInstance().showPersistedGameInvites();
        MainMenuService.getInstance().showPersistedRejectedGameInvites();

        Messages.getInstance().showNextMessage();


        super.onShow(sameNonLoadUI);
        Renderer.getInstance().setRenderForSeconds(RENDER_FOR_SECONDS);
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            // On iOS, character assets used only in games are released while the menu is up.
            AssetUtil.getInstance().unLoadGroup(AssetUtil.AssetGroup.IN_GAME_CHARACTERS);
        }
    }

    @Override
    public void onResume() {
        MainMenuService.getInstance().showPersistedGameInvites();
        MainMenuService.getInstance().showPersistedRejectedGameInvites();

        super.onResume();
        Renderer.getInstance().setRenderForSeconds(RENDER_FOR_SECONDS);
        // Requested after the stored games are turned into messages, so persisted messages are
        // queued before the sync starts.
        NetGameSynchronizeService.getInstance().synchronize();
        showFacebookConnectMsg();
    }

    @Override
    public boolean onBack() {
        // The children are copied and reversed so the last added, topmost actor is checked first.
        List<Actor> children = Arrays.asList(this.getChildren().toArray());
        Collections.reverse(children);

        for (Actor child : children) {
            if (!(child instanceof Dialog)) {
                continue;
            }
            Dialog dialog = (Dialog) child;
            // The first dialog found ends the search: back is consumed even when that dialog is
            // not dismissable, so dialogs beneath it are never closed first; with no dialog at
            // all, false is returned.
            if (dialog.isDismissable()) {
                this.removeActor(child);
            }
            return true;
        }
        return false;
    }



    private void showFacebookConnectMsg() {
        // The prompt is offered only when the Facebook service allows it, no Facebook ID is
        // linked, a local profile exists and the prompt was not shown before.
        if (BaseFacebookService.getInstance().showFBConnectMsg()
                && LocalProfileService.getInstance().getFacebookId() == null
                && LocalProfileService.getInstance().hasProfile()
                && !LocalProfileService.getLocalProfile().isFacebookMsgShown()) {

            final ChoiceMessage choiceMessage = new ChoiceMessage(I18N.get("mainmenu_msg.facebook.connect"), I18N.get("mainmenu_msg.yes"), I18N.get("mainmenu_msg.no"), ChoiceMessage.FACEBOOK_MSG, false);


            // Yes closes the dialog, marks the prompt as shown, then starts a Facebook login.
            ButtonCallback leftButtonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
                @Override
                public void onClose() {
                    LocalProfileService.getInstance().setFacebookMsgShown();
                    BaseFacebookService.getInstance().login(true);
                }
            };
            choiceMessage.setLeftButtonCallback(leftButtonCB);

            // No only marks the prompt as shown, so either answer stops it from being offered
            // again.
            ButtonCallback rightButtonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
                @Override
                public void onClose() {
                    LocalProfileService.getInstance().setFacebookMsgShown();
                }
            };
            choiceMessage.setRightButtonCallback(rightButtonCB);

            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                // On iOS the prompt goes ahead of messages already waiting; elsewhere it is queued
                // behind them.
                Messages.getInstance().addMessageFirst(choiceMessage);
            } else {
                Messages.getInstance().addMessage(choiceMessage);
            }
            Messages.getInstance().showNextMessage();
        }
    }
}
