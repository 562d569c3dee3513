/*
 * Base screen for a single game location. It draws the location background, a speech bubble and a
 * talking character, and each time the screen is shown it slides the character and the action menu
 * into place with tweens. Subclasses choose the character through setupCharacter, and the location
 * logic comes from the service returned by getService(). When an action result arrives, the screen
 * plays the mapped sound, queues any info message and speaks the service's result phrase. If the
 * service reports the player busted, it locks navigation and brings in a police character and a
 * police menu, which offers a bribe or jail. The screen stays locked until that conversation's
 * talk listener finishes.
 */
package net.ixvavan.success.app.main.ingame.screens.locations;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.IllegalAction;
import net.ixvavan.success.app.main.ingame.action.impl.BribeAction;
import net.ixvavan.success.app.main.ingame.action.impl.GoJailAction;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.demo.DemoController;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.MenuListener;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.LabelMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.BaseInGameUI;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterTalkListener;
import net.ixvavan.success.app.main.ingame.ui.animation.CommonCharacters;
import net.ixvavan.success.app.main.ingame.ui.components.ControlPanel;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.ui.ActorTweenAccessor;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.animation.AnimationActor;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.StringUtil;

public abstract class BaseLocationUI extends BaseInGameUI implements LocationUI, MenuListener {

    /**
     * Actor currently shown in topGroup, directly above the background. setCharacter swaps it and
     * takes the old one out of the group.
     */
    protected CharacterActor character;
    /**
     * Slide-in tween for the character. act starts it and then advances it.
     */
    private Tween characterTween;
    protected CharacterActor defaultCharacter;
    /**
     * Shadow strip, full UI width and 80 high. It is added to the screen only while navigation is
     * disabled.
     */
    private Image disabledUIOverlay;
    /**
     * Pointer animation used only by the one-time back-button hint.
     */
    protected AnimationActor hand;
    private Tween menuTween;
    protected Label talkLabel;


    /**
     * Also used as the character's target x after its slide-in, and as the speech bubble's x.
     */
    protected final float TOP_CONTENT_LEFT_MARGIN = 26;
    protected final float TOP_CONTENT_BOTTOM_MARGIN = 111;

    /**
     * The menu tween keeps this x and animates only y.
     */
    private final float MENU_X = 349;

    /**
     * True from disableNavigation until enableNavigation. While it is set, the work button stays
     * hidden and onBack does not navigate.
     */
    private boolean disabled = false;

    private String atlasPath = "data/images/ingame/common/ingame_common.atlas";

    /**
     * Looked up by action type after a successful result only. Types with no entry play no sound.
     */
    protected Map<GameAction.ActionType, Sound> actionSounds = new HashMap<GameAction.ActionType, Sound>();
    protected MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;

    /**
     * Builds the shared selection callback once, so every action menu item created here, police
     * items included, reacts the same way.
     */
    protected BaseLocationUI() {
        actionItemSelected = getActionSelected();
        getService().init();
    }

    @Override
    protected void init() {
        super.init();
        // The background must exist before any setCharacter call, because characters are inserted
        // right after it.
        addBackground();
        addSpeechBubble();
        disabledUIOverlay = UIUtil.getInstance().getDialogShadow();
        disabledUIOverlay.setWidth(UIConstants.UI_WIDTH);
        disabledUIOverlay.setHeight(80f);
        // The x is set before the container initialises. Later menu tweens read this x as their
        // target.
        menuContainer.getUIActor().setX(MENU_X);
        menuContainer.init();
        addTopFrame();
        addHelpButton();
        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
        // The hint pointer cycles between the two click frames, 0.4 seconds each.
        hand = new AnimationActor(new Animation(0.4f, new Array(new TextureRegion[]{
                atlas.findRegion("click_up"),
                atlas.findRegion("click_down")
        })), false);
        // Not touchable, so the pointer cannot catch input meant for the controls under it. It
        // stays stopped until showBackMessage plays it.
        hand.setTouchable(Touchable.disabled);
        hand.stop();
    }

