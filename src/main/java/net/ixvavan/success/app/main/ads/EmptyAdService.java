/*
 * A no-op ad provider: it keeps the inherited counter and tag logic, but every display, caching
 * and UI hook does nothing.
 */
package net.ixvavan.success.app.main.ads;

public class EmptyAdService extends BaseAdService {

    @Override
    public void showFullscreen(String placementTag, boolean inMenu) {
        // Do nothing
    }

    @Override
    public void cacheLevelCompleteAd() {
        // Do nothing
    }

    @Override
    public void setupUI() {

    }

    @Override
    public void onShowUI() {

    }

    @Override
    public void onResume() {

    }
}
