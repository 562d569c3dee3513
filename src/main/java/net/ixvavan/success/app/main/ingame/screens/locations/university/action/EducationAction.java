/*
 * Marks university actions that concern one course, so callers can reach the StudyItem behind any
 * such action.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university.action;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.screens.locations.university.item.StudyItem;

public interface EducationAction extends GameAction {

    StudyItem getItem();
}
