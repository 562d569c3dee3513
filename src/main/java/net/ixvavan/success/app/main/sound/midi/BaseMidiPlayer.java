/*
 * Shared play, resume and enable logic for MIDI players; subclasses supply open, play, pause, stop
 * and isPlaying, and the most recently constructed player becomes the static midiPlayer.
 */
package net.ixvavan.success.app.main.sound.midi;

public abstract class BaseMidiPlayer implements MidiPlayer {

	public static MidiPlayer midiPlayer;

	protected String filename;
	protected boolean paused = false;
	protected boolean enabled = true;
	
	protected BaseMidiPlayer() {
		midiPlayer = this;
	}
	
	public static MidiPlayer getPlayer() {
		return midiPlayer;
	}

	@Override
	public void play(String filname) {
		play(filname, false);
	}
	
	@Override
	public void play(String filname, boolean restartIfSame) {
		// Same file: skip if already playing unless a restart is asked, or resume without
		// reopening if paused; any other case stops, opens and starts.
		if (filname.equals(filename)) { 
			if (!restartIfSame && isPlaying()) {
				return;
			}
			
			if (paused) {
				if (enabled) {
					play();
				}
				return;
			}
		} else {
			filename = filname;
		}
		
		if (isPlaying()) {
			stop();
		}

		open(filname);
		// When disabled the file is still opened and remembered, so enabling later can start it.
		if (enabled) {
			play();
		}
	}

	@Override
	public void resume() {
		if (paused && enabled) {
			play();
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		
		if (!enabled) {
			if (isPlaying()) {
				pause();
			}
		} else {
			if (paused) {
				resume();
			} else {
				play();
			}
		}
	}

	@Override
	public boolean getEnabled() {
		return enabled;
	}
}
