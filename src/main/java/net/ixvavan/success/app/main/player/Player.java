/*
 * Represents one game participant as an isometric actor. It owns the item list, the map of game
 * values, the current and previous job and a queue of dialog messages. Walking is handed to a
 * movement service and value calculations to a value service. endTurn and newTurn apply the
 * per-turn changes, queue messages about firing, lost clothes, breakage and rent, and snapshot
 * goal values. One of initNewPlayer or initLoadedPlayer, plus setItems, must run before turn, item
 * or value methods, because the value service and the item list start unset.
 */
package net.ixvavan.success.app.main.player;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.item.ClothesItem;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.RentItem;
import net.ixvavan.success.app.main.ingame.screens.map.MapLocationItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message.MessageType;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.BaseItemMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RentMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RepairMessage;
import net.ixvavan.success.app.main.ingame.ui.isometric.IsometricActor;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.math.Point2D;

public class Player extends IsometricActor implements ActionResultListener {
	
	private String facebookId;
	private Long userId;
	private String username;
	/**
	 * Messages for the dialog UI. The turn handlers append here, and getDialogMessages returns
	 * this same list.
	 */
	private List<Message> dialogMessages = new ArrayList<Message>();
	/**
	 * Has no default and must be supplied by setItems. Turn handlers replace it with a rebuilt
	 * list, so a list obtained earlier from getItems stops tracking changes.
	 */
	private List<Item> items;
	private Map<ValueType, Float> goals;
	private boolean male;
	private boolean isComputer;
	/**
	 * Boxed, so it stays null until setSelf is called, and isSelf can return null.
	 */
	private Boolean isSelf;

	PlayerMovementService movement = new PlayerMovementService(this);

	private Job job;

	private int workActionCount;

	private boolean didNotEatLastWeek;

	private Job lastJob;
	
	Point2D homeGridPosition = new Point2D(2,3);

	/**
	 * Must contain every type in ValueType.SCORE_VALUES and GOAL_TOTAL before
	 * resetLastWeekGoalValues runs, or that method throws.
	 */
	Map<ValueType, GameValue> gameValues = new HashMap<ValueType, GameValue>();
	/**
	 * Snapshot of the goal factor of each score value, plus the raw GOAL_TOTAL value, taken by
	 * resetLastWeekGoalValues.
	 */
	Map<ValueType, Float> lastWeekGoalValues = new HashMap<ValueType, Float>();
	/**
	 * Stays null until initNewPlayer or initLoadedPlayer creates it. Every value method delegates
	 * to it.
	 */
	PlayerValueService valueService;

	public Player() {
		super(0);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Builds the walk animation lazily from the current appearance if none is set yet.
		if (!movement.animationsSet()) {
			updateMoveAnimation();
		}
		
		TextureRegion region = movement.getRegion();
		setWidth(region.getRegionWidth());
		setHeight(region.getRegionHeight());
		// The frame is shifted left by half its width, so the actor's x marks the horizontal
		// centre of the sprite and y marks its base.
		batch.draw(region, getX() - getWidth()/2, getY());
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null means the player never takes touch input, so hits pass through to actors
		// below.
		return null;
	}

	@Override
	public void act(float delta) {
		movement.update(delta);
		super.act(delta);
	}
	
	public void goTo(MapLocationItem targetMapLocationItem) {
		// A new target is ignored while a walk is in progress, and no click sound plays then.
		if (!isMoving()) {
			SFXHandler.play("click.mp3");
			movement.goTo(targetMapLocationItem);
		}
	}
	
	public boolean isMoving() {
		return movement.isMoving();
	}
	
	public void stopWalking() {
		movement.stop();
	}

	@Override
	public void handleActionResult(ActionResult result) {
		// Only a successful action changes wealth, career and the goal total. The time check runs
		// for every result.
		if (result.isOK()) {
			valueService.updateGameValue(ValueType.WEALTH);
			valueService.updateGameValue(ValueType.CAREER);
			valueService.updateGameValue(ValueType.GOAL_TOTAL);
		}

		valueService.checkTime();
	}

