package net.ixvavan.success.app.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the GPU: Robolectric has no native EGL, so libGDX's OpenGL ES 2.0 check is
 * answered with yes. The GL thread never gets a surface here, so nothing is drawn.
 */
@Implements( className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false )
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
