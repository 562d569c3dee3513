/*
 * Extends the item DTO with the lost job's JobDTO; the wrapping constructor copies every base
 * field from an existing ItemDTO.
 */
package net.ixvavan.success.app.main.ingame.item;

import net.ixvavan.success.app.main.ingame.job.JobDTO;

public class FiredItemDTO  extends ItemDTO {
    private JobDTO jobDTO;

    public FiredItemDTO() {
        super();
    }

    public FiredItemDTO(ItemDTO wrappedDTO) {
        super(wrappedDTO);
    }

    public JobDTO getJobDTO() {
        return jobDTO;
    }

    public void setJobDTO(JobDTO jobDTO) {
        this.jobDTO = jobDTO;
    }
}
