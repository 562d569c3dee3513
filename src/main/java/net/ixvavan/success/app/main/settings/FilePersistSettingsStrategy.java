/*
 * Reads and writes the settings DTO as a JSON file and notifies registered listeners after each
 * save. read builds the path from the profilePath system property and the static settingsFilename,
 * and write reuses that static name, so writes after a read go to the prefixed path.
 */
package net.ixvavan.success.app.main.settings;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.gamedata.GameDataListener;
import net.ixvavan.success.app.main.util.io.JsonUtil;

public class FilePersistSettingsStrategy implements PersistSettingsStrategy {
	
	private static FilePersistSettingsStrategy instance;
	private static String settingsFilename = "settings.json";

	/**
	 * Copy-on-write, so a broadcast iterates a snapshot and concurrent add or remove calls cannot
	 * break the loop.
	 */
	private List<GameDataListener> gamedataListeners = new CopyOnWriteArrayList<>();

	private FilePersistSettingsStrategy() {
	}

	public synchronized static FilePersistSettingsStrategy getInstance() {
		if (instance == null) {
			instance = new FilePersistSettingsStrategy();
		}

		return instance;
	}

	@Override
	public SettingsDTO read() {
		SettingsDTO settingsDTO = null;

		// Prepended as plain text, so the property needs a trailing separator: "/data/" gives
		// "/data/settings.json".
		String profilePath = System.getProperty("profilePath");

		if(profilePath != null && !"".equals(profilePath)) {
			settingsFilename = profilePath + settingsFilename;
		}

		if(JsonUtil.getInstance().fileExists(settingsFilename)) {
			settingsDTO = JsonUtil.getInstance().readFromJsonFile(SettingsDTO.class, settingsFilename);

			// A file that exists but yields null is deleted and null is returned, letting Settings
			// fall back to its defaults.
			if(settingsDTO == null) {
				Gdx.files.local(settingsFilename).delete();
			}
		}

		return settingsDTO;
	}

	@Override
	public void write(final SettingsDTO dto) {
		// JSON conversion, file write and broadcast run in that order as one Executor task, and
		// dto is read when the task runs.
		Executor.getInstance().submit(new Runnable() {
			
			@Override
			public void run() {
				String json = JsonUtil.getInstance().toJson(dto);
				JsonUtil.getInstance().writeJsonToFile(json, settingsFilename);

				broadcastPersistedData(json, settingsFilename);
			}
		});
		
	}

	@Override
	public void addGameDataListener(GameDataListener listener) {
		gamedataListeners.add(listener);
	}

	@Override
	public void removeGameDataListener(GameDataListener listener) {
		gamedataListeners.remove(listener);
	}

	public static String getSettingsFilename() {
		return settingsFilename;
	}

	private void broadcastPersistedData(String json, String filename) {
		if (!gamedataListeners.isEmpty()) {
			for (GameDataListener listener : gamedataListeners) {
				listener.persistedJsonData(json, filename);
			}
		}
	}
}
