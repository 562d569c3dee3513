/*
 * Keeps the invite promotion's active flag and invite count in the local profile. Both values are
 * guarded by a SHA-1 token over the profile id, invite count, active flag and a fixed secret. Each
 * setter writes through LocalProfileService and then stores a fresh token. The getters recompute
 * the token and return the stored value only when it matches; otherwise they return false or zero.
 * Values changed in the profile without these setters therefore read as inactive with zero
 * invites.
 */
package net.ixvavan.success.app.main.ads;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.player.profile.LocalProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.util.StringUtil;

public class InvitePromoService {

    private static final String SECRET = "YOUR_PROMO_SECRET";
    private static final String DIGEST_ALGORITHM = "SHA-1";
    private static final String TOKEN_ENCODING = "UTF-8";
    private static InvitePromoService instance;

    public static synchronized InvitePromoService getInstance() {
        if (instance == null) {
            instance = new InvitePromoService();
        }
        return instance;
    }

    private InvitePromoService() {
    }

    public void setInvitePromoActive(boolean invitePromoActive) {
        // A change is applied only when a profile exists and either the promo is not yet active or
        // the app is not the free version.
        if (LocalProfileService.getInstance().hasProfile() &&
                (!LocalProfileService.getLocalProfile().isInvitePromoActive() || !Main.instance.isFreeVersion())) {
            // can not switch promo from active to inactive
            // Pay version is not affected by promo
            if (!Main.instance.isFreeVersion()) {
                invitePromoActive = false;
            }
            LocalProfileService.getInstance().setInvitePromoActive(invitePromoActive);
            // The token is regenerated after the profile write because generateToken hashes the
            // updated fields.
            setToken();
        }
    }

    public void setInviteCount(int inviteCount) {
        LocalProfileService.getInstance().setInviteCount(inviteCount);
        setToken();
    }

    public boolean isInvitePromoActive() {
        LocalProfileDTO profile = LocalProfileService.getLocalProfile();
        String token = generateToken();
        boolean active = false;
        // A mismatched token leaves the result at false.
        if (token.equals(profile.getPromoToken())) {
            active = LocalProfileService.getLocalProfile().isInvitePromoActive();
        }
        return active;
    }

    public int getInviteCount() {
        LocalProfileDTO profile = LocalProfileService.getLocalProfile();
        String token = generateToken();
        int count = 0;
        // A mismatched token yields zero invites.
        if (token.equals(profile.getPromoToken())) {
            count = LocalProfileService.getLocalProfile().getInviteCount();
        }
        return count;
    }

    private void setToken() {
        String token = generateToken();
        LocalProfileService.getInstance().setPromoToken(token);
    }

    /**
     * The hash covers the fields in a fixed order, so reordering or adding an update makes every
     * stored token fail to match. Checked exceptions are rethrown unchecked.
     */
    String generateToken() {
        LocalProfileDTO localProfile = LocalProfileService.getLocalProfile();
        try {
            MessageDigest md = MessageDigest.getInstance(DIGEST_ALGORITHM);
            md.update(localProfile.getId().toString().getBytes(TOKEN_ENCODING));
            md.update(Integer.toString(localProfile.getInviteCount()).getBytes(TOKEN_ENCODING));
            md.update(Boolean.toString(localProfile.isInvitePromoActive()).getBytes(TOKEN_ENCODING));
            md.update(SECRET.getBytes(TOKEN_ENCODING));
            byte[] sha1hash = md.digest();
            return StringUtil.convertToHex(sha1hash);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
