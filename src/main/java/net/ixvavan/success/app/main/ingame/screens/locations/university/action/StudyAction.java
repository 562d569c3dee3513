/*
 * Attends one study session of a course. The constructor sets the action's education effect from
 * the StudyItem, and doAction lets BaseAction apply it. It then advances the item by one session
 * and, when that session finishes the course, attaches a graduation message with the preloaded
 * image. The label shows the remaining sessions, and equality includes the item, so actions for
 * different courses stay distinct.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university.action;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.university.item.StudyItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class StudyAction extends BaseAction implements EducationAction {

    private StudyItem studyItem;
    private Image graduationImage;

    public StudyAction(StudyItem item, ActionResultListener actionResultListener, String atlasName, String imageName,
                       GameValue... gameValues) {
        super(GameAction.ActionType.STUDY, LocationType.UNIVERSITY, actionResultListener, gameValues);
        this.studyItem = item;
        graduationImage = AssetUtil.getInstance().getImage(atlasName, imageName);
        // The effect amount is read once here from the item's current studyLeft, so the completion
        // bonus is set only if the item has exactly one session left when this action is built.
        setEducationChange(item);
    }

    private void setEducationChange(StudyItem item) {
        setValueEffect(item.getEductionValueType(), item.getEducationChange());
    }

    @Override
    public ActionResult doAction(Player player, boolean informPlayer, boolean applyEffects) {
        // Informing is deferred so the graduation message can be attached before publishing.
        ActionResult actionResult = super.doAction(player, false, applyEffects);
        // A completed item is not advanced further and gets no message or work count.
        if (actionResult.isOK() && applyEffects && !studyItem.completed()) {
            studyItem.study();
            actionResult.setInfoMessage(getInfoMessage());
            player.increaseWorkActionCount();
        }
        if (informPlayer) {
            publishActionResult(actionResult, player);
        }
        return actionResult;
    }

    private InfoMessage getInfoMessage() {
        InfoMessage infoMessage;
        // The message is non-null only when the session just taken brought studyLeft to zero.
        if (studyItem.completed()) {
            String text = I18N.getWithParams("phrase.university.graduation", studyItem.getLabel());
            infoMessage = new InfoMessage(text, graduationImage);
        } else {
            infoMessage = null;
        }

        return infoMessage;
    }

    @Override
    public String getLabel() {
        // A course with 3 sessions left shows its short label followed directly by (3).
        return studyItem.getShortLabel() + "(" + studyItem.getStudyLeft() + ")";
    }

    @Override
    public StudyItem getItem() {
        return studyItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        StudyAction that = (StudyAction) o;

        return studyItem.equals(that.studyItem);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return 31 * result + studyItem.hashCode();
    }
}
