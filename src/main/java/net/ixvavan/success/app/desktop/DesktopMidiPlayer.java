/*
 * Plays the game's MIDI through one javax.sound.midi Sequencer, opened when the player is built. A
 * null sequencer stands for no MIDI support, and every method checks for it. open loads a whole
 * sequence, play applies the loop flag and starts it, pause and stop halt it, and stop also
 * rewinds. setVolume sends main-volume messages to the receiver.
 */
package net.ixvavan.success.app.desktop;

import com.badlogic.gdx.Gdx;

import java.io.InputStream;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;

import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.util.Log;

/**
 * Plays the game's MIDI files with javax.sound.midi. Where no sequencer opens, it plays nothing.
 */
public class DesktopMidiPlayer extends BaseMidiPlayer {

	/**
	 * Null when no default sequencer could be obtained or opened.
	 */
	private Sequencer sequencer;
	private boolean looping;

	public DesktopMidiPlayer() {
		try {
			sequencer = MidiSystem.getSequencer();
			sequencer.open();
		} catch (Exception e) {
			// Any failure here, including having no sequencer at all, leaves the player silent.
			sequencer = null;
		}
	}

	@Override
	public boolean isMidiSupported() {
		return sequencer != null;
	}

	@Override
	public void open(String filename) {
		if (sequencer != null) {
			try (InputStream in = Gdx.files.internal(filename).read()) {
				// setSequence reads the whole stream at once, so closing the stream afterwards is
				// fine.
				sequencer.setSequence(in);
			} catch (Exception e) {
				Log.error("Could not open midi file " + filename, e);
			}
		}
	}

	@Override
	public void play() {
		if (sequencer != null && sequencer.getSequence() != null) {
			// The loop flag is applied on each play, because setLooping only stores it;
			// LOOP_CONTINUOUSLY repeats without end, and 0 plays once.
			sequencer.setLoopCount(looping ? Sequencer.LOOP_CONTINUOUSLY : 0);
			sequencer.start();
			paused = false;
		}
	}

	@Override
	public void pause() {
		if (isPlaying()) {
			sequencer.stop();
			paused = true;
		}
	}

	@Override
	public void stop() {
		if (sequencer != null) {
			sequencer.stop();
			// Rewinding makes the next play start from the beginning, while pause keeps the
			// position.
			sequencer.setTickPosition(0);
		}
		paused = false;
	}

	@Override
	public boolean isPlaying() {
		return sequencer != null && sequencer.isRunning();
	}

	@Override
	public void release() {
		if (sequencer != null) {
			sequencer.close();
		}
	}

	@Override
	public boolean isLooping() {
		return looping;
	}

	@Override
	public void setLooping(boolean loopMusic) {
		looping = loopMusic;
	}

	@Override
	public void setVolume(float volume) {
		if (sequencer != null) {
			try {
				// Main volume (controller 7) on every channel of the synthesizer the sequencer plays on.
				Receiver receiver = sequencer.getTransmitters().get(0).getReceiver();
				for (int channel = 0; channel < 16; channel++) {
					// Volume from 0 to 1 is scaled to 0–127; for example, 0.5 gives (int) 63.5 =
					// 63. A timestamp of -1 means the message is sent at once, on each of MIDI's
					// 16 channels.
					receiver.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, 7, (int) (volume * 127)), -1);
				}
			} catch (Exception e) {
				Log.error("Could not set midi volume", e);
			}
		}
	}
}
