/*
 * Loads the scene2d Skin from the internal data/ui/uiskin.json once, on the first getInstance
 * call, which therefore needs Gdx.files ready.
 */
package net.ixvavan.success.app.main.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class SkinUtil {
	
	private static SkinUtil instance;
	
	public final Skin SKIN;
	
	private SkinUtil() {
	    SKIN = new Skin(Gdx.files.internal("data/ui/uiskin.json"));
	}
	
	public synchronized static SkinUtil getInstance() {
		if (instance == null) {
			instance = new SkinUtil();
		}
		
		return instance;
	}
}
