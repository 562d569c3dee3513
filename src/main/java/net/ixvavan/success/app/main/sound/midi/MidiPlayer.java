/*
 * Operations a MIDI music backend exposes: loading a file, playback control, looping, volume and
 * an enabled switch that BaseMidiPlayer uses to gate playback.
 */
package net.ixvavan.success.app.main.sound.midi;

public interface MidiPlayer {

	boolean isMidiSupported();
	
	void open(String filename);

	void play(String filename);
	
	void play(String filname, boolean restartIfSame);

	void pause();

	void resume();
	
	void stop();

	void play();

	boolean isPlaying();
	
	void release();

	boolean isLooping();

	void setLooping(boolean loopMusic);

	void setVolume(float volume);

	void setEnabled(boolean enabled);
	
	boolean getEnabled();
}
