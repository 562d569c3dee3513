/*
 * Robolectric tests of the launcher's Android services against shadowed system parts. Each test
 * first restarts the app through AppProcess and loads a signed-up player with id 1, username "me"
 * and password "secret", then drives one service. The tests cover settings read back after a
 * restart, the game data provider's files, settings and chat tables, detection of the paid version
 * through the package manager, contact sharing by e-mail or SMS through a test contacts provider,
 * the Google account lookup, and crash reports caught in a queue through ACRA.
 */
package net.ixvavan.success.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.ixvavan.success.app.main.contacts.BaseContactsService;
import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.net.chat.BaseChatService;
import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.net.oauth.BaseAccountUtil;
import net.ixvavan.success.app.main.net.oauth.NoAccountsException;
import net.ixvavan.success.app.main.packages.BasePackageService;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The launcher's services for settings, the game data provider, packages, contacts, accounts and
 * crash reports.
 */
@RunWith( RobolectricTestRunner.class )
@Config( shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android" )
public class PlatformServicesTest {

	/**
	 * Set afresh in startApp before every test, so each shadowOf(launcher) call sees this test's
	 * activity.
	 */
	private AndroidLauncher launcher;

	@Before
	public void startApp() throws Exception {
		// The player is loaded after start has cleared the singletons; in the other order the
		// clearing would throw away the loaded profile, friends and games.
		launcher = AppProcess.start();
		AppProcess.loadSignedUpPlayer();
	}

	@Test
	public void settingsSurviveARestart() throws Exception {
		// Each value set here is checked after a restart, so each one must have been persisted
		// rather than only held in memory.
		Settings.getInstance().setMusicEnabled( false );
		Settings.getInstance().setSfxEnabled( false );
		Settings.getInstance().setFastForward( true );
		Settings.getInstance().setChatNotificationsEnabled( false );
		Settings.getInstance().setGameNotificationsEnabled( false );

		// A second start clears the Settings and SharedPrefsPersistStrategy singletons, so
		// readSettings has to load the values from storage.
		AppProcess.start();
		Settings.getInstance().readSettings();

		assertFalse( Settings.getInstance().isMusicEnabled() );
		assertFalse( Settings.getInstance().isSfxEnabled() );
		assertTrue( Settings.getInstance().isFastForward() );
		assertFalse( Settings.getInstance().isChatNotificationsEnabled() );
		assertFalse( Settings.getInstance().isGameNotificationsEnabled() );
	}

	@Test
	public void gameDataProviderAnswersWithWhatTheAppStored() throws Exception {
		// Friend 2, game 5, music turned off and a chat message "hi" tied to game 5 give each
		// provider table below a known row.
		OpponentProfileDTO friend = new OpponentProfileDTO();
		friend.setId( 2L );
		friend.setUsername( "friend" );
		FriendsRegister.getInstance().add( friend );
		GameDTO game = new GameDTO();
		game.setGameID( 5L );
		GamePersist.getInstance().persist( game );
		Settings.getInstance().setMusicEnabled( false );
		BaseChatService.getInstance().addChatMessage( 5L, 2L, "hi", 21L, 100L );
		// The test relies on the Executor running tasks in submission order: once this empty task
		// has run, the writes queued before it have run too, and get waits at most 10 seconds for
		// that.
		FutureTask<Void> written = new FutureTask<Void>( () -> null );
		Executor.getInstance().submit( written );
		written.get( 10, TimeUnit.SECONDS );

		// Base URI of the game data provider; the files, settings and chat paths each answer with
		// their own table.
		String base = "content://net.ixvavan.success.provider.GameData/";
		Cursor files = launcher.getContentResolver().query( Uri.parse( base + "files" ), null, null, null, null );
		// Three rows are expected. Column 0 holds a file name and column 1 that file's content, so
		// the password and the friend's name are looked for in column 1.
		assertEquals( 3, files.getCount() );
		files.moveToFirst();
		assertEquals( "profile.json", files.getString( 0 ) );
		assertTrue( files.getString( 1 ).contains( "secret" ) );
		files.moveToNext();
		assertTrue( files.getString( 1 ).contains( "friend" ) );
		files.moveToNext();
		assertEquals( "games.json", files.getString( 0 ) );
		// Settings come back as one row with a column per key and string values, so music turned
		// off reads "false".
		Cursor settings = launcher.getContentResolver().query( Uri.parse( base + "settings" ), null, null, null, null );
		settings.moveToFirst();
		assertEquals( "false", settings.getString( settings.getColumnIndex( "musicEnabled" ) ) );
		// Chat rows use upper-case column names; the first row holds the message added above.
		Cursor chat = launcher.getContentResolver().query( Uri.parse( base + "chat" ), null, null, null, null );
		chat.moveToFirst();
		assertEquals( "hi", chat.getString( chat.getColumnIndex( "MESSAGE" ) ) );
		// Other apps must hold this permission to read the provider, and the package manager
		// reports it from the provider's declaration.
		assertEquals( "net.ixvavan.success.permission.GameData.READ",
				launcher.getPackageManager().resolveContentProvider( "net.ixvavan.success.provider.GameData", 0 ).readPermission );
	}

	@Test
	public void bothVersionsInstalledIsToldFromThePackageManager() {
		// Without the paid.v2 package the answer is false; installing that package through the
		// shadow package manager then turns it true, so a false answer is not kept from the first
		// call.
		assertFalse( BasePackageService.getInstance().bothGameVersionsExists() );

		PackageInfo paid = new PackageInfo();
		paid.packageName = "net.ixvavan.success.app.android.paid.v2";
		shadowOf( launcher.getPackageManager() ).installPackage( paid );

		assertTrue( BasePackageService.getInstance().bothGameVersionsExists() );
	}

	@Test
	public void sharingPicksAContactAndInvitesItByEmailOrSms() {
		// Registers PhoneContacts under the contacts authority, so the service's contact queries
		// get its rows.
		Robolectric.setupContentProvider( PhoneContacts.class, ContactsContract.AUTHORITY );
		// Runs any AsyncTask work on the calling thread, so the contact lookup finishes inside
		// receiveResult before the next started activity is read.
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		// Each target intent gets a resolving activity in another package, so the package manager
		// finds a handler for the pick, the mail and the SMS intents.
		canBeHandled( new Intent( Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI ) );
		canBeHandled( new Intent( Intent.ACTION_SENDTO, Uri.fromParts( "mailto", "friend@example.com", null ) ) );
		canBeHandled( new Intent( Intent.ACTION_SENDTO, Uri.parse( "smsto:555123" ) ) );

		BaseContactsService.getInstance().shareGame();
		// shareGame starts a contact pick; the pick's result is fed back twice below, once for
		// each contact.
		Intent pick = shadowOf( launcher ).getNextStartedActivity();
		assertEquals( Intent.ACTION_PICK, pick.getAction() );

		// Contact 7 has an e-mail address and a mobile number, contact 8 only the number.
		shadowOf( launcher ).receiveResult( pick, Activity.RESULT_OK, new Intent().setData( Uri.withAppendedPath( ContactsContract.Contacts.CONTENT_URI, "7" ) ) );
		// The mail or SMS intent sits inside the started activity's EXTRA_INTENT, which is where a
		// chooser intent carries its target.
		Intent mail = shadowOf( launcher ).getNextStartedActivity().getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( "friend@example.com", mail.getData().getSchemeSpecificPart() );
		assertEquals( "Play Life with me!", mail.getStringExtra( Intent.EXTRA_SUBJECT ) );

		// Contact 8 has no e-mail row, so the share falls back to SMS to its mobile number, and
		// the body carries the player's username.
		shadowOf( launcher ).receiveResult( pick, Activity.RESULT_OK, new Intent().setData( Uri.withAppendedPath( ContactsContract.Contacts.CONTENT_URI, "8" ) ) );
		Intent sms = shadowOf( launcher ).getNextStartedActivity().getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( "smsto:555123", sms.getDataString() );
		assertTrue( sms.getStringExtra( "sms_body" ).contains( "My username is me." ) );
	}

	@Test
	public void signUpGetsTheFirstGoogleAccountName() throws Exception {
		// Two Google accounts are added in order, and the name of the one added first is expected.
		AccountManager accounts = AccountManager.get( launcher );
		shadowOf( accounts ).addAccount( new Account( "first@example.com", "com.google" ) );
		shadowOf( accounts ).addAccount( new Account( "second@example.com", "com.google" ) );

		assertEquals( "first@example.com", BaseAccountUtil.getInstance().getAccountName() );
	}

	@Test
	public void signUpWithoutAnAccountGetsNoAccountsException() {
		// Sign-up shows its no-account message on this exception.
		assertThrows( NoAccountsException.class, () -> BaseAccountUtil.getInstance().getAccountName() );
	}

	@Test
	public void errorsGoToAcraWithoutFailing() throws Exception {
		final BlockingQueue<CrashReportData> reports = new LinkedBlockingQueue<CrashReportData>();
		// Reports go into the queue instead of being sent anywhere, so the test can read what ACRA
		// built.
		ACRA.getErrorReporter().setReportSender( reports::add );

		BaseCrashReportService.getInstance().setUserId( "7" );
		BaseCrashReportService.getInstance().sendErrorInfo( new IllegalStateException( "bad game" ) );

		// poll waits up to 20 seconds because the report may be sent asynchronously; if no report
		// arrives, the null result fails the test with a NullPointerException.
		String stackTrace = reports.poll( 20, TimeUnit.SECONDS ).getProperty( ReportField.STACK_TRACE );
		// The user id set above is expected inside the stack trace field, next to the exception
		// message.
		assertTrue( stackTrace.contains( "userId: 7" ) );
		assertTrue( stackTrace.contains( "bad game" ) );
	}

	/**
	 * Registers a resolving activity for the intent in a package other than this app, so the
	 * intent counts as having a handler.
	 */
	private void canBeHandled( Intent intent ) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new android.content.pm.ActivityInfo();
		app.activityInfo.packageName = "other.app";
		app.activityInfo.name = "other.app.Main";
		shadowOf( launcher.getPackageManager() ).addResolveInfoForIntent( intent, app );
	}

	/**
	 * The phone's contacts: contact 7 with an e-mail address and a mobile number, contact 8 with
	 * only the mobile number.
	 */
	public static class PhoneContacts extends ContentProvider {

		/**
		 * Returns rows by URI. The e-mail table gives an address only when the first selection
		 * argument is 7, the phone table gives one mobile number for any contact, and any other
		 * URI gives one contact row with the URI's last segment as id and a phone flag of 1.
		 */
		@Override
		public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
			MatrixCursor cursor;
			if ( uri.equals( ContactsContract.CommonDataKinds.Email.CONTENT_URI ) ) {
				cursor = new MatrixCursor( new String[] { ContactsContract.CommonDataKinds.Email.DATA } );
				// Only contact 7 has an address, so for contact 8 the cursor is empty and the
				// share has to use SMS.
				if ( "7".equals( selectionArgs[ 0 ] ) ) {
					cursor.addRow( new Object[] { "friend@example.com" } );
				}
			} else if ( uri.equals( ContactsContract.CommonDataKinds.Phone.CONTENT_URI ) ) {
				cursor = new MatrixCursor( new String[] { ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER } );
				cursor.addRow( new Object[] { ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "555123" } );
			} else {
				// Any other URI, such as the picked contact's, is answered as that contact with
				// HAS_PHONE_NUMBER set to 1.
				cursor = new MatrixCursor( new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER } );
				cursor.addRow( new Object[] { uri.getLastPathSegment(), "1" } );
			}
			return cursor;
		}

		/**
		 * Returning true marks the provider as loaded.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType( Uri uri ) {
			return null;
		}

		@Override
		public Uri insert( Uri uri, ContentValues values ) {
			return null;
		}

		@Override
		public int delete( Uri uri, String selection, String[] selectionArgs ) {
			return 0;
		}

		@Override
		public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs ) {
			return 0;
		}
	}
}
