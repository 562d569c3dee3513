/*
 * Base for fullscreen ad providers; each subclass constructor registers itself as the singleton.
 * showLevelCompleteAd builds a placement tag from the local or net counter, advances that counter,
 * then shows the ad unless the invite promotion is active with enough invites. The local counter
 * cycles 0 to 3 and the net counter 0 to 1, so the tags repeat in a fixed rotation.
 */
package net.ixvavan.success.app.main.ads;

import net.ixvavan.success.app.main.SharedConstants;

public abstract class BaseAdService {

    private static BaseAdService instance;
    static final String LEVEL_COMPLETE_KEY = "level_complete";
    private static final String LOCAL = "local";
    private static final String NET = "net";
    private boolean localGameAds;
    private int localLevelCounter = 0;
    private int netLevelCounter = 0;
    private final int localLevelCounterMod = 4;
    private final int netLevelCounterMod = 2;

    protected BaseAdService() {
        super();
        // The most recently constructed subclass becomes the instance; getInstance returns null
        // until one exists.
        instance = this;
    }

    public static synchronized BaseAdService getInstance() {
        return instance;
    }

    public void setIsLocalGameAds(boolean localGameAds) {
        this.localGameAds = localGameAds;
    }

    public abstract void setupUI();
    public abstract void onShowUI();
    public abstract void onResume();

    public void showLevelCompleteAd(boolean inMenu) {
        // The tag is built before the counter advances, so the first ad uses index 0.
        String tag = getNextTagForLevelComplete();
        increaseGameLevelAdCounter();

        int inviteCount = InvitePromoService.getInstance().getInviteCount();
        boolean activePromo = InvitePromoService.getInstance().isInvitePromoActive();
        // Example: with the promo active and 3 invites no ad is shown; with 2 invites the ad still
        // shows.
        if (!activePromo || inviteCount < SharedConstants.PROMO_INVITE_LIMIT) {
            showFullscreen(tag, inMenu);
        }
    }

    public abstract void showFullscreen(String placementTag, boolean inMenu);

    public String getNextTagForLevelComplete() {
        String localNet = localGameAds ? LOCAL:NET;
        // Example: a local game with counter 2 gives "level_complete_local_2".
        String tag = LEVEL_COMPLETE_KEY+"_"+localNet+"_"+(localGameAds? localLevelCounter:netLevelCounter);
        return tag;
    }
    public abstract void cacheLevelCompleteAd();

    protected void increaseGameLevelAdCounter() {
        if (localGameAds) {
            localLevelCounter++;
        } else {
            netLevelCounter++;
        }
        // Both counters are reduced on every call, so a value stored through a setter comes back
        // into range at the next increase; for example, local 3 becomes 4, then 0.
        localLevelCounter %= localLevelCounterMod;
        netLevelCounter %= netLevelCounterMod;
    }

    protected int getLocalLevelCounter() {
        return localLevelCounter;
    }

    protected void setLocalLevelCounter(int localLevelCounter) {
        this.localLevelCounter = localLevelCounter;
    }

    protected int getNetLevelCounter() {
        return netLevelCounter;
    }

    protected void setNetLevelCounter(int netLevelCounter) {
        this.netLevelCounter = netLevelCounter;
    }
}
