/*
 * Sign-up response on top of ValidResponseDTO that holds a response type, a boxed userId that
 * stays null until set, a password string, and an invitePromoActive flag that reads false until
 * set.
 */
package net.ixvavan.success.dto.user.signup;

import net.ixvavan.success.dto.ValidResponseDTO;

public class SignUpResponseDTO extends ValidResponseDTO {

    private ResponseType responseType;
    private Long userId;
    private String password;
    private boolean invitePromoActive;

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isInvitePromoActive() {
        return invitePromoActive;
    }

    public void setInvitePromoActive(boolean invitePromoActive) {
        this.invitePromoActive = invitePromoActive;
    }

    /**
     * ERROR_NAME_EXISTS is the only failure this type can report; any other result has no constant
     * here.
     */
    public enum ResponseType {
        OK, ERROR_NAME_EXISTS
    }
}
