/*
 * Holds the plain values of a RepairMessage, namely its cost, opponent flag, message type and
 * sorting. This lets the message be stored and later rebuilt through the RepairMessage(dto)
 * constructor; the item is not included.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;

public class RepairMessageDTO {

    private Float repairCost;
    private boolean byOpponent;
    private Message.MessageType messageType;
    private Message.SortingType sorting;

    /**
     * Leaves every field unset: null for the object fields and false for the flag.
     */
    public RepairMessageDTO() {}

    public RepairMessageDTO(RepairMessage repairMessage) {
        this.repairCost = repairMessage.getRepairCost();
        this.byOpponent = repairMessage.isByOpponent();
        this.messageType = repairMessage.getMessageType();
        this.sorting = repairMessage.getSorting();
    }

    public Float getRepairCost() {
        return repairCost;
    }

    public boolean isByOpponent() {
        return byOpponent;
    }

    public Message.MessageType getMessageType() {
        return messageType;
    }

    public Message.SortingType getSorting() {
        return sorting;
    }
}
