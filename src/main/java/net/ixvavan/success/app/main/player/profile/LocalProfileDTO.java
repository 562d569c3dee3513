/*
 * Extends the basic profile with data kept only on this device: the password, the Facebook token,
 * a promo token, an invite count, and one-shot flags for messages and tutorial steps the user has
 * already seen. LocalProfileService loads this object from its profile file and saves it back.
 */
package net.ixvavan.success.app.main.player.profile;

public class LocalProfileDTO extends BasicProfileDTO {

	/**
	 * Required for validity. A profile with id, username and a valid avatar but no password is
	 * still not valid.
	 */
	private String password;
	private String facebookToken;
	private boolean facebookMsgShown;
	private boolean invitePromoActive;
	private String promoToken;
	private boolean promoMsgShown;
	private boolean tutorialMsgShown;
	private boolean firstJobMsgShown;
	private boolean backButtonMsgShown;
	/**
	 * LocalProfileService moves these two flags together: starting sets in-progress, and
	 * completing clears in-progress and sets complete.
	 */
	private boolean firstTutorialComplete;
	private boolean firstTutorialInProgress;
	/**
	 * Primitive defaults mean a new profile starts with every flag false and an invite count of 0.
	 */
	private int inviteCount;
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getFacebookToken() {
		return facebookToken;
	}
	public void setFacebookToken(String facebookToken) {
		this.facebookToken = facebookToken;
	}
	public boolean isFacebookMsgShown() {
		return facebookMsgShown;
	}
	public void setFacebookMsgShown(boolean facebookMsgShown) {
		this.facebookMsgShown = facebookMsgShown;
	}
	public boolean isInvitePromoActive() {
		return invitePromoActive;
	}
	public void setInvitePromoActive(boolean invitePromoActive) {
		this.invitePromoActive = invitePromoActive;
	}
	/**
	 * Adds the password requirement on top of the base checks.
	 */
	@Override
	public boolean isValid() {
		return super.isValid() && password != null;
	}
	public int getInviteCount() {
		return inviteCount;
	}
	public void setInviteCount(int inviteCount) {
		this.inviteCount = inviteCount;
	}
	public String getPromoToken() {
		return promoToken;
	}
	public void setPromoToken(String promoToken) {
		this.promoToken = promoToken;
	}
	public boolean isPromoMsgShown() {
		return promoMsgShown;
	}
	public void setPromoMsgShown(boolean promoMsgShown) {
		this.promoMsgShown = promoMsgShown;
	}
	
	public boolean isFirstTutorialInProgress() {
		return firstTutorialInProgress;
	}
	public void setFirstTutorialInProgress(boolean firstTutorialInProgress) {
		this.firstTutorialInProgress = firstTutorialInProgress;
	}
	public boolean isFirstTutorialComplete() {
		return firstTutorialComplete;
	}
	public void setFirstTutorialComplete(boolean complete) {
		this.firstTutorialComplete = complete;
	}
	public boolean isTutorialMsgShown() {
		return tutorialMsgShown;
	}
	public void setTutorialMsgShown(boolean tutorialMsgShown) {
		this.tutorialMsgShown = tutorialMsgShown;
	}
	public boolean isFirstJobMsgShown() {
		return firstJobMsgShown;
	}
	public void setFirstJobMsgShown(boolean firstJobMsgShown) {
		this.firstJobMsgShown = firstJobMsgShown;
	}
	public boolean isBackButtonMsgShown() {
		return backButtonMsgShown;
	}
	public void setBackButtonMsgShown(boolean backButtonMsgShown) {
		this.backButtonMsgShown = backButtonMsgShown;
	}
}
