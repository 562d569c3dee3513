/*
 * Non-dismissable overlay that shows the inherited shadow with a big spinner animation centred on
 * both axes, created once and reused.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import net.ixvavan.success.app.main.mainmenu.ui.Animations;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.animation.AnimationActor;
import net.ixvavan.success.app.main.ui.dialog.lightbox.BaseLightbox;

public class SpinnerLightbox extends BaseLightbox {

	private static SpinnerLightbox instance;
	
	private SpinnerLightbox(){
		// The shadow is added first so the spinner draws above it.
		addActor(shadow);
		AnimationActor spinner = Animations.getInstance().getBigSpinner();
		addActor(spinner);
		UIUtil.centerActor(spinner, true, true);
	}
	
	public static synchronized SpinnerLightbox getInstance(){
		if(instance == null){
			instance = new SpinnerLightbox();
		}
		return instance;
	}
	
	@Override
	public boolean isDismissable() {
		return false;
	}

}
