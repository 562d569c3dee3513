/*
 * Sign-up bean with nine String fields: username, the avatar as json text, gcmId, apnsToken, an
 * account name and token, a sign-up token, and facebookId and facebookToken. Each field stands
 * alone with no validation and stays null until its setter runs, so a sign-up that leaves a field
 * empty sends it as null.
 */
package net.ixvavan.success.dto.user.signup;

public class SignUpDTO {

    private String username;
    private String avatarJson;
    /**
     * PushAndChatTest shows GCMManager.getGcmIdWait handing sign-up a null id when the launch's
     * registration got none, so null is a value this field can take.
     */
    private String gcmId;
    private String apnsToken;
    /**
     * The sign-up tests get this name from BaseAccountUtil.getAccountName, which gives the name of
     * the first Google account added and throws NoAccountsException when there are none.
     */
    private String accountName;
    private String accountToken;
    private String signUpToken;
    private String facebookId;
    private String facebookToken;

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

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getApnsToken() {
        return apnsToken;
    }

    public void setApnsToken(String apnsToken) {
        this.apnsToken = apnsToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public String getSignUpToken() {
        return signUpToken;
    }

    public void setSignUpToken(String signUpToken) {
        this.signUpToken = signUpToken;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
