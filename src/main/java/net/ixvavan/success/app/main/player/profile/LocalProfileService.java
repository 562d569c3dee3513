/*
 * Owns the one local profile on the device. init loads it once from a JSON file, which can sit in
 * a directory given by the profilePath system property, and falls back to an empty profile when
 * the file is missing or unreadable. Each setter changes the in-memory profile under the service
 * lock and, mostly only when a value really changed, calls persist. persist queues serialization
 * and the file write on the main executor, then passes the JSON and file name to registered
 * GameDataListeners. init must run before any setter, since the setters dereference localProfile.
 */
package net.ixvavan.success.app.main.player.profile;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.gamedata.GameDataListener;
import net.ixvavan.success.app.main.net.game.NetGameSynchronizeService;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;
import net.ixvavan.success.app.main.util.io.JsonUtil;

public class LocalProfileService {
	
	private static LocalProfileService instance;
	/**
	 * Static and mutable: init prefixes it with profilePath once, and hasProfileFile and
	 * getProfileFilename read whatever value it holds now.
	 */
	private static String profileFilename = "profile.json";
	private LocalProfileDTO localProfile;
	/**
	 * Copy-on-write lets listeners be added or removed while broadcastPersistedData iterates
	 * inside the executor task, with no extra lock.
	 */
	private List<GameDataListener> gamedataListeners = new CopyOnWriteArrayList<GameDataListener>();
	/**
	 * Stops a second init from reloading the profile or prefixing the filename again.
	 */
	private boolean inited = false;
	
	private LocalProfileService(){}
	
	public static synchronized LocalProfileService getInstance() {
		if(instance == null) {
			instance = new LocalProfileService();						
		}
		return instance;
	}
	
	public synchronized void init() {
		if(!inited) {
			String profilePath = System.getProperty("profilePath");
			// The property is joined to the name directly, so it needs a trailing separator. For
			// example, "data/" gives "data/profile.json".
			if(profilePath != null && !"".equals(profilePath)) {
				profileFilename = profilePath + profileFilename;
			}
			if(JsonUtil.getInstance().fileExists(profileFilename)) {
				localProfile = JsonUtil.getInstance().readFromJsonFile(LocalProfileDTO.class, profileFilename);
				
				//If the loaded profile is null, remove the unreadable file
				if(localProfile == null) {
					// After deletion, the next start begins from a fresh profile instead of
					// failing on the same file again.
					Gdx.files.local(profileFilename).delete();
				}
			} 
			
			if(localProfile == null) {
				localProfile = new LocalProfileDTO();
			}
			inited = true;
		}
	}	

	/**
	 * False before init, and false for a fresh empty profile until setProfile supplies id,
	 * username, a valid avatar and a password.
	 */
	public synchronized boolean hasProfile() {
		return localProfile != null && localProfile.isValid();
	}
	
	/**
	 * Checks only that the file exists, not that it can be parsed.
	 */
	public static boolean hasProfileFile() {
		return Gdx.files.local(profileFilename).exists();
	}
	
	/**
	 * Returns null if init has not yet run.
	 */
	public static synchronized LocalProfileDTO getLocalProfile() {
		return getInstance().localProfile;
	}
	
	public synchronized void setProfile(Long id, String password, String username, AvatarDTO avatarDTO) {
		localProfile.setId(id);
		localProfile.setUsername(username);
		localProfile.setAvatarDTO(avatarDTO);
		localProfile.setPassword(password);
		
		persist();
	}

	public static String getProfileFilename() {
		return profileFilename;
	}

	public synchronized void setFacebookId(String id, String token) {
		// Persists and asks for a sync only when the id or token differs from the stored one. Both
		// arguments must be non-null, because equals is called on them.
		if(localProfile != null && ((!id.equals(localProfile.getFacebookId())) || (!token.equals(localProfile.getFacebookToken())))) {
			localProfile.setFacebookId(id);
			localProfile.setFacebookToken(token);			
			persist();
			
			NetGameSynchronizeService.getInstance().synchronizeAsap();
		}								
	}
	
	public synchronized void setFacebookMsgShown() {
		if(!localProfile.isFacebookMsgShown()) {
			localProfile.setFacebookMsgShown(true);
			persist();
		}
	}
	
	public synchronized void setPromoMsgShown() {
		if(!localProfile.isPromoMsgShown()) {
			localProfile.setPromoMsgShown(true);
			persist();
		}
	}
	
	public synchronized void setTutorialMsgShown() {
		if(!localProfile.isTutorialMsgShown()) {
			localProfile.setTutorialMsgShown(true);
			persist();
		}
	}
	
	/**
	 * Unlike the message flags, this persists on every call, even if the flag is already set.
	 */
	public synchronized void setFirstTutorialInProgress() {		
		localProfile.setFirstTutorialInProgress(true);
		persist();
	}
	
	public synchronized void setFirstTutorialComplete() {		
		localProfile.setFirstTutorialInProgress(false);
		localProfile.setFirstTutorialComplete(true);
		persist();
	}
	
	public synchronized void setFirstJobMsgShown() {
		if(!localProfile.isFirstJobMsgShown()) {
			localProfile.setFirstJobMsgShown(true);
			persist();
		}
	}
	
	public synchronized void setBackButtonMsgShown() {
		if(!localProfile.isBackButtonMsgShown()) {
			localProfile.setBackButtonMsgShown(true);
			persist();
		}
	}
	
	/**
	 * The JSON is built under the service lock so it reflects a consistent profile. The file write
	 * and listener calls happen outside the lock, so setters are not blocked during I/O. Each
	 * queued task serializes the profile as it is when the task runs, not as it was when the task
	 * was queued.
	 */
	private void persist() {
		//Write the profile in the main executor
		Executor.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				String json;
				synchronized(LocalProfileService.this) {
					json = JsonUtil.getInstance().toJson(localProfile);
				}
				JsonUtil.getInstance().writeJsonToFile(json, profileFilename);
				broadcastPersistedData(json, profileFilename);
			}						
		});		
	}

	/**
	 * Not synchronized, unlike the setters, and throws if called before init.
	 */
	public String getFacebookId() {
		return localProfile.getFacebookId();
	}
	
	public String getFacebookToken() {
		return localProfile.getFacebookToken();
	}

	public synchronized void setInvitePromoActive(boolean invitePromoActive) {
		if(localProfile.isInvitePromoActive() != invitePromoActive) {
			localProfile.setInvitePromoActive(invitePromoActive);
			persist();
		}
	}

	public synchronized void setInviteCount(int inviteCount) {
		if(localProfile.getInviteCount() != inviteCount) {
			localProfile.setInviteCount(inviteCount);
			persist();
		}
	}

	public synchronized void setPromoToken(String promoToken) {
		// A null token is ignored, so this method cannot clear a stored promo token.
		if((promoToken != null) && (!promoToken.equals(localProfile.getPromoToken()))) {
			localProfile.setPromoToken(promoToken);
			persist();
		}
		
	}

	//Gamedatalistener methods
	public void addGameDataListener(GameDataListener listener) {
		gamedataListeners.add(listener);
	}
	
	public void removeGameDataListener(GameDataListener listener) {
		gamedataListeners.remove(listener);	
	}
	
	/**
	 * The isEmpty test only skips building an iterator; an empty list would notify no one anyway.
	 */
	private void broadcastPersistedData(String json, String filename) {
		if (!gamedataListeners.isEmpty()) {
			for(GameDataListener listener : gamedataListeners) {
				listener.persistedJsonData(json, filename);
			}
		}
	}	
}