	public void addIfNotExists(Item newItem) {
		if (!hasItem(newItem.getType())) {
			addItem(newItem);
		}				
	}

	public void addItem(Item newItem) {
		Item item = getItem(newItem.getType());
		// Items of the same type are merged into the existing one, except clothes and FIRED items,
		// which are always added as separate entries.
		if (item != null && !item.isClothes() && !item.isType(ItemType.FIRED)) {
			item.add(newItem);
		} else {
			if (newItem.isClothes()) {
				// Any worn clothes are dropped first, so adding through this method leaves at most
				// one clothes item. The animation is refreshed to match the new outfit.
				removeOldClothes();
				items.add(newItem);
				updateMoveAnimation();
			} else {
				items.add(newItem);
			}
		}
	}

	private void removeOldClothes() {
		Iterator<Item> iterator = items.iterator();
		while (iterator.hasNext()) {
			Item item = iterator.next();
			if (item.isClothes()) {
				iterator.remove();
			}
		}
	}

	public void removeItem(Item item) {
		// The item is told first, while it is still in the list.
		item.removedFrom(this);
		items.remove(item);
	}

	public List<Item> getItems(ItemType type) {
		List<Item> itemsWithType = new ArrayList<Item>();
		for (Item item : items) {
			if (item.getType().equals(type)) {
				itemsWithType.add(item);
			}
		}
		return itemsWithType;
	}

	public List<Item> getItems() {
		return items;
	}
	
	public Map<GameValue.ValueType, GameValue> getItemGameValueEffects() {
		Map<GameValue.ValueType, GameValue> itemGameValues = new HashMap<GameValue.ValueType, GameValue>();
		
		for (Item item : items) {
			List<GameValue> itemEffects = item.getGameValueEffects();
			for (GameValue itemEffect : itemEffects) {
				GameValue.ValueType valueType = itemEffect.getValueType();
				// The first effect seen for a value type becomes the total, and later effects of
				// that type are added into that same object.
				if (!itemGameValues.containsKey(valueType)) {
					itemGameValues.put(valueType, itemEffect);
				} else {
					GameValue totalEffect = itemGameValues.get(valueType);
					totalEffect.add(itemEffect);
				}
			}
		}
		return itemGameValues;
	}

	public int getItemCount(Item.ItemType type) {
		Item item = getItem(type);
		// Uses only the first item of the type, which holds the full count because addItem merges
		// items of the same type.
		return item == null ? 0 : getItem(type).getCount();
	}

	public boolean isNaked() {
		return getClothes() == null;
	}

	public ClothesItem getClothes() {
		// The first clothes item found counts as worn. A null result means naked.
		ClothesItem wornClothes = null;
		for (Item item : items) {
			if (item.isClothes()) {
				wornClothes = (ClothesItem) item;
				break;
			}
		}
		return wornClothes;
	}

	public Item getItem(ItemType type) {
		for (Item item : items) {
			if (item.getType().equals(type)) {
				return item;
			}
		}
		return null;
	}

	private void updateItemBreakWeekly() {
    for (Item item : items) {
      item.updateItemBreakWeekly();
    }		
	}
	
	private void handleItemBreak() {
    List<Item> updatedItemList = new ArrayList<Item>();
    for (Item item : items) {
    	RepairMessage breakResult = item.getBreakResult();
    	// Items whose break result is ITEM_DESTROYED are left out of the rebuilt list. A fresh
    	// list is used because removing inside a for-each loop would throw
    	// ConcurrentModificationException.
    	if (breakResult == null || !breakResult.isMessageType(MessageType.ITEM_DESTROYED)) { 
    		updatedItemList.add(item);
    	}
				
    	// Any break result, not only a destruction, is queued as a dialog message.
    	if (breakResult != null) {
    		addDialogMessage(breakResult);
    	}
    }
    items = updatedItemList;
	}

