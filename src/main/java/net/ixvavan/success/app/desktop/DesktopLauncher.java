/*
 * Runs the desktop build. main first points libGDX at LWJGL3 file access, then creates every
 * platform service, then opens an 800x450 window that runs Main as the free version. As the
 * AppCallback, the launcher reads the version from a classpath properties file, logs heap use and
 * iconifies the window.
 */
package net.ixvavan.success.app.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import net.ixvavan.success.app.main.AppCallback;
import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.ads.EmptyAdService;
import net.ixvavan.success.app.main.net.chat.jsonstorage.JsonStorageChatService;
import net.ixvavan.success.app.main.settings.FilePersistSettingsStrategy;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.Log;
import net.ixvavan.success.app.main.util.crashreport.EmptyCrashReportService;

/**
 * Starts the game in a desktop window and is its AppCallback.
 */
public class DesktopLauncher implements AppCallback {

	public static void main(String[] args) {
		// Set by hand because the Lwjgl3Application, which would normally set it, is only created
		// after initServices has read the bundles.
		Gdx.files = new Lwjgl3Files();
		initServices();

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Life");
		config.setWindowedMode(800, 450);
		// The true flag runs the free version, the same value the Android launcher gives any
		// package whose name does not end in ".paid.v2".
		new Lwjgl3Application(new Main(new DesktopLauncher(), true), config);
	}

	/**
	 * Creates the services Main needs before create(). Gdx.files must be set; the text bundles are
	 * read before anything touches ActionType or ItemType, which read their names once.
	 */
	public static void initServices() {
		I18N.getBundles("i18n/", Arrays.asList("ui", "mainmenu_msg", "messages", "demo", "action", "item", "job", "location", "phrase"));
		Settings.init(FilePersistSettingsStrategy.getInstance());
		// The chat service is fetched as a singleton and initialised here, while the other
		// services are only constructed.
		JsonStorageChatService.getInstance().init();
		new EmptyAdService();
		new EmptyCrashReportService();
		new DesktopMidiPlayer();
		new DesktopTextInputDialog();
		new DesktopFacebookService();
		new DesktopContactsService();
		new DesktopAccountUtil();
	}

	@Override
	public String getAppVersion() {
		Properties properties = new Properties();
		try (InputStream in = DesktopLauncher.class.getResourceAsStream("/version.properties")) {
			properties.load(in);
		} catch (IOException e) {
			// On an IOException the error is logged, and the empty properties make the method
			// return null.
			Log.error("Could not read the version", e);
		}
		// Gives null when the file has no "version" key.
		return properties.getProperty("version");
	}

	@Override
	public void logMemoryUse() {
		Runtime runtime = Runtime.getRuntime();
		// Used heap is total minus free; dividing by 1048576 (1024 × 1024) turns bytes into whole
		// MB, so 157286400 bytes prints as 150MB.
		Log.info("Memory used by app: " + (runtime.totalMemory() - runtime.freeMemory()) / 1048576 + "MB of " + runtime.maxMemory() / 1048576 + "MB");
	}

	@Override
	public void moveToBack() {
		((Lwjgl3Graphics) Gdx.graphics).getWindow().iconifyWindow();
	}
}
