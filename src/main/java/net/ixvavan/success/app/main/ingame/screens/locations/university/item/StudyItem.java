/*
 * Models a university course as an item that lasts forever and counts down its remaining study
 * sessions. Bachelor types start with the bachelor session count and all other types with the
 * master count; each study call removes one session until zero marks completion. The class maps
 * the course type to the education value it raises and to the bachelor degree a master course
 * requires. It persists studyLeft through StudyItemDTO.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.ItemDTO;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.util.I18N;

public class StudyItem extends BaseItem {

    private static final List<Item.ItemType> BACHELOR_TYPES = Arrays.asList(Item.ItemType.BIT, Item.ItemType.BBA, Item.ItemType.BF);
    /**
     * This list is filled only for master types, each with its matching bachelor type, and is
     * empty for other types. It stays null until the typed constructor or setFromDTO runs.
     */
    List<Item.ItemType> requirements;

    private int studyLeft;

    /**
     * Leaves studyLeft at zero, which counts as completed, and leaves requirements null until
     * setFromDTO fills them.
     */
    public StudyItem() {
    }

    public StudyItem(Item.ItemType itemType, Float price, String atlasName, String imageName) {
        super(itemType, price, Item.LASTS_FOREVER, atlasName, imageName);
        this.value = 0f;
        setStudyLeft(itemType);
        setRequirements();
    }

    private void setStudyLeft(Item.ItemType itemType) {
        if (BACHELOR_TYPES.contains(itemType)) {
            this.studyLeft = SharedConstants.EDUCATION_SESSIONS_BACHELOR;
        } else {
            this.studyLeft = SharedConstants.EDUCATION_SESSIONS_MASTER;
        }
    }

    public float getEducationChange() {
        float educationChangeAmount;
        // The last session (studyLeft 1) yields a completion bonus instead of one point: 10 for a
        // bachelor course, 7 for any other.
        if (studyLeft == 1) {
            // Completion bonus
            if (BACHELOR_TYPES.contains(itemType)) {
                educationChangeAmount = 10;
            } else {
                educationChangeAmount = 7;
            }
        } else {
            educationChangeAmount = 1;
        }

        return educationChangeAmount;
    }

    public GameValue.ValueType getEductionValueType() {
        if (itemType.equals(Item.ItemType.BBA) || itemType.equals(Item.ItemType.MBA)) {
            return GameValue.ValueType.EDUCATION_BA;
        } else if (itemType.equals(Item.ItemType.BF) || itemType.equals(Item.ItemType.MF)) {
            return GameValue.ValueType.EDUCATION_F;
        } else if (itemType.equals(Item.ItemType.BIT) || itemType.equals(Item.ItemType.MIT)) {
            return GameValue.ValueType.EDUCATION_IT;
        } else {
            // Types outside the six bachelor and master courses have no education value.
            return null;
        }
    }

    public int getStudyLeft() {
        return studyLeft;
    }

    public boolean completed() {
        return studyLeft == 0;
    }

    private void setRequirements() {
        this.requirements = new ArrayList<>();
        if (itemType.equals(Item.ItemType.MBA)) {
            this.requirements.add(Item.ItemType.BBA);
        } else if (itemType.equals(Item.ItemType.MF)) {
            this.requirements.add(Item.ItemType.BF);
        } else if (itemType.equals(Item.ItemType.MIT)) {
            this.requirements.add(Item.ItemType.BIT);
        }
    }

    public List<Item.ItemType> getRequirements() {
        return requirements;
    }

    public void study() {
        // The guard keeps studyLeft at zero when a completed course is studied again, so it never
        // goes negative.
        if (studyLeft > 0) {
            studyLeft--;
        }
    }

    @Override
    public String getInfoLabel() {
        return studyLeft + " " + I18N.get("phrase.university.sessions.left");
    }

    @Override
    public ItemDTO createDTO() {
        ItemDTO baseDTO = super.createDTO();
        StudyItemDTO studyItemDTO = new StudyItemDTO(baseDTO);
        studyItemDTO.setStudyLeft(getStudyLeft());
        return studyItemDTO;
    }

    @Override
    public void setFromDTO(ItemDTO dtoBase) {
        super.setFromDTO(dtoBase);
        if (!(dtoBase instanceof StudyItemDTO)) {
            throw new IllegalArgumentException("Expected StudyItemDTO");
        }

        StudyItemDTO studyItemDTO = (StudyItemDTO) dtoBase;
        this.studyLeft = studyItemDTO.getStudyLeft();
        // Requirements are not stored in the DTO, so they are rebuilt from the restored item type.
        setRequirements();
    }

    @Override
    public boolean equalForPersist(Object o) {
        // Adds studyLeft to the base comparison, so copies of a course at different progress are
        // not equal for persistence.
        if (!super.equalForPersist(o)) return false;
        if (getClass() != o.getClass()) return false;

        StudyItem that = (StudyItem) o;

        return that.studyLeft == this.studyLeft;
    }
}
