/*
 * A plain bean of five boolean switches: music, sound effects, chat notifications, game
 * notifications and fast forward. Each switch has a getter and a setter, and a newly constructed
 * object has all five switches off.
 */
package net.ixvavan.success.app.main.settings;

/**
 * The saved settings; the field names are the keys in settings.json.
 */
public class SettingsDTO {
	private boolean musicEnabled;
	private boolean sfxEnabled;
	private boolean chatNotificationsEnabled;
	private boolean gameNotificationsEnabled;
	/**
	 * Fast forward is saved along with the audio and notification switches, so it carries over
	 * between runs as well.
	 */
	private boolean fastForward;

	public boolean isMusicEnabled() {
		return musicEnabled;
	}

	public void setMusicEnabled(boolean musicEnabled) {
		this.musicEnabled = musicEnabled;
	}

	public boolean isSfxEnabled() {
		return sfxEnabled;
	}

	public void setSfxEnabled(boolean sfxEnabled) {
		this.sfxEnabled = sfxEnabled;
	}

	public boolean isChatNotificationsEnabled() {
		return chatNotificationsEnabled;
	}

	public void setChatNotificationsEnabled(boolean chatNotificationsEnabled) {
		this.chatNotificationsEnabled = chatNotificationsEnabled;
	}

	public boolean isGameNotificationsEnabled() {
		return gameNotificationsEnabled;
	}

	public void setGameNotificationsEnabled(boolean gameNotificationsEnabled) {
		this.gameNotificationsEnabled = gameNotificationsEnabled;
	}

	public boolean isFastForward() {
		return fastForward;
	}

	public void setFastForward(boolean fastForward) {
		this.fastForward = fastForward;
	}
}
