/*
 * Shared libGDX Color constants in RGBA form with components from 0 to 1; the objects are mutable
 * and shared, so callers should copy one before changing it.
 */
package net.ixvavan.success.app.main.ui;

import com.badlogic.gdx.graphics.Color;

public class Colors {

    /**
     * Same object as Color.BLACK, not a copy, so altering it also alters libGDX's BLACK.
     */
    public static final Color CLEAR_COLOR = Color.BLACK;

    public static final Color X_LIGHT_GRAY = new Color(0.9f, 0.9f, 0.9f, 1.0f);

    public static final Color FONT_COLOR_1 = new Color(0.298f,0.376f,0.400f,1.0f);
    public static final Color FONT_COLOR_2 = new Color(0.396f,0.396f,0.396f,1.0f);
    public static final Color FONT_COLOR_3 = new Color(0.224f,0.224f,0.224f,1.0f);
    public static final Color FONT_COLOR_4 = new Color(0.490f,0.500f,0.506f,1.0f);

    /**
     * Shadow and overlay colors use alpha below 1 so what lies beneath shows through; alpha 0.5
     * blends them evenly with the background.
     */
    public static final Color DIALOG_SHADOW = new Color(0.184f, 0.212f, 0.251f, 0.5f);
    public static final Color LIGHT_DIALOG_SHADOW = new Color(0f, 0f, 0f, 0.247f);
    public static final Color LIGHT_DIALOG_SHADOW_2 = new Color(0.184f, 0.212f, 0.251f, 0.35f);
    public static final Color DIALOG_CONTENT_SHADOW = new Color(0.180f, 0.216f, 0.259f, 0.5f);
    public static final Color DIALOG_INNER_BACKGROUND = new Color(0.941f, 0.620f, 0.122f, 1.000f);

    public static final Color UI_TRANSPARENCY = new Color(1f, 1f, 1f, 0.88f);
    public static final Color UI_TRANSPARENCY_2 = new Color(1f, 1f, 1f, 0.85f);

    public static final Color TUTORIAL_CONTENT_SHADOW = new Color(0.298f,0.376f,0.400f,0.8f);

    public static final Color ITEM_BG = new Color(0.878f,0.950f,1.000f,1.000f);

    public static final Color FONT_COLOR_BUTTON_DISABLED = new Color(0.65f, 0.65f, 0.65f, 1f);

    /**
     * Same components as FONT_COLOR_BUTTON_DISABLED but a separate object, so the two can be
     * changed independently.
     */
    public static final Color MENU_UNAVAILABLE_UNSELECTED = new Color(0.65f, 0.65f, 0.65f, 1f);
    public static final Color MENU_UNAVAILABLE_SELECTED = new Color(0.75f, 0.75f, 0.75f, 1f);
}
