/*
 * Holds a text line and an image for the INFO dialog. The message type defaults to INFO but can be
 * chosen, which lets StolenMessage reuse this layout.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;

public class InfoMessage extends BaseMessage {

    private Image image;
    private String text;

    /**
     * Delegates with INFO as the message type; the three-argument form keeps the INFO dialog but
     * accepts another type.
     */
    public InfoMessage(String infoText, Image image) {
        this(infoText, image, MessageType.INFO);
    }

    public InfoMessage(String infoText, Image image, MessageType messageType) {
        super(DialogType.INFO, messageType);
        this.image = image;
        this.text = infoText;
    }


    public Image getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

}
