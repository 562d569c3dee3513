/*
 * Connects scene2d text fields to the platform dialog from BaseTextInputDialog. Tapping a field
 * opens that dialog instead of the on-screen keyboard and disables the field until the dialog
 * answers. The answer may be written into the field, and it is passed through StringUtil.truncate
 * with maxLength to the InputCallback. getSimpleInput opens the same dialog with no field.
 */
package net.ixvavan.success.app.main.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ixvavan.success.app.main.util.StringUtil;

public class TextInput {

    /**
     * In this variant the dialog result is not written into the field, and typing replaces the
     * field text with setTextOnInput or with empty text.
     */
    public static void setupInputNoTextSet(final TextField textField, final String heading, final String defaultText, InputCallback callback, boolean handleEmptyInput, String setTextOnInput, int maxLength) {
        setupInput(textField, heading, defaultText, callback, false, handleEmptyInput, setTextOnInput, maxLength);
    }

    /**
     * In this variant the dialog result is written into the field, and there is no replacement
     * text.
     */
    public static void setupInput(final TextField textField, final String heading, final String defaultText, InputCallback callback, boolean handleEmptyInput, int maxLength) {
        setupInput(textField, heading, defaultText, callback, true, handleEmptyInput,  null, maxLength);
    }

    private static void setupInput(final TextField textField, final String heading, final String defaultText,
                                   final InputCallback callback, final boolean setText, final boolean handleEmptyInput, final String setTextOnInput, final int maxLength) {
        // The no-op keyboard keeps the native keyboard hidden, so the dialog is the only way to
        // enter text.
        textField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
            @Override
            public void show(boolean visible) {

            }
        });
        final Input.TextInputListener inputListener = new Input.TextInputListener() {
            @Override
            public void input(final String text) {
                // Touch is re-enabled here because the click handler turned it off while the
                // dialog was open.
                textField.setTouchable(Touchable.enabled);
                // Empty text is ignored unless handleEmptyInput is set. The field gets the full
                // text, while the callback gets the truncated text.
                if (setText && (!StringUtil.isEmpty(text) || handleEmptyInput)) {
                    textField.setText(text);
                }
                if (!StringUtil.isEmpty(text) || handleEmptyInput) {
                    callback.onSubmit(StringUtil.truncate(text, maxLength));
                }
            }

            @Override
            public void canceled() {
                // Cancel only restores touch and leaves both the field and the callback untouched.
                textField.setTouchable(Touchable.enabled);
            }
        };

        textField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseTextInputDialog.getInstance().showTextInput(inputListener, heading, defaultText, maxLength);
                // Disabling touch stops further taps on the field until input or canceled runs.
                textField.setTouchable(Touchable.disabled);
            }
        });

        textField.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                textField.setCursorPosition(0);
                // Returning true lets this listener also receive the drag events that follow the
                // touch.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                textField.setCursorPosition(0);
                textField.clearSelection();
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // With the cursor at the start, a key press clears the field first.
                if (setText && textField.getCursorPosition() == 0) {
                    textField.setText("");
                }
                return false;
            }

            public boolean keyTyped(InputEvent event, char character) {
                if (! setText) {
                    if (setTextOnInput != null) {
                        textField.setText(setTextOnInput);
                    } else {
                        textField.setText("");
                    }
                    textField.setCursorPosition(0);
                }
                return false;
            }
        });
    }

    public static void getSimpleInput(final String heading, final String defaultText, InputCallback callback, int maxLength) {
        final Input.TextInputListener inputListener = new Input.TextInputListener() {
            @Override
            public void input(final String text) {
                // Any text, even empty text, reaches the callback after truncation, and cancel
                // does nothing.
                callback.onSubmit(StringUtil.truncate(text, maxLength));
            }

            @Override
            public void canceled() {
            }
        };
        BaseTextInputDialog.getInstance().showTextInput(inputListener, heading, defaultText, maxLength);
    }

    public interface InputCallback {
        void onSubmit(final String text);
    }
}
