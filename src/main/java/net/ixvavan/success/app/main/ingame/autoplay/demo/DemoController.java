/*
 * Runs a scripted demo tutorial as a chain of step methods. Each step shows a message box,
 * animates a pointing hand toward a UI element, or both. The next step starts from the message's
 * OK callback, from a click on a whitelisted actor, or from a screen, location or dialog event.
 * Game UI clicks reach onClick, which looks up and removes entries in clickableItems, keyed by
 * actor name or "listName:index". onBack blocks the back button in demo mode unless the script
 * currently expects BACK or MAP_BUTTON. start resets this shared singleton state and begins the
 * chain. backToGames tears it down and marks the tutorial complete.
 */
package net.ixvavan.success.app.main.ingame.autoplay.demo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import java.util.HashMap;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.AutoPlayScheduled;
import net.ixvavan.success.app.main.ingame.menu.ui.GameList;
import net.ixvavan.success.app.main.ingame.menu.ui.MenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.UnemploymentUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.components.ControlPanel;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogListener;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.MessageBox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseActionLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseInGameLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.StatusLightbox;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.ui.ActorNames;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.animation.AnimationActor;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class DemoController implements DialogListener {

	/**
	 * Joins a list name and its selected index. For example, getMenuItemName(7) gives
	 * "GAME_LIST:7", which matches getItemName only for a GameList whose actor name is "GAME_LIST"
	 * and whose selected index is 7.
	 */
	private static final String LIST_SEPARATOR = ":";

	/**
	 * Created lazily by getInstance and shared by every caller, so hand, message box and whitelist
	 * carry over between runs until start resets them.
	 */
	private static DemoController instance;
	private MessageBox messageBox;
	private AnimationActor hand;
	private Button exitButton;
	private ClickListener statusButtonListener;
	/**
	 * Chooses the branch onShow takes on the map screen: false leads to goFastFoodStep, true leads
	 * to the map tour starting at gymInfoStep.
	 */
	private boolean goFastFoodComplete;
	private String atlasPath = "data/images/ingame/common/ingame_common.atlas";

	/**
	 * Maps the names of the clicks the script currently expects to what happens next. A null value
	 * means the click is accepted but no step follows. Entries are removed when clicked, so each
	 * one fires once.
	 */
	private Map<String, ItemCallback> clickableItems;

	private interface ItemCallback {
		void onClick();
	};

	private DemoController() {
		init();
	}

	/**
	 * The first call runs init, which builds the hand and the exit button from the common atlas.
	 */
	public synchronized static DemoController getInstance() {
		if (instance == null) {
			synchronized (DemoController.class) {
				instance = new DemoController();
			}
		}
		return instance;
	}

	/**
	 * Builds the reusable actors once. The hand animation alternates the click_up and click_down
	 * frames every 0.4 s. The hand is made untouchable so it never catches the clicks meant for
	 * the element it points at.
	 */
	private void init() {
		messageBox = new MessageBox();

		TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
		hand = new AnimationActor(new Animation(0.4f, new Array<TextureRegion>(new TextureRegion[] {
				atlas.findRegion("click_up"), atlas.findRegion("click_down") })), false);
		hand.setTouchable(Touchable.disabled);
		
		exitButton = getExitButton();

		clickableItems = new HashMap();
	}

	/**
	 * Does nothing outside demo mode. It clears whitelist entries left from an earlier run and
	 * puts the exit button 10 px from the top-right corner. It resets goFastFoodComplete so the
	 * first map screen again leads to goFastFoodStep.
	 */
	public void start() {

		if (isInDemoMode()) {
			clickableItems.clear();
			ControlPanel.getInstance().update();
			AutoPlayScheduled.getInstance().setDefaultDelay(1.0f);
			clearUIElements();
			messageBox.reset();
			exitButton.setPosition(UIConstants.UI_WIDTH - exitButton.getWidth() - 10.0f, 
								   UIConstants.UI_HEIGHT - exitButton.getHeight() - 10.0f);

			goFastFoodComplete = false;
			
			introStep();
		}

	}


	private void introStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			public boolean onClick() {
				helpButton();
				return true;
			}
		};
		messageBox.setBoxHeight(160.0f);
		showMessage(I18N.get("demo.intro"), okButtonCallback);
	}
	
	/**
	 * Shows a help image in the top-right corner, where the exit button normally sits, and moves
	 * the hand toward it. The exit button stays in the scene but is invisible until OK is pressed,
	 * so the image is seen in that corner.
	 */
	private void helpButton() {

		final Image helpImage = AssetUtil.getInstance().getImage(atlasPath, "help_up");
		helpImage.setPosition(UIConstants.UI_WIDTH - helpImage.getWidth() - 6.0f,
				              UIConstants.UI_HEIGHT - helpImage.getHeight() - 6.0f);
		
		ButtonCallback okButtonCallback = new ButtonCallback() {
			public boolean onClick() {
				exitButton.setVisible(true);
				helpImage.remove();
				clearUIElements();
				introStep2();
				return true;
			}
		};
		messageBox.setBoxHeight(160.0f);
		showMessage(I18N.get("demo.help.button"), okButtonCallback);
	
		addActor(helpImage);

		// The hand starts at (400, 225) and glides to (756, 372) over 1 s with an ease-out curve.
		hand.setPosition(400, 225);
		addActor(hand);
		Action handToHelp = Actions.moveTo(756, 372, 1.0f, Interpolation.exp5Out);
		hand.addAction(handToHelp);
		
		exitButton.setVisible(false);
	}

	private void introStep2() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			public boolean onClick() {
				clearUIElements();
				openGoalsStep();
				return true;
			}
		};
		messageBox.setBoxHeight(250.0f);
		showMessage(I18N.get("demo.intro2"), okButtonCallback);

	}

	/**
	 * Whitelists STATUS with no callback, so onClick reports the click as handled. It also puts a
	 * one-shot listener directly on the status button to advance the script. That listener is kept
	 * in a field so backToGames can detach it if the demo is left before the button is clicked.
	 */
	private void openGoalsStep() {

		hand.setPosition(400, 225);
		addActor(hand);
		// Aims 15 px left of the goals button's middle, at y = 5 near the bottom edge.
		float x = ControlPanel.getInstance().getGoalsButtonXMiddle() - 15.0f;
		Action handToGoals = Actions.moveTo(x, 5, 1.0f, Interpolation.exp5Out);

		clickableItems.put(ActorNames.STATUS.name(), null);

		final Actor statusButton = ControlPanel.getInstance().findActor(ActorNames.STATUS.name());

		statusButtonListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goalsInfoStep();
				statusButton.removeListener(this);
				statusButtonListener = null;
			}
		};
		statusButton.addListener(statusButtonListener);
		
		// The click animation starts only after the move finishes, because clickHand is the last
		// action in the sequence.
		hand.addAction(Actions.sequence(handToGoals, clickHand()));
	}

	private void goalsInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			public boolean onClick() {
				clearUIElements();
				closeGoalsStep();
				return true;
			}
		};
		messageBox.setBoxHeight(160);
		showMessage(I18N.get("demo.goal"), okButtonCallback);
	}

	/**
	 * The next step comes from the status lightbox's OK callback, not from this class's message
	 * box. STATUS_OK is whitelisted so that click counts as handled.
	 */
	private void closeGoalsStep() {
		addActor(hand);
		Action handToCloseGoal = Actions.moveTo(384, 10, 1.0f, Interpolation.exp5Out);

		StatusLightbox.getInstance().setOkButtonCallback(new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				applyJobInfoStep();
				return true;
			}
		});

		hand.addAction(Actions.sequence(handToCloseGoal, clickHand()));
		clickableItems.put(ActorNames.STATUS_OK.name(), null);
	}

	private void applyJobInfoStep() {

		ButtonCallback okButtonCallback = new ButtonCallback() {
			public boolean onClick() {
				clearUIElements();
				messageBox.reset();
				applyJobStep();
				return true;
			}
		};
		showMessage(I18N.get("demo.apply.job"), okButtonCallback);

	}

	private void applyJobStep() {

		addActor(hand);

		// The hand starts just below the bottom edge, at y = -height, and slides up to the
		// employment location. Its x is left as it was.
		hand.setY(-hand.getHeight());
		Action handToEmployment = Actions.moveTo(590, 120, 1.0f, Interpolation.exp5Out);

		// The click only clears the hint. The next step, selectFastFoodStep, comes from
		// onLocationReady(EMPLOYMENT).
		clickableItems.put(LocationType.EMPLOYMENT.name(), new ItemCallback() {
			@Override
			public void onClick() {
				clearUIElements();
			};
		});

		hand.addAction(Actions.sequence(handToEmployment, clickHand()));

	}

	/**
	 * Runs in two stages. The OK button scrolls the menu with scrollAmount(1.0f) and turns off
	 * scroll input, so the list keeps the layout the hand's fixed coordinates point at. Scroll
	 * input is turned back on only in backToGames. Clicking list index 7 shows the cook message.
	 * That message's OK whitelists index 0, whose click leads to jobInfoStep.
	 */
	private void selectFastFoodStep() {

		ButtonCallback selectFastFoodOK = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				MenuUI menuUI = UnemploymentUI.getInstance().getMenuContainer().getUI();
				menuUI.scrollAmount(1.0f);
				menuUI.setScrollInputEnabled(false);
				addActor(hand);
				Action handToFastFood = Actions.moveTo(450, 245, 1.2f, Interpolation.exp5Out);
				hand.addAction(Actions.sequence(handToFastFood, clickHand()));

				return true;
			}
		};
		messageBox.setBoxHeight(190.0f);
		showMessage(I18N.get("demo.select.fast_food"), selectFastFoodOK);

		final ButtonCallback selectCookOK = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				addActor(hand);
				Action handToCook = Actions.moveTo(425, 347, 0.5f, Interpolation.exp5Out);
				hand.addAction(Actions.sequence(handToCook, clickHand()));
				clickableItems.put(getMenuItemName(0), new ItemCallback() {
					@Override
					public void onClick() {
						jobInfoStep();
					}
				});
				return true;
			}
		};

		// Registered at once, before OK is pressed, so index 7 is accepted even if the user clicks
		// it early.
		clickableItems.put(getMenuItemName(7), new ItemCallback() {
			@Override
			public void onClick() {
				clearUIElements();
				messageBox.setBoxHeight(100.0f);
				showMessage(I18N.get("demo.select.cook"), selectCookOK);
			}
		});

	}

	private void jobInfoStep() {
		clearUIElements();
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				backInfoStep();
				return true;
			}
		};
		messageBox.setBoxHeight(130.0f);
		showMessage(I18N.get("demo.job"), okButtonCallback);
	}

	/**
	 * On iOS the box height is not set, so it keeps the 130 px from jobInfoStep. OK whitelists
	 * both BACK and MAP_BUTTON, so either way of reaching the map is accepted. While either is
	 * present, onBack stops blocking the back button.
	 */
	private void backInfoStep() {

		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				addActor(hand);
				
				Action handToBack = Actions.moveTo(29, 5, 1.0f, Interpolation.exp5Out);
				hand.addAction(Actions.sequence(handToBack, clickHand()));
				clickableItems.put(ActorNames.BACK.name(), null);
				clickableItems.put(ActorNames.MAP_BUTTON.name(), null);
				
				return true;
			}
		};
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			showMessage(I18N.get("demo.back.ios"), okButtonCallback);
		} else {
			messageBox.setBoxHeight(160.0f);
            showMessage(I18N.get("demo.back"), okButtonCallback);
        }

	}

	/**
	 * The FAST_FOOD click only clears the hint. The next step, workInfoStep, comes from
	 * onLocationReady(FAST_FOOD).
	 */
	private void goFastFoodStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				addActor(hand);
				Action handToFastFood = Actions.moveTo(195, 360, 1.0f, Interpolation.exp5Out);
				hand.addAction(Actions.sequence(handToFastFood, clickHand()));

				clickableItems.put(LocationType.FAST_FOOD.name(), new ItemCallback() {
					@Override
					public void onClick() {
						clearUIElements();
					};
				});

				return true;
			}
		};
		messageBox.setBoxHeight(100.0f);
		showMessage(I18N.get("demo.go.fast_food"), okButtonCallback);

	}

	private void workInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				addActor(hand);
				Action handToWorkButton = Actions.moveTo(545, 174, 1.0f, Interpolation.exp5Out);
				hand.addAction(Actions.sequence(handToWorkButton, clickHand()));

				clickableItems.put(ActorNames.WORK_BUTTON.name(), new ItemCallback() {
					@Override
					public void onClick() {
						workAndTimeInfoStep();
					}
				});

				return true;
			}
		};
		showMessage(I18N.get("demo.work"), okButtonCallback);

	}

	/**
	 * The hand waits 1 s, then moves to the time meter with no click animation, since it only
	 * points something out.
	 */
	private void workAndTimeInfoStep() {
		clearUIElements();
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				addActor(hand);

				hungerInfoStep();
				return true;
			}
		};
		messageBox.setBoxHeight(190.0f);
		showMessage(I18N.get("demo.work2"), okButtonCallback);

		addActor(hand);
		Action handToTimeMeter = Actions.moveTo(457, 13, 1.0f, Interpolation.exp5Out);
		hand.addAction(Actions.sequence(Actions.delay(1.0f), handToTimeMeter));
	}

	/**
	 * Reached from dialogOpened. The move is queued before the hand is added to the scene, and it
	 * runs once the hand is on the stage. Clicking BUY leads to otherLocationsInfoStep.
	 */
	private void buyBurgerInfoStep() {
		Action handToBuyButton = Actions.moveTo(367, 64, 0.5f, Interpolation.exp5Out);
		hand.addAction(Actions.sequence(handToBuyButton, clickHand()));
		addActor(hand);

		clickableItems.put(GameAction.ActionType.BUY.name(), new ItemCallback() {
			@Override
			public void onClick() {
				clearUIElements();
				otherLocationsInfoStep();
			}
		});

	}

	/**
	 * The hand first moves to the hunger meter with no click animation. OK sends it to menu index
	 * 3, whose click only clears the hint. The following step comes from dialogOpened, which runs
	 * buyBurgerInfoStep whenever any dialog opens in demo mode.
	 */
	private void hungerInfoStep() {

		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				addActor(hand);
				Action handToBurger = Actions.moveTo(415, 270, 1.0f, Interpolation.exp5Out);
				hand.addAction(Actions.sequence(handToBurger, clickHand()));

				clickableItems.put(getMenuItemName(3), new ItemCallback() {
					@Override
					public void onClick() {
						clearUIElements();
					}
				});

				return true;
			}
		};
		messageBox.setBoxHeight(160.0f);
		showMessage(I18N.get("demo.hunger"), okButtonCallback);

		Action handToHungerMeter = Actions.moveTo(542, 13, 1.0f, Interpolation.exp5Out);
		hand.addAction(Actions.sequence(handToHungerMeter));
		addActor(hand);

	}

	/**
	 * MAP_BUTTON is whitelisted at once, with a callback that only stops the hand's animation. The
	 * tour continues in onShow(MAP), which now sees goFastFoodComplete as true and calls
	 * gymInfoStep.
	 */
	private void otherLocationsInfoStep() {

		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clearUIElements();
				addActor(hand);
				Action handToMapButton = Actions.moveTo(29, 0, 1.0f, Interpolation.exp5Out);
				hand.addAction(Actions.sequence(handToMapButton, clickHand()));
				return true;
			}
		};
		messageBox.setBoxHeight(130.0f);
		showMessage(I18N.get("demo.other.locations"), okButtonCallback);

		clickableItems.put(ActorNames.MAP_BUTTON.name(), new ItemCallback() {
			public void onClick() {
				hand.stop();
			}
		});

	}

	/**
	 * Starts the map tour. The steps from gym through home chain only through OK callbacks and
	 * never call clearUIElements, so one hand keeps gliding between locations. showMessage re-adds
	 * the same box each time. Each step sets the box height and y so the box stays clear of the
	 * spot being pointed at.
	 */
	private void gymInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				superMarketInfoStep();
				return true;
			}
		};
		messageBox.setShadowVisible(false);
		messageBox.setBoxY(100.0f);
		addActor(hand);
		Action movehand = Actions.moveTo(584, 286, 1.5f, Interpolation.exp5Out);
		hand.addAction(movehand);
		showMessage(I18N.get("demo.gym"), okButtonCallback);
	}

	private void superMarketInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				officeInfoStep();
				return true;
			}
		};
		Action movehand = Actions.moveTo(192, 211, 1.0f, Interpolation.exp5Out);
		hand.addAction(movehand);
		messageBox.setBoxHeight(130.0f);
		// Sets y after the height so the new 130 px height is used. The box's top edge then sits
		// 20 px below the top of the UI.
		messageBox.setBoxY(UIConstants.UI_HEIGHT - messageBox.getBoxHeight() - 20.0f);
		showMessage(I18N.get("demo.supermarket"), okButtonCallback);
	}

	private void officeInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				universityInfoStep();
				return true;
			}
		};
		Action movehand = Actions.moveTo(332, 301, 1.0f, Interpolation.exp5Out);
		hand.addAction(movehand);
		messageBox.setBoxHeight(130.0f);
		messageBox.setBoxY(100.0f);
		showMessage(I18N.get("demo.office"), okButtonCallback);
	}

	private void universityInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				clothesInfoStep();
				return true;
			}
		};
		Action movehand = Actions.moveTo(469, 220, 1.0f, Interpolation.exp5Out);
		hand.addAction(movehand);
		// No height is set here, so this uses the 130 px from officeInfoStep.
		messageBox.setBoxY(UIConstants.UI_HEIGHT - messageBox.getBoxHeight() - 10.0f);
		showMessage(I18N.get("demo.university"), okButtonCallback);
	}

	private void clothesInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				scondHandInfoStep();
				return true;
			}
		};
		Action movehand = Actions.moveTo(715, 212, 1.0f, Interpolation.exp5Out);
		hand.addAction(movehand);
		messageBox.setBoxHeight(160.0f);
		messageBox.setBoxY(UIConstants.UI_HEIGHT - messageBox.getBoxHeight() - 10.0f);
		showMessage(I18N.get("demo.clothes"), okButtonCallback);
	}

	private void scondHandInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				bankInfoStep();
				return true;
			}
		};
		Action movehand = Actions.moveTo(698, 355, 1.0f, Interpolation.exp5Out);
		hand.addAction(movehand);
		messageBox.setBoxY(100.0f);
		showMessage(I18N.get("demo.secondhand"), okButtonCallback);
	}

	private void bankInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				electronicsInfoStep();
				return true;
			}
		};
		Action movehand = Actions.moveTo(68, 137, 1.0f, Interpolation.exp5Out);
		hand.addAction(movehand);
		messageBox.setBoxHeight(130.0f);
		messageBox.setBoxY(UIConstants.UI_HEIGHT - messageBox.getBoxHeight() - 20.0f);
		showMessage(I18N.get("demo.bank"), okButtonCallback);
	}

	private void electronicsInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				happinessInfoStep();
				return true;
			}
		};
		Action movehand = Actions.moveTo(466, 357, 1.0f, Interpolation.exp5Out);
		hand.addAction(movehand);
		messageBox.setBoxHeight(160.0f);
		messageBox.setBoxY(100.0f);
		showMessage(I18N.get("demo.electronics"), okButtonCallback);
	}

	private void happinessInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				homeInfoStep();
				return true;
			}
		};
		messageBox.setBoxHeight(190.0f);
		messageBox.setBoxY(100.0f);
		// The hand is not moved here, so it stays on the electronics location while this text
		// shows.
		showMessage(I18N.get("demo.happiness"), okButtonCallback);
	}

	private void homeInfoStep() {
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				finishInfoStep();
				return true;
			}
		};
		Action movehand = Actions.moveTo(84, 296, 1.0f, Interpolation.exp5Out);
		hand.addAction(movehand);
		messageBox.setBoxHeight(160.0f);
		messageBox.setBoxY(100.0f);
		showMessage(I18N.get("demo.home"), okButtonCallback);
	}

	/**
	 * Removes the hand and the box, then calls messageBox.reset before setting the 160 px height
	 * for the closing message.
	 */
	private void finishInfoStep() {
		clearUIElements();
		ButtonCallback okButtonCallback = new ButtonCallback() {
			@Override
			public boolean onClick() {
				backToGames();
				return true;
			}
		};
		messageBox.reset();
		messageBox.setBoxHeight(160.0f);
		showMessage(I18N.get("demo.finish"), okButtonCallback);
	}

	/**
	 * Called by the final OK and by the exit button. It detaches the status listener if the goals
	 * step was never clicked. It turns scroll input back on, which selectFastFoodStep turned off.
	 * It marks the first tutorial complete, so leaving early through the exit button also counts
	 * as completion.
	 */
	public void backToGames() {
		
		clearUIElements();
		hideExitButton();
		// Clears every task on libGDX's shared Timer instance, not only tasks scheduled by the
		// demo.
		Timer.instance().clear();
		
		Game.getInstance().reset();
		
		if (statusButtonListener != null) {
			final Actor statusButton = ControlPanel.getInstance().findActor(ActorNames.STATUS.name());
			statusButton.removeListener(statusButtonListener);
			statusButtonListener = null;
		}
		
		LocalProfileService.getInstance().setFirstTutorialComplete();
		UIManager.getInstance().setGameUI(GamesUI.getInstance(), true);
		
		MenuUI menuUI = UnemploymentUI.getInstance().getMenuContainer().getUI();
		menuUI.setScrollInputEnabled(true);
	}

	private void showMessage(String text, ButtonCallback okButtonCallback) {
		messageBox.setText(text);
		messageBox.setOkButtonCallback(okButtonCallback);
		addActor(messageBox);
	}

	/**
	 * Brings the actor to the front, then re-adds the exit button, so the exit button always draws
	 * above the message box and the hand.
	 */
	private void addActor(Actor actor) {
		UIManager.getInstance().getGameUI().addActor(actor);
		actor.toFront();
		showExitButton();
	}
	
	public void showExitButton() {
		UIManager.getInstance().getGameUI().addActor(exitButton);
		exitButton.toFront();
	}
	
	public void hideExitButton() {
		exitButton.remove();
	}
	

	/**
	 * Clears actions before removing the actors, so a queued move or clickHand runnable cannot
	 * fire after the step has ended. The whitelist is left as it is.
	 */
	public void clearUIElements() {
		messageBox.clearActions();
		messageBox.remove();
		hand.clearActions();
		hand.remove();
		hand.stop();
	}

	private boolean isInDemoMode() {
		return AutoPlayController.getInstance().isInDemoMode();
	}
	
	
	private Button getExitButton() {
		
		TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
		
		ImageButton2 button = ImageButton2.getButton(atlas.findRegion("tutorial_exit_up"),
				atlas.findRegion("tutorial_exit_down"));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backToGames();
			}
		});

		return button;
	}

	/**
	 * Returns true to block the back button. For example, after backInfoStep's OK both BACK and
	 * MAP_BUTTON are whitelisted, so this returns false and the back button works.
	 */
	public boolean onBack() {
		
		boolean blockBackButton = AutoPlayController.getInstance().isInDemoMode() && 
				                  !clickableItems.containsKey(ActorNames.BACK.name()) &&
			                      !clickableItems.containsKey(ActorNames.MAP_BUTTON.name());
		
		return blockBackButton;
	}
	
	/**
	 * Removes the entry before running its callback, so the callback can register the same name
	 * again. A null callback still counts as handled. Names not in the map return false.
	 */
	public boolean onClick(Actor actor) {

		String itemName = getItemName(actor);
		
		boolean handled = false;
		if (clickableItems.containsKey(itemName)) {

			ItemCallback callback = clickableItems.get(itemName);
			clickableItems.remove(itemName);
			if (callback != null) {
				callback.onClick();
			}
			
			handled = true;
		}
		
		return handled;
	}

	/**
	 * For a GameList the name includes the selected index. For example, a list named "GAME_LIST"
	 * with index 3 selected gives "GAME_LIST:3".
	 */
	private String getItemName(Actor actor) {
		String name;
		if (actor instanceof GameList) {
			GameList list = (GameList) actor;
			name = list.getName() + LIST_SEPARATOR + list.getSelectedIndex();
		} else {
			name = actor.getName();
		}
		return name;
	}

	/**
	 * Reaching the map drops the BACK and MAP_BUTTON entries, so onBack blocks the back button
	 * again. The first map visit runs goFastFoodStep, and later visits run gymInfoStep.
	 */
	public void onShow(GameUI.UIType uiType) {
		if (AutoPlayController.getInstance().isInDemoMode() && uiType == GameUI.UIType.MAP) {
			
			clickableItems.remove(ActorNames.MAP_BUTTON.name());
			clickableItems.remove(ActorNames.BACK.name());
			
			if (!goFastFoodComplete) {
				goFastFoodStep();
				goFastFoodComplete = true;
			} else {
				gymInfoStep();
			}
		}
	}

	/**
	 * Advances the script when a location finishes loading. EMPLOYMENT leads to selectFastFoodStep
	 * and FAST_FOOD leads to workInfoStep. Other locations are ignored.
	 */
	public void onLocationReady(LocationType locationType) {
		if (AutoPlayController.getInstance().isInDemoMode()) {
			if (locationType == LocationType.EMPLOYMENT) {
				selectFastFoodStep();
			}

			if (locationType == LocationType.FAST_FOOD) {
				workInfoStep();
			}
		}
	}

	private String getMenuItemName(int index) {
		return ActorNames.GAME_LIST.name() + LIST_SEPARATOR + index;
	}

	/**
	 * Placed as the last action of a sequence, so the hand starts its click animation only after
	 * reaching its target.
	 */
	private RunnableAction clickHand() {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				hand.play();
			}
		});
	}

	@Override
	public void dialogOpened(DialogOptionWrapper dialogOptions) {
		if (isInDemoMode()) {
			buyBurgerInfoStep();
		}
	}

	@Override
	public void dialogClosed(BaseInGameLightbox dialog) {
		// Nothing to be DEMOne.
	}

	@Override
	public void actionClicked(BaseActionLightbox dialog, ActionResult result) {
		// Nothing to be DEMOne.
	}
	

}
