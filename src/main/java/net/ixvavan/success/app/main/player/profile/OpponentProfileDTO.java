/*
 * Builds an opponent's profile from a server UserDTO, parsing the avatar from its JSON text, and
 * adds a flag for whether the local player has played against this user. The no-arg constructor
 * keeps the empty avatar that BasicProfileDTO creates.
 */
package net.ixvavan.success.app.main.player.profile;

import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.user.UserDTO;

public class OpponentProfileDTO extends BasicProfileDTO {
	private boolean hasPlayedAgainst;
	
	public OpponentProfileDTO() {
		
	}
	
	/**
	 * The computer flag keeps its default of false.
	 */
	public OpponentProfileDTO(UserDTO userDTO) {
		setId(userDTO.getId());
    	setUsername(userDTO.getUsername());
    	
    	//Fall back to the default avatar if the avatar json can't be parsed
    	AvatarDTO avatarDTO;
		// Any parse exception is reported with the raw JSON and user id and replaced by the
		// default avatar, so construction does not fail. If fromJson returns null without
		// throwing, the avatar is null and isValid is false.
		try {
			avatarDTO = JsonUtil.getInstance().fromJson(AvatarDTO.class, userDTO.getAvatarJson());			
		}
		catch(Exception e) {
			BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad avatar json? Json:" + userDTO.getAvatarJson() +
					" userId:" + userDTO.getId());
			avatarDTO = AvatarService.getInstance().getDefaultAvatarDTO();
		}
		setAvatarDTO(avatarDTO);
    	setFacebookId(userDTO.getFacebookId());
	}
	
	public boolean isHasPlayedAgainst() {
		return hasPlayedAgainst;
	}
	
	public void setHasPlayedAgainst(boolean hasPlayedAgainst) {
		this.hasPlayedAgainst = hasPlayedAgainst;
	}
}
