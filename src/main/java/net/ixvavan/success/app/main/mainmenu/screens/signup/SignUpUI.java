/*
 * Builds and runs the sign-up screen as one shared instance: a form with a username field, an
 * avatar picker and an OK button, plus a logo and a busy spinner. Pressing OK asks for
 * confirmation if no avatar was picked, then locks input, shows the spinner and hands a SignUpDTO
 * with the username and the avatar JSON to SignupService. Either of the service's callbacks
 * returns the screen to idle through onSignupResponse. Showing or resuming the screen puts
 * keyboard focus, with the cursor at the start, on the username field.
 */
package net.ixvavan.success.app.main.mainmenu.screens.signup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.input.TextInput;
import net.ixvavan.success.app.main.mainmenu.dialog.lightbox.avatar.AvatarLightbox;
import net.ixvavan.success.app.main.mainmenu.dialog.lightbox.avatar.AvatarListener;
import net.ixvavan.success.app.main.mainmenu.dialog.message.ChoiceMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.dialog.message.button.CloseMessageCallback;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuService;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuUI;
import net.ixvavan.success.app.main.mainmenu.ui.Animations;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.user.signup.SignUpDTO;

public class SignUpUI extends MainMenuUI {
    private static SignUpUI instance;
    
    /**
     * Holds the avatar sent with the sign-up. It starts as the service default and is replaced
     * whenever the avatar lightbox reports a choice.
     */
    private AvatarDTO avatarDTO;
    private TextField usernameField;
    private Image borderRectangle;
    private Group avatarContainer;
    /**
     * Becomes true only after the player picks in the lightbox, so the default avatar alone still
     * triggers the confirmation dialog on OK.
     */
    private boolean avatarSet;
    private Button okButton;
    private Actor spinner;
    private final String menuAtlasPath = "data/images/menu/common/menu_common32.atlas";
    private final String signUpAtlasPath = "data/images/menu/sign_up/sign_up.atlas";
    
    private SignUpUI() {
        init();
    }
    
    public static synchronized SignUpUI getInstance() {
        if (instance == null) {
             instance = new SignUpUI();
        }
        return instance;
    }
    
    /**
     * The order matters here: getFormGroup creates avatarContainer, which setAvatar fills at the
     * end, and the spinner must exist before hideSpinner runs.
     */
    public void init() {
        borderRectangle = UIUtil.getInstance().getPixel();
        borderRectangle.setColor(Color.BLACK);
        borderRectangle.setSize(66, 66);
        
        Group tableGroup = getFormGroup();
        UIUtil.centerActor(tableGroup, true, false);
        tableGroup.setY(66);
        addActor(tableGroup);
        Image logo = AssetUtil.getInstance().getImage(menuAtlasPath, "logo");
        logo.setY(317);
        UIUtil.centerActor(logo, true, false);
        addActor(logo);
        spinner = Animations.getInstance().getBigSpinner();
        // x is the UI width minus the spinner width minus the margin, and y is the margin, which
        // places the spinner in the bottom-right corner with equal gaps.
        spinner.setPosition(UIConstants.UI_WIDTH - spinner.getWidth() - UIConstants.SPINNER_MARGIN, UIConstants.SPINNER_MARGIN);
        addActor(spinner);
        hideSpinner();
        avatarDTO = AvatarService.getInstance().getDefaultAvatarDTO();
        setAvatar(avatarDTO);
    }

