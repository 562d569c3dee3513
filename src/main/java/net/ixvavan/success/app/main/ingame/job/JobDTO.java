/*
 * Snapshot of a job's persisted fields, taken from a Job and read back by JobImpl's DTO
 * constructor. It keeps no requirement and no no-openings flag, so a job rebuilt from it has
 * neither restored.
 */
package net.ixvavan.success.app.main.ingame.job;

import java.util.ArrayList;

import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;

public class JobDTO {
	private LocationType locationType;
	private Job.JobType jobType;
	private String name;
	private Integer salary;
	private ArrayList<GameValue.ValueType> experienceTypes;
	private DressCode dressCode;
	private Integer playerHadJobForWeeks;
	private Float totalRequirementAmount;

	public JobDTO()	{}

	public JobDTO(Job job) {
		this.name = job.getName();
		this.locationType = job.getLocationType();
		this.jobType = job.getType();
		this.salary = job.getSalary();
		// Copies the list, so later changes to the job's experience types do not affect the
		// snapshot.
		this.experienceTypes = new ArrayList<GameValue.ValueType>(job.getExperienceTypes());
		this.dressCode = job.getDressCode();
		this.playerHadJobForWeeks = job.getPlayerHadJobForWeeks();
		// Stores the precomputed total, because the requirement it was derived from is not kept
		// here.
		this.totalRequirementAmount = job.getTotalRequirementAmount();
	}

	public Job.JobType getJobType() {
		return jobType;
	}

	public LocationType getLocationType() {
		return locationType;
	}

	public Integer getSalary() {
		return salary;
	}

	public Integer getPlayerHadJobForWeeks() {
		return playerHadJobForWeeks;
	}

	public String getName() {
		return name;
	}

	public ArrayList<GameValue.ValueType> getExperienceTypes() {
		return experienceTypes;
	}

	public DressCode getDressCode() {
		return dressCode;
	}

	public Float getTotalRequirementAmount() {
		return totalRequirementAmount;
	}

	@Override
	public String toString() {
		// Shows only type and location, the pair JobImpl uses for equality.
		return "JobDTO{" +
				"jobType=" + jobType +
				", locationType=" + locationType +
				'}';
	}
}
