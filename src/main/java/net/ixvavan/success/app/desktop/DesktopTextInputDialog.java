package net.ixvavan.success.app.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.ixvavan.success.app.main.input.BaseTextInputDialog;

/**
 * Asks for text in a Swing dialog, since LWJGL3's own text input only cancels. The answer is
 * handed back on the render thread.
 */
public class DesktopTextInputDialog extends BaseTextInputDialog {

    @Override
    public void showTextInput(final Input.TextInputListener listener, final String title, final String text, int maxLength) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final String input = JOptionPane.showInputDialog(null, title, text);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (input == null) {
                            listener.canceled();
                        } else {
                            listener.input(input);
                        }
                    }
                });
            }
        });
    }
}