    protected void addBackground() {
        // The location id is both the folder and the file prefix, giving
        // location/<id>/<id>_bg.atlas.
        String locationType = getService().getLocationTypeId();
        String atlasName = "data/images/ingame/location/" + locationType + "/" + locationType + "_bg.atlas";
        backgroundImage = AssetUtil.getInstance().getImage(atlasName, "background");
        // Centres the image on the point (400, 185), whatever the image size.
        backgroundImage.setPosition(400f - backgroundImage.getWidth()/2f, 185f -backgroundImage.getHeight()/2f);
        topGroup.addActor(backgroundImage);
    }

    /**
     * Creates the selection callback for action items. First the character is set to idle and the
     * bubble is cleared. Then the item either opens a confirmation dialog built from its action,
     * or runs the action at once when showDialog is false.
     */
    public MenuItem.ItemSelected<ActionMenuItem> getActionSelected() {
        return new MenuItem.ItemSelected<ActionMenuItem>() {
            @Override
            public void callback(ActionMenuItem menuItem) {
                setTalkAnimationToIdle();
                clearTalkText();
                GameAction action = menuItem.getGameAction();
                if (menuItem.showDialog()) {
                    showActionDialog(new ActionMessage(action, true));
                } else {
                    action.doAction();
                }
            }
        };
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Tween durations come from getMenuTweenTimeMillis, so the frame delta is converted from
        // seconds to milliseconds. For example, 0.016 s becomes 16 ms.
        Float deltaMilliSec = delta * 1000;
        updateTween(menuTween, deltaMilliSec);
        updateTween(characterTween, deltaMilliSec);
        // Marks the renderer dirty while either tween has started but not finished, so each frame
        // of the slide-in gets drawn.
        if ((menuTween != null && menuTween.isStarted() && !menuTween.isFinished()) ||
                (characterTween != null && characterTween.isStarted() && !characterTween.isFinished())) {
            Renderer.getInstance().setDirty();
        }
    }

    /**
     * A null tween is skipped. On the first call the tween is only started and not advanced, so
     * movement begins on the following frame.
     */
    protected void updateTween(Tween tween, Float deltaMilliSec) {
        if (tween != null) {
            if (!tween.isStarted()) {
                tween.start();
            } else {
                tween.update(deltaMilliSec);
            }
        }
    }

    /**
     * Adds the speech bubble with the talk label to the top group
     */
    protected void addSpeechBubble() {
        TextureAtlas atlas = AssetUtil.get("data/images/ingame/location/common/location_common.atlas", TextureAtlas.class);
        Image speechBubbleBackground = new Image(atlas.findRegion("speech_bubble"));
        Group speechBubbleGroup = new Group();
        speechBubbleBackground.setColor(Colors.UI_TRANSPARENCY);
        speechBubbleGroup.addActor(speechBubbleBackground);
        // Puts the bubble at (26, 21): the left margin, and the left margin minus 5.
        speechBubbleGroup.setPosition(TOP_CONTENT_LEFT_MARGIN, TOP_CONTENT_LEFT_MARGIN - 5);
        // start: text
        talkLabel = new Label( " ", SkinUtil.getInstance().SKIN );
        talkLabel.setStyle(SkinUtil.getInstance().SKIN.get("okpMIC_32-md_19", Label.LabelStyle.class));
        talkLabel.setPosition(18f, 11f);
        // With wrapping on, long phrases break across lines inside the 703 by 57 area instead of
        // running past the bubble.
        talkLabel.setSize(703, 57);
        talkLabel.setColor(Colors.FONT_COLOR_1);
        talkLabel.setWrap(true);
        speechBubbleGroup.addActor(talkLabel);
        topGroup.addActor(speechBubbleGroup);
    }

    /**
     * Character to show when no cops are around
     */
    protected void setDefaultCharacter(CharacterActor character) {
        defaultCharacter = character;
    }

    /**
     * Reset to normal location animation
     */
    public void resetCharacter() {
        // First the subclass rebuilds its character. Then any pending talk listener is fired as if
        // talking had finished, which can run a busted continuation. If the screen is showing, the
        // police actor is kept when the current character shares its atlas path. Otherwise the
        // default character, if set, is restored.
        setupCharacter();
        if (character != null) {
            CharacterTalkListener listener = character.getCharacterTalkListener();
            if (listener != null) {
                listener.onTalkingComplete(character);
            }
            if (UIManager.getInstance().isShowing(this)) {
                String atlas = character.getAtlasPath();
                CharacterActor police = CommonCharacters.getInstance().getPoliceCharacter();
                if (police.getAtlasPath().equals(atlas)) {
                    setCharacter(police);
                } else if (defaultCharacter != null) {
                    setCharacter(defaultCharacter);
                }
            }
        }
    }