	private void handleRent(int week) {
		// Rent payment
    if (week % 4 == 0) {
    	// Add new rent payment item
    	Item rentItem = new RentItem(SharedConstants.RENT_COST);
    	addItem(rentItem);
    }

    // A rent message is queued every week while any rent item exists, including weeks that add no
    // new charge.
    Item rent = getItem(Item.ItemType.RENT);

    if (rent != null) {
    	addDialogMessage(new RentMessage(rent));
    }	
	}

	public void newTurn(int week) {
		// Values are updated before items expire and before the goal snapshot, so the snapshot
		// reflects this week's changes.
		valueService.updateGameValuesAtNewTurn();
		updateItemsAtNewTurn();
		if (job != null) {
			job.updateAtNewTurn();
		}		
		
		// A FIRED item of age zero means the firing happened during this update, so the message is
		// shown only once.
		if (hasBeenFiredDueToWorkMorale()) {
			Image image = AssetUtil.getInstance().getImage("data/images/ingame/common/ingame_common.atlas", "Fired");
			InfoMessage message = new InfoMessage(I18N.getWithParams("phrase.fired.work.morale"), image);
			addDialogMessage(message);
		}
		
    // Being naked after items update means the clothes just expired. The message shows a business
    // outfit image and the animation switches to the naked look.
    if (isNaked()) {
  		String atlas = "data/images/ingame/location/clothes/clothes_items_preload.atlas";
  		String s = isMale() ? "Men - Bussiness" : "Woman - Bussiness";
    	Image newClothes = AssetUtil.getInstance().getImage(atlas, s);
    	addDialogMessage(new InfoMessage(I18N.get("item.clothes.expired.naked"), newClothes));

    	updateMoveAnimation();
    }

		resetLastWeekGoalValues();
		
		// Wear is skipped in week 1. Break results are still checked every week.
		if (week > 1) {
 			updateItemBreakWeekly();
		}
		handleItemBreak();
		handleRent(week);
	}

	private boolean hasBeenFiredDueToWorkMorale() {
		for (Item item : items) {
			// Only a FIRED item still at zero weeks of age counts.
			if (item.getType().equals(ItemType.FIRED) && item.getAgeWeeks() == 0) {
				return true;
			}
		}
		return false;
	}

	private void updateItemsAtNewTurn() {
		List<Item> updatedItemList = new ArrayList<Item>();
		for (Item item : items) {
			BaseItemMessage itemUpdateResult = item.updateAtNewTurn(this);
			// An expired or destroyed item is dropped without a message. The item must return a
			// non-null result, or the call to isMessageType throws.
			if (itemUpdateResult.isMessageType(MessageType.ITEM_EXPIRED) || itemUpdateResult.isMessageType(MessageType.ITEM_DESTROYED)) {
				// Remove from list (item is expired)
			} else {
				updatedItemList.add(item);										
			}
		}
		items = updatedItemList;
	}

	public void endTurn() {
		if (job != null) {
			job.increaseJobWeeks();
		}
		
		// Movement is reset before items and values update. Only wealth and the goal total are
		// recomputed here, not career.
		movement.reset();
		updateItemsAtEndTurn();
		valueService.updateGameValuesAtEndTurn();
		valueService.updateGameValue(ValueType.WEALTH);
		valueService.updateGameValue(ValueType.GOAL_TOTAL);
		// Work actions are counted per turn, so the counter starts again at zero.
		workActionCount = 0;
	}

	private void updateItemsAtEndTurn() {
		List<Item> updatedItemList = new ArrayList<Item>();
		for (Item item : items) {
			BaseItemMessage itemUpdateResult = item.updateAtEndTurn(this);
			if (itemUpdateResult.isMessageType(MessageType.ITEM_EXPIRED) || itemUpdateResult.isMessageType(MessageType.ITEM_DESTROYED)) {
				// Remove from list (item is expired)
			} else {
				updatedItemList.add(item);
			}
		}
		items = updatedItemList;
	}

	public void printPlayerValues() {
		valueService.printPlayerValues();
	}
	
	public void initLoadedPlayer() {
		// Keeps the loaded game values instead of initialising them, and rebuilds the walk
		// animation from the loaded clothes.
		valueService = new PlayerValueService(this);
		movement.reset();
	  updateMoveAnimation();
	}

