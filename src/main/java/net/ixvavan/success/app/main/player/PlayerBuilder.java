/*
 * Assembles a single Player object step by step, either from a loaded PlayerDTO or from a profile
 * plus goals for a new game. Each setter writes straight into the one Player created in the
 * constructor and returns the builder, so calls can be chained. The chain must end with
 * buildLoaded or buildNew, which run the matching Player initialisation and then the assertion
 * checks. setProfileData has to come before setStartingItems, because the starting clothes depend
 * on the player's gender.
 */
package net.ixvavan.success.app.main.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.ItemDTO;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobDTO;
import net.ixvavan.success.app.main.ingame.job.JobImpl;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.item.ClothesItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.StolenMessageDTO;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;

public class PlayerBuilder {

    /**
     * Every setter mutates this one instance, so building twice with the same builder returns the
     * same object.
     */
    private Player player;

    public PlayerBuilder() {
        this.player = new Player();
    }

    /**
     *
     * Builds a loaded player from a DTO, with self, items, stolen messages, job and game values set
     */
    public Player buildFromDTO(PlayerDTO playerDTO) {
        // Self is decided by matching the DTO's profile id against the local profile id.
        boolean self = PlayerService.getInstance().isSelf(playerDTO);
        PlayerBuilder playerBuilder = this.setProfileData(playerDTO.getProfile())
                .setItems(getItems(playerDTO.getItems()))
                .setStolenMessages(getStolenMessages(playerDTO.getStolenMessages()))
                .setGameValues(playerDTO.getGameValues())
                .setLastWeekGoalValues(playerDTO.getLastWeekGoalValues())
                .setSelf(self);

        JobDTO jobDTO = playerDTO.getJob();
        // A job is optional in the DTO; when it is absent, setJob is not called.
        if (jobDTO != null) {
            playerBuilder.setJob(new JobImpl(jobDTO));
        }
        return playerBuilder.buildLoaded();
    }

    /**
     * Converts each DTO to a game item in list order; an empty list yields an empty item list.
     */
    private List<Item> getItems(List<ItemDTO> itemDTOs) {
        List<Item> items = new ArrayList<>();
        for (ItemDTO itemDTO : itemDTOs) {
            items.add(itemDTO.createItem());
        }
        return items;
    }

    private List<Message> getStolenMessages(List<StolenMessageDTO> stolenMessagesDTOs) {
        List<Message> stolenMessages = new ArrayList<>();
        for (StolenMessageDTO stolenMessageDTO : stolenMessagesDTOs) {
            stolenMessages.add(stolenMessageDTO.getStolenMessage());
        }
        return stolenMessages;
    }

    public PlayerBuilder setProfileData(BasicProfileDTO profileDTO) {
        player.setUserId(profileDTO.getId());
        player.setFacebookId(profileDTO.getFacebookId());
        player.setName(profileDTO.getUsername());
        player.setMale(profileDTO.isMale());
        player.setComputer(profileDTO.isComputer());
        return this;
    }

    public PlayerBuilder setGoals(Map<GameValue.ValueType, Float> goals) {
        player.setGoals(goals);
        return this;
    }

    public PlayerBuilder setStartingItems() {
        player.setItems(getStartingItems(player));
        return this;
    }

    public PlayerBuilder setItems(List<Item> items) {
        player.setItems(items);
        return this;
    }

    /**
     * Appends to the player's existing dialog messages instead of replacing them, unlike setItems.
     */
    public PlayerBuilder setStolenMessages(List<Message> messages) {
        player.getDialogMessages().addAll(messages);
        return this;
    }

    public PlayerBuilder setGameValues(Map<GameValue.ValueType, GameValue> gameValues) {
        player.setGameValues(gameValues);
        return this;
    }

    public PlayerBuilder setLastWeekGoalValues(Map<GameValue.ValueType, Float> lastWeekGoalValues) {
        player.setLastWeekGoalValues(lastWeekGoalValues);
        return this;
    }

    public PlayerBuilder setSelf(Boolean self) {
        player.setSelf(self);
        return this;
    }

    public PlayerBuilder setJob(Job job) {
        player.setJob(job, false);
        return this;
    }

    /**
     * Runs the loaded-player initialisation before validating, so the checks see the fully
     * initialised player.
     */
    public Player buildLoaded() {
        player.initLoadedPlayer();
        validate();
        return player;
    }

    public Player buildNew() {
        player.initNewPlayer();
        validate();
        return player;
    }

    /**
     * These are Java assert statements, so they only check anything when the JVM runs with
     * assertions enabled; otherwise building never fails here.
     */
    private void validate() {
        assert player.getUserId() != null;
        assert player.getUsername() != null;
        assert player.getItems() != null;
        assert player.isSelf() != null;
        assert player.isMale() != null;
    }

    /**
     * Returns one casual clothes item named by gender, so setProfileData must already have set
     * isMale.
     */
    private List<Item> getStartingItems(Player player) {
        List<Item> startingItems = new ArrayList<>();

        Float price = 120f;
        String atlas = "data/images/ingame/location/clothes/clothes_items_preload.atlas";
        String casualName = player.isMale() ? "Men - Casual" : "Woman - Casual";
        Item casualClothes = new ClothesItem(Item.ItemType.CASUAL_CLOTHES, price, 6, DressCode.CASUAL, atlas, casualName);

        startingItems.add(casualClothes);
        return startingItems;
    }
}
