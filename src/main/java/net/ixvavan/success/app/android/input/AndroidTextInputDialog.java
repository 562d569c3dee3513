package net.ixvavan.success.app.android.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import net.ixvavan.success.app.main.input.BaseTextInputDialog;

/**
 * libGDX's Android backend shows the text input as a system dialog. Callers cut the text to
 * maxLength themselves.
 */
public class AndroidTextInputDialog extends BaseTextInputDialog {

	@Override
	public void showTextInput( Input.TextInputListener listener, String title, String text, int maxLength ) {
		Gdx.input.getTextInput( listener, title, text, "" );
	}
}
