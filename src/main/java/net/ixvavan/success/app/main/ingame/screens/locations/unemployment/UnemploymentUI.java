/*
 * Runs the employment location screen as a lazily created singleton. Its constructor wires a
 * MenuContainer with the employers MenuBuilder, which gets every location service from JobService
 * plus this screen's own service, and a list-style menu view, and then calls init. The screen also
 * sets its animated character and music file. A one-time hint about getting a first job is tried
 * on every show and again after the back message is dismissed. The profile flag is set the moment
 * the hint is displayed, so it appears at most once per profile.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.unemployment;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.job.JobService;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.I18N;

public class UnemploymentUI extends BaseLocationUI {

                                                     private static UnemploymentUI instance;

                                                     private UnemploymentUI() {
                                                              // This screen is passed as the ActionResultListener
                                                              // for every apply action the builder creates, and
                                                              // getService is called here, so the builder's own
                                                              // service is the UnemploymentService singleton.
                                                              menuContainer = new MenuContainer(this,
                                                                                       new MenuBuilder(this,
                                                                                                               JobService.getInstance().getLocationServices(),
                                                                                                               getService(), actionItemSelected),
                                                                                       new ListMenuUI());
                                                              // Runs only after menuContainer has been assigned.
                                                              init();
                                                     }

                                                     /**
                                                      * Synchronized lazy creation; the first call runs
                                                      * the constructor and with it the menu wiring and
                                                      * init.
                                                      */
                                                     public static synchronized UnemploymentUI getInstance() {
                                                              if (instance == null)
                                                                       instance = new UnemploymentUI();
                                                              return instance;
                                                     }

                                                     public void setupCharacter() {
                                                              // The atlas path is relative to the game's asset
                                                              // data, and the two frame-name lists and the
                                                              // trailing null are interpreted by CharacterActor.
                                                              CharacterActor character = new CharacterActor(
                                                                                       "data/images/ingame/location/employment/character.atlas",
                                                                                       Arrays.asList("Face5", "Face7", "Face8",
                                                                                                               "Face1", "Face2", "Face3",
                                                                                                               "Face5", "Face8",
                                                                                                               "Face1", "Face2", "Face3"),
                                                                                       Arrays.asList("Face4", "Face4", "Face4",
                                                                                                               "Face4", "Face4", "Face4",
                                                                                                               "Face4", "Face4",
                                                                                                               "Face4", "Face4", "Face4",
                                                                                                               "Face4", "Face4", "Face4",
                                                                                                               "Face4", "Face4", "Face4",
                                                                                                               "Face4", "Face4", "Face5",
                                                                                                               "Face5", "Face5", "Face5",
                                                                                                               "Face5", "Face5", "Face5",
                                                                                                               "Face5", "Face5", "Face5",
                                                                                                               "Face5", "Face5", "Face5",
                                                                                                               "Face5", "Face5", "Face5",
                                                                                                               "Face5", "Face5", "Face6",
                                                                                                               "Face5", "Face5", "Face5",
                                                                                                               "Face5", "Face5", "Face5",
                                                                                                               "Face5", "Face5", "Face5",
                                                                                                               "Face5", "Face5"), null);

                                                              // Hands the built actor to the base screen as its
                                                              // default character; it is a new actor on every
                                                              // setupCharacter call.
                                                              setDefaultCharacter(character);
                                                     }

                                                     /**
                                                      * Returns the same singleton that the constructor
                                                      * passed into MenuBuilder, so the screen and its
                                                      * menu share one service.
                                                      */
                                                     public LocationService getService() {
                                                              return UnemploymentService.getInstance();
                                                     }

                                                     /**
                                                      * Only the file name is returned, and the caller
                                                      * resolves where it is loaded from.
                                                      */
                                                     public String getMidiFile() {
                                                              return "cball1.mid";
                                                     }

                                                     @Override
                                                     public void onShow(boolean sameNonLoadUI) {
                                                              // The base show logic runs first, and the hint check
                                                              // follows it on every show, including repeated ones.
                                                              super.onShow(sameNonLoadUI);
                                                              showFirstJobMessage();
                                                     }

                                                     @Override
                                                     protected ButtonCallback getBackMessageCallback() {
                                                              // Dismisses the back message and the pointing hand,
                                                              // then retries the first-job hint, so a hint that
                                                              // was blocked by this message can still appear once
                                                              // it closes.
                                                              return new ButtonCallback() {
                                                                       @Override
                                                                       public boolean onClick() {
                                                                                // The box is removed before showFirstJobMessage
                                                                                // runs, because that method refuses to show the hint
                                                                                // while messageBox still has a parent.
                                                                                messageBox.remove();
                                                                                // The hand's actions are cleared before it is
                                                                                // removed and stopped, so no queued action keeps
                                                                                // running on it.
                                                                                hand.clearActions();
                                                                                hand.remove();
                                                                                hand.stop();
                                                                                showFirstJobMessage();
                                                                                return true;
                                                                       }
                                                              };
                                                     }

                                                     /**
                                                      * The same messageBox serves both the back message
                                                      * and this hint, which is why the hint waits until
                                                      * the box is detached.
                                                      */
                                                     private void showFirstJobMessage() {
                                                              // All four checks must pass: the profile has not yet
                                                              // seen the hint, the game is not in demo mode, the
                                                              // computer is not the player, and the box is not
                                                              // already on screen. The flag is read through the
                                                              // static getLocalProfile, but it is written through
                                                              // the LocalProfileService instance.
                                                              if (!LocalProfileService.getLocalProfile().isFirstJobMsgShown() && 
                                                                                       !AutoPlayController.getInstance().isInDemoMode() &&
                                                                                       !PlayerManager.computerIsPlaying() &&
                                                                                       !messageBox.hasParent()) {
                                                                       // The flag is set before the box is shown, so the
                                                                       // hint counts as seen even if the player never
                                                                       // presses OK.
                                                                       LocalProfileService.getInstance().setFirstJobMsgShown();
                                                                       // The fixed height used for this hint's text.
                                                                       messageBox.setBoxHeight(190);
                                                                       messageBox.setText(I18N.get("messages.hint.first.job"));
                                                                       // Replaces whatever OK callback the shared box had,
                                                                       // so pressing OK on the hint only detaches the box.
                                                                       messageBox.setOkButtonCallback(new ButtonCallback() {
                                                                                @Override
                                                                                public boolean onClick() {
                                                                                         messageBox.remove();
                                                                                         return true;
                                                                                }
                                                                       });
                                                                       addActor(messageBox);
                                                              }
                                                     }
                                            }