    private Group getFormGroup() {
        Group group = new Group();
        // With transform off, the group's own scale and rotation are not applied when its children
        // are drawn.
        group.setTransform(false);
        
        
        Image window = AssetUtil.getInstance().getImage(signUpAtlasPath, "window");
        group.addActor(window);
        group.setWidth(window.getWidth());
        
        Image usernameBG = AssetUtil.getInstance().getImage(signUpAtlasPath, "username");
        group.addActor(usernameBG);
        UIUtil.centerActorOnParent(usernameBG, true, false);
        usernameBG.setY(180);
        
        usernameField = getUsernameField();
        // The position is relative to the form group and puts the text over the username
        // background placed at y 180.
        usernameField.setPosition(141, 177);
        group.addActor(usernameField);
        
        Image avatarBox = AssetUtil.getInstance().getImage(signUpAtlasPath, "avatar box");
        final AvatarLightbox avatarLB = AvatarLightbox.getInstance();
        // A choice made in the lightbox updates the shown picture and records that the player
        // picked an avatar.
        avatarLB.setAvatarListener(new AvatarListener() {
            @Override
            public void onAvatarSet(AvatarDTO avatarDTO) {
                setAvatar(avatarDTO);
                avatarSet = true;
            }
        });
        // Both this box and the label below open the same lightbox by adding it to the current
        // game UI.
        avatarBox.addListener(new ClickListener() {
           public void clicked(InputEvent event, float x, float y) {
               UIManager.getInstance().getGameUI().addActor(avatarLB);
           }
        });
        group.addActor(avatarBox);
        UIUtil.centerActorOnParent(avatarBox, true, false);
        avatarBox.setY(85);      
        
        avatarContainer = new Group();
        // The container sits above the box. With touch disabled, clicks on the picture reach the
        // box's listener instead of being taken by the picture.
        avatarContainer.setTouchable(Touchable.disabled);
        avatarContainer.setPosition(avatarBox.getX() + 2, avatarBox.getY() + 2);
        group.addActor(avatarContainer);
        
        Label avatarLabel = new Label(I18N.get("ui.picture"), SkinUtil.getInstance().SKIN, "okpMIC_32-bd_24_bold");
        avatarLabel.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                UIManager.getInstance().getGameUI().addActor(avatarLB);
            }
         });
        group.addActor(avatarLabel);
        UIUtil.centerActorOnParent(avatarLabel, true, false);
        avatarLabel.setY(55);
        avatarLabel.setColor(Colors.FONT_COLOR_2);
        
        okButton = getOkButton();
        group.addActor(okButton);
        UIUtil.centerActorOnParent(okButton, true, false);

        return group;
    }

    /**
     * The container is cleared first, so only one avatar picture is ever shown at a time.
     */
    private void setAvatar(AvatarDTO avatarDTO) {
        this.avatarDTO = avatarDTO;
        avatarContainer.clear();
        avatarContainer.addActor(AvatarService.getInstance().getAvatar(avatarDTO));
    }

    private TextField getUsernameField() {
        TextField.TextFieldStyle style = SkinUtil.getInstance().SKIN.get("okpMIC_32-md_22", TextField.TextFieldStyle.class);
        // The field starts filled with the localized username text, and SignupService treats that
        // exact text as an empty name.
        final TextField usernameField = new TextField(I18N.get("ui.username"), style);
        usernameField.setColor(Color.WHITE);
        usernameField.setMaxLength(SharedConstants.USERNAME_MAX_LENGTH);
        usernameField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                // Only letters and digits can be typed, so spaces and punctuation never reach the
                // username.
                return Character.isLetterOrDigit(c);
            }
        });
        usernameField.setWidth(188);
        // Submit does nothing here; the text is read from the field when OK is pressed.
        TextInput.InputCallback usernameCallback = new TextInput.InputCallback() {
            @Override
            public void onSubmit(String text) {
                
            }
         };
         TextInput.setupInput(usernameField, I18N.get("ui.username"), "", usernameCallback, false, SharedConstants.USERNAME_MAX_LENGTH);
        return usernameField;
    }

    private Button getOkButton() {
        Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.ok.caps"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Without a chosen avatar, a two-choice dialog is placed ahead of any queued
                // messages and shown at once. Only the left button's callback goes on to sign up.
                if (!SignUpUI.this.avatarSet) {
                    final ChoiceMessage choiceMessage = new ChoiceMessage(I18N.get("mainmenu_msg.no.avatar.set"), I18N.get("mainmenu_msg.yes"), I18N.get("mainmenu_msg.no"), false);
                    ButtonCallback leftButtonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
                        @Override
                        public void onClose() {
                            doSignUp();
                        }
                    };
                    choiceMessage.setLeftButtonCallback(leftButtonCB);
                    Messages.getInstance().addMessageFirst(choiceMessage);
                    Messages.getInstance().showNextMessage();
                }
                else {
                   doSignUp();
                }
            }
        });
        return button;
    }

    /**
     * Global input and the button are disabled before sending, so a second press cannot start
     * another request. onSignupResponse re-enables input through MainMenuService and re-enables
     * the button.
     */
    protected void doSignUp() {
        Main.disableInput();
        okButton.setDisabled(true);
        showSpinner();
        sendSignUpToServer();
    }
    
    private void sendSignUpToServer() {
        // onResponse defers the reset to the render thread with postRunnable, while onFail runs it
        // on whichever thread reports the failure.
        SignupCallback callback = new SignupCallback() {
            @Override
            public void onResponse() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        SignUpUI.this.onSignupResponse();
                    }
                });
            }

            @Override
            public void onFail() {
                SignUpUI.this.onSignupResponse();
            }};
        SignUpDTO dto = new SignUpDTO();
        dto.setUsername(usernameField.getText());
        // The avatar goes both as JSON inside the DTO and as the object itself, which
        // SignupService keeps to store the profile on success.
        String avatarJson = JsonUtil.getInstance().toJson(avatarDTO);
        dto.setAvatarJson(avatarJson);
        SignupService.getInstance().signup(dto, avatarDTO, callback);
    }

    private void onSignupResponse() {
        MainMenuService.getInstance().enableInput();
        okButton.setDisabled(false);
        hideSpinner();
    }

    @Override
    public boolean onBack() {
        // The back key is always reported as handled. If the base class did not use it,
        // Main.instance.moveTaskToBack is called instead of leaving the screen.
        boolean handled = super.onBack();
        if (!handled) {
            Main.instance.moveTaskToBack();
        }
        return true;
    }

    @Override
    public void onShow(boolean sameNonLoadUI) {
        super.onShow(sameNonLoadUI);
        // Focus is set on every show and resume, and the field is made touchable again each time.
        setFocusOnUsername();
        usernameField.setTouchable(Touchable.enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        setFocusOnUsername();
        usernameField.setTouchable(Touchable.enabled);
    }
    
    private void setFocusOnUsername() {
        // Keyboard focus needs a stage, so it is set only once the screen is attached. The cursor
        // is reset to 0 either way.
        Stage stage = getStage();
        if (stage != null) {
            stage.setKeyboardFocus(usernameField);
        }
        usernameField.setCursorPosition(0);
    }
    
    private void hideSpinner() {
        spinner.setVisible(false);
        // The renderer is marked dirty so that the visibility change gets drawn.
        Renderer.getInstance().setDirty();
    }
    
    private void showSpinner() {
        spinner.setVisible(true);
        Renderer.getInstance().setDirty();
    }
}
