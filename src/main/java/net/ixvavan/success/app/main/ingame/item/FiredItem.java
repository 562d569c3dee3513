/*
 * Represents being fired from a job as an item of type FIRED that lasts
 * SharedConstants.WORK_FIRED_LASTS_WEEKS weeks and remembers the job that was lost. createDTO
 * wraps the base DTO in a FiredItemDTO that carries a JobDTO. setFromDTO rebuilds the job as a
 * JobImpl, so the item round-trips through the DTO pair.
 */
package net.ixvavan.success.app.main.ingame.item;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobDTO;
import net.ixvavan.success.app.main.ingame.job.JobImpl;

public class FiredItem extends BaseItem {

    private Job job;

    /**
     * ItemDTO.createItem instantiates items reflectively through this no-argument constructor,
     * then fills the item in with setFromDTO.
     */
    public FiredItem() {
    }

    public FiredItem(Job job) {
        super(ItemType.FIRED, SharedConstants.WORK_FIRED_LASTS_WEEKS);
        this.job = job;
    }

    public Job getJob() {
        return job;
    }

    @Override
    public ItemDTO createDTO() {
        ItemDTO itemDTO = super.createDTO();
        FiredItemDTO firedItemDTO = new FiredItemDTO(itemDTO);
        if (job != null) {
            firedItemDTO.setJobDTO(new JobDTO(job));
        }
        return firedItemDTO;
    }

    public void setFromDTO(ItemDTO dto) {
        super.setFromDTO(dto);
        // A plain ItemDTO is rejected with IllegalArgumentException, because the job can only come
        // from a FiredItemDTO.
        if (!(dto instanceof FiredItemDTO)) {
            throw new IllegalArgumentException("Expected FiredItemDTO");
        }
        FiredItemDTO firedItemDTO = (FiredItemDTO)dto;
        job = firedItemDTO.getJobDTO() != null ? new JobImpl(firedItemDTO.getJobDTO()) : null;
    }

    public boolean equalForPersist(Object o) {
        boolean equal = false;
        if (super.equalForPersist(o) && getClass() == o.getClass()) {
            FiredItem firedItem = (FiredItem)o;
            // Two null jobs count as equal. Otherwise the comparison is delegated to the other
            // item's Job.equalForPersist.
            if (firedItem.job == null ? getJob() == null : firedItem.job.equalForPersist(getJob())) {
                equal = true;
            }
        }
        return equal;
    }
}
