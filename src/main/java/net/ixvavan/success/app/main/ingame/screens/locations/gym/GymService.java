/*
 * Builds the six jobs offered at the gym and stores them in the inherited jobs list. Each job
 * pairs a job type with a requirement on the player's game values. One lazily created instance
 * carries the GYM location type, and every job gets it through getLocationType(). updateJobs
 * builds a new list on each call instead of editing the old one.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.gym;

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

/**
 * Defines the jobs available in the GYM and updates the jobs with the current requirements.
 */
public class GymService extends BaseLocationService {

  private static GymService instance;

  private GymService() {
    locationType = LocationType.GYM;
  }

  /**
   * Synchronized so that two threads calling at once cannot both see null and each build their own
   * instance.
   */
  public synchronized static GymService getInstance() {
    if (instance == null) {
      instance = new GymService();
    }
    return instance;
  }

  @Override
  public void updateJobs() {

    // Jobs
    Requirement req1 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(34.375f, null)));
    // This is the lowest of the four EXPERIENCE_TOTAL lower bounds: 34.375 here, then 83.75, 122.5
    // and 168.75 for fitness instructor, personal trainer and manager. The null upper bound leaves
    // each range open above.
    Job clerkJob = new JobImpl(getLocationType(), Job.JobType.CLERK, req1);

    Requirement req2 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(83.75f, null), 0));
    Job fitnessInstructorJob = new JobImpl(getLocationType(), Job.JobType.FITNESS_INSTRUCTOR, req2);

    // Both requirements must hold, for example EDUCATION_F of at least 45 and EXPERIENCE_F of
    // at least 31.25.
    Requirement req3 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)), new IntervalRequirement(
        GameValue.ValueType.EXPERIENCE_F, new RangeFloat(31.25f, null)));
    // Unlike the experience-only jobs, this job also gets EXPERIENCE_F as a final argument, the
    // same value type its second requirement checks.
    Job accountantJob = new JobImpl(getLocationType(), Job.JobType.ACCOUNTANT, req3, GameValue.ValueType.EXPERIENCE_F);

    Requirement req4 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)), new IntervalRequirement(
        GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(31.25f, null)));
    Job webMasterJob = new JobImpl(getLocationType(), Job.JobType.WEBMASTER, req4, GameValue.ValueType.EXPERIENCE_IT);

    Requirement req5 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(122.5f, null), 0));
    Job personalTrainerJob = new JobImpl(getLocationType(), Job.JobType.PERSONAL_TRAINER, req5);

    Requirement req6 = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(168.75f, null)));
    // The manager is the only job here given a dress code, BUSINESS_CASUAL. It carries
    // EXPERIENCE_BA as its extra value type.
    Job managerJob = new JobImpl(getLocationType(), Job.JobType.MANAGER, req6, DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_BA);

    // Arrays.asList returns a fixed-size list in this order, so code that needs to add or remove
    // jobs must copy it first. Each call replaces the whole list.
    jobs = Arrays.asList(clerkJob, fitnessInstructorJob, accountantJob, webMasterJob, personalTrainerJob, managerJob);
  }
}
