/*
 * Reads and writes the app settings as a single-instance PersistSettingsStrategy. getInstance
 * creates the instance once, from the application context of the first caller's context. read
 * returns a SettingsDTO built from the stored values, or null before any write. write replaces all
 * stored values in one commit. The game-data listener methods do nothing.
 */
package net.ixvavan.success.app.android.settings;

import android.content.Context;
import android.content.SharedPreferences;

import net.ixvavan.success.app.main.gamedata.GameDataListener;
import net.ixvavan.success.app.main.settings.PersistSettingsStrategy;
import net.ixvavan.success.app.main.settings.SettingsDTO;

/**
 * Stores the settings as five booleans in the private "settings" preferences file.
 */
public class SharedPrefsPersistStrategy implements PersistSettingsStrategy {
	private final Context context;
	private static SharedPrefsPersistStrategy instance;

	private SharedPrefsPersistStrategy( Context context ) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Later calls return the first instance and ignore their context.
	 */
	public static synchronized SharedPrefsPersistStrategy getInstance( Context context ) {
		if ( instance == null ) {
			instance = new SharedPrefsPersistStrategy( context );
		}

		return instance;
	}

	private static final String settingsPrefs = "settings";
	private static final String gameNotifications = "gameNotifications";
	private static final String chatNotifications = "chatNotifications";
	private static final String musicEnabled = "musicEnabled";
	private static final String sfxEnabled = "sfxEnabled";
	private static final String fastForward = "fastForward";

	@Override
	public SettingsDTO read() {
		SharedPreferences prefs = context.getSharedPreferences( settingsPrefs, Context.MODE_PRIVATE );
		// Stays null when nothing was written yet. write() stores all five keys together, so
		// gameNotifications being present marks an earlier write.
		SettingsDTO result = null;

		if ( prefs.contains( gameNotifications ) ) {
			result = new SettingsDTO();
			// The false defaults only matter for a key that is missing from an otherwise written
			// file, since write stores every key.
			result.setGameNotificationsEnabled( prefs.getBoolean( gameNotifications, false ) );
			result.setChatNotificationsEnabled( prefs.getBoolean( chatNotifications, false ) );
			result.setMusicEnabled( prefs.getBoolean( musicEnabled, false ) );
			result.setSfxEnabled( prefs.getBoolean( sfxEnabled, false ) );
			result.setFastForward( prefs.getBoolean( fastForward, false ) );
		}

		return result;
	}

	@Override
	public void write( SettingsDTO settings ) {
		SharedPreferences prefs = context.getSharedPreferences( settingsPrefs, Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = prefs.edit();

		// settings must be non-null. Each call rewrites all five keys, which keeps read's presence
		// check on gameNotifications valid.
		editor.putBoolean( gameNotifications, settings.isGameNotificationsEnabled() );
		editor.putBoolean( chatNotifications, settings.isChatNotificationsEnabled() );
		editor.putBoolean( musicEnabled, settings.isMusicEnabled() );
		editor.putBoolean( sfxEnabled, settings.isSfxEnabled() );
		editor.putBoolean( fastForward, settings.isFastForward() );

		// commit saves the edits synchronously on the calling thread, so read sees them as soon as
		// write returns.
		editor.commit();
	}

	@Override
	public void addGameDataListener( GameDataListener gameDataListener ) {
		// Not implemented
	}

	@Override
	public void removeGameDataListener( GameDataListener gameDataListener ) {
		// Not implemented
	}
}
