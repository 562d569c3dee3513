/*
 * Office location service, a lazily created singleton, that defines the twelve jobs offered there
 * and shows the location menu only to players employed at it. updateJobs builds each job from a
 * requirement on the player's education and experience values, with a dress code for the higher
 * posts. It replaces the inherited jobs list in one assignment. Requirements set only lower
 * bounds: every RangeFloat here has a null second argument, and posts with several conditions
 * combine them with AndRequirement.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.office;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobImpl;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.IntervalRequirement;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class OfficeService extends BaseLocationService {

    /**
     * Created on the first getInstance call and never reset here.
     */
    private static OfficeService instance;

    private OfficeService() {
        locationType = LocationType.OFFICE;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized OfficeService getInstance() {
        if (instance == null) {
            instance = new OfficeService();
        }
        return instance;
    }

    @Override
    public void updateJobs() {
        // temp holder
        Requirement requirement;

        // janitor
        requirement = new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(37.5F, null));
        // One local requirement variable is reused for every job. Reassigning it does not change
        // jobs already built, since each JobImpl received the object that was current at its
        // construction. The janitor needs only EXPERIENCE_TOTAL of 37.5 and passes no dress code
        // or extra value types.
        Job janitor = new JobImpl(getLocationType(), Job.JobType.JANITOR, requirement);

        // trainee
        requirement = new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(10.8F, null));
        // The trainee asks only for EDUCATION_IT of 10.8 and passes EXPERIENCE_IT as a trailing
        // value type to JobImpl.
        Job trainee = new JobImpl(getLocationType(), Job.JobType.TRAINEE, requirement, GameValue.ValueType.EXPERIENCE_IT);

        // sales agent
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(28.800001F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(62.5F, null))
        );
        // The sales agent needs both EDUCATION_IT and EXPERIENCE_TOTAL, and is the first job to
        // pass a dress code, BUSINESS_CASUAL.
        Job salesAgent = new JobImpl(getLocationType(), Job.JobType.SALES_AGENT, requirement, DressCode.BUSINESS_CASUAL,
                GameValue.ValueType.EXPERIENCE_IT, GameValue.ValueType.EXPERIENCE_F);

        // junior developer
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(28.800001F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(68.75F, null))
        );
        // The junior developer shares the sales agent's education bar but checks EXPERIENCE_IT
        // instead of EXPERIENCE_TOTAL.
        Job juniorDeveloper = new JobImpl(getLocationType(), Job.JobType.JUNIOR_DEVELOPER, requirement, DressCode.BUSINESS_CASUAL,
                GameValue.ValueType.EXPERIENCE_IT);

        // secretary
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(45F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(56.25F, null)));
        // The secretary is built before the accountant, but the final list puts the accountant
        // first.
        Job secretary = new JobImpl(getLocationType(), Job.JobType.SECRETARY, requirement, DressCode.BUSINESS_CASUAL,
                GameValue.ValueType.EXPERIENCE_BA);

        // accountant
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(45F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(62.5F, null))
        );
        // The accountant checks EDUCATION_F of 45 and EXPERIENCE_F of 62.5.
        Job accountant = new JobImpl(getLocationType(), Job.JobType.ACCOUNTANT, requirement, DressCode.BUSINESS_CASUAL,
                GameValue.ValueType.EXPERIENCE_F);

        // senior developer
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(75F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(93.75F, null))
        );
        // The senior developer needs EDUCATION_IT of 75 and EXPERIENCE_IT of 93.75, more
        // experience than the 75 asked of the team leader below.
        Job seniorDeveloper = new JobImpl(getLocationType(), Job.JobType.SENIOR_DEVELOPER, requirement,
                DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_IT, GameValue.ValueType.EXPERIENCE_BA);

        // development team leader
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(75F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(75F, null))
        );
        // The team leader passes the same trailing value types as the senior developer and the
        // software architect.
        Job teamLeader = new JobImpl(getLocationType(), Job.JobType.DEVELOPMENT_TEAM_LEADER, requirement,
                DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_IT, GameValue.ValueType.EXPERIENCE_BA);

        // software architect
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(75F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(93.75F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(25F, null))
        );
        // The software architect adds a third condition, EXPERIENCE_BA of 25, to the senior
        // developer's two.
        Job softwareArchitect = new JobImpl(getLocationType(), Job.JobType.SOFTWARE_ARCHITECT, requirement,
                DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_IT, GameValue.ValueType.EXPERIENCE_BA);

        // project manager
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(75F, null)),
                new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(10.8F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(112.5F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(56.25F, null))
        );
        // The project manager is the first of three posts passing DressCode.BUSINESS, and all four
        // of its conditions must hold.
        Job projectManager = new JobImpl(getLocationType(), Job.JobType.PROJECT_MANAGER, requirement,
                DressCode.BUSINESS, GameValue.ValueType.EXPERIENCE_IT, GameValue.ValueType.EXPERIENCE_BA);

        // sales manager
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(45F, null)),
                new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(25.199999F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(106.25F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(93.75F, null))
        );
        // The sales manager combines EDUCATION_BA and EDUCATION_F with EXPERIENCE_IT and
        // EXPERIENCE_BA, and passes three trailing value types.
        Job salesManager = new JobImpl(getLocationType(), Job.JobType.SALES_MANAGER, requirement, DressCode.BUSINESS,
                GameValue.ValueType.EXPERIENCE_BA, GameValue.ValueType.EXPERIENCE_IT, GameValue.ValueType.EXPERIENCE_F);

        // ceo
        requirement = new AndRequirement(
                new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(75F, null)),
                new IntervalRequirement(GameValue.ValueType.EDUCATION_IT, new RangeFloat(45F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(106.25F, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(118.75F, null))
        );
        // The CEO carries the highest EDUCATION_BA and EXPERIENCE_BA bars, 75 and 118.75. The jobs
        // list assigned next is a fixed-size Arrays.asList view that each call replaces whole. Its
        // order differs from construction order only in the accountant coming before the
        // secretary.
        Job ceo = new JobImpl(getLocationType(), Job.JobType.CEO, requirement, DressCode.BUSINESS,
                GameValue.ValueType.EXPERIENCE_BA, GameValue.ValueType.EXPERIENCE_IT);

        // assign
        jobs = Arrays.asList(janitor, trainee, salesAgent, juniorDeveloper, accountant, secretary,
                seniorDeveloper, teamLeader, softwareArchitect, projectManager, salesManager, ceo);
    }

    @Override
    public boolean showMenu(MenuContainer menuContainer) {
        // Short-circuits: when the player does not work here, the base showMenu is never called
        // and false is returned.
        return playerWorksHere() && super.showMenu(menuContainer);
    }
}
