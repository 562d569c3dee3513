package net.ixvavan.success.app.main.mainmenu.dialog.message;

/*
messages are shown to users in different situations.
 */
public interface Message {
    /*
    Show the message to the user. Only do this when the main menu UI is shown.
     */
    public void show();
}
