/*
 * Drives the libGDX lifecycle of the game. create builds the stage, input processors, audio and
 * loading screen, and the loading callback runs init only once. init registers the sync and chat
 * listeners, picks the start screen and starts scheduled network sync. pause stops music,
 * auto-play and the sync and render timers. resume restarts them and, through UIManager's
 * callback, finishes deferred init and resumes dialogs or auto-play. Static fields hold the stage,
 * the flags and both input processors, so create must run before resize, enableInput or
 * disableInput.
 */
package net.ixvavan.success.app.main;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import net.ixvavan.success.app.main.ads.BaseAdService;
import net.ixvavan.success.app.main.ads.InvitePromoService;
import net.ixvavan.success.app.main.facebook.BaseFacebookService;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.dialog.DialogController;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.isometric.IsometricActor;
import net.ixvavan.success.app.main.input.NotifyInputProcessor;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuService;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.signup.SignUpUI;
import net.ixvavan.success.app.main.net.chat.BaseChatService;
import net.ixvavan.success.app.main.net.chat.ChatSyncService;
import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.net.game.NetGameSynchronizeService;
import net.ixvavan.success.app.main.packages.BasePackageService;
import net.ixvavan.success.app.main.player.IsometricActorAccessor;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.screens.load.LoadUI.LoadCallback;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.ui.ActorTweenAccessor;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.dialog.lightbox.ChatUI;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.AssetUtil.AssetGroup;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;

public class Main implements ApplicationListener {

	public static Main instance;
	private static Stage stage;
	private static boolean paused = false;
	/**
	 * volatile, so a change made on one thread is seen by reads on other threads.
	 */
	private static volatile boolean visible = false;
	private static AppCallback appCallback;
	private static InputProcessor disabledInputProcessor;
	private static InputProcessor enabledInputProcessor;
	private boolean inited = false;
	private final boolean isFreeVersion;

	/**
	 * The most recently constructed instance becomes Main.instance, and the callback is stored
	 * statically for getAppCallback.
	 */
	public Main( final AppCallback appCallback, final boolean isFreeVersion ) {
		instance = this;
		Main.appCallback = appCallback;
		this.isFreeVersion = isFreeVersion;
	}

	@Override
	public void resize( final int width, final int height ) {
		// Passing true centres the camera, and the next line then moves it to the fixed point
		// (400, 225) whatever the screen size.
		stage.getViewport().update( width, height, true );
		stage.getCamera().position.set( 400.0f, 225.0f, 0 );
	}

	@Override
	public void pause() {
		paused = true;
		visible = false;

		BaseMidiPlayer.getPlayer().pause();
		AutoPlayController.getInstance().disable();
		NetGameSynchronizeService.getInstance().stopSyncTimer();
		Renderer.getInstance().clearRenderTimer();
		NetGameSynchronizeService.getInstance().setLastRequestFailed( false );
	}

	@Override
	public void resume() {
		paused = false;
		visible = true;

		if ( Game.getInstance().isLocalGameRunning() ) {
			AutoPlayController.getInstance().setEnabled( true );
		}

		ChatSyncService.getInstance().sync();

		// If init has already run, the Facebook login check happens now; otherwise it runs in the
		// callback below, right after init.
		if ( inited ) {
			loginFBOnResume();
		}

		UIManager.getInstance().onResume( new LoadCallback() {
			@Override
			public void onComplete() {
				// Covers a resume that arrives before create's loading callback has run init;
				// init's own guard keeps a second call harmless.
				if ( !inited ) {
					init();
					loginFBOnResume();
				}

				NetGameSynchronizeService.getInstance().resetSynchTimer();

				if ( Game.getInstance().isLocalGameRunning() ) {
					// Auto-play acts only when no dialog was resumed, so a pending dialog is shown
					// before auto-play continues.
					boolean hadDialog = DialogController.getInstance().resume();

					if ( !hadDialog ) {
						AutoPlayController.getInstance().act();
					}
				}
			}
		} );
	}

	@Override
	public void dispose() {
		visible = false;
		stage.dispose();
	}

	@Override
	public void render() {
		Renderer.getInstance().render();
	}

	@Override
	public void create() {
		// Settings are read first because the SFX and music flags below come from them.
		Settings.getInstance().readSettings();

		Tween.registerAccessor( IsometricActor.class, new IsometricActorAccessor() );
		Tween.registerAccessor( Actor.class, new ActorTweenAccessor() );

		stage = new Stage();
		UIManager.getInstance().init();

		stage.setViewport( new ExtendViewport( UIConstants.UI_WIDTH, UIConstants.UI_HEIGHT ) );
		enabledInputProcessor = getEnabledInputProcessor();
		// Both processors are built after the stage exists, because the enabled one passes events
		// on to it.
		disabledInputProcessor = getDisabledInputProcessor();
		enableInput();

		// Catching the back key lets the processors below handle BACK instead of the system's
		// default handling.
		Gdx.input.setCatchBackKey( true );

		AssetUtil.getInstance().loadMainMenuAssets();
		Renderer.getInstance().init();

		SFXHandler.setEnabled( Settings.getInstance().isSfxEnabled() );
		BaseMidiPlayer.getPlayer().setEnabled( Settings.getInstance().isMusicEnabled() );
		BaseMidiPlayer.getPlayer().setLooping( true );
		BaseMidiPlayer.getPlayer().setVolume( 0.15f );

		visible = true;

		if ( BasePackageService.getInstance().bothGameVersionsExists() ) {
			Messages.getInstance().addMessageFirst( new InfoMessage( I18N.get( "mainmenu_msg.both.versions.exists" ), true ) );
		}

		LocalProfileService.getInstance().init();

		// Crash reports carry the local profile id when there is one; otherwise no id is set here.
		if ( LocalProfileService.getInstance().hasProfile() ) {
			BaseCrashReportService.getInstance().setUserId( LocalProfileService.getLocalProfile().getId().toString() );
		}

		ChatSyncService.getInstance().sync();

		// init and the Facebook login check wait until the loading screen reports completion.
		UIManager.getInstance().setLoading( new LoadCallback() {
			@Override
			public void onComplete() {
				init();
				loginFBOnResume();
			}
		} );

		BaseAdService.getInstance().setupUI();
	}

