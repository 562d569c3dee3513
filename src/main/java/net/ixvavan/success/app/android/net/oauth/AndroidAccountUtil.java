/*
 * Supplies the name of a Google account on the device to the shared OAuth code, and invalidates
 * tokens through GoogleAuthUtil. getAccountName reads all accounts of type com.google and picks
 * one with selectAccount. It throws NoAccountsException when there are none.
 */
package net.ixvavan.success.app.android.net.oauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.google.android.gms.auth.GoogleAuthUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.ixvavan.success.app.main.net.oauth.BaseAccountUtil;
import net.ixvavan.success.app.main.net.oauth.NoAccountsException;

public class AndroidAccountUtil extends BaseAccountUtil {

	private static final String scope = "audience:server:client_id:CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com";
	private final Activity activity;
	private static final int REQUEST_CODE = 1;

	public AndroidAccountUtil( Activity activity ) {
		this.activity = activity;
	}

	@Override
	public synchronized String getAccountName() throws NoAccountsException {
		List<String> accounts = getAccountNames();
		if ( accounts.isEmpty() ) {
			throw new NoAccountsException();
		}

		// selectAccount returns null only when every listed name is null, and that is also treated
		// as having no account.
		String account = selectAccount( accounts );

		if ( account == null ) {
			throw new NoAccountsException();
		}

		return account;
	}

	@Override
	public synchronized void invalidateToken( String token ) {
		GoogleAuthUtil.invalidateToken( activity, token );
	}

	// Prefers the first account name that looks like an e-mail address
	String selectAccount( List<String> accounts ) {
		String selectedAccount = null;
		Iterator<String> iterator = accounts.iterator();

		while ( iterator.hasNext() ) {
			String account = iterator.next();

			// With no "@" name the first element wins. For ["bob", "a@x", "c@y"] it first holds
			// "bob", then "a@x" replaces it, and "c@y" does not, because "a@x" already contains
			// one.
			if ( selectedAccount == null || ( !selectedAccount.contains( "@" ) && account != null && account.contains( "@" ) ) ) {
				selectedAccount = account;
			}
		}

		return selectedAccount;
	}

	private List<String> getAccountNames() {
		Account[] accounts = AccountManager.get( activity ).getAccountsByType( "com.google" );
		List<String> names = new ArrayList<String>();

		for ( int i = 0; i < accounts.length; i++ ) {
			names.add( accounts[ i ].name );
		}

		return names;
	}
}
