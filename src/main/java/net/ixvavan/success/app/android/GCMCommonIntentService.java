/*
 * Handles incoming push messages and keeps GCMManager's registration id in step with registration
 * events. onMessage first loads persisted settings and the ui text bundles. A chat message is then
 * stored in ChatDAO, may raise a notification, and is rebroadcast to the chat receiver. A sync
 * collapse key instead may raise a game-update notification and pings the game-sync receiver.
 * Subclasses supply the activity class that notifications are built with.
 */
package net.ixvavan.success.app.android;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Arrays;

import net.ixvavan.success.app.android.game.GameSynchBroadcastReceiver;
import net.ixvavan.success.app.android.net.chat.ChatBroadcastReceiver;
import net.ixvavan.success.app.android.net.chat.ChatDAO;
import net.ixvavan.success.app.android.net.notification.AndroidNotificationService;
import net.ixvavan.success.app.android.settings.SharedPrefsPersistStrategy;
import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.net.push.GCMManager;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.dto.push.PushPropertyKeys;
import net.ixvavan.success.dto.push.PushPropertyValues;

public abstract class GCMCommonIntentService extends GCMBaseIntentService {

	private final String PARAM_COLLAPSE_KEY = "collapse_key";

	@Override
	protected void onMessage(Context context, Intent intent) {
		String messageType = intent.getStringExtra(PushPropertyKeys.MSG_TYPE.name());
		PushPropertyValues type = null;
		if (messageType != null) {
			// A missing type leaves type null, so only the collapse-key check below can match. An
			// unknown type string also leaves type null.
			try {
				type = PushPropertyValues.valueOf(intent.getStringExtra(PushPropertyKeys.MSG_TYPE.name()));
			} catch (IllegalArgumentException e) {
				type = null;
			}
		}
		String collapseKey = intent.getStringExtra(PARAM_COLLAPSE_KEY);

		// Settings are loaded here, before either branch, because both branches read the
		// notification flags from them.
		Settings.init(SharedPrefsPersistStrategy.getInstance(this));
		// Init settings
		Settings settings = Settings.getInstance();
		settings.readSettings();
		// Init I18N
		I18N.getBundles("i18n/", Arrays.asList("ui"));

		if (type == PushPropertyValues.MSG_TYPE_CHAT) {
			// Each numeric extra goes through Long.parseLong, which throws NumberFormatException
			// on a missing or non-numeric value; nothing here catches it, so such a push stops
			// before the message is stored.
			long userId = Long.parseLong(intent.getStringExtra(PushPropertyKeys.USER_ID.name()));
			long gameId = Long.parseLong(intent.getStringExtra(PushPropertyKeys.GAME_ID.name()));
			String userName = intent.getStringExtra(PushPropertyKeys.USER_NAME.name());
			String msg = intent.getStringExtra(PushPropertyKeys.MSG.name());
			long chatId = Long.parseLong(intent.getStringExtra(PushPropertyKeys.ID.name()));
			long timestamp = Long.parseLong(intent.getStringExtra(PushPropertyKeys.TIMESTAMP.name()));

			// Add chat to local database
			ChatDAO.getInstance(context).addChatMessage(gameId, userId, msg, chatId, timestamp);

			// A notification is raised only while the app is not visible and chat notifications
			// are on; a visible app learns of the message only through the broadcast below.
			if (!Main.isAppVisible() && Settings.getInstance().isChatNotificationsEnabled()) {
				AndroidNotificationService.getInstance(context, getMainActivityClass()).notifyChatMessage(msg, userName);
			}
			// Send intent to update chatlist - only if initialized
			if (ChatBroadcastReceiver.isInitialized()) {
				Intent chatIntent = new Intent(ChatBroadcastReceiver.getIntentFilterKey());
				// The ids go out as long extras, although the push carried them as strings; the
				// name, chat id and timestamp are not forwarded.
				chatIntent.putExtra(PushPropertyKeys.USER_ID.name(), userId);
				chatIntent.putExtra(PushPropertyKeys.GAME_ID.name(), gameId);
				chatIntent.putExtra(PushPropertyKeys.MSG.name(), msg);
				sendBroadcast(chatIntent);
			}
		} else if (PushPropertyValues.MSG_TYPE_SYNC.name().equals(collapseKey)) {
			if (!Main.isAppVisible() && Settings.getInstance().isGameNotificationsEnabled()) {
				AndroidNotificationService.getInstance(context, getMainActivityClass()).notifyGameUpdated();
			}
			// Send intent to update game - only if initialized
			if (GameSynchBroadcastReceiver.isInitialized()) {
				Intent synchIntent = new Intent(GameSynchBroadcastReceiver.getIntentFilterKey());
				sendBroadcast(synchIntent);
			}
		}

	}

	@Override
	protected void onError(Context context, String errorId) {
		// A registration error clears the stored id, just as unregistration does.
		GCMManager.getInstance().setGcmId(null);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		GCMManager.getInstance().setGcmId(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		GCMManager.getInstance().setGcmId(null);
	}

	@Override
	protected String[] getSenderIds(Context context) {
		return id;
	}

	private final String[] id = { "YOUR_GCM_SENDER_ID" };

	/**
	 * The notification service is built with this class for both chat and game notifications.
	 */
	protected abstract Class getMainActivityClass();

}
