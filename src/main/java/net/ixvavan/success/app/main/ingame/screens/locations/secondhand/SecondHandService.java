/*
 * Provides the second-hand shop's location rules as a lazily created singleton: three jobs gated
 * by total experience, no dress code and a special greeting for a naked player. updateJobs()
 * rebuilds the job list from scratch on every call, and getGreeting() otherwise defers to the base
 * service.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.secondhand;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobImpl;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.IntervalRequirement;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class SecondHandService extends BaseLocationService {
    private static SecondHandService instance;

    private SecondHandService() {
        this.locationType = LocationType.SECOND_HAND;
    }

    /**
     * synchronized so concurrent first calls cannot create two services.
     */
    public static synchronized SecondHandService getInstance() {
        if (instance == null) {
            instance = new SecondHandService();
        }
        return instance;
    }

    @Override
    public void updateJobs() {
        // Each job needs at least a given total experience, with null as the upper end of the
        // range: 37.5 for clerk, 56.25 for assistant manager and 87.5 for manager. Each
        // AndRequirement wraps a single interval.
        Requirement requirement = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(37.5f, null)));
        final Job clerk = new JobImpl(getLocationType(), Job.JobType.CLERK, requirement);

        requirement = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(56.25f, null)));
        // The two higher jobs also pass EXPERIENCE_BA and EXPERIENCE_F to JobImpl, which clerk
        // does not.
        final Job assManager = new JobImpl(getLocationType(), Job.JobType.ASSISTANT_MANAGER, requirement, GameValue.ValueType.EXPERIENCE_BA, GameValue.ValueType.EXPERIENCE_F);

        requirement = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(87.5f, null)));
        final Job manager = new JobImpl(getLocationType(), Job.JobType.MANAGER, requirement, GameValue.ValueType.EXPERIENCE_BA, GameValue.ValueType.EXPERIENCE_F);

        // Replaces the whole list, so jobs from an earlier call are dropped.
        jobs = Arrays.asList(clerk, assManager, manager);
    }

    @Override
    public DressCode getDressCode() {
        return DressCode.NONE;
    }

    @Override
    public String getGreeting(final Menu.MenuType currentMenuType) {
        final Player player = PlayerManager.getPlayer();
        // The key is built from the lowercased enum name, so SECOND_HAND gives
        // phrase.second_hand.greeting.naked followed by getGenderString(). The current menu type
        // matters only on the non-naked path.
        return player.isNaked() ? I18N.get("phrase." + locationType.name().toLowerCase() + ".greeting.naked" + getGenderString()) :
                super.getGreeting(currentMenuType);
    }
}
