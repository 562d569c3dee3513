package net.ixvavan.success.app.android;

import java.lang.reflect.Field;

import net.ixvavan.success.app.android.contacts.AndroidContactsService;
import net.ixvavan.success.app.android.db.DBManager;
import net.ixvavan.success.app.android.facebook.AndroidFacebookService;
import net.ixvavan.success.app.android.net.chat.AndroidChatService;
import net.ixvavan.success.app.android.net.chat.ChatDAO;
import net.ixvavan.success.app.android.net.notification.AndroidNotificationService;
import net.ixvavan.success.app.android.settings.SharedPrefsPersistStrategy;
import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.net.game.NetGameSynchronizeService;
import net.ixvavan.success.app.main.net.push.GCMManager;
import net.ixvavan.success.app.main.packages.BasePackageService;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;
import net.ixvavan.success.app.main.settings.Settings;

import org.robolectric.Robolectric;

/**
 * Starts the launcher as in a new app process. Robolectric keeps static fields from one test method
 * to the next, so the singletons that a new process would not have yet are cleared first.
 */
class AppProcess {

	private static final Class<?>[] SINGLETONS = { Settings.class, SharedPrefsPersistStrategy.class, DBManager.class, ChatDAO.class,
			AndroidChatService.class, AndroidNotificationService.class, BasePackageService.class, AndroidContactsService.class,
			AndroidFacebookService.class, GCMManager.class, LocalProfileService.class, FriendsRegister.class, GamePersist.class,
			NetGameSynchronizeService.class };

	static AndroidLauncher start() throws Exception {
		for ( Class<?> singleton : SINGLETONS ) {
			set( singleton, null, "instance", null );
		}
		set( Main.class, null, "visible", false );
		return Robolectric.buildActivity( AndroidLauncher.class ).setup().get();
	}

	/**
	 * What Main.create and its load callback read when the GL thread runs them, for a player who has
	 * signed up as "me" with id 1.
	 */
	static void loadSignedUpPlayer() {
		Settings.getInstance().readSettings();
		LocalProfileService.getInstance().init();
		FriendsRegister.getInstance().init();
		GamePersist.getInstance().init();
		AvatarDTO avatar = new AvatarDTO();
		avatar.setSkin( "skin" );
		avatar.setHair( "hair" );
		avatar.setEyes( "eyes" );
		avatar.setMouth( "mouth" );
		LocalProfileService.getInstance().setProfile( 1L, "secret", "me", avatar );
	}

	/**
	 * What Main.create and its load callback leave behind when the GL thread runs them: the game is
	 * up and shown.
	 */
	static void gameUp() throws Exception {
		set( Main.class, Main.instance, "inited", true );
		set( Main.class, null, "visible", true );
	}

	private static void set( Class<?> type, Object target, String name, Object value ) throws Exception {
		Field field = type.getDeclaredField( name );
		field.setAccessible( true );
		field.set( target, value );
	}
}
