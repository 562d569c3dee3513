/*
 * Resolves a user id to the local user's profile, a single built-in computer opponent, or a friend
 * from FriendsRegister. The computer profile is built when the first getInstance call runs the
 * private constructor, with id -1, a localized name and a male avatar.
 */
package net.ixvavan.success.app.main.player.profile;

import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;
import net.ixvavan.success.app.main.util.I18N;

public class ProfileService {

	private static ProfileService instance;
	/**
	 * Static, but assigned only by init, so it is null until getInstance has been called once.
	 */
	private static BasicProfileDTO computerProfile;
	
	public static final Long COMPUTER_ID = -1L;
	public static final Long UNKNOWN_ID = -10L;
	
	private ProfileService() {
		init();
	}
	
	public static synchronized ProfileService getInstance() {
		if(instance == null) {
			instance = new ProfileService();						
		}
		return instance;
	}
	
	private void init() {
		computerProfile = new BasicProfileDTO();
		computerProfile.setId(COMPUTER_ID);
		computerProfile.setUsername(I18N.get("ui.computer.opponent.name"));
		computerProfile.setComputer(true);
		AvatarDTO avatarDTO = new AvatarDTO();
		avatarDTO.setMale(true);
		computerProfile.setAvatarDTO(avatarDTO);
	}
	
	/**
	 * Checks in order: the local profile, then the computer id, then FriendsRegister. The local
	 * profile must exist and have a non-null id, since getId().equals is called on it. Example:
	 * with local id 42, userId -1 returns the computer profile, and any other id goes to the
	 * friend lookup, whose result is returned as it is.
	 */
	public BasicProfileDTO getProfile(Long userId) {
		BasicProfileDTO profile = LocalProfileService.getLocalProfile();
		if(!profile.getId().equals(userId)) {
			if(computerProfile.getId().equals(userId)) {
				profile = computerProfile;
			}
			else {
				profile = FriendsRegister.getInstance().getFriend(userId);			
			}
		}
		return profile;
	}
	
	public BasicProfileDTO getComputerProfile() {
		return computerProfile;
	}
}
