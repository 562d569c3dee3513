/*
 * Lazily created singleton for the electronics location that supplies its job list: updateJobs
 * builds seven jobs, each gated by an AndRequirement over one or two IntervalRequirements on
 * education or experience values. The constructor sets locationType so that getLocationType()
 * inside updateJobs tags every job with ELECTRONICS. Each IntervalRequirement here gets a
 * RangeFloat whose second bound is null, so only the first number is fixed in this file. Some jobs
 * also pass a DressCode and one or two trailing value types to JobImpl.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.electronics;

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

public class ElectronicsService extends BaseLocationService {

    /**
     * Stays null until the first getInstance call creates the only instance.
     */
    private static ElectronicsService instance;

    /**
     * Private, so getInstance is the only way to obtain the service; setting locationType here is
     * what later job construction reads back.
     */
    private ElectronicsService() {
        this.locationType = LocationType.ELECTRONICS;
    }

    /**
     * Synchronized so two threads cannot both see null and create two services.
     */
    public synchronized static ElectronicsService getInstance() {
        if(instance == null) {
            instance = new ElectronicsService();
        }

        return instance;
    }

    @Override
    public void updateJobs() {
        // Even a single condition is wrapped in AndRequirement, so every job holds the same
        // requirement type.
        Requirement req1 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(37.5f, null)));
        Job job1 = new JobImpl(getLocationType(), Job.JobType.CUSTOMER_SUPPORT, req1);

        // Both intervals must hold, e.g. EDUCATION_IT at least 14.400001 and EXPERIENCE_TOTAL at
        // least 56.25.
        Requirement req2 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(14.400001f, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(56.25f, null)));
        Job job2 = new JobImpl(getLocationType(), Job.JobType.SALESPERSON, req2, GameValue.ValueType.EXPERIENCE_IT, GameValue.ValueType.EXPERIENCE_F);

        // The education threshold comes from SharedConstants rather than a literal, so changing
        // that constant shifts this job and the others that use it.
        Requirement req3 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(31.25f, null)));
        Job job3 = new JobImpl(getLocationType(), Job.JobType.ACCOUNTANT, req3, GameValue.ValueType.EXPERIENCE_F);

        Requirement req4 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(37.5f, null)));
        Job job4 = new JobImpl(getLocationType(), Job.JobType.WEB_DEVELOPER, req4, GameValue.ValueType.EXPERIENCE_IT);

        Requirement req5 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(50f, null)));
        // This is the first job with a DressCode; the overload takes it before the trailing value
        // types.
        Job job5 = new JobImpl(getLocationType(), Job.JobType.IT_MANAGER, req5, DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_IT, GameValue.ValueType.EXPERIENCE_BA);

        Requirement req6 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(81.25f, null)));
        Job job6 = new JobImpl(getLocationType(), Job.JobType.ASSISTANT_MANAGER, req6, DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_BA);

        Requirement req7 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(61.8f, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(106.25f, null)));
        Job job7 = new JobImpl(getLocationType(), Job.JobType.MANAGER, req7, DressCode.BUSINESS, GameValue.ValueType.EXPERIENCE_BA);

        // Arrays.asList returns a fixed-size list, so callers cannot add or remove jobs; each call
        // replaces the list with new Job objects.
        this.jobs = Arrays.asList(job1, job2, job3, job4, job5, job6, job7);
    }
}
