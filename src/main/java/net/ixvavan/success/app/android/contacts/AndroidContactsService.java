/*
 * Lets the player invite someone from the device address book. shareGame opens the system contact
 * picker, but only when some app can handle it. The host activity must pass the picker result to
 * onActivityResult. That method reads the chosen contact from the contacts provider and tries an
 * email composer first, then an SMS composer. One instance is created by init with the hosting
 * activity and returned by getInstance, which throws before init. Missing data and failures become
 * localized info messages run on the libGDX render thread.
 */
package net.ixvavan.success.app.android.contacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.badlogic.gdx.Gdx;

import net.ixvavan.success.app.android.packages.AndroidPackageService;
import net.ixvavan.success.app.main.contacts.BaseContactsService;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.StringUtil;

public class AndroidContactsService extends BaseContactsService {

	/**
	 * Request code that ties the startActivityForResult call in shareGame to the check in
	 * onActivityResult.
	 */
	private static final int PICK_CONTACT = 10;

	private final Activity activity;

	/**
	 * Set only once: later init calls with another activity are ignored and keep the first
	 * activity.
	 */
	private static AndroidContactsService instance = null;

	private AndroidContactsService(final Activity activity) {
	    this.activity = activity;
	}

	static synchronized public void init(Activity activity) {
        if (instance == null) {
            instance = new AndroidContactsService(activity);
        }
    }

    static synchronized public AndroidContactsService getInstance() {
        if (instance == null) {
            throw new RuntimeException("AndroidContactsService need to be initialized before use.");
        }
        return instance;
    }

    @Override
    public String getShareButtonText() {
        return I18N.get("ui.contacts");
    }

    @Override
    public void shareGame() {
        // ACTION_PICK on the contacts URI asks a contacts app to return the chosen contact's URI
        // in the result intent.
        final Intent shareIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Checked first so a device without a contacts app gets an info message instead of a
        // launch with no handler.
        if (!AndroidPackageService.canHandleIntent(shareIntent)) {
            showMsg("mainmenu_msg.share.game.failed");

        } else {
            activity.startActivityForResult(shareIntent, PICK_CONTACT);
        }

    }

    /**
     * Acts only on a successful PICK_CONTACT result, so a cancelled pick or another request code
     * does nothing. The method returns as soon as a composer is started, and the found/failed
     * flags decide the message shown at the end.
     */
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            String email = null;
            String number = null;
            boolean numberFound = false;
            boolean sendSMSFailed = false;
            boolean emailFound = false;
            boolean sendMailFailed = false;

            Uri uri = data.getData();

            // Reads the contact's _ID and HAS_PHONE_NUMBER. The id then filters the email and
            // phone tables by CONTACT_ID.
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();

            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            cursor.close();

            Cursor emailCur = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);

            // Only the first email row is used, even when the contact has several.
            if (emailCur.moveToFirst()) {
                email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                emailCur.close();
                // An empty address counts as not found, so control moves on to the phone lookup.
                emailFound = !StringUtil.isEmpty(email);

                if (emailFound) {
                    boolean sendMailStarted =  sendMail(email);
                    if (sendMailStarted) {
                        return;
                    }
                    // The address exists but no app can send to it; the SMS path is still tried.
                    sendMailFailed = true;
                }
            } else {
                emailCur.close();
            }

            // get mobile phone number
            // we only check the first mobile number we find. ignoring the rest
            if (Integer.parseInt(hasPhoneNumber) > 0) {
                Cursor pCur = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
                while (pCur.moveToNext()) {
                    int type = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    // Only TYPE_MOBILE rows are considered; home or work numbers are skipped.
                    if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                        number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        numberFound = !StringUtil.isEmpty(number);

                        if (numberFound) {
                            boolean sendSMSStarted = sendSMS(number);
                            if (sendSMSStarted) {
                                pCur.close();
                                return;
                            }
                            sendSMSFailed = true;
                            // Stops at the first non-empty mobile number even when no SMS app
                            // could take it.
                            break;
                        }
                    }
                }
                pCur.close();

            }

            // Example: the contact has an email, but no mail app is installed, and has no mobile
            // number. Then emailFound and sendMailFailed are true and sendSMSFailed is false, so
            // the email-failed message is chosen.
            if (!emailFound && !numberFound) {
                showMsg("mainmenu_msg.contact.email.sms.missing");
            } else if (sendMailFailed && sendSMSFailed) {
                showMsg("mainmenu_msg.contact.email.sms.failed");
            } else if (sendSMSFailed) {
                showMsg("mainmenu_msg.contact.sms.failed");
            } else if (sendMailFailed) {
                showMsg("mainmenu_msg.contact.email.failed");
            } else {
                showMsg("mainmenu_msg.contact.fail");
            }
        }
    }

    /**
     * onActivityResult runs on the Android UI thread, so the message is posted to the libGDX
     * thread that owns Messages. addMessageFirst puts it ahead of queued messages, and
     * showNextMessage displays it at once.
     */
    private void showMsg(final String i18nProp) {
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get(i18nProp), true));
                Messages.getInstance().showNextMessage();
            }
        });
    }

    /**
     * Returns true as soon as a handler exists, while the chooser is launched later in an
     * AsyncTask. So true means started, not sent, and an ActivityNotFoundException in the task is
     * swallowed.
     */
    private boolean sendSMS(String number) {
	    boolean sent = false;
	    final String username = LocalProfileService.getLocalProfile().getUsername();
        // The smsto: URI addresses the composer, and the text goes in the sms_body extra, built
        // from the game name and the local username.
        Uri uri = Uri.parse("smsto:" + number);
        final Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.putExtra("sms_body", I18N.getWithParams("mainmenu_msg.sms.body", I18N.get("ui.game.name"), username));

        if (AndroidPackageService.canHandleIntent(smsIntent)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        activity.startActivity(Intent.createChooser(smsIntent, I18N.get("mainmenu_msg.sms.send")));
                    } catch (ActivityNotFoundException ex) {
                    }
                    return null;
                }
            }.execute();
            sent = true;
        }

        return sent;
    }

    /**
     * Works like sendSMS. Uri.fromParts builds the mailto URI from the raw address, and the
     * subject and body are filled from the game name and the local username.
     */
    private boolean sendMail(String email) {
        boolean sent = false;
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, I18N.getWithParams("mainmenu_msg.email.subject", I18N.get("ui.game.name")));
        String username = LocalProfileService.getLocalProfile().getUsername();
        emailIntent.putExtra(Intent.EXTRA_TEXT, I18N.getWithParams("mainmenu_msg.email.body", I18N.get("ui.game.name"), username));

        if (AndroidPackageService.canHandleIntent(emailIntent)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        activity.startActivity(Intent.createChooser(emailIntent, I18N.get("mainmenu_msg.email.send")));
                    } catch (ActivityNotFoundException ex) {
                    }
                    return null;
                }

            }.execute();

            sent = true;
        }

        return sent;
    }

}