	public void initNewPlayer() {
		// initGameValues must come before the updates and the snapshot, which read entries from
		// gameValues.
		valueService = new PlayerValueService(this);
		valueService.initGameValues();
		movement.reset();
		updateWealthCareerGoalTotal();
		resetLastWeekGoalValues();
	}

	public void updateWealthCareerGoalTotal() {
    valueService.updateGameValue(ValueType.WEALTH);
    valueService.updateGameValue(ValueType.CAREER);
    valueService.updateGameValue(ValueType.GOAL_TOTAL);
	}
	

	public Map<ValueType, GameValue> getGameValues() {
		return gameValues;
	}

	public void resetLastWeekGoalValues() {
		lastWeekGoalValues.clear();
		for (ValueType goalValueType : ValueType.SCORE_VALUES) {
			lastWeekGoalValues.put(goalValueType, gameValues.get(goalValueType).getGoalFactor());
		}
		lastWeekGoalValues.put(ValueType.GOAL_TOTAL, gameValues.get(ValueType.GOAL_TOTAL).getValue());
	}
	
	public void setLastWeekGoalValues(Map<ValueType, Float> lastWeekGoalValues) {
		this.lastWeekGoalValues = lastWeekGoalValues;
	}
	
	public Map<ValueType, Float> getLastWeekGoalValues() {
		return lastWeekGoalValues;
	}

	public float getCash() {
		return getValue(ValueType.CASH);
	}

	public boolean hasCash(float amount) {
		return getValue(ValueType.CASH) >= amount;
	}

	public float getDebts() {
		// Adds up the magnitude of each negative item value. For example, items worth -100 and -50
		// give debts of 150, and positive items are ignored.
		float debts = 0;
		for (Item item : items) {
			if (item.getValue() < 0) {
				debts -= item.getValue();
			}
		}
		return debts;
	}

	public void setGameValue(ValueType type, Float value) {
		gameValues.get(type).set(value);
	}

	public GameValue getGameValue(ValueType type) {
		return gameValues.get(type);
	}

	public Float getValue(ValueType type) {
		return valueService.getValue(type);
	}	

