/*
 * Bean for a user: a boxed id that stays null until set, a username, the avatar json described
 * below and a facebookId; the fields are set and read one by one, with no checks.
 */
package net.ixvavan.success.dto.user;

/**
 * avatarJson holds the AvatarDTO as the client wrote it with JsonUtil.
 */
public class UserDTO {

    private Long id;
    private String username;
    /**
     * The avatar is held as text, so it is turned back into an object with
     * JsonUtil.fromJson(AvatarDTO.class, ...), which returns null for empty content.
     */
    private String avatarJson;
    private String facebookId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarJson() {
        return avatarJson;
    }

    public void setAvatarJson(String avatarJson) {
        this.avatarJson = avatarJson;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
}
