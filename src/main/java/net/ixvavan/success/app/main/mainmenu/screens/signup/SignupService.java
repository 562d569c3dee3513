/*
 * Checks a username locally, then on the Executor fills the SignUpDTO with the push id, account
 * name, a username-derived token, Facebook ids and the APNs token, and posts it to the sign-up
 * endpoint. Server replies are handled on the render thread. A taken name shows a message, and
 * success stores the local profile and switches to the games screen. The callback's onFail or
 * onResponse tells the screen to unlock.
 */
package net.ixvavan.success.app.main.mainmenu.screens.signup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ixvavan.success.app.main.ads.InvitePromoService;
import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.net.json.client.FailHandlingNetResponseCallback;
import net.ixvavan.success.app.main.net.json.client.JsonClient;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.net.oauth.BaseAccountUtil;
import net.ixvavan.success.app.main.net.oauth.NoAccountsException;
import net.ixvavan.success.app.main.net.push.ApnsManager;
import net.ixvavan.success.app.main.net.push.GCMManager;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.StringUtil;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;
import net.ixvavan.success.dto.user.signup.SignUpDTO;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;

public class SignupService {
    /**
     * These name the encoding and digest used by generateToken; Java platforms are required to
     * support both.
     */
    private static final String TOKEN_ENCODING = "UTF-8";
    private static final String TOKEN_DIGEST_ALGORITHM = "SHA-1";
    /**
     * It is hashed after the username, so the token depends on both values.
     */
    private static final String TOKEN_SECRET = "YOUR_TOKEN_SECRET";
    /**
     * A one-letter name such as "a" is refused, while two letters pass.
     */
    private static final int USERNAME_MIN_LENGTH = 2;

    private static SignupService instance;
    
    private SignupService() {
        
    }
    
    public static synchronized SignupService getInstance() {
        if(instance == null) {
            instance = new SignupService();
        }
        return instance;
    }

