/*
 * Robolectric test that builds the launcher activity through its whole start-up and then checks
 * what start-up left behind. It checks that settings writes land in the "settings" shared
 * preferences, that each service singleton holds its Android class, that an ACRA error reporter
 * exists, that receivers are registered for the chat and game-sync intent keys, and the reported
 * app version. The config loads ShadowAndroidGraphics and instruments the libGDX Android backend
 * package, so Robolectric can intercept its Android calls.
 */
package net.ixvavan.success.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import net.ixvavan.success.app.android.contacts.AndroidContactsService;
import net.ixvavan.success.app.android.facebook.AndroidFacebookService;
import net.ixvavan.success.app.android.game.GameSynchBroadcastReceiver;
import net.ixvavan.success.app.android.net.chat.AndroidChatService;
import net.ixvavan.success.app.android.net.chat.ChatBroadcastReceiver;
import net.ixvavan.success.app.android.net.oauth.AndroidAccountUtil;
import net.ixvavan.success.app.android.packages.AndroidPackageService;
import net.ixvavan.success.app.android.util.crashreport.AndroidCrashReportService;
import net.ixvavan.success.app.main.contacts.BaseContactsService;
import net.ixvavan.success.app.main.facebook.BaseFacebookService;
import net.ixvavan.success.app.main.net.chat.BaseChatService;
import net.ixvavan.success.app.main.net.oauth.BaseAccountUtil;
import net.ixvavan.success.app.main.packages.BasePackageService;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
@Config( shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android" )
public class AndroidLauncherTest {

	@Test
	public void launcherSetsUpTheAndroidServices() {
		// setup() runs create, start, postCreate, resume and visible, so all the launcher does on
		// start has happened before the asserts.
		AndroidLauncher launcher = Robolectric.buildActivity( AndroidLauncher.class ).setup().get();

		// The settings are read before the setter runs. Because getBoolean's default is true, the
		// check passes only if the key was actually written as false.
		Settings.getInstance().readSettings();
		Settings.getInstance().setMusicEnabled( false );
		assertFalse( launcher.getSharedPreferences( "settings", Context.MODE_PRIVATE ).getBoolean( "musicEnabled", true ) );

		// Each singleton must have been swapped for its Android class during launch; a base
		// instance fails the instanceof.
		assertTrue( BaseChatService.getInstance() instanceof AndroidChatService );
		assertTrue( BaseFacebookService.getInstance() instanceof AndroidFacebookService );
		assertTrue( BaseContactsService.getInstance() instanceof AndroidContactsService );
		assertTrue( BasePackageService.getInstance() instanceof AndroidPackageService );
		assertTrue( BaseAccountUtil.getInstance() instanceof AndroidAccountUtil );
		assertTrue( BaseCrashReportService.getInstance() instanceof AndroidCrashReportService );
		assertNotNull( ACRA.getErrorReporter() );
		// The shadow application reports whether a registered receiver's filter matches an intent
		// with that action, so these two checks show that both receivers were registered during
		// setup.
		assertTrue( shadowOf( launcher.getApplication() ).hasReceiverForIntent( new Intent( ChatBroadcastReceiver.getIntentFilterKey() ) ) );
		assertTrue( shadowOf( launcher.getApplication() ).hasReceiverForIntent( new Intent( GameSynchBroadcastReceiver.getIntentFilterKey() ) ) );
		// getAppVersion is expected to read 1.0.0 in the test environment.
		assertEquals( "1.0.0", launcher.getAppVersion() );
	}
}
