/*
 * Runs the home screen. It has no character of its own and instead shows a framed picture of the
 * current menu's item in a scroll pane that slides in from the left. The menu stays disabled while
 * the slide runs; the tween callback enables it again and speaks the greeting. menuChanged swaps
 * the picture, the speech bubble direction and the spoken line as the player moves between menus.
 * handleActionResult redirects the menu after steal, break or burglary actions, opens the internet
 * lightbox, starts cannabis smoke and restarts music, which is chosen from the player's items.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.graphics.particle.Smoke;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.ui.ActorTweenAccessor;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class HomeUI extends BaseLocationUI {

  private static HomeUI instance;

  private ScrollPane menuImagePane;
  private Tween menuImageTween;
  private Group itemImageGroup;
  private Image menuItemImage;
  /**
   * itemBoxSize sets the size of the frame and the pane. itemImageSize sets the size of the
   * background, the picture and the police tape.
   */
  private float itemBoxSize = 241f;
  private float itemImageSize = 235f;
  private Image policeTape;

  private Smoke smoke;

  private Image itemBorder;
  private Image speechBubbleDown;
  private Image speechBubbleUp;

  private HomeUI() {
    menuContainer = new MenuContainer(this, new MenuBuilder(this, getService(), actionItemSelected), new ListMenuUI());

    init(); // Note! non static initialization code should be set before
    // init()
  }

  public synchronized static HomeUI getInstance() {
    if (instance == null) {
      instance = new HomeUI();
    }
    return instance;
  }

  @Override
  protected void init() {
    super.init();

    menuImagePane = getMenuImagePane();

    // The lightbox receives this screen once, here. handleActionResult later adds it to the stage
    // and shows it.
    InternetLightbox.init(this);

    setActionSounds();

    policeTape = AssetUtil.getInstance().getImage("data/images/ingame/location/home/home_items.atlas", "Police Tape");
    // The tape covers only the picture area, 235 square, while the frame below it spans the full
    // 241 box.
    policeTape.setSize(itemImageSize, itemImageSize);

    itemBorder = AssetUtil.getInstance().getImage("data/images/ingame/location/home/home_items.atlas", "Item Frame");
    itemBorder.setSize(itemBoxSize, itemBoxSize);

    smoke = new Smoke();
  }

  private void setActionSounds() {
    // Sounds are keyed by action type. TWEET and WATCH_PORN share the keyboard sound.
    actionSounds.put(GameAction.ActionType.SMOKE_CANNABIS, SFXHandler.get("waterpipe.mp3"));
    actionSounds.put(GameAction.ActionType.TWEET, SFXHandler.get("keyboard.mp3"));
    actionSounds.put(GameAction.ActionType.WATCH_PORN, SFXHandler.get("keyboard.mp3"));
    actionSounds.put(GameAction.ActionType.DRINK, SFXHandler.get("beer.mp3"));
  }

  @Override
  public void onShow(boolean sameNonLoadUI) {

    removeTalkAnimation();

    super.onShow(sameNonLoadUI);

    // adds the item image pane below the border
    topGroup.addActorBefore(borderGroup, menuImagePane);

    // Every show replays the slide-in, which also disables the menu until the slide ends.
    setupMenuImageTween();

    // Removes any smoke left over from a cannabis action during an earlier visit.
    smoke.remove();

  }

  private void setupMenuImageTween() {

    // The menu accepts no input until the callback below enables it again.
    menuContainer.disable();

    if (menuImagePane != null) {
      // The pane starts fully off-screen at x = -243, its own width. It slides to the content
      // margins over the menu tween time, which is given in milliseconds.
      menuImagePane.setX(-menuImagePane.getWidth());
      menuImageTween = Tween.to(menuImagePane, ActorTweenAccessor.POSITION_XY, SharedConstants.getMenuTweenTimeMillis()).target(TOP_CONTENT_LEFT_MARGIN, TOP_CONTENT_BOTTOM_MARGIN);
      menuImageTween.setCallback(new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
          menuContainer.enable();

          // The greeting for the current menu type is spoken first; in a solo game the sweet-home
          // phrase follows it.
          sayText(getService().getGreeting(menuContainer.getCurrent().getMenuType()), false);

          // player is still alone
          if (Game.getInstance().isSolo()) {
            sayText(I18N.get("phrase.home.sweet.home"), false);
          }
        }
      });
    }

  }

  @Override
  public void act(float delta) {
    super.act(delta);
    // Tween times here are in milliseconds, so the frame delta in seconds is multiplied by 1000.
    // For example, 0.016 s becomes 16 ms.
    Float deltaMilliSec = delta * 1000;
    updateTween(menuImageTween, deltaMilliSec);
  }

  private ScrollPane getMenuImagePane() {

    Group itemImageParentGroup = new Group();
    // Transforms are off on both groups. The inner group is the one that updateMenuItemImage
    // clears, so the pane's content root never changes.
    itemImageParentGroup.setTransform(false);
    itemImageGroup = new Group();
    itemImageGroup.setTransform(false);
    itemImageParentGroup.addActor(itemImageGroup);

    ScrollPane menuImagePane = new ScrollPane(itemImageParentGroup, SkinUtil.getInstance().SKIN.get("transp-complete", ScrollPane.ScrollPaneStyle.class));

    menuImagePane.setY(TOP_CONTENT_BOTTOM_MARGIN);
    // The two extra units make the pane 243 square, just larger than the 241 frame.
    int groms = 2;
    menuImagePane.setWidth(itemBoxSize + groms);
    menuImagePane.setHeight(itemBoxSize + groms);

    return menuImagePane;
  }

  private void updateMenuItemImage(Menu menu) {

    Item item = menu.getItem();
    Image image = null;

    if (item != null) {
      image = item.getImage();
    }

    // Clearing first stops pictures from earlier menus from piling up.
    itemImageGroup.clear();

    if (image != null) {

      // With the current sizes, shift is (241 - 235) / 2 = 3, which centres the picture inside the
      // frame.
      float shift = (itemBoxSize - itemImageSize) / 2f;

      Image bg = UIUtil.getInstance().getPixel();
      bg.setSize(UIConstants.ITEM_WIDTH, UIConstants.ITEM_HEIGHT);
      bg.setColor(Colors.ITEM_BG);
      bg.setSize(itemImageSize, itemImageSize);
      bg.setPosition(shift, shift);
      // Children draw in the order they are added, so the background lies under the picture, the
      // frame lies over both, and the police tape goes on top.
      itemImageGroup.addActor(bg);

      menuItemImage = new Image(image.getDrawable());
      menuItemImage.setSize(itemImageSize, itemImageSize);
      menuItemImage.setPosition(shift, shift);
      itemImageGroup.addActor(menuItemImage);

      itemImageGroup.addActor(itemBorder);

      // The tape appears only on the opponent's home menu, and only while the player holds the
      // BURGLARY item.
      if (PlayerManager.getPlayer().hasItem(Item.ItemType.BURGLARY) && menu.getMenuType().equals(Menu.MenuType.OPPONENT_HOME)) {
        policeTape.setPosition(shift, shift);
        itemImageGroup.addActor(policeTape);
      }

    } else {
      // Without a picture the group stays empty and the field is reset.
      menuItemImage = null;
    }
  }

  @Override
  public void menuChanged(Menu newMenu) {

    updateMenuItemImage(newMenu);

    Menu.MenuType menuType = newMenu.getMenuType();

    // The police menu hides the picture pane. Leaving it, with POLICE as the previous type, puts
    // the pane back and replays the slide and menu tweens.
    if (menuType.equals(Menu.MenuType.POLICE)) {
      topGroup.removeActor(menuImagePane);
    }
    // add back menuImage
    else if (Menu.MenuType.POLICE.equals(menuContainer.getPreviousType())) {
      topGroup.addActorBefore(borderGroup, menuImagePane);
      setupMenuImageTween();
      setupMenuTween();
      scheduleAIAct();
      removeTalkAnimation();
    }

    // The police menu uses the upward bubble with the label at y 11. Every other menu uses the
    // downward bubble with the label at y 21, the position addSpeechBubble starts it at.
    if (menuType.equals(Menu.MenuType.POLICE)) {
      speechBubbleUp.setVisible(true);
      speechBubbleDown.setVisible(false);
      talkLabel.setPosition(18f, 11f);
    } else {
      speechBubbleUp.setVisible(false);
      speechBubbleDown.setVisible(true);
      talkLabel.setPosition(18f, 21f);
    }

    // Each change picks at most one line: the sweet-home phrase when items is entered from main,
    // or the police-tape phrase at a burgled opponent home. Otherwise the text is cleared on the
    // main menu and left as it is elsewhere.
    if (menuType.equals(Menu.MenuType.ITEMS) && Menu.MenuType.LOCATION_MAIN.equals(menuContainer.getPreviousType())) {

      sayText(I18N.get("phrase.home.sweet.home"), false);

    } else if (PlayerManager.getPlayer().hasItem(Item.ItemType.BURGLARY) && newMenu.getMenuType().equals(Menu.MenuType.OPPONENT_HOME)) {

      sayText(I18N.get("phrase.home.police.tape"), false);

    } else if (Menu.MenuType.LOCATION_MAIN.equals(menuType)) {
      clearTalkText();
    }

    // Entering the opponent's items replays the slide-in, which disables the menu until the slide
    // finishes.
    if (menuType.equals(Menu.MenuType.OPPONENT_ITEMS)) {
      setupMenuImageTween();
      setupMenuTween();
      scheduleAIAct();
    }

  }

  @Override
  public void handleActionResult(ActionResult result) {

    GameAction action = result.getGameAction();

    GameAction.ActionType actionType = action.getActionType();

    // Stealing or breaking returns to the main menu, and only a successful burglary opens the
    // opponent's items. Both switches happen before the base handling runs.
    if (actionType.equals(GameAction.ActionType.STEAL) || actionType.equals(GameAction.ActionType.BREAK)) {
      menuContainer.setCurrent(Menu.MenuType.LOCATION_MAIN);
    }

    if (actionType.equals(GameAction.ActionType.BURGLARY) && result.isOK()) {
      menuContainer.setCurrent(Menu.MenuType.OPPONENT_ITEMS);
    }

    super.handleActionResult(result);

    if (actionType.equals(GameAction.ActionType.GO_INTERNET)) {
      // The lightbox is added for every internet action and is closed further down if the action
      // failed.
      addActor(InternetLightbox.getInstance());
      InternetLightbox.getInstance().onShow();
    }

    if (result.isOK() && actionType.equals(GameAction.ActionType.SMOKE_CANNABIS)) {
      smoke.create();
      // Smoke appears only after a successful cannabis action; onShow removes it on the next
      // visit.
      smoke.setPosition(400f, 225f);
      addActor(smoke);
    }

    // The picture is refreshed because the action may have changed the current menu or its item.
    updateMenuItemImage(menuContainer.getCurrent());

    // close the internet lightbox when the action failed
    if (!result.isOK() && contains(InternetLightbox.getInstance())) {
      InternetLightbox.getInstance().close();
    }

    // getMidiFile depends on which cannabis items the player holds, and the action may have
    // changed them.
    playBackgroundMusic();

  }

  @Override
  public LocationService getService() {
    return HomeService.getInstance();
  }

  @Override
  public String getMidiFile() {
    Player player = PlayerManager.getPlayer();
    // barroom1.mid plays only when the player has neither CANNABIS nor CANNABIS_PLANTS; holding
    // either one switches the tune to reggae2.mid.
    return !(player.hasItem(Item.ItemType.CANNABIS)) && !(player.hasItem(Item.ItemType.CANNABIS_PLANTS)) ? "barroom1.mid" : "reggae2.mid";

  }

  /**
   * The home screen has no character, so this override sets nothing up.
   */
  @Override
  protected void setupCharacter() {
    // NA
  }

  @Override
  protected void addSpeechBubble() {

    TextureAtlas atlas = AssetUtil.get("data/images/ingame/location/common/location_common.atlas", TextureAtlas.class);

    speechBubbleDown = new Image(atlas.findRegion("speech_bubble_down_arrow"));
    speechBubbleUp = new Image(atlas.findRegion("speech_bubble"));

    speechBubbleDown.setColor(Colors.UI_TRANSPARENCY);
    speechBubbleUp.setColor(Colors.UI_TRANSPARENCY);

    // The downward bubble is shown first; menuChanged switches to the upward bubble for the police
    // menu.
    speechBubbleUp.setVisible(false);

    Group speechBubbleGroup = new Group();
    speechBubbleGroup.addActor(speechBubbleDown);
    speechBubbleGroup.addActor(speechBubbleUp);
    speechBubbleGroup.setPosition(26f, 15f); // all relative to top
                                             // group

    talkLabel = new Label(" ", SkinUtil.getInstance().SKIN);
    // The label starts with a single space, wraps inside a 703 by 57 box, and is positioned to
    // match the downward bubble.
    talkLabel.setStyle(SkinUtil.getInstance().SKIN.get("okpMIC_32-md_19", Label.LabelStyle.class));
    talkLabel.setPosition(18f, 21f);
    talkLabel.setSize(703f, 57f);
    talkLabel.setColor(Colors.FONT_COLOR_1);
    talkLabel.setWrap(true);
    speechBubbleGroup.addActor(talkLabel);

    topGroup.addActor(speechBubbleGroup);
  }
}
