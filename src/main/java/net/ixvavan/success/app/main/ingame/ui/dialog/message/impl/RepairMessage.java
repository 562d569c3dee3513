/*
 * Reports that an item needs repair or was destroyed, possibly by an opponent, for the REPAIR
 * dialog. getText builds the localized line from the item type's property keys and the lowercased
 * short label. For repairs it also adds the rounded cost, plus a can't-afford note based on the
 * current player's cash. A message can be rebuilt from a RepairMessageDTO, which carries every
 * field except the item.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.I18N;

public class RepairMessage extends BaseMessage {

    protected Item item;
    private Float repairCost;
    private boolean byOpponent;

    /**
     * Restores cost, opponent flag, type and sorting but not the item; setItem must be called
     * before getText, which reads the item's type and label.
     */
    public RepairMessage(RepairMessageDTO dto) {
        super(DialogType.REPAIR, dto.getMessageType());
        this.repairCost = dto.getRepairCost();
        this.byOpponent = dto.isByOpponent();
        setSorting(dto.getSorting());
    }

    public RepairMessage(Item item, MessageType messageType, Float repairCost, boolean byOpponent) {
        super(DialogType.REPAIR, messageType);
        this.item = item;
        this.repairCost = repairCost;
        this.byOpponent = byOpponent;
    }

    public Float getRepairCost() {
        return repairCost;
    }

    public String getText() {
        String infoText;
        // Destroyed items get no cost in their text; every other message type is treated as a
        // repair.
        if (messageType.equals(MessageType.ITEM_DESTROYED)) {
            String property = item.getType().getDestroyedProperty();
            if (byOpponent) {
                // Events caused by an opponent use a separate key, formed by appending .opponent
                // to the base key.
                property += ".opponent";
            }
            String label = item.getShortLabel();
            // A null label is passed on unchanged instead of being lowercased.
            if (label != null) {
                label = label.toLowerCase();
            }
            infoText = I18N.getWithParams(property, label);
        }
        else {
            String property = item.getType().getRepairProperty();
            if (byOpponent) {
                property += ".opponent";
            }
            String label = item.getShortLabel();
            if (label != null) {
                label = label.toLowerCase();
            }
            infoText = I18N.getWithParams(property, label, Math.round(repairCost));
            // Cash is checked when the text is requested, so the can't-afford note follows the
            // player's balance at that moment, not when the message was created.
            Player player = PlayerManager.getPlayer();
            if (!player.hasCash(repairCost)) {
                infoText = infoText + " " + I18N.get("phrase.cant.afford");
            }
        }
        return infoText;
    }

    public boolean isByOpponent() {
        return byOpponent;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Matches on class, opponent flag and cost only, ignoring item, message type and sorting;
     * equals and hashCode are left unchanged.
     */
    public boolean equalForPersist(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RepairMessage that = (RepairMessage) o;

        if (byOpponent != that.byOpponent) return false;
        if (!repairCost.equals(that.repairCost))
            return false;
        return true;
    }
}