    /**
     * Remove current talk animation
     */
    protected void removeTalkAnimation() {
        // Takes the actor off the stage but leaves the character field pointing to it.
        if (character != null) {
            topGroup.removeActor(character);
        }
    }

    /**
     * Add a character to the top content
     */
    protected void setCharacter(CharacterActor character) {
        // The position is set before the actor is added, so it appears at the content origin (26,
        // 111).
        character.setPosition(TOP_CONTENT_LEFT_MARGIN, TOP_CONTENT_BOTTOM_MARGIN);
        if (this.character != null) {
            topGroup.removeActor(this.character);
        }
        this.character = character;
        // Inserted directly after the background in draw order. It draws over the background and
        // under the speech bubble and later actors.
        topGroup.addActorAfter(backgroundImage, character);
    }

    protected void updateMenuUI() {
        // The work button needs the service to allow it and navigation to be enabled. The heading
        // layout follows the menu container separately.
        if (showWorkButton()) {
            GameAction workAction = getService().getWorkAction(this);
            menuContainer.getUI().showWorkButton(workAction);
        } else {
            menuContainer.getUI().hideWorkButton();
        }
        if (menuContainer.showHeading()) {
            menuContainer.getUI().setUIWithHeading();
        } else {
            menuContainer.getUI().setUIWithoutHeading();
        }

    }

    /**
     * Checks whether the work button should be shown or not
     */
    protected boolean showWorkButton() {
        return getService().isWorkActionAvailable() && !disabled;
    }

    @Override
    public void menuUpdated(Menu currentMenu) {
        // A null menu or a null item list leaves the UI untouched.
        if (currentMenu != null) {
            List<MenuItem> menuItems = currentMenu.getMenuItems();
            if (menuItems != null) {
                updateMenuUI();
                ControlPanel.getInstance().update();
            }
        }
    }

    @Override
    public void onShow(boolean sameNonLoadUI) {
        super.onShow(sameNonLoadUI);
        // The default character is set before setupCharacterTween runs, so the slide-in animates
        // it.
        if (defaultCharacter != null) {
            setCharacter(defaultCharacter);
        }
        DemoController.getInstance().onShow(GameUI.UIType.LOCATION);
        setTalkAnimationToIdle();
        clearTalkText();
        // Each visit starts from the location main menu, whatever submenu was open before.
        menuContainer.setCurrent(Menu.MenuType.LOCATION_MAIN); // reset menu
        if (getService().showMenu(menuContainer)) {
            menuContainer.update();
            // Inserted before borderGroup, so the border frame draws over the menu.
            topGroup.addActorBefore(borderGroup, menuContainer.getUIActor());
        } else {
            hideMenu();
        }
        menuContainer.updateHeading();
        talkLabel.setText(" ");
        addAndUpdateControlPanel();
        // Both setups disable the menu. The first tween to complete enables it again.
        setupCharacterTween();
        setupMenuTween();
        updateComputerPlayUI();
        menuContainer.getUI().scrollAmountNoAnimation(0);
        showBackMessage();
    }

