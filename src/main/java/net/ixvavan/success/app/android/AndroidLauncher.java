/*
 * Prepares the Android side of the game and starts it. onCreate sets up settings, the package
 * service, MIDI, text bundles, crash reports, ads, chat, Facebook, contacts, accounts, text input
 * and GCM. It then registers two broadcast receivers and hands a new Main to libGDX. The lifecycle
 * overrides pass each event on to the Facebook service singleton, and onResume also resumes ads
 * and notifications. As the AppCallback, the activity reports the package version, logs memory use
 * and sends its task to the back.
 */
package net.ixvavan.success.app.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.Arrays;

import net.ixvavan.success.app.android.contacts.AndroidContactsService;
import net.ixvavan.success.app.android.facebook.AndroidFacebookService;
import net.ixvavan.success.app.android.game.GameSynchBroadcastReceiver;
import net.ixvavan.success.app.android.gcm.GCMService;
import net.ixvavan.success.app.android.input.AndroidTextInputDialog;
import net.ixvavan.success.app.android.net.chat.AndroidChatService;
import net.ixvavan.success.app.android.net.chat.ChatBroadcastReceiver;
import net.ixvavan.success.app.android.net.notification.AndroidNotificationService;
import net.ixvavan.success.app.android.net.oauth.AndroidAccountUtil;
import net.ixvavan.success.app.android.packages.AndroidPackageService;
import net.ixvavan.success.app.android.settings.SharedPrefsPersistStrategy;
import net.ixvavan.success.app.android.sound.midi.AndroidMidiPlayer;
import net.ixvavan.success.app.android.util.Memory;
import net.ixvavan.success.app.android.util.crashreport.AndroidCrashReportService;
import net.ixvavan.success.app.main.AppCallback;
import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.ads.BaseAdService;
import net.ixvavan.success.app.main.ads.EmptyAdService;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.util.I18N;

/**
 * The launcher activity. It sets up the Android services in the order Main needs them, then hosts
 * the game.
 */
public class AndroidLauncher extends AndroidApplication implements AppCallback {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Settings are set up before every other service created in this method.
		Settings.init( SharedPrefsPersistStrategy.getInstance( this ) );
		// Before anything asks BasePackageService, which would otherwise make a no-op instance.
		AndroidPackageService.init( this );
		new AndroidMidiPlayer( this );
		// Loads nine named bundles from the i18n/ folder before Main is built.
		I18N.getBundles( "i18n/", Arrays.asList( "ui", "mainmenu_msg", "messages", "phrase", "action", "item", "job", "location", "demo" ) );
		new AndroidCrashReportService();
		new EmptyAdService();
		AndroidChatService.init( this );
		AndroidFacebookService.init( this );
		// Passes the saved state to the Facebook service made on the line above; the lifecycle
		// overrides below forward each later event the same way.
		AndroidFacebookService.getInstance().onCreate( savedInstanceState );
		AndroidContactsService.init( this );
		new AndroidAccountUtil( this );
		new AndroidTextInputDialog();
		GCMService.getInstance().initGCM( this );

		// The action strings are built from the package name, so each package listens on its own
		// actions; for example, package a.b gives a.b.CHAT_MESSAGE and a.b.GAME_SYNC.
		ChatBroadcastReceiver.init( getPackageName() + ".CHAT_MESSAGE" );
		GameSynchBroadcastReceiver.init( getPackageName() + ".GAME_SYNC" );
		// Both receivers are registered before the game starts, and onDestroy unregisters them.
		registerReceiver( ChatBroadcastReceiver.getInstance(), ChatBroadcastReceiver.getFilter() );
		registerReceiver( GameSynchBroadcastReceiver.getInstance(), GameSynchBroadcastReceiver.getFilter() );

		// A package name ending in ".paid.v2" gives false (the paid build); any other package name
		// gives true.
		boolean isFreeVersion = !getPackageName().endsWith( ".paid.v2" );
		// Starts libGDX with Main, which gets this activity as its AppCallback.
		initialize( new Main( this, isFreeVersion ), new AndroidApplicationConfiguration() );
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidFacebookService.getInstance().onResume();
		BaseAdService.getInstance().onResume();
		// The notification service is fetched with this activity and its class.
		AndroidNotificationService.getInstance( this, AndroidLauncher.class ).onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AndroidFacebookService.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AndroidFacebookService.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		// The receivers registered in onCreate are removed before super.onDestroy runs.
		unregisterReceiver( ChatBroadcastReceiver.getInstance() );
		unregisterReceiver( GameSynchBroadcastReceiver.getInstance() );
		AndroidFacebookService.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		AndroidFacebookService.getInstance().onSaveInstanceState( outState );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		AndroidFacebookService.getInstance().onActivityResult( requestCode, resultCode, data );
		// Every result goes to both services, whatever its request code.
		AndroidContactsService.getInstance().onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public String getAppVersion() {
		try {
			// Reads versionName for the app's own package; if the lookup fails, the method returns
			// null.
			return getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName;
		} catch ( PackageManager.NameNotFoundException e ) {
			return null;
		}
	}

	@Override
	public void logMemoryUse() {
		Memory.logMemoryUse();
	}

	@Override
	public void moveToBack() {
		// With true, the whole task moves back even when this activity is not at the root of the
		// task.
		moveTaskToBack( true );
	}
}
