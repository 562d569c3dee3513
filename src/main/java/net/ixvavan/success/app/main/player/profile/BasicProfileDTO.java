/*
 * Holds a player's public identity (id, username, Facebook id, computer flag and avatar) and
 * decides whether it is complete enough to use. Gender is not stored here; it is read from and
 * written to the avatar.
 */
package net.ixvavan.success.app.main.player.profile;

import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;

public class BasicProfileDTO {
	
	private AvatarDTO avatarDTO;
	private String username;
	private Long id;	
	private String facebookId;
	private boolean computer;
	
	/**
	 * An empty avatar is created so isMale and setMale work at once. id and username stay null, so
	 * isValid is false until they are set.
	 */
	public BasicProfileDTO() {
		avatarDTO = new AvatarDTO();
	}
	
	public BasicProfileDTO(Player player, AvatarDTO avatarDTO) {
		this.username = player.getUsername();
		this.id = player.getUserId();
		this.facebookId = player.getFacebookId();
		this.computer = player.isComputer();
		this.avatarDTO = avatarDTO;
	}
	
	/**
	 * Valid only with a non-null id and username and an avatar that passes its own check. The
	 * avatar null test must come first to guard the call after it.
	 */
	public boolean isValid() {
		return (id != null)
				&&
				(username != null)
				&&
				(avatarDTO != null)
				&&
				(avatarDTO.isValid());
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Throws if the avatar has been set to null.
	 */
	public boolean isMale() {
		return avatarDTO.isMale();
	}
	public void setMale(boolean male) {
		avatarDTO.setMale(male);
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
	public String getFacebookId() {
		return facebookId;
	}

	public boolean isComputer() {
		return computer;
	}

	public void setComputer(boolean isComputer) {
		this.computer = isComputer;
	}

	public AvatarDTO getAvatarDTO() {
		return avatarDTO;
	}

	public void setAvatarDTO(AvatarDTO avatarDTO) {
		this.avatarDTO = avatarDTO;
	}
	
	
}
