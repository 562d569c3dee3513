/*
 * Turns a Player into a snapshot that can be serialized. Maps keyed by the ValueType enum are
 * rewritten with the constant's name as a String key, items and job become their DTOs, and only
 * dialog messages of the stolen type are kept. getGameValues and getLastWeekGoalValues reverse the
 * key conversion with ValueType.valueOf and build a new map on each call. The no-arg constructor
 * leaves every field null, so those two getters and isComputer depend on the fields being filled
 * in some other way, such as by a deserializer.
 */
package net.ixvavan.success.app.main.player.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.ItemDTO;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobDTO;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message.MessageType;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.StolenMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.StolenMessageDTO;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;

public class PlayerDTO {

	public PlayerDTO() {}
	
	/**
	 * A job is optional: when the player has none, the job field stays null and getJob returns
	 * null.
	 */
	public PlayerDTO(Player player, AvatarDTO avatarDTO) {		
		gameValues = getGamevalues(player.getGameValues());
		items = ItemDTO.createDTOs(player.getItems());
		Job job = player.getJob();
		if(job != null) {
			this.job = new JobDTO(job); 
		}
		
		profile = new BasicProfileDTO(player, avatarDTO);
		
		lastWeekGoalValues = getLastWeekGoalValues(player.getLastWeekGoalValues());
		
		stolenMessages = getStolenMessages(player.getDialogMessages());
	}

	
	/**
	 * Each key becomes the enum constant's name, so a constant X is stored as "X" and
	 * getGameValues can map it back. The GameValue objects themselves are put into the new map as
	 * they are.
	 */
	private Map<String,GameValue> getGamevalues(Map<ValueType,GameValue> gameValues) {
		Map<String,GameValue> gameValuesString = new HashMap<String, GameValue>();
		for(Entry<ValueType,GameValue> entry : gameValues.entrySet()) {
			gameValuesString.put(entry.getKey().name(), entry.getValue());
		}		
		return gameValuesString;
	}
	
	private Map<String,Float> getLastWeekGoalValues(Map<ValueType,Float> lastWeekGoalValues) {
		Map<String,Float> lastWeekGoalValuesString = new HashMap<String, Float>();
		for(Entry<ValueType,Float> entry : lastWeekGoalValues.entrySet()) {
			lastWeekGoalValuesString.put(entry.getKey().name(), entry.getValue());
		}
		return lastWeekGoalValuesString;
	} 
	
	/**
	 * A message reporting STOLEN must be a StolenMessage, or the cast below throws. Other messages
	 * are skipped, and an empty input gives an empty list.
	 */
	private ArrayList<StolenMessageDTO> getStolenMessages(List<Message> messages) {
		ArrayList<StolenMessageDTO> stolenMessages = new ArrayList<StolenMessageDTO>();
		for(Message message : messages) {
			if(message.isMessageType(MessageType.STOLEN)) {
				Item item = ((StolenMessage) message).getItem();
				stolenMessages.add(new StolenMessageDTO(item));
			}
		}
		
		return stolenMessages;
	}
	
	public JobDTO getJob() {
		return job;
	}

	/**
	 * valueOf throws IllegalArgumentException for a key that names no ValueType constant. The loop
	 * throws if the map was never set.
	 */
	public Map<ValueType, GameValue> getGameValues() {
		Map<ValueType,GameValue> gameValues = new HashMap<ValueType, GameValue>();
		for(Entry<String,GameValue> entry : this.gameValues.entrySet()) {
			gameValues.put(ValueType.valueOf(entry.getKey()), entry.getValue());
		}
		return gameValues;
	}

	private Map<String,GameValue> gameValues;
	private ArrayList<ItemDTO> items; 
	private JobDTO job;
	private BasicProfileDTO profile;
	private Map<String,Float> lastWeekGoalValues;
	private ArrayList<StolenMessageDTO> stolenMessages;
	
	public BasicProfileDTO getProfile() {
		return profile;
	}
	
	/**
	 * Delegates to the profile, so this throws while profile is still null, as it is after the
	 * no-arg constructor.
	 */
	public boolean isComputer() {
		return profile.isComputer();
	}
	
	public ArrayList<ItemDTO> getItems() {
		return items;
	}

	/**
	 * Same reverse conversion as getGameValues, with the same failure on unknown keys or an unset
	 * map.
	 */
	public Map<ValueType, Float> getLastWeekGoalValues() {
		Map<ValueType, Float> lastWeekGoalValues = new HashMap<ValueType, Float>();
		for(Entry<String,Float> entry : this.lastWeekGoalValues.entrySet()) {
			lastWeekGoalValues.put(ValueType.valueOf(entry.getKey()), entry.getValue());
		}
		return lastWeekGoalValues;
	}

	public ArrayList<StolenMessageDTO> getStolenMessages() {
		return stolenMessages;
	}
}
