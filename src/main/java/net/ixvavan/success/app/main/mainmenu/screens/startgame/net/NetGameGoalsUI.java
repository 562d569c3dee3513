/*
 * Provides the goals screen for a network game. A caller first sets the opponent profile and the
 * Facebook invite flag, as FoundUserUI does, and then shows this screen. The OK button disables
 * input and both buttons, shows a spinner, reads the goal values from the sliders, and passes them
 * with the opponent and the flag to StartNetGameService.createGame. The request callback
 * re-enables input and the buttons and hides the spinner, identically on response and on failure.
 * The response content itself is not used here.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.net;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Map;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuService;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.GoalsUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.mainmenu.ui.Animations;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.dto.game.create.CreateGameResponseDTO;

public class NetGameGoalsUI extends GoalsUI {
    protected static NetGameGoalsUI instance;
    private StartNetGameService service;

    /**
     * Final and created after init, so it is added after the goal widgets and draws above them.
     */
    private final Actor spinner;

    private OpponentProfileDTO opponentProfile;
    private boolean facebookInvite;

    private NetGameGoalsUI() {
        super();
        service = StartNetGameService.getInstance();
        init();

        spinner = Animations.getInstance().getBigSpinner();
        // Anchored at the bottom-right corner, SPINNER_MARGIN in from the right and bottom edges.
        spinner.setPosition(UIConstants.UI_WIDTH - spinner.getWidth() - UIConstants.SPINNER_MARGIN, UIConstants.SPINNER_MARGIN);
        addActor(spinner);
        // Hidden until a request is sent.
        hideSpinner();
    }

    public synchronized static NetGameGoalsUI getInstance() {
        if (instance == null) {
            instance = new NetGameGoalsUI();
        }
        return instance;
    }

    public void setOpponentProfile(OpponentProfileDTO opponentProfile) {
        this.opponentProfile = opponentProfile;
    }

    public void setFacebookInvite(boolean facebookInvite) {
        this.facebookInvite = facebookInvite;
    }

    @Override
    public void resetSliders() {
        for (Slider slider : goals.values()) {
            // Moves each slider one eighth of the way along its range. For example, a slider from
            // 0 to 8 becomes 1, and one from 2 to 10 becomes 3.
            slider.setValue(slider.getMinValue() + (slider.getMaxValue() - slider.getMinValue()) / 8f);
        }
    }

     @Override
    protected Button getOkButton() {
        Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.send.invite"));

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Input and both buttons are locked before the request so it cannot be sent twice
                // while pending.
                Main.disableInput();
                okButton.setDisabled(true);
                backButton.setDisabled(true);
                showSpinner();
                Map<GameValue.ValueType, Float> goalValues = getFormData();
                NetResponseCallback<CreateGameResponseDTO> callback = new NetResponseCallback<CreateGameResponseDTO>() {
                    @Override
                    public void onResponse(CreateGameResponseDTO response) {
                        // Input is re-enabled here through MainMenuService rather than through
                        // Main.
                        MainMenuService.getInstance().enableInput();
                        okButton.setDisabled(false);
                        backButton.setDisabled(false);
                        hideSpinner();
                    }

                    @Override
                    public void onFail(JsonClientException exception) {
                        MainMenuService.getInstance().enableInput();
                        okButton.setDisabled(false);
                        backButton.setDisabled(false);
                        hideSpinner();
                    }
                };
                // The request is made last, once the screen is locked and the opponent and flag
                // have been read from the fields.
                service.createGame(goalValues, opponentProfile, facebookInvite, callback);
            }
        });

        return button;
    }

    @Override
    public boolean onBack() {
        // Always reports the back press as handled. The screen falls back to NewGameUI when the
        // parent does not handle it.
        boolean handled = super.onBack();
        if (!handled) {
            UIManager.getInstance().setGameUI(NewGameUI.getInstance());
        }
        return true;
    }

    private void hideSpinner() {
        spinner.setVisible(false);
        // Every spinner visibility change is paired with Renderer.setDirty, as showSpinner does
        // too.
        Renderer.getInstance().setDirty();
    }

    private void showSpinner() {
        spinner.setVisible(true);
        Renderer.getInstance().setDirty();
    }


}
