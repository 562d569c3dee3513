/*
 * Fixed layout sizes and margins, with the UI area taken as 800 by 450.
 */
package net.ixvavan.success.app.main.ui;

public class UIConstants {

    public static final float UI_WIDTH = 800f;

    public static final int ITEM_WIDTH = 256;
    public static final int ITEM_HEIGHT = ITEM_WIDTH;

    public static final int AVATAR_STANDARD_SIZE = 64;
    /**
     * Truncated to int: 64 × 2.4375 gives 156 wide and 64 × 2.53125 gives 162 high.
     */
    public static final int AVATAR_LARGE_WIDTH = (int)(AVATAR_STANDARD_SIZE * 2.4375f);
    public static final int AVATAR_LARGE_HEIGHT = (int)(AVATAR_STANDARD_SIZE * 2.53125f);

    public static final float UI_HEIGHT = 450f;

    /**
     * 370 for the top plus 80 for the bottom equals UI_HEIGHT of 450.
     */
    public static final float TOP_UI_HEIGHT = 370;
    public static final float BOTTOM_UI_HEIGHT = 80f;

    public static final float STANDARD_MARGIN = 15f;
    public static final float SMALL_MARGIN = 10f;
    public static final float X_SMALL_MARGIN = 5f;

    public static final float SPINNER_MARGIN = 20f;

}
