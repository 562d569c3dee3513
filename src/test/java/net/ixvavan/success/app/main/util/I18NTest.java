/*
 * Checks how I18N finds and fills texts from the bundles under i18n/. The text before a key's
 * first dot picks the bundle, and a missing key falls back to shorter keys. Parameters and
 * articles are filled into the texts. The bundles are loaded once for the whole class, and the
 * last test resolves every key that the item, action, job and location enums build.
 */
package net.ixvavan.success.app.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;

public class I18NTest {

    @BeforeClass
    public static void loadBundles() {
        // Before any enum is touched: ItemType and ActionType read their names once.
        I18N.getBundles("i18n/", Arrays.asList("ui", "mainmenu_msg", "messages", "demo", "action", "item", "job", "location", "phrase"));
    }

    @Test
    public void bundleIsPickedByTheTextBeforeTheFirstDot() {
        assertEquals("Bank", I18N.get("location.bank"));
        assertEquals("Employers", I18N.get("job.employers"));
        // A prefix that names no loaded bundle gives null rather than an error.
        assertNull(I18N.get("nobundle.ok"));
        // "ok" finds no text, so the two-argument form returns its second argument.
        assertEquals("fallback", I18N.get("ok", "fallback"));
    }

    @Test
    public void missingKeysFallBackToShorterKeys() {
        // A missing key gives the text of the key with its last segment dropped.
        assertEquals(I18N.get("ui.ok"), I18N.get("ui.ok.caps"));
        assertEquals(I18N.get("item.fridge"), I18N.get("item.fridge.short"));
        // Two segments, jail and female, are dropped before a key matches, so the fallback keeps
        // shortening.
        assertEquals(I18N.get("phrase.home.go.jail.ok"), I18N.get("phrase.home.go.jail.ok.jail.female"));
        // When no shorter key matches either, the given default is returned, here null.
        assertNull(I18N.get("phrase.bank.withdraw.cash.under.male", null));
    }

    @Test
    public void parametersAreFormattedAfterAnApostrophe() {
        assertEquals("It's a tie between you and Kim!", I18N.getWithParams("ui.game.tie", "Kim"));
        // 0.05f comes out as 5%, so the formatting scales the rate; the caller does not.
        assertEquals("You pay back $100 a week, plus 5% interest per week.",
                I18N.getWithParams("phrase.bank.take.loan.info", 100.0f, 0.05f));
        // The article follows the subject: "an" for Old TV, "a" for TV.
        assertEquals("You need an Old TV for this.", I18N.getInsertSubject("phrase.missing.dependency", "Old TV"));
        assertEquals("You need a TV for this.", I18N.getInsertSubject("phrase.missing.dependency", "TV"));
    }

    @Test
    public void everyNameBuiltFromTheEnumsResolves() {
        List<String> ids = new ArrayList<String>();
        for (Item.ItemType type : Item.ItemType.values()) {
            // Names and short names get the item. prefix here, while the repair and destroy
            // properties are used as full keys.
            ids.addAll(Arrays.asList("item." + type.getNameProperty(), "item." + type.getNameProperty() + ".short",
                    type.getRepairProperty(), type.getDestroyedProperty(), type.getRepairActionProperty(), type.getDestroyActionProperty()));
        }
        for (GameAction.ActionType type : GameAction.ActionType.values()) {
            ids.add("action." + type.getNameProperty());
        }
        for (Job.JobType type : Job.JobType.values()) {
            ids.add("job." + type.getNameProperty());
        }
        for (LocationType type : LocationType.values()) {
            // Location keys come from the lower-cased constant name, not from a name property.
            ids.add("location." + type.name().toLowerCase());
            ids.add("messages.hint." + type.name().toLowerCase());
        }
        for (String id : ids) {
            String text = I18N.get(id);
            // The id is the assertion message, so a failure names the key that is missing.
            assertNotNull(id, text);
            assertFalse(id, text.trim().isEmpty());
        }
        for (Item.ItemType type : Item.ItemType.values()) {
            // No short name may still hold an unfilled brace placeholder.
            assertFalse(type.name(), type.getShortName().contains("{"));
        }
        // getName must give the same text as a direct lookup of the item key.
        assertEquals(I18N.get("item.tv"), Item.ItemType.TV.getName());
        assertTrue(GameAction.ActionType.BUY.getName().length() > 0);
    }
}
