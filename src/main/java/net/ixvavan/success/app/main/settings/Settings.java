/*
 * Holds the in-memory settings and saves the whole DTO through a PersistSettingsStrategy after
 * every change. init must be called with a strategy before getInstance, and readSettings must run
 * before any getter or setter, since the DTO stays null until then. Listener registration is
 * passed straight to the strategy.
 */
package net.ixvavan.success.app.main.settings;

import net.ixvavan.success.app.main.gamedata.GameDataListener;

public class Settings {	
	
	private static Settings instance;
	
	private SettingsDTO settingsDTO;
	private PersistSettingsStrategy persistStrategy;
	
	private Settings(PersistSettingsStrategy persistStrategy) {
		this.persistStrategy = persistStrategy;
	}
	
	public synchronized static Settings getInstance() {
		if (instance == null) {
			throw new RuntimeException("Settings is not initialized");
		}
		
		return instance;
	}
	
	/**
	 * Once an instance exists later calls are ignored, so the first strategy passed stays in use.
	 */
	public synchronized static void init(PersistSettingsStrategy persistStrategy) {
		if (instance == null) {
			instance = new Settings(persistStrategy);
		}
	}
	
	public void readSettings() {
		// Loads once; repeat calls keep the cached DTO and do not read from the strategy again.
		if(settingsDTO == null) {
			SettingsDTO settingsDTO = persistStrategy.read();
			
			if(settingsDTO == null) {
				settingsDTO = createDefaultSettings();
			}
			
			this.settingsDTO = settingsDTO;
		}
		
	}
	
	/**
	 * Enables the four toggles set here; fast-forward keeps whatever value a new SettingsDTO
	 * starts with.
	 */
	private SettingsDTO createDefaultSettings() {
		SettingsDTO settingsDTO = new SettingsDTO();
		
		settingsDTO.setMusicEnabled(true);
		settingsDTO.setSfxEnabled(true);
		settingsDTO.setChatNotificationsEnabled(true);
		settingsDTO.setGameNotificationsEnabled(true);
		
		return settingsDTO;
	}
	
	public synchronized boolean isSfxEnabled() {
		return settingsDTO.isSfxEnabled();
	}
	
	public synchronized boolean isMusicEnabled() {
		return settingsDTO.isMusicEnabled();
	}

	public synchronized void setMusicEnabled(boolean musicEnabled) {
		// Every setter follows this pattern: update the DTO under the lock, then persist the full
		// DTO.
		this.settingsDTO.setMusicEnabled(musicEnabled);
		persist();
	}
	
	public synchronized void setSfxEnabled(boolean sfxEnabled) {
		this.settingsDTO.setSfxEnabled(sfxEnabled);
		persist();
	}
	
	public synchronized boolean isChatNotificationsEnabled() {
		return settingsDTO.isChatNotificationsEnabled();
	}

	public synchronized void setChatNotificationsEnabled(boolean chatNotificationsEnabled) {
		this.settingsDTO.setChatNotificationsEnabled(chatNotificationsEnabled);
		persist();
	}
	
	public synchronized boolean isGameNotificationsEnabled() {
		return settingsDTO.isGameNotificationsEnabled();
	}

	public synchronized void setGameNotificationsEnabled(boolean gameNotificationsEnabled) {
		this.settingsDTO.setGameNotificationsEnabled(gameNotificationsEnabled);
		persist();
	}

	public synchronized boolean isFastForward() {
		return settingsDTO.isFastForward();
	}

	public synchronized void setFastForward(boolean fastForward) {
		this.settingsDTO.setFastForward(fastForward);
		persist();
	}

	public void addGameDataListener(GameDataListener listener) {
		persistStrategy.addGameDataListener(listener);
	}

	public void removeGameDataListener(GameDataListener listener) {
		persistStrategy.removeGameDataListener(listener);
	}

	/**
	 * Hands the live DTO object to the strategy, which in the file strategy serializes it later
	 * inside an Executor task.
	 */
	private void persist() {
		persistStrategy.write(settingsDTO);
	}
}
