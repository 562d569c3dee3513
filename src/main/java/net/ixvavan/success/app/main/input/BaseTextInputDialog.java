/*
 * Holds the platform text dialog as a static instance that each constructed subclass replaces;
 * getInstance returns null before any exists.
 */
package net.ixvavan.success.app.main.input;

import com.badlogic.gdx.Input;

public abstract class BaseTextInputDialog {

    protected static BaseTextInputDialog instance;

    protected BaseTextInputDialog() {
        instance = this;
    }

    public static synchronized BaseTextInputDialog getInstance() {
        return instance;
    }

    public abstract void showTextInput(Input.TextInputListener listener, String title, String text, int maxLength);

}
