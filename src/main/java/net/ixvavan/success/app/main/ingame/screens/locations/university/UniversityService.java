/*
 * Supplies the university location's job list and greeting through a lazily created singleton.
 * updateJobs rebuilds eight jobs, each gated by an AndRequirement of minimum values, and stores
 * them in the inherited jobs field. getGreeting swaps in a gender-specific cannabis greeting while
 * the sale menu is shown.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university;

import java.util.Arrays;

import net.ixvavan.success.app.main.SharedConstants;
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
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class UniversityService extends BaseLocationService {

    private static UniversityService instance;

    /**
     * Private so the only instance comes from getInstance; it tags the service as the UNIVERSITY
     * location.
     */
    private UniversityService() {
        locationType = LocationType.UNIVERSITY;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized UniversityService getInstance() {
        if (instance == null) {
            instance = new UniversityService();
        }
        return instance;
    }

    @Override
    public void updateJobs() {
        // Janitor needs only a total experience of at least 31.25; the range is given no upper
        // value, and the AndRequirement wraps a single condition.
        Requirement requirement = new AndRequirement(new IntervalRequirement(
                GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(31.25f, null)));
        Job janitor =
                new JobImpl(getLocationType(), Job.JobType.JANITOR, requirement);

        // Webmaster needs IT education of at least 57 and IT experience of at least 37.5, and is
        // built with business casual dress and IT experience as its final value type.
        Requirement webmasterRequirement = new AndRequirement(new IntervalRequirement(
                GameValue.ValueType.EDUCATION_IT, new RangeFloat(57.0f, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(37.5f, null)));
        Job webmaster =
                new JobImpl(getLocationType(), Job.JobType.WEBMASTER, webmasterRequirement, DressCode.BUSINESS_CASUAL,
                        GameValue.ValueType.EXPERIENCE_IT);

        // Each subject follows the same pattern: the assistant job needs bachelor-level education
        // in that subject plus 18.75 total experience, while the teacher job needs master-level
        // education plus 56.25 experience in the subject itself.
        Requirement teacherAssistantITRequirement = new AndRequirement(
                new IntervalRequirement(
                        GameValue.ValueType.EDUCATION_IT, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(18.75f, null)));
        Job teacherAssistantIT =
                new JobImpl(getLocationType(), Job.JobType.TEACHER_ASSISTANT_IT, teacherAssistantITRequirement,
                        GameValue.ValueType.EXPERIENCE_IT);

        Requirement teacherITRequirement = new AndRequirement(
                new IntervalRequirement(
                        GameValue.ValueType.EDUCATION_IT, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_IT, new RangeFloat(56.25f, null)));
        // Unlike the BA and F teachers, the IT teacher is built without a dress code argument.
        Job teacherIT =
                new JobImpl(getLocationType(), Job.JobType.TEACHER_IT, teacherITRequirement,
                        GameValue.ValueType.EXPERIENCE_IT);

        Requirement teacherAssistantBARequirement = new AndRequirement(
                new IntervalRequirement(
                        GameValue.ValueType.EDUCATION_BA, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(18.75f, null)));
        Job teacherAssistantBA =
                new JobImpl(getLocationType(), Job.JobType.TEACHER_ASSISTANT_BA, teacherAssistantBARequirement,
                        GameValue.ValueType.EXPERIENCE_BA);

        Requirement teacherBARequirement = new AndRequirement(
                new IntervalRequirement(
                        GameValue.ValueType.EDUCATION_BA, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(56.25f, null)));
        Job teacherBA =
                new JobImpl(getLocationType(), Job.JobType.TEACHER_BA, teacherBARequirement,
                        DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_BA);

        Requirement teacherAssistantFRequirement = new AndRequirement(
                new IntervalRequirement(
                        GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(18.75f, null)));
        Job teacherAssistantF =
                new JobImpl(getLocationType(), Job.JobType.TEACHER_ASSISTANT_F, teacherAssistantFRequirement,
                        GameValue.ValueType.EXPERIENCE_F);

        Requirement teacherFRequirement = new AndRequirement(
                new IntervalRequirement(
                        GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
                new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(56.25f, null)));
        Job teacherF =
                new JobImpl(getLocationType(), Job.JobType.TEACHER_F, teacherFRequirement, DressCode.BUSINESS_CASUAL,
                        GameValue.ValueType.EXPERIENCE_F);

        // Arrays.asList gives a fixed-size list, so entries cannot be added or removed; each call
        // replaces the field with fresh job objects.
        jobs =
                Arrays.asList(janitor, webmaster, teacherAssistantIT, teacherIT, teacherAssistantBA, teacherBA,
                        teacherAssistantF, teacherF);
    }

    /**
     * The gender string from the base class is appended to the phrase key, so the key varies with
     * the player; every other menu type, including a null type, falls back to the base greeting.
     */
    @Override
    public String getGreeting(final Menu.MenuType currentMenuType) {
        return Menu.MenuType.CANNABIS_SALE.equals(currentMenuType) ?
                I18N.get("phrase.cannabis.greeting" + getGenderString())
                : super.getGreeting(currentMenuType);
    }
}
