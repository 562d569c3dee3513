/*
 * Posts and clears the app's two status-bar notifications, one for game updates and one for chat
 * messages. A single instance is created by getInstance. It keeps the application context in a
 * static field and the activity class that a tap on either notification opens. Each notify method
 * builds a fresh auto-cancelling notification and posts it under a fixed id, so a new game or chat
 * notification replaces the earlier one of the same kind. clearAllNotifications cancels both ids.
 */
package net.ixvavan.success.app.android.net.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import net.ixvavan.success.app.android.R;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.StringUtil;

public class AndroidNotificationService {

	private static AndroidNotificationService instance;
	private final int GAME_UPDATE_NOTIFICATION_ID = 1;
	private final int CHAT_NOTIFICATION_ID = 2;
	private static Context context;
	private final Class activity;

	/**
	 * Keeps the application context rather than the passed one, so the static field does not hold
	 * on to the caller's activity.
	 */
	private AndroidNotificationService( Context context, Class activity ) {
		AndroidNotificationService.context = context.getApplicationContext();
		this.activity = activity;
	}

	/**
	 * Only the first call creates the instance; later calls return it and ignore their context and
	 * activity arguments.
	 */
	public synchronized static AndroidNotificationService getInstance( Context context, Class activity ) {
		if ( instance == null ) {
			instance = new AndroidNotificationService( context, activity );
		}

		return instance;
	}

	public void notifyGameUpdated() {
		NotificationManager nm = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( context );

		PendingIntent appIntent = PendingIntent.getActivity( context, 0, new Intent( context, activity ), 0 );

		//@formatter:off
		notificationBuilder.setContentIntent( appIntent )
							.setSmallIcon( R.drawable.ic_notif_game )
							.setAutoCancel( true )
							.setContentTitle( I18N.get( "ui.game.name" ) )
							.setContentText( I18N.get( "ui.notification.game.updated" ) );
		//@formatter:on

		Notification notification = notificationBuilder.build();

		nm.notify( GAME_UPDATE_NOTIFICATION_ID, notification );
	}

	public void notifyChatMessage( final String message, final String username ) {
		// The message is shortened with a limit of 20 and a ".." suffix before it is put into the
		// localized text along with the username.
		String truncated = StringUtil.truncateWithSuffix( message, 20, ".." );
		NotificationManager nm = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( context );

		PendingIntent appIntent = PendingIntent.getActivity( context, 0, new Intent( context, activity ), 0 );

		//@formatter:off
		notificationBuilder.setContentIntent( appIntent )
							.setSmallIcon( R.drawable.ic_notif_chat )
							.setAutoCancel( true )
							.setContentTitle( I18N.get( "ui.game.name" ) )
							.setContentText( I18N.getWithParams( "ui.notification.message.from", username, truncated ) );
		//@formatter:on

		Notification notification = notificationBuilder.build();

		nm.notify( CHAT_NOTIFICATION_ID, notification );
	}

	public void clearAllNotifications() {
		NotificationManager nm = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );

		nm.cancel( GAME_UPDATE_NOTIFICATION_ID );
		nm.cancel( CHAT_NOTIFICATION_ID );
	}

	/**
	 * Delegates to clearAllNotifications, which removes both the game and the chat notification.
	 */
	public void onResume() {
		clearAllNotifications();
	}
}
