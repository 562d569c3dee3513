/*
 * Carries a course's remaining session count alongside the base item fields, which the wrapping
 * constructor takes from an existing ItemDTO.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university.item;

import net.ixvavan.success.app.main.ingame.item.ItemDTO;

public class StudyItemDTO extends ItemDTO {

    private int studyLeft;

    public StudyItemDTO() {
    }

    public StudyItemDTO(ItemDTO wrappedDTO) {
        super(wrappedDTO);
    }

    public int getStudyLeft() {
        return studyLeft;
    }

    public void setStudyLeft(int studyLeft) {
        this.studyLeft = studyLeft;
    }
}
