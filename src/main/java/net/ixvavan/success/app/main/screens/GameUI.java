/*
 * Lifecycle contract for each screen-level UI, with UIType grouping screens into menu and in-game
 * sets. LOAD belongs to neither set, so isInMenu and isInGame both return false for it.
 */
package net.ixvavan.success.app.main.screens;

import java.util.Arrays;

public interface GameUI {
    void dispose();

    UIType getUIType();

    boolean hasBeenShown();

    boolean onBack();

    void onHide();

    void onShow(boolean sameNonLoadUI);

    void onResume();

    void onInput();

    enum UIType {
        LOCATION, MAP, LOAD, MAIN_MENU_GAMES, MAIN_MENU_OTHER, INGAME_CHAT;

        public boolean isInMenu() {
            return Arrays.asList(MAIN_MENU_GAMES, MAIN_MENU_OTHER).contains(this);
        }
        public boolean isInGame() {
            return Arrays.asList(LOCATION, MAP, INGAME_CHAT).contains(this);
        }
    }
}
