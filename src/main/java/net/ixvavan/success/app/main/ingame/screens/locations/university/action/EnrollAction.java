/*
 * Buys enrollment in a university course as an ENROLL purchase at the university, with the given
 * StudyItem as the bought item. The item is also kept typed here, so EducationAction callers get
 * it without a cast.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university.action;

import java.util.ArrayList;
import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BuyAction;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.university.item.StudyItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;

public class EnrollAction extends BuyAction implements EducationAction {

    private StudyItem studyItem;

    /**
     * The single listener is wrapped in a list, and the varargs values are copied into a growable
     * list before both are handed to BuyAction.
     */
    public EnrollAction(StudyItem studyItem, ActionResultListener actionResultListener, GameValue... gameValues) {
        super(GameAction.ActionType.ENROLL, null, studyItem, LocationType.UNIVERSITY,
                Arrays.asList(actionResultListener), new ArrayList<>(Arrays.asList(gameValues)));
        this.studyItem = studyItem;
    }

    @Override
    public String getLabel() {
        return item.getShortLabel();
    }

    @Override
    public StudyItem getItem() {
        return studyItem;
    }
}
