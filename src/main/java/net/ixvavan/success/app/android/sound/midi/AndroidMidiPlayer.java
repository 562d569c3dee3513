package net.ixvavan.success.app.android.sound.midi;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.util.Log;

/**
 * Plays the game's MIDI files from the app's assets through Android's MediaPlayer. The files must
 * be stored uncompressed in the package, so that openFd can reach them.
 */
public class AndroidMidiPlayer extends BaseMidiPlayer {

	private final Context context;
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean prepared = false;
	private boolean looping = false;
	private float volume = 1.0f;

	public AndroidMidiPlayer( Context context ) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean isMidiSupported() {
		return true;
	}

	@Override
	public void open( String filename ) {
		prepared = false;
		paused = false;
		mediaPlayer.reset();

		try ( AssetFileDescriptor fd = context.getAssets().openFd( filename ) ) {
			mediaPlayer.setDataSource( fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength() );
			mediaPlayer.prepare();
			mediaPlayer.setLooping( looping );
			mediaPlayer.setVolume( volume, volume );
			prepared = true;
		} catch ( IOException e ) {
			Log.error( "Cannot open midi file " + filename, e );
		}
	}

	@Override
	public void pause() {
		if ( isPlaying() ) {
			mediaPlayer.pause();
			paused = true;
		}
	}

	@Override
	public void stop() {
		if ( prepared ) {
			mediaPlayer.stop();
			prepared = false;
		}
		paused = false;
	}

	/**
	 * Starts the open file once it is prepared; BaseMidiPlayer calls this only while music is
	 * enabled.
	 */
	@Override
	public void play() {
		if ( prepared ) {
			mediaPlayer.start();
			paused = false;
		}
	}

	@Override
	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public void release() {
		prepared = false;
		mediaPlayer.release();
	}

	@Override
	public boolean isLooping() {
		return looping;
	}

	@Override
	public void setLooping( boolean loopMusic ) {
		looping = loopMusic;
		mediaPlayer.setLooping( loopMusic );
	}

	@Override
	public void setVolume( float volume ) {
		this.volume = volume;
		mediaPlayer.setVolume( volume, volume );
	}
}
