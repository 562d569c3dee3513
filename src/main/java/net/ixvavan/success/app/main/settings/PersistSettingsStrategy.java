/*
 * Contract for loading and saving a SettingsDTO, plus registering listeners that are told about
 * persisted data.
 */
package net.ixvavan.success.app.main.settings;

import net.ixvavan.success.app.main.gamedata.GameDataListener;

public interface PersistSettingsStrategy {
	SettingsDTO read();
	void write(SettingsDTO dto);
    void addGameDataListener(GameDataListener listener);
    void removeGameDataListener(GameDataListener listener);
}
