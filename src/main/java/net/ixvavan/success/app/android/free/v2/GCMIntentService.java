package net.ixvavan.success.app.android.free.v2;

import net.ixvavan.success.app.android.AndroidLauncher;
import net.ixvavan.success.app.android.GCMCommonIntentService;

/**
 * The free app's GCM service; the GCM library starts it as <package>.GCMIntentService.
 */
public class GCMIntentService extends GCMCommonIntentService {

	@Override
	protected Class getMainActivityClass() {
		return AndroidLauncher.class;
	}
}
