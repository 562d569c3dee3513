/*
 * Lets SignupService tell the screen that a sign-up attempt finished: onResponse when the server
 * replied, onFail otherwise.
 */
package net.ixvavan.success.app.main.mainmenu.screens.signup;

public interface SignupCallback {
    void onResponse();
    void onFail();
}