    /**
     * Shown at most once per local profile, because the flag is saved before the box appears. It
     * is skipped in demo mode, during computer play, or while the message box is already attached.
     */
    protected void showBackMessage() {
        if (!LocalProfileService.getLocalProfile().isBackButtonMsgShown() && !AutoPlayController.getInstance().isInDemoMode()
                && !PlayerManager.computerIsPlaying() && !messageBox.hasParent()) {
            LocalProfileService.getInstance().setBackButtonMsgShown();
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                setMessageBoxText(I18N.get("messages.hint.back.ios"));
            } else {
                setMessageBoxText(I18N.get("messages.hint.back"));
            }
            messageBox.setBoxHeight(190);
            messageBox.setOkButtonCallback(getBackMessageCallback());
            addActor(messageBox);
            addActor(hand);
            hand.play();
            // The pointer starts at the screen centre and eases to (29, 5) over two seconds with
            // exp5Out.
            UIUtil.centerActor(hand, true, true);
            Action handToBack = Actions.moveTo(29f, 5f, 2f, Interpolation.exp5Out);
            hand.addAction(handToBack);
        }
    }

    /**
     * Dismissing the hint removes the box and the pointer, drops the pointer's pending move, and
     * stops its animation. It returns true.
     */
    protected ButtonCallback getBackMessageCallback() {
        return new ButtonCallback() {
            @Override
            public boolean onClick() {
                messageBox.remove();
                hand.clearActions();
                hand.remove();
                hand.stop();
                return true;
            }
        };
    }

    protected void hideMenu() {
        topGroup.removeActor(menuContainer.getUIActor());
    }

    /**
     * Animate menu onShow
     */
    protected void setupMenuTween() {
        // The menu is disabled until the COMPLETE callback. This blocks selections while the menu
        // slides.
        menuContainer.disable();
        if (menuContainer.getUIActor() != null) {
            float menuXTarget = menuContainer.getUIActor().getX();
            // Drops the menu to TOP_UI_HEIGHT, then tweens it up to y = 111 at its current x.
            menuContainer.getUIActor().setY(UIConstants.TOP_UI_HEIGHT);
            if (menuTween != null) {
                // The previous menu tween is freed before a new one replaces it.
                menuTween.free();
            }
            menuTween = Tween.to(menuContainer.getUIActor(), ActorTweenAccessor.POSITION_XY, SharedConstants.getMenuTweenTimeMillis()).target(menuXTarget, TOP_CONTENT_BOTTOM_MARGIN);
            menuTween.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    if (type == TweenCallback.COMPLETE) {
                        menuContainer.enable();
                        Renderer.getInstance().setDirty();
                    }
                }
            });
            // BEGIN is registered as a trigger, but the callback reacts only to COMPLETE.
            menuTween.setCallbackTriggers(TweenCallback.BEGIN | TweenCallback.COMPLETE);
        }
    }

    protected void setupCharacterTween() {
        menuContainer.disable();
        if (character != null) {
            // Starts the character one actor-width off the left edge. It slides to x = 26 and
            // keeps its y.
            character.setX(-character.getWidth());
            float talkAnimYTarget = character.getY();
            characterTween = Tween.to(character, ActorTweenAccessor.POSITION_XY, SharedConstants.getMenuTweenTimeMillis()).target(TOP_CONTENT_LEFT_MARGIN, talkAnimYTarget);
            characterTween.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    if (type == TweenCallback.COMPLETE) {
                        menuContainer.enable();
                        Menu currentMenu = menuContainer.getCurrent();
                        Menu.MenuType menuType = currentMenu == null?null:currentMenu.getMenuType();
                        // The greeting is chosen by the current menu type, which may be null. It
                        // is spoken with animation once the character is in place, and then the
                        // demo controller is told the location is ready.
                        sayText(getService().getGreeting(menuType), true);
                        Renderer.getInstance().setDirty();
                        DemoController.getInstance().onLocationReady(getService().getLocationType());
                    }
                }

            });
            characterTween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    /**
     * Say some text under the animation
     */
    public void sayText(String text, boolean withAnimation) {
        // Text that StringUtil treats as empty leaves the bubble unchanged. Otherwise the text is
        // shown even when withAnimation is false.
        if (!StringUtil.isEmpty(text)) {
            talkLabel.setText(text);
            if (withAnimation) {
                // Talk time is one second per full ten characters, with a minimum of 600 ms. For
                // example, 45 characters gives (int)4.5 = 4, so 4000 ms and 4 s of talking, while
                // 7 characters gives 0, so 0.6 s.
                Integer duration = Math.max(600, (int)(text.length()/10f)*1000);
                if (character != null) {
                    character.talk(duration / 1000f);
                }
            }
        }
    }

    @Override
    public void handleActionResult(ActionResult result) {
        menuContainer.update();
        // The busted talk listener is attached here, before the result phrase is spoken below. Its
        // continuation therefore runs when that phrase finishes.
        handleBustedAction(result);
        super.handleActionResult(result);
        GameAction action = result.getGameAction();
        GameAction.ActionType actionType = action.getActionType();
        if (result.isOK()) {
            // play sound
            Sound actionSound = actionSounds.get(actionType);
            if (actionSound != null) {
                SFXHandler.play(actionSound);
            }
        }
        // Refreshes the menu again after the superclass and sound handling.
        menuContainer.update();
        // check message
        if (result.isOK()) {
            // An info message is queued on the player only for successful results, and then the
            // next dialog message is shown.
            Message message = result.getInfoMessage();
            if (message != null) {
                PlayerManager.getPlayer().addDialogMessage(message);
                showNextDialogMessage();
            }
        }
        String actionResultPhrase = getService().getResultPhrase(result);
        if (actionResultPhrase != null) {
            // The character animates unless result.isPhraseSaidBySelf() is true.
            sayText(actionResultPhrase, !result.isPhraseSaidBySelf());
        }
        // The police check runs last, after the phrase, so the police character's slide-in follows
        // the spoken result.
        handleShowPolice(result);
    }

    private void handleShowPolice(ActionResult result) {
        Requirement requirement = result.getRequirement();
        GameAction action = result.getGameAction();
        // The service decides from the result's requirement whether the player was caught.
        if (getService().isBusted(requirement)) {
            disableNavigation();
            showPolice(action);
        }
    }

    /**
     * Reacts to the two police choices. If the action's item is a bribe, or the action type is
     * GO_JAIL, the registered BUSTED actions are cleared, autoplay is stopped and the menu is
     * emptied. A one-shot listener is then attached to the current character. A null action gives
     * a null item and type, so neither branch runs.
     */
    private void handleBustedAction(ActionResult result) {
        GameAction action = result.getGameAction();
        Item item = action == null ? null : action.getItem();
        GameAction.ActionType actionType = result.getGameAction() == null ? null : action.getActionType();
        Item.ItemType itemType = item == null ? null : item.getType();
        if (Item.ItemType.BRIBE.equals(itemType)) {
            ActionsRegister.getInstance().clearActionsFor(ActionsRegister.RegisterActionType.BUSTED);
            AutoPlayController.getInstance().clearActionToTake();
            AutoPlayController.getInstance().setEnabled(false);
            menuContainer.clearItems();
            menuContainer.update();
            // When the bribe talk finishes, navigation and autoplay are restored, autoplay acts,
            // and the menu steps back once. The listener then removes itself.
            character.setCharacterTalkListener(new CharacterTalkListener() {
                @Override
                public void onTalkingComplete(CharacterActor talkAnimation) {
                    onBustedComplete();
                    enableNavigation();
                    clearTalkText();
                    AutoPlayController.getInstance().setEnabled(true);
                    AutoPlayController.getInstance().act();
                    menuContainer.menuBack();
                    talkAnimation.setCharacterTalkListener(null);
                }

            });
        } else if (GameAction.ActionType.GO_JAIL.equals(actionType)) {
            ActionsRegister.getInstance().clearActionsFor(ActionsRegister.RegisterActionType.BUSTED);
            AutoPlayController.getInstance().clearActionToTake();
            AutoPlayController.getInstance().setEnabled(false);
            menuContainer.clearItems();
            menuContainer.update();
            // When the jail talk finishes, navigation is restored, the map is shown and the turn
            // ends if one is running. The listener then removes itself.
            character.setCharacterTalkListener(new CharacterTalkListener() {
                @Override
                public void onTalkingComplete(CharacterActor talkAnimation) {
                    onBustedComplete();
                    enableNavigation();
                    UIManager.getInstance().setGameUI(MapUI.getInstance());
                    if (Game.getInstance().isInTurn()) {
                        Game.getInstance().endTurn();
                    }
                    talkAnimation.setCharacterTalkListener(null);
                }

            });
        }
    }

    /**
     * Hook run first when a busted conversation finishes. It is empty by default.
     */
    protected void onBustedComplete() {
        // nothing here
    }

    protected void disableNavigation() {
        disabled = true;
        menuContainer.getUI().hideWorkButton();
        // The overlay is added to this screen, not to topGroup. enableNavigation removes it again.
        addActor(disabledUIOverlay);
    }

    protected void enableNavigation() {
        disabled = false;
        removeActor(disabledUIOverlay);
        // Brings the work button back according to the service's current answer.
        updateMenuUI();
    }

    protected void showPolice(GameAction action) {
        // The police menu's parent is the super menu of the current menu, which must not be null,
        // so backing out skips the menu the action came from.
        showPolice(action, menuContainer.getCurrent().getSuperMenu());
    }
    protected void showPolice(GameAction action, Menu superMenu) {
        // The action must be an IllegalAction. Its bribe amount and jail time build the menu.
        Menu policeMenu = getPoliceMenu(this, (IllegalAction)action, superMenu);
        menuContainer.add(policeMenu);
        menuContainer.setCurrent(policeMenu.getMenuType());
        // Swaps in the police character and replays both slide-ins, so the police scene enters
        // like a fresh visit, with the failure sound.
        setCharacter(CommonCharacters.getInstance().getPoliceCharacter());
        setupCharacterTween();
        setupMenuTween();
        scheduleAIAct();
        SFXHandler.play("failure.mp3");
    }



    private Menu getPoliceMenu(ActionResultListener resultListener, IllegalAction action, Menu superMenu) {
        Player player = PlayerManager.getPlayer();
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        Menu menu = new Menu(menuItems, null, null, superMenu, null, Menu.MenuType.POLICE);
        // should a bribe option be added
        float bribeAmount = action.getBribe();
        // A bribe item is offered only if the player has the cash. Otherwise a plain label shows
        // the amount that is missing.
        if (player.hasCash(bribeAmount)) {
            Item bribeItem = new BaseItem(Item.ItemType.BRIBE, bribeAmount, 0, "data/images/ingame/location/bank/bank_items.atlas", "Dollars");
            bribeItem.setPrice(bribeAmount);
            String label = I18N.getWithParams("action.bribe", bribeAmount);
            GameAction bribe = new BribeAction(label, bribeItem, null, resultListener);
            menuItems.add(new ActionMenuItem(bribe, true, actionItemSelected));
            // Both police actions are registered under BUSTED, so handleBustedAction can clear
            // them once either one is taken.
            ActionsRegister.getInstance().addAction(bribe, ActionsRegister.RegisterActionType.BUSTED);
        } else {
            String label = I18N.getWithParams("action.bribe.no.cash", bribeAmount);
            menuItems.add(new LabelMenuItem(label));
        }
        int jailTimeWeeks = action.getJailTimeWeeks();
        // When the TIME value is 0, one extra week is passed as the first jail length, while the
        // action's own weeks are still passed separately. For example, 2 weeks becomes 3 and 2.
        if (PlayerManager.getPlayer().getGameValue(GameValue.ValueType.TIME).getValue() == 0) {
            jailTimeWeeks++;
        }
        GameAction goJail = new GoJailAction(resultListener, jailTimeWeeks, action.getJailTimeWeeks());
        menuItems.add(new ActionMenuItem(goJail, true, actionItemSelected));
        ActionsRegister.getInstance().addAction(goJail, ActionsRegister.RegisterActionType.BUSTED);
        // Pending and scheduled autoplay actions are dropped so the police choice is not skipped.
        AutoPlayController.getInstance().clearActionToTake();
        AutoPlayController.getInstance().clearScheduled();
        return menu;
    }

    @Override
    public boolean onBack() {
        // The superclass gets the first chance. While navigation is disabled, only its result is
        // returned.
        boolean handled = super.onBack();
        if (!handled && !disabled) {
            // Steps back one menu level, or leaves for the map when already at the top menu.
            if (menuContainer.menuBack()) {
                handled = true;
            } else {
                UIManager.getInstance().setGameUI(MapUI.getInstance());
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public GameUI.UIType getUIType() {
        return GameUI.UIType.LOCATION;
    }

    @Override
    public void clearTalkText() {
        talkLabel.setText(" ");
    }

    public void setTalkAnimationToIdle() {
        if (character != null) {
            character.idle();
        }
    }

    @Override
    public void menuChanged(Menu newMenu) {
        // implement this in derived classes if needed
    }

    @Override
    public void onInput() {
        super.onInput();
        // Any input returns a stopped character to its idle animation.
        if (character != null) {
            character.idleIfStopped();
        }
    }

    @Override
    protected String getHelpText() {
        // The help key is "messages.hint." followed by the location id.
        return I18N.get("messages.hint." + getService().getLocationTypeId());
    }

    /**
     * Called by resetCharacter before the police or default actor is chosen.
     */
    protected abstract void setupCharacter();

}