	/**
	 * Swaps in the processor that swallows key releases; enableInput restores the multiplexer.
	 * Both rely on create having built them.
	 */
	public static void disableInput() {
		Gdx.input.setInputProcessor( disabledInputProcessor );
	}

	public static void enableInput() {
		Gdx.input.setInputProcessor( enabledInputProcessor );
	}

	public boolean isInputEnabled() {
		// Compares by identity with the multiplexer built in create.
		return Gdx.input.getInputProcessor() == enabledInputProcessor;
	}

	public void moveTaskToBack() {
		getAppCallback().moveToBack();
	}

	private InputProcessor getEnabledInputProcessor() {
		final InputProcessor inputAdapter = new InputAdapter() {
			@Override
			public boolean keyUp( int keycode ) {
				boolean handled = true;

				// BACK is always consumed. It acts only on Android, and only when a human is to
				// play or the game has ended. Other keys are consumed while loading and otherwise
				// passed on.
				if ( keycode == Keys.BACK ) {
					if ( !PlayerManager.computerIsPlaying() || Game.getInstance().isEnded() ) {
						if ( Gdx.app.getType() == ApplicationType.Android ) {
							UIManager.getInstance().getGameUI().onBack();
						}
					}
				} else if ( !UIManager.getInstance().isLoading() ) {
					handled = false;
				}

				return handled;
			}
		};

		InputProcessor notifyInput = new NotifyInputProcessor();

		// The order matters: NotifyInputProcessor sees each event first, then the key adapter, and
		// the stage gets only what those two leave unhandled.
		return new InputMultiplexer( notifyInput, inputAdapter, stage );
	}

	private InputProcessor getDisabledInputProcessor() {
		return new InputAdapter() {
			@Override
			public boolean keyUp( int keycode ) {
				// Every key release counts as handled; only BACK has an effect, moving the task to
				// the background through the app callback.
				if ( keycode == Keys.BACK ) {
					moveTaskToBack();
				}

				return true;
			}
		};
	}

	private void init() {
		if ( !inited ) {
			Game.getInstance().initMainMenu();

			// In the paid version the invite promotion is switched off.
			if ( !isFreeVersion ) {
				InvitePromoService.getInstance().setInvitePromoActive( false );
			}

			GamePersist.getInstance().init();
			FriendsRegister.getInstance().init();
			NetGameSynchronizeService.getInstance().addUpdateListener( MainMenuService.getInstance() );
			NetGameSynchronizeService.getInstance().addUpdateListener( GamesUI.getInstance() );
			NetGameSynchronizeService.getInstance().addUpdateListener( ChatUI.getInstance() );
			BaseChatService.getInstance().addListener( ChatUI.getInstance() );
			BaseFacebookService.getInstance().login( false );
			setStartScreen();

			if ( Gdx.app.getType() != ApplicationType.iOS ) {
				AssetUtil.getInstance().loadGroup( AssetGroup.IN_GAME );
				AssetUtil.getInstance().loadGroup( AssetGroup.IN_GAME_CHARACTERS );
			}

			// Scheduled sync starts after the update listeners above are registered, and inited is
			// set last.
			NetGameSynchronizeService.getInstance().startScheduled();
			inited = true;
		}
	}

	private void setStartScreen() {
		// With a local profile, the games list is shown and the next queued message displayed;
		// without one, the sign-up screen opens.
		if ( LocalProfileService.getInstance().hasProfile() ) {
			GamesUI gamesUI = GamesUI.getInstance();
			gamesUI.init();

			UIManager.getInstance().setGameUI( gamesUI, true );
			Messages.getInstance().showNextMessage();
		} else {
			UIManager.getInstance().setGameUI( SignUpUI.getInstance() );
		}
	}

	private void loginFBOnResume() {
		final BaseFacebookService fb = BaseFacebookService.getInstance();

		// The flag is one-shot: it is cleared before login(true) runs, so a later resume does not
		// log in again unless something sets it anew.
		if ( fb.isLoginOnAppResumed() ) {
			fb.setLoginOnAppResumed( false );
			fb.login( true );
		}
	}

	public static Stage getStage() {
		return stage;
	}

	public static AppCallback getAppCallback() {
		return appCallback;
	}

	public static boolean isPaused() {
		return paused;
	}

	public static boolean isAppVisible() {
		return visible;
	}

	public boolean isFreeVersion() {
		return isFreeVersion;
	}

	public boolean isInited() {
		return inited;
	}
}
