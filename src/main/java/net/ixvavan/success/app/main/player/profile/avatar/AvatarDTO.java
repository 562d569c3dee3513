/*
 * Holds one avatar's look as four sprite names and a sex flag, and reports whether enough of it is
 * set to build an image.
 */
package net.ixvavan.success.app.main.player.profile.avatar;

public class AvatarDTO {

    private String eyes;
    private String hair;
    private boolean male;
    private String mouth;
    private String skin;

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getHair() {
        return hair;
    }

    public void setHair(String hair) {
        this.hair = hair;
    }

    public void setEyes(String eyes) {
        this.eyes = eyes;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public String getEyes() {
        return eyes;
    }

    public String getMouth() {
        return mouth;
    }

    /**
     * Only the sex flag is printed, not the four sprite names.
     */
    @Override
    public String toString() {
        return "AvatarDTO{" +
                "male=" + male +
                '}';
    }

    /**
     * All four sprite names must be non-null, and the sex flag is not checked. A DTO with only
     * male set is therefore invalid, and AvatarService then falls back to a placeholder.
     */
    public boolean isValid() {
        return skin != null && hair != null && eyes != null && mouth != null;
    }
}
