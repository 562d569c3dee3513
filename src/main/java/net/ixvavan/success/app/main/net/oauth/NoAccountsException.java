/*
 * Checked exception with no message or cause; BaseAccountUtil.getAccountName declares it.
 */
package net.ixvavan.success.app.main.net.oauth;

@SuppressWarnings("serial")
public class NoAccountsException extends Exception {
}