	public Long getUserId() {
		return userId;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

  public boolean hasItem(Item.ItemType type) {
    return getItem(type) != null;
  }

	public boolean allowAddOne(ItemType type) {
		return allowAdd(type, 1);
	}

	public boolean allowAdd(Item item) {
		return allowAdd(item.getType(), item.getCount());
	}

  private boolean allowAdd(ItemType type, int addCount) {
    int maxCount = type.getMaxCount();
    int count = getItemCount(type);
    // A negative maximum means unlimited. For example, with a maximum of 3 and 2 held, adding 1
    // gives 3 and is allowed, while adding 2 gives 4 and is refused.
    return maxCount < 0 || count + addCount <= maxCount;
  }

  public List<Item> getSellableItems() {
  	List<Item> itemsToSell = new ArrayList<Item>();
  	for (Item item : items) {
  		if (item.isSellable()) {
  			itemsToSell.add(item);
  		}
  	}
  	return itemsToSell;
  }

	public boolean hasItemToSell() {
		for (Item item : items) {
  		if (item.isSellable()) {
  			return true;
  		} else if (item.isType(ItemType.BANK_ACCOUNT) && item.getValue() > 0) {
  			return true;
  		}
  	}
		return false;
	}

	public List<ItemType> getMissingDependentItems(ItemType item) {
		// Returns the full dependency list unless the current player from PlayerManager holds at
		// least one dependency, in which case it returns an empty list.
		List<ItemType> dependentItems = item.getDependentItems();
		for (ItemType depentItem : dependentItems) {
			Player player = PlayerManager.getPlayer();
			if (player.hasItem(depentItem)) {
				dependentItems = new ArrayList<ItemType>();
				break;
			}
		}
		return dependentItems;
	}

	public void setJob(Job job) {
		setJob(job, true);
	}
	
	public void setJob(Job job, boolean newJob) {
		// A new job starts its week count at zero. Passing false keeps the job's stored count.
		if (job != null && newJob) {
			job.setPlayerHadJobForWeeks(0);
		}
		
		// The previous job is remembered even when the new job is null.
		this.lastJob = this.job;
		this.job = job;
	}

	public Job getJob() {
		return job;
	}

	public Job getLastJob() {
		return lastJob;
	}

	public Boolean isMale() {
		return male;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Inserts at the given position, so that message is shown ahead of the ones after it.
	 */
	public void addDialogMessage(Message dialogMessage, int index) {
		dialogMessages.add(index, dialogMessage);
	}
	
	public void addDialogMessage(Message dialogMessage) {
		dialogMessages.add(dialogMessage);
	}

	public List<Message> getDialogMessages() {
		return dialogMessages;
	}
	
	@Override
	public void setName(String name) {
		// Stores the name as username. The actor's own name is not set by this override.
		this.username = name;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setMale(boolean male) {
		this.male = male;
	}

	public Map<ValueType, Float> getGoals() {
		return goals;
	}

	public void setGoals(Map<ValueType, Float> goals) {
		this.goals = goals;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public void setGameValues(Map<ValueType, GameValue> gameValues) {
		this.gameValues = gameValues;
	}

	public Boolean isSelf() {
		return isSelf;
	}

	public void setSelf(Boolean isSelf) {
		this.isSelf = isSelf;
	}

	public boolean isComputer() {
		return isComputer;
	}

	public void setComputer(boolean isNPC) {
		this.isComputer = isNPC;
	}

	public void increaseWorkActionCount() {
		workActionCount++;
	}

	public int getWorkActionCount() {
		return workActionCount;
	}

	public boolean hasReachedGoals() {
		return valueService.hasReachedGoals();
	}

	public void updateGameValue(ValueType valueType) {
		valueService.updateGameValue(valueType);
	}
	
	public boolean didNotEatLastWeek() {
		return didNotEatLastWeek;
	}

	public void setDidNotEatLastWeek(boolean didNotEatLastWeek) {
		this.didNotEatLastWeek = didNotEatLastWeek;
	}

	public void setStandingDirectionForLocation() {
		movement.setMoveStateFromLocation();
	}
	
	public Appearance getAppearance() {
		ClothesItem clothes = getClothes();
		DressCode dressCode = clothes == null ? null : clothes.getDressCode();
		
		// Computer-controlled men get the blonde variants, while women have only one set. No
		// clothes or an unmatched dress code gives the naked look. For example, a
		// computer-controlled man in BUSINESS clothes gets BUSINESS_MAN_BLONDE.
		return isMale() ? 
				(isComputer() ? 
						(dressCode == DressCode.CASUAL ? Appearance.CASUAL_MAN_BLONDE : 
  						dressCode == DressCode.BUSINESS_CASUAL ? Appearance.BUSINESS_CASUAL_MAN_BLONDE :
  							dressCode == DressCode.BUSINESS ? Appearance.BUSINESS_MAN_BLONDE : Appearance.NAKED_MAN_BLONDE)
						:
						(dressCode == DressCode.CASUAL ? Appearance.CASUAL_MAN : 
							dressCode == DressCode.BUSINESS_CASUAL ? Appearance.BUSINESS_CASUAL_MAN :
								dressCode == DressCode.BUSINESS ? Appearance.BUSINESS_MAN : Appearance.NAKED_MAN)	
						)
					 : (dressCode == DressCode.CASUAL ? Appearance.CASUAL_WOMAN : 
							 dressCode == DressCode.BUSINESS_CASUAL ? Appearance.BUSINESS_CASUAL_WOMAN :
					 	 dressCode == DressCode.BUSINESS ? Appearance.BUSINESS_WOMAN : Appearance.NAKED_WOMAN);
	}

	public void updateMoveAnimation() {
  	// Must run again after clothes or the computer flag change, because the animation is only
  	// rebuilt here and in draw when none is set.
  	movement.setAnimations(PlayerWalkAnimations.getInstance().getAnimation(getAppearance()));
  }
}
