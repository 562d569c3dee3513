/*
 * Tests applying for jobs at the unemployment office, and being fired for skipping work. The apply
 * helper picks the ApplyForJobAction for the requested job type from the open menu. The refusal
 * helper builds the exact text a refusal should show, so each assertion compares full sentences.
 * One game is shared by both tests, so each one sets the job, cash, time and experience it depends
 * on.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.unemployment;

import static net.ixvavan.success.app.main.ingame.screens.locations.Town.assertSaid;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.enter;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.me;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.open;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.run;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.said;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.set;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobService;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.Town;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.action.ApplyForJobAction;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.RentLightbox;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.StringUtil;

/**
 * Applying for jobs at the employment office, and losing one for skipping work.
 */
public class ApplyForJobTest {

    /**
     * Every message key checked here starts with this prefix.
     */
    private static final String APPLY = "phrase.employment.apply.for.job.";

    @BeforeClass
    public static void start() throws Exception {
        Town.start(true);
    }

    @Test
    public void refusalsSayWhatIsMissing() throws Exception {
        UnemploymentUI ui = UnemploymentUI.getInstance();
        // With no job, every application below starts from unemployment.
        run(() -> me().setJob(null));
        set(ValueType.TIME, 50000f);
        enter(ui);
        open(ui, Menu.MenuType.JOBS_OFFICE);
        // the trainee needs an IT degree: the refusal says so, and applying took time
        apply(ui, Job.JobType.TRAINEE);
        // The education refusal is filled in with the label of the degree it needs.
        assertEquals(refusal(I18N.getWithParams(APPLY + "education.under.1", I18N.get(APPLY + "education_it"))), said(ui));
        // A refused application still cost 5000 time, taking it from 50000 to 45000.
        assertEquals(45000f, value(ValueType.TIME), 0f);
        // the janitor needs experience of any kind
        apply(ui, Job.JobType.JANITOR);
        assertEquals(refusal(I18N.get(APPLY + "experience.under.general")), said(ui));
        // a job without openings is refused at once
        Job salesAgent = JobService.getInstance().getJob(Job.JobType.SALES_AGENT, LocationType.OFFICE);
        // Changes the job object held by the service, and that object is the one the office
        // offers.
        run(salesAgent::setNoOpenings);
        apply(ui, Job.JobType.SALES_AGENT);
        assertEquals(refusal(I18N.get(APPLY + "no.openings")), said(ui));
        // 50000 minus two applications at 5000 each gives 40000, so the refusal for no openings
        // took no time.
        assertEquals(40000f, value(ValueType.TIME), 0f);
        // None of the three refusals gave a job.
        assertNull(run(() -> me().getJob()));
    }

    @Test
    public void skippingWorkGetsThePlayerFiredAndNotRehired() throws Exception {
        UnemploymentUI ui = UnemploymentUI.getInstance();
        set(ValueType.EXPERIENCE_TOTAL, 10f);
        set(ValueType.CASH, 5000f);
        set(ValueType.TIME, 50000f);
        enter(ui);
        open(ui, Menu.MenuType.JOBS_FAST_FOOD);
        apply(ui, Job.JobType.CLERK);
        assertSame(Job.JobType.CLERK, run(() -> me().getJob().getType()));
        // Applying again for the job already held gives the same.job message.
        apply(ui, Job.JobType.CLERK);
        assertSaid(ui, APPLY + "same.job");

        // three weeks without a shift
        while (run(() -> me().getJob() != null)) {
            set(ValueType.HUNGER, 0f);
            Town.nextWeek();
        }
        HeadlessGame.clickText(I18N.get("phrase.fired.work.morale"));
        Town.ok();
        // The firing came in week 4.
        assertEquals(4, (int) run(() -> Game.getInstance().getWeek()));
        // the fourth week's rent comes next
        Town.press(RentLightbox.getInstance(), GameAction.ActionType.PAY_RENT);
        enter(ui);
        open(ui, Menu.MenuType.JOBS_FAST_FOOD);
        apply(ui, Job.JobType.CLERK);
        // A player fired from this job is refused when applying again.
        assertEquals(refusal(I18N.get(APPLY + "fired.before")), said(ui));
    }

    private static void apply(UnemploymentUI ui, Job.JobType job) throws Exception {
        // The predicate matches on the job's type, so it picks the action for that job in
        // whichever menu is open.
        Town.choose(ui, a -> a instanceof ApplyForJobAction && ((ApplyForJobAction) a).getJob().getType() == job);
    }

    private static String refusal(String reason) {
        // The prefix, a space, then the reason with its first letter lowercased: a reason "Xyz"
        // becomes "prefix xyz".
        return I18N.get(APPLY + "fail.prefix") + " " + StringUtil.firstLetterToLowerCase(reason);
    }
}
