/*
 * Tests university degrees through UniversityUI. They check that a finished bachelor's unlocks its
 * master's, and that enrolling needs the fee and studying needs time. Both tests share one started
 * game and set the cash, time and items they rely on.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university;

import static net.ixvavan.success.app.main.ingame.screens.locations.Town.assertSaid;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.choose;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.enter;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.me;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.offers;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.run;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.set;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.screens.locations.Town;
import net.ixvavan.success.app.main.ingame.screens.locations.university.item.StudyItem;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.util.I18N;

/**
 * Degrees at the university: what opens a master's, and what stops enrolling and studying.
 */
public class StudyTest {

    @BeforeClass
    public static void start() throws Exception {
        // Runs once, so both tests share the same game and the same player.
        Town.start(true);
    }

    @Test
    public void aMastersOpensOnceItsBachelorIsDone() throws Exception {
        UniversityUI ui = UniversityUI.getInstance();
        // The bachelor is built and advanced outside the screen, then handed to the player.
        StudyItem bachelor = new StudyItem(ItemType.BIT, 300f, "data/images/ingame/location/university/university_items.atlas", "Books");
        run(() -> {
            // Thirty-five sessions are done up front, so the single STUDY chosen below is the last
            // one.
            for (int i = 0; i < 35; i++) {
                bachelor.study();
            }
            me().addItem(bachelor);
        });
        set(ValueType.TIME, 50000f);
        enter(ui);
        // While the bachelor's degree is unfinished, no action offers the master's.
        assertFalse(offers(ui, a -> a.getItem().isType(ItemType.MIT)));
        // the last session brings the bonus and the graduation message
        choose(ui, ActionType.STUDY, ItemType.BIT);
        // The graduation text carries the degree's label, so the click only succeeds once it is
        // shown.
        HeadlessGame.clickText(I18N.getWithParams("phrase.university.graduation", bachelor.getLabel()));
        Town.ok();
        // Graduating brings the IT education up to 10.
        assertEquals(10f, value(ValueType.EDUCATION_IT), 0f);
        assertTrue(offers(ui, a -> a.isType(ActionType.ENROLL) && a.getItem().isType(ItemType.MIT)));
        // Once finished, the bachelor's degree is no longer offered at all.
        assertFalse(offers(ui, a -> a.getItem().isType(ItemType.BIT)));
    }

    @Test
    public void enrollingNeedsTheFeeAndStudyingTheTime() throws Exception {
        UniversityUI ui = UniversityUI.getInstance();
        set(ValueType.CASH, 10f);
        enter(ui);
        choose(ui, ActionType.ENROLL, ItemType.BBA);
        assertSaid(ui, "phrase.university.enroll.cash.under");
        assertFalse(run(() -> me().hasItem(ItemType.BBA)));

        set(ValueType.CASH, 1000f);
        choose(ui, ActionType.ENROLL, ItemType.BBA);
        // STUDY on BBA below relies on this enrollment having gone through; the cancel click
        // dismisses the text it brings up.
        HeadlessGame.clickText(I18N.get("ui.cancel"));
        // Setting the time-up flag makes STUDY fail for lack of time. The finally block clears the
        // flag even if choose throws, because the game is shared with the other test.
        run(() -> Game.getInstance().setTimeUpSignaled(true));
        try {
            choose(ui, ActionType.STUDY, ItemType.BBA);
        } finally {
            run(() -> Game.getInstance().setTimeUpSignaled(false));
        }
        assertSaid(ui, "phrase.university.study.time.under");
        // The refused session added no BA education.
        assertEquals(0f, value(ValueType.EDUCATION_BA), 0f);
    }
}
