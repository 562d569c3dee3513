/*
 * Plays sound effects fetched through AssetUtil under data/sound/sfx/, gated by one static flag;
 * when disabled, play does nothing while stop still works.
 */
package net.ixvavan.success.app.main.sound;

import com.badlogic.gdx.audio.Sound;

import net.ixvavan.success.app.main.util.AssetUtil;

public class SFXHandler {
	
	/**
	 * Full volume, since Sound.play takes a volume from 0 to 1.
	 */
	private static Float DEFAULT_VOLUME = 1f;

	private static boolean enabled = true;

	public static void play(String file) {
		play(get(file));
	}

	public static void play(Sound sound) {
		play(sound, DEFAULT_VOLUME);
	}

	private static void play(Sound sound, Float volume) {
		if (enabled) {
			sound.play(volume);
		}
	}
	
	public static void stop(Sound sound) {
		sound.stop();
	}

	public static boolean getEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		SFXHandler.enabled = enabled;
	}

	public static Sound get(String file) {
		return AssetUtil.get("data/sound/sfx/" + file, Sound.class);
	}
}
