/*
 * Robolectric tests that push GCM intents through the app's broadcast receiver and
 * GCMIntentService, then check the stored chat, the notifications shown and the sync request sent.
 * A local HTTP server is started once for the class, and the jsonBaseUrl system property is set to
 * its port. Before each test the app is restarted and the player with id 1 is loaded. The gcm
 * helper broadcasts an intent, drains the main looper, runs each started service in order and
 * drains the looper again.
 */
package net.ixvavan.success.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.ixvavan.success.app.android.free.v2.GCMIntentService;
import net.ixvavan.success.app.main.net.chat.BaseChatService;
import net.ixvavan.success.app.main.net.chat.ChatMessage;
import net.ixvavan.success.app.main.net.push.GCMManager;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.dto.chat.StoredChatMessageDTO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pushes as the GCM receiver hands them to the app's GCM service, and the chat they store.
 */
@RunWith( RobolectricTestRunner.class )
@Config( shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android" )
public class PushAndChatTest {

	/**
	 * Static because the server lives for the whole class: startServer starts it and stopServer
	 * stops it.
	 */
	private static HttpServer server;
	/**
	 * The server's handler thread fills this and the tests read it, so a blocking queue is used;
	 * poll with a timeout waits for a request that is sent asynchronously.
	 */
	private static final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

	private AndroidLauncher launcher;

	@BeforeClass
	public static void startServer() throws Exception {
		// The game's requests go to this local server, which notes the path and answers 404.
		server = HttpServer.create( new InetSocketAddress( "localhost", 0 ), 0 );
		// Every path reaches this handler; a length of -1 sends the headers with no body, and
		// close ends the exchange.
		server.createContext( "/", exchange -> {
			requests.add( exchange.getRequestURI().getPath() );
			exchange.sendResponseHeaders( 404, -1 );
			exchange.close();
		} );
		server.start();
		// Port 0 let the system pick a free port, so the real port is read back from the bound
		// address.
		System.setProperty( "jsonBaseUrl", "http://localhost:" + server.getAddress().getPort() );
	}

	@AfterClass
	public static void stopServer() {
		server.stop( 0 );
	}

	@Before
	public void startApp() throws Exception {
		launcher = AppProcess.start();
		AppProcess.loadSignedUpPlayer();
	}

	@Test
	public void pushedAndSyncedChatIsStoredOnceAndReadInOrder() {
		// Message 22 arrives first by push from user 2. The sync then lists 21 from user 1, who is
		// the player, and 22 again. The expected result is two messages, 21 first, with the
		// repeated 22 kept once.
		gcm( chatPush( 22L, "hello", 200L ) );
		// The chat sync brings the same message and an earlier one of the player's own.
		BaseChatService.getInstance().updateWithMessagesFromServer( Arrays.asList( stored( 21L, 1L, "hi", 100L ), stored( 22L, 2L, "hello", 200L ) ) );

		List<ChatMessage> chat = BaseChatService.getInstance().getMessages( 5L );
		assertEquals( 2, chat.size() );
		assertEquals( "hi", chat.get( 0 ).getMessage() );
		assertTrue( chat.get( 0 ).isFromSelf() );
		assertEquals( "hello", chat.get( 1 ).getMessage() );
		assertFalse( chat.get( 1 ).isFromSelf() );
	}

	@Test
	public void chatPushInTheBackgroundShowsANotificationThatOpensTheLauncher() {
		// AppProcess.start set Main's visible flag to false, so the game is not up and a chat push
		// shows a notification.
		gcm( chatPush( 21L, "hi", 100L ) );

		List<Notification> shown = shadowOf( notificationManager() ).getAllNotifications();
		assertEquals( 1, shown.size() );
		// The text joins the sender's USER_NAME and the message with ": ", here friend and hi.
		assertEquals( "friend: hi", shown.get( 0 ).extras.getString( Notification.EXTRA_TEXT ) );
		// The notification's content intent must start AndroidLauncher; the class is read from the
		// shadow pending intent's saved intent.
		assertEquals( AndroidLauncher.class.getName(), shadowOf( shown.get( 0 ).contentIntent ).getSavedIntent().getComponent().getClassName() );
	}

	@Test
	public void syncPushNotifiesInTheBackgroundAndSyncsWhenTheGameIsUp() throws Exception {
		// The first push arrives while the game is not up, so it gives the turn notification.
		gcm( syncPush() );
		List<Notification> shown = shadowOf( notificationManager() ).getAllNotifications();
		assertEquals( 1, shown.size() );
		assertEquals( "It's your turn!", shown.get( 0 ).extras.getString( Notification.EXTRA_TEXT ) );

		// The notifications and the server's request log are both cleared, so the second push is
		// judged on its own.
		notificationManager().cancelAll();
		// gameUp sets Main's inited and visible flags, so the same push now starts a sync request
		// instead of a notification.
		AppProcess.gameUp();
		requests.clear();
		gcm( syncPush() );
		// poll waits up to 20 seconds; a null result means no sync request reached the server.
		assertEquals( "/success/synch/gamesAndUsers.json", requests.poll( 20, TimeUnit.SECONDS ) );
		assertEquals( 0, shadowOf( notificationManager() ).getAllNotifications().size() );
	}

	@Test
	public void aPushOfATypeThisVersionDoesNotKnowIsStillTakenByItsCollapseKey() {
		// This push carries MSG_TYPE_SYNC only as its collapse_key. An unknown MSG_TYPE is added
		// and a notification is still expected, so the collapse key decides how the push is
		// handled.
		Intent push = syncPush();
		push.putExtra( "MSG_TYPE", "MSG_TYPE_ADDED_LATER" );
		gcm( push );
		assertEquals( 1, shadowOf( notificationManager() ).getAllNotifications().size() );
	}

	@Test
	public void notificationsOffShowNone() {
		// Both kinds of notification are turned off, so neither a chat push nor a sync push may
		// show one.
		Settings.getInstance().setChatNotificationsEnabled( false );
		Settings.getInstance().setGameNotificationsEnabled( false );

		gcm( chatPush( 21L, "hi", 100L ) );
		gcm( syncPush() );

		assertEquals( 0, shadowOf( notificationManager() ).getAllNotifications().size() );
	}

	@Test
	public void registrationIdReachesSignUp() {
		// Sign-up takes the id through this call; the launch has registered, so it waits.
		List<String> sent = new ArrayList<String>();
		// sent records each id that a callback receives, null included, in the order they arrive.
		GCMManager.getInstance().getGcmIdWait( sent::add );
		assertTrue( sent.isEmpty() );

		// The stand-in answers the launch's registration with SERVICE_NOT_AVAILABLE, so the waiting
		// sign-up goes on without an id; then GCM hands one out.
		Intent registration = new Intent( "com.google.android.c2dm.intent.REGISTRATION" );
		registration.putExtra( "registration_id", "device-1" );
		gcm( registration );
		GCMManager.getInstance().getGcmIdWait( sent::add );

		// The null comes from the first, waiting call. device-1 comes from the registration
		// intent, which the second call passed on before this assertion ran.
		assertEquals( Arrays.asList( null, "device-1" ), sent );
	}

	/**
	 * Sends the intent as GCM does, then runs the services that the GCM receiver started, in order.
	 */
	private void gcm( Intent intent ) {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the package makes the broadcast explicit to this app, so its GCM receiver gets
		// it.
		intent.setPackage( app.getPackageName() );
		app.sendBroadcast( intent );
		// Idling the main looper delivers the broadcast, which records the service starts read
		// below.
		shadowOf( Looper.getMainLooper() ).idle();
		Intent started;
		// Robolectric only records started services, so each one is built and its intent handled
		// here, in the order it was started.
		while ( ( started = shadowOf( app ).getNextStartedService() ) != null ) {
			Robolectric.buildIntentService( GCMIntentService.class, started ).create().handleIntent();
		}
		// A second idle runs anything the services posted back to the main looper.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	/**
	 * Builds a chat push from user 2, named friend, in game 5. All values are strings, the form in
	 * which GCM data extras arrive.
	 */
	private static Intent chatPush( long id, String msg, long timestamp ) {
		Intent push = new Intent( "com.google.android.c2dm.intent.RECEIVE" );
		push.putExtra( "MSG_TYPE", "MSG_TYPE_CHAT" );
		push.putExtra( "USER_ID", "2" );
		push.putExtra( "GAME_ID", "5" );
		push.putExtra( "USER_NAME", "friend" );
		push.putExtra( "MSG", msg );
		push.putExtra( "ID", Long.toString( id ) );
		push.putExtra( "TIMESTAMP", Long.toString( timestamp ) );
		return push;
	}

	/**
	 * Holds only a collapse_key and no MSG_TYPE extra, so the sync is recognised by that key
	 * alone.
	 */
	private static Intent syncPush() {
		Intent push = new Intent( "com.google.android.c2dm.intent.RECEIVE" );
		push.putExtra( "collapse_key", "MSG_TYPE_SYNC" );
		return push;
	}

	/**
	 * Every stored message is in game 5, the same game as chatPush, so pushed and synced messages
	 * land in one chat.
	 */
	private static StoredChatMessageDTO stored( long id, long fromUserId, String msg, long timestamp ) {
		StoredChatMessageDTO dto = new StoredChatMessageDTO();
		dto.setId( id );
		dto.setGameId( 5L );
		dto.setFromUserId( fromUserId );
		dto.setMessage( msg );
		dto.setTimestamp( timestamp );
		return dto;
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) launcher.getSystemService( Context.NOTIFICATION_SERVICE );
	}
}
