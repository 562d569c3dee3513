package net.ixvavan.success.app.main.mainmenu.dialog.lightbox.avatar;

/*
 Listener that is called when avatar part selection is changed.
 */
interface PartChangeListener {
    /**
     * Receives the atlas region name of the newly selected part.
     */
    void onChanged(String part);
}