    /**
     * The checks run on the caller's thread. An invalid name shows a message at once and calls
     * onFail without touching the network.
     */
    void signup(final SignUpDTO dto, final AvatarDTO avatarDTO, final SignupCallback signupCallback) {
        final String username = dto.getUsername();
        // Text equal to the field's initial localized placeholder counts as empty, since SignUpUI
        // fills the field with that same text.
        if (username.isEmpty() || username.equals(I18N.get("ui.username"))) {
            Messages.getInstance().addMessage(new InfoMessage(I18N.get("mainmenu_msg.signup.empty.username"), true));
            Messages.getInstance().showNextMessage();
            signupCallback.onFail();
        }
        else if(username.length() < USERNAME_MIN_LENGTH) {
            Messages.getInstance().addMessage(new InfoMessage(I18N.get("mainmenu_msg.signup.short.username"), true));
            Messages.getInstance().showNextMessage();
            signupCallback.onFail();
        }
        else {
            // Everything after validation runs on the Executor, so waiting for the push id and
            // sending the request stay off the caller's thread.
            Executor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    GCMManager.getInstance().getGcmIdWait(new GCMManager.GCMManagerCallback() {
                        @Override
                        public void onIdSet(String gcmId) {
                            // The push id is stored before the rest, and handleResponse warns
                            // later if it is still empty.
                            dto.setGcmId(gcmId);
                            doRestOfSignUp();
                        }

                        private void doRestOfSignUp() {
                            try {
                                String accountName = BaseAccountUtil.getInstance().getAccountName();
                                dto.setAccountName(accountName);
                                // The token is derived from the username alone plus the fixed
                                // secret, so the same name always yields the same token.
                                dto.setSignUpToken(generateToken(username));
                                dto.setFacebookId(LocalProfileService.getInstance().getFacebookId());
                                dto.setFacebookToken(LocalProfileService.getInstance().getFacebookToken());
                                dto.setApnsToken(ApnsManager.getInstance().getApnsToken());
                                sendPost(dto, avatarDTO, signupCallback);
                            }
                            catch(NoAccountsException e) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        Messages.getInstance().addMessage(new InfoMessage(I18N.get("mainmenu_msg.signup.no.google.account"), true));
                                        Messages.getInstance().showNextMessage();
                                        signupCallback.onFail();
                                    }
                                });
                            }
                        }});
                }});
        }
    }
    
    
    /**
     * Hashes the username's UTF-8 bytes followed by the secret's with SHA-1, then returns the
     * 20-byte digest as text from StringUtil.convertToHex.
     */
    private String generateToken(String username) {
        try {
            MessageDigest md = MessageDigest.getInstance(TOKEN_DIGEST_ALGORITHM);
            md.update(username.getBytes(TOKEN_ENCODING));
            md.update(TOKEN_SECRET.getBytes(TOKEN_ENCODING));
            byte[] sha1hash = md.digest();
            return StringUtil.convertToHex(sha1hash);
        }
        catch(NoSuchAlgorithmException e) {
            // Checked exceptions are rethrown unchecked; doRestOfSignUp catches only
            // NoAccountsException.
            throw new RuntimeException(e);
        }
        catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private void sendPost(final SignUpDTO dto, final AvatarDTO avatarDTO, final SignupCallback signupCallback) {
        NetResponseCallback<SignUpResponseDTO> callback = new FailHandlingNetResponseCallback<SignUpResponseDTO>() {
            @Override
            public void onResponse(final SignUpResponseDTO signUpResponse) {
                // The success path moves to the render thread before handleResponse changes UI and
                // profile state.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(signUpResponse, signupCallback, dto, avatarDTO);
                    }
                });
            }
            @Override
            public void onFail(final JsonClientException exception) {
                // onFail fires first on every failure, so the screen unlocks whether or not a
                // message follows.
                signupCallback.onFail();
                // A 401 shows a platform-specific auth message ahead of other messages and
                // invalidates the account token carried in the DTO.
                if(exception.getHttpStatus() == 401) {
                    String message;
                    if(Gdx.app.getType() == Application.ApplicationType.Android) {
                        message = I18N.get("mainmenu_msg.server.auth.error.signup.android");
                    }
                    else {
                        message = I18N.get("mainmenu_msg.server.auth.error.signup");
                    }
                    Messages.getInstance().addMessageFirst(new InfoMessage(message, true));
                    Messages.getInstance().showNextMessage();
                    BaseAccountUtil.getInstance().invalidateToken(dto.getAccountToken());
                }
                else {
                    // All other failures use the default handling of
                    // FailHandlingNetResponseCallback.
                    super.onFail(exception);
                }
            }
        };

        // Posts dto to the sign-up path and reads the reply as a SignUpResponseDTO.
        JsonClient.getInstance().sendPost(dto, "/success/user/signUp.json", callback, SignUpResponseDTO.class);
    }

    private void handleResponse(SignUpResponseDTO signUpResponse, SignupCallback signupCallback, SignUpDTO dto, AvatarDTO avatarDTO) {
        // This is called before the result is checked, so the screen unlocks for a taken name as
        // well as for success. Response types other than the two below change nothing else.
        signupCallback.onResponse();

        if(signUpResponse.getResponseType() == SignUpResponseDTO.ResponseType.ERROR_NAME_EXISTS) {
            Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.signup.name.exists"), true));
            Messages.getInstance().showNextMessage();
        }
        else if(signUpResponse.getResponseType() == SignUpResponseDTO.ResponseType.OK) {
            // Stores the server-issued id and password with the chosen name and avatar, and tags
            // crash reports with that id.
            LocalProfileService.getInstance().setProfile(signUpResponse.getUserId(), signUpResponse.getPassword(), dto.getUsername(), avatarDTO);
            BaseCrashReportService.getInstance().setUserId(signUpResponse.getUserId().toString());
            InvitePromoService.getInstance().setInvitePromoActive(signUpResponse.isInvitePromoActive());
            // The games screen is initialised now that a profile exists, before it is made current
            // at the end.
            GamesUI.getInstance().init();
            
            // Missing push id warnings are queued first, but showNextMessage is not called in this
            // branch.
            if(StringUtil.isEmpty(dto.getGcmId()) && Gdx.app.getType() == Application.ApplicationType.Android) {
                Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.no.gcm"), true));
            }
            if(StringUtil.isEmpty(dto.getApnsToken()) && Gdx.app.getType() == Application.ApplicationType.iOS) {
                Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.no.apns"), true));
            }
            UIManager.getInstance().setGameUI(GamesUI.getInstance());
        }
    }
}
