/*
 * Singleton location service for the supermarket that defines the jobs offered there. updateJobs
 * rebuilds the whole job list on every call. Each job combines the location, a job type and a
 * requirement on the player's game values. The three higher jobs add an education condition and
 * name an experience value type, and the two management jobs also set a business-casual dress
 * code. The list goes into the inherited jobs field, ordered from janitor to manager.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.supermarket;

import java.util.Arrays;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobImpl;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.IntervalRequirement;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class SupermarketService extends BaseLocationService {
    /**
     * Created lazily by getInstance.
     */
    private static SupermarketService instance;

    private SupermarketService() {
        super();

        // Set here so that getLocationType returns SUPERMARKET for every job built in updateJobs.
        locationType = LocationType.SUPERMARKET;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static SupermarketService getInstance() {
        if (instance == null) {
            instance = new SupermarketService();
        }
        return instance;
    }

    @Override
    public void updateJobs() {
        Requirement requirement;
        Job janitor, checker, accountant, assManager, manager;

        // Only a lower bound is given: total experience must reach 31.25, and the upper end is
        // null.
        requirement = new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(31.25f, null));
        janitor = new JobImpl(getLocationType(), Job.JobType.JANITOR, requirement);

        // The checker needs 43.75 total experience, more than the janitor's 31.25.
        requirement = new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(43.75f, null));
        checker = new JobImpl(getLocationType(), Job.JobType.CHECKER, requirement);

        // Both conditions must hold: EDUCATION_F at bachelor level and at least 37.5 total
        // experience.
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(37.5f, null))
        );
        // Unlike the janitor and checker jobs, this one passes a value type, EXPERIENCE_F.
        accountant = new JobImpl(getLocationType(), Job.JobType.ACCOUNTANT, requirement, GameValue.ValueType.EXPERIENCE_F);

        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(43.75f, null))
        );
        assManager = new JobImpl(getLocationType(), Job.JobType.ASSISTANT_MANAGER, requirement, DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_BA);

        // The manager differs from the assistant manager by requiring 62.5 of EXPERIENCE_BA
        // instead of total experience, which is the same value type the assistant manager job
        // names.
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(62.5f, null))
        );
        manager = new JobImpl(getLocationType(), Job.JobType.MANAGER, requirement, DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_BA);

        // Replaces any earlier list with these five jobs in this fixed order.
        jobs = Arrays.asList(janitor, checker, accountant, assManager, manager);

    }
}
