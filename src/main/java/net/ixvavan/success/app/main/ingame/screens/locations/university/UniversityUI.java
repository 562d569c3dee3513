/*
 * Drives the university screen as a lazily created singleton. It feeds a MenuBuilder into its menu
 * container, passing itself as the action result listener, and swaps between the default character
 * and a cannabis buyer as the menu changes. Action results trigger a graduation sound when a study
 * completes, and a temporary cannabis bag image after a sale made in the sale menu. A confirmed
 * study lightbox is followed by an action message, and on reset the characters are rebuilt while
 * the one on stage is kept.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.university.item.StudyItem;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterTalkListener;
import net.ixvavan.success.app.main.ingame.ui.animation.CommonCharacters;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseActionLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.AssetUtil;

public class UniversityUI extends BaseLocationUI {

    /**
     * Gap subtracted when computing the cannabis bag image's vertical position.
     */
    private static final float CHARACTER_BORDER = 4f;

    private static UniversityUI instance;

    /**
     * Same atlas the MenuBuilder uses; here it supplies only the cannabis bag image.
     */
    private final String atlas = "data/images/ingame/location/university/university_items.atlas";

    /**
     * Shown instead of the default character while the cannabis sale menu is active; recreated by
     * every setupCharacter call.
     */
    private CharacterActor cannabisBuyerCharacter;
    /**
     * Loaded once in init, then added to and removed from topGroup around a cannabis sale.
     */
    private Image cannabisBagImage;

    /**
     * init runs only after the menu container exists; the MenuBuilder gets this screen as its
     * result listener plus the inherited item-selection callback.
     */
    private UniversityUI() {
        menuContainer =
                new MenuContainer(this, new MenuBuilder(this, getService(), actionItemSelected), new ListMenuUI());
        init();
    }

    public static synchronized UniversityUI getInstance() {
        if (instance == null) {
            instance = new UniversityUI();
        }
        return instance;
    }

    /**
     * Runs the base setup first, then loads the bag image and registers the study sound.
     */
    @Override
    protected void init() {
        super.init();

        cannabisBagImage =
                AssetUtil.getInstance().getImage(atlas, "Cannabis Bag with Hand");

        // Set action sounds
        setActionSounds();
    }

    /**
     * Builds new actors on every call, each from its own atlas and two lists of face names; only
     * the default character is handed to the base class, while the buyer is kept in the field for
     * menuChanged and resetCharacter.
     */
    @Override
    public void setupCharacter() {
        CharacterActor character = new CharacterActor(
                "data/images/ingame/location/university/character.atlas",
                Arrays.asList("Face5", "Face2", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8",
                        "Face1", "Face7", "Face3", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8", "Face1", "Face2",
                        "Face3", "Face5", "Face2", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8", "Face6", "Face8",
                        "Face1", "Face2", "Face3", "Face5", "Face8", "Face1", "Face2", "Face3"),
                Arrays.asList("Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face6", "Face6", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face4",
                        "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face6"), null);

        // Create character for cannabis buyer
        cannabisBuyerCharacter = new CharacterActor(
                "data/images/ingame/location/university/cannabis_man/character.atlas",
                Arrays.asList("Face5", "Face2", "Face3", "Face1", "Face7", "Face5", "Face2", "Face3",
                        "Face1", "Face2", "Face8", "Face2", "Face5", "Face2", "Face3", "Face1", "Face2"),
                Arrays.asList("Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4",
                        "Face4", "Face4", "Face4", "Face4", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face6", "Face6", "Face6", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face6"), null);

        setDefaultCharacter(character);
    }

    /**
     * Maps STUDY to the book sound in the inherited actionSounds map; no other action type is
     * given a sound here.
     */
    private void setActionSounds() {
        actionSounds.put(GameAction.ActionType.STUDY, SFXHandler.get("book.mp3"));
    }

    @Override
    public LocationService getService() {
        return UniversityService.getInstance();
    }

    @Override
    public String getMidiFile() {
        return "toy2.mid";
    }

    /**
     * When the confirmed lightbox belongs to a study action in the current menu, a follow-up
     * ActionMessage is shown, but not once time is up; if time is up, any action dialog is removed
     * instead.
     */
    @Override
    public void actionClicked(final BaseActionLightbox dialog, final ActionResult result) {

        ActionMenuItem actionMenuItem = getLightboxStudyMenuItem(dialog);
        if (actionMenuItem != null && result.isOK() && !Game.getInstance().isTimeUpSignaled()) {
            GameAction action = actionMenuItem.getGameAction();
            showDialog(new ActionMessage(action, true));
        }
        if (Game.getInstance().isTimeUpSignaled()) {
            removeDialog(DialogType.ACTION);
        }
    }

    /**
     * Scans the current menu's action items for a STUDY action whose item has the same type as the
     * lightbox item; non-action entries and actions without an item are skipped, and null comes
     * back when nothing matches, which suppresses the follow-up message.
     */
    private ActionMenuItem getLightboxStudyMenuItem(final BaseActionLightbox dialog) {
        Item studyItem = dialog.getItem();
        Menu currentMenu = menuContainer.getCurrent();
        ActionMenuItem item = null;
        for (MenuItem menuItem : currentMenu.getMenuItems()) {
            if (!(menuItem instanceof ActionMenuItem)) {
                continue;
            }
            item = (ActionMenuItem) menuItem;
            Item actionItem = item.getGameAction().getItem();
            if (actionItem != null && actionItem.getType().equals(studyItem.getType())
                    && item.getGameAction().isType(GameAction.ActionType.STUDY)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Action and item stay null for a result without an action, which then only reaches the base
     * handler; the base handler is called last for every result.
     */
    @Override
    public void handleActionResult(final ActionResult result) {
        Item item = null;
        GameAction action = result.getGameAction();
        GameAction.ActionType actionType = action == null ? null : action.getActionType();
        if (action != null) {
            item = action.getItem();
        }
        if (result.isOK()) {
            if (GameAction.ActionType.STUDY.equals(actionType)) {
                // The graduation sound plays only when this study step leaves the degree
                // completed.
                StudyItem studyItem = (StudyItem) item;
                if (studyItem != null && studyItem.completed()) {
                    SFXHandler.play("graduation.mp3");
                }
            }
            else if (getService().isCannabisSale(action)) {
                // The bag appears only if the sale was made while the sale menu is showing.
                Menu currentMenu = menuContainer.getCurrent();
                if (Menu.MenuType.CANNABIS_SALE.equals(currentMenu.getMenuType())) {
                    // The bag sits 30 units from the left; its y is TOP_CONTENT_BOTTOM_MARGIN plus
                    // the character height minus the bag height minus CHARACTER_BORDER, so a
                    // character 200 high and a bag 50 high give the margin plus 146.
                    cannabisBagImage.setPosition(30f,
                            TOP_CONTENT_BOTTOM_MARGIN + character.getHeight() - cannabisBagImage.getHeight() - CHARACTER_BORDER);
                    // Inserting it after the character makes scene2d draw it over the character.
                    topGroup.addActorAfter(character, cannabisBagImage);
                    // The listener removes the bag once the character finishes talking, then
                    // unregisters itself so later talks leave topGroup alone.
                    character.setCharacterTalkListener(new CharacterTalkListener() {

                        @Override
                        public void onTalkingComplete(final CharacterActor talkAnimation) {
                            topGroup.removeActor(cannabisBagImage);
                            talkAnimation.setCharacterTalkListener(null);
                        }
                    });
                }
            }
        }
        super.handleActionResult(result);
    }

    /**
     * Both handled menu types run the same sequence: set the character, restart the character and
     * menu tweens, then call scheduleAIAct; any other menu type leaves the stage unchanged.
     */
    @Override
    public void menuChanged(final Menu newMenu) {
        Menu.MenuType menuType = newMenu.getMenuType();
        if (Menu.MenuType.CANNABIS_SALE.equals(menuType)) {
            setCharacter(cannabisBuyerCharacter);
            setupCharacterTween();
            setupMenuTween();
            scheduleAIAct();
        }
        else if (Menu.MenuType.LOCATION_MAIN.equals(menuType)) {
            setCharacter(defaultCharacter);
            setupCharacterTween();
            setupMenuTween();
            scheduleAIAct();
        }
    }

    /**
     * Switching to any other character, the police included, takes the cannabis bag off the stage.
     */
    @Override
    protected void setCharacter(final CharacterActor character) {
        super.setCharacter(character);
        if (character != cannabisBuyerCharacter) {
            topGroup.removeActor(cannabisBagImage);
        }
    }

    /**
     * setupCharacter replaces the actors, so the character still on stage is matched to its new
     * counterpart by atlas path rather than by identity. Firing its pending talk listener first
     * removes any leftover bag. The swap happens only while this screen is showing, and an atlas
     * that matches neither the buyer nor the police falls back to the default character.
     */
    @Override
    public void resetCharacter() {
        setupCharacter(); // setup again to get new animations
        if (character != null) {
            CharacterTalkListener listener = character.getCharacterTalkListener();
            if (listener != null) {
                listener.onTalkingComplete(character);
            }
            if (UIManager.getInstance().isShowing(this)) {
                String atlas = character.getAtlasPath();
                // Reset to correct character
                if (atlas.equals(cannabisBuyerCharacter.getAtlasPath())) {
                    setCharacter(cannabisBuyerCharacter);
                }
                else {
                    // Check other characters
                    CharacterActor police = CommonCharacters.getInstance().getPoliceCharacter();
                    if (atlas.equals(police.getAtlasPath())) {
                        setCharacter(police);
                    }
                    else {
                        setCharacter(defaultCharacter);
                    }
                }
            }
        }
    }

    /**
     * The work button is hidden in any submenu such as the cannabis sale menu; with no current
     * menu the base class alone decides.
     */
    @Override
    protected boolean showWorkButton() {
        Menu currentMenu = menuContainer.getCurrent();
        return (currentMenu == null || currentMenu.getMenuType() == Menu.MenuType.LOCATION_MAIN)
                && super.showWorkButton();
    }
}
