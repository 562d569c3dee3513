/*
 * Receives the edited avatar when the avatar editor's OK button is pressed.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.lightbox.avatar;

import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;

public interface AvatarListener {
    void onAvatarSet(AvatarDTO avatarDTO);
}
