/*
 * Sends debug, info and error messages under one fixed tag to the libGDX application logger, doing
 * nothing whenever Gdx.app is null.
 */
package net.ixvavan.success.app.main.util;

import com.badlogic.gdx.Gdx;

public class Log {
	private static final String LOG_ID = "EasyStreet";

	/**
	 * libGDX prints debug output only when the application's log level allows it.
	 */
	public static void debug(String message) {
		if (Gdx.app != null) {
			Gdx.app.debug(LOG_ID, message);
		}
	}

	public static void info(String message) {
		if (Gdx.app != null) {
			Gdx.app.log(LOG_ID, message);
		}
	}

	public static void error(String message) {
		if (Gdx.app != null) {
			Gdx.app.error(LOG_ID, message);
		}
	}

	public static void debug(String message, Throwable exception) {
		if (Gdx.app != null) {
			Gdx.app.debug(LOG_ID, message, exception);
		}
	}

	public static void info(String message, Exception exception) {
		if (Gdx.app != null) {
			Gdx.app.log(LOG_ID, message, exception);
		}
	}

	public static void error(String message, Throwable exception) {
		if (Gdx.app != null) {
			Gdx.app.error(LOG_ID, message, exception);
		}
	}

	public static void error(Throwable exception) {
		if (Gdx.app != null) {
			// The exception's message becomes the log text and may itself be null.
			Gdx.app.error(LOG_ID, exception.getMessage(), exception);
		}
	}
}
