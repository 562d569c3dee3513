/*
 * Implements a job whose salary is derived from its requirement. The full constructor scales the
 * experience requirements and computes the total requirement amount. It then sets salary to the
 * minimum salary plus that amount times a factor, rounded and passed through inflation. The DTO
 * constructor restores the saved fields but leaves the requirement null. Equality and hashing use
 * only the job type and location, while equalForPersist compares the saved fields. Jobs sort by
 * descending salary.
 */
package net.ixvavan.success.app.main.ingame.job;

import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.market.Inflation;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.I18N;

public class JobImpl implements Job {
	private final LocationType locationType;
	private final JobType jobType;
	private final String name;
	/**
	 * Null after the DTO constructor; it is set by the full constructor or copied in
	 * updateAtNewTurn.
	 */
	private Requirement requirement;
	private Integer salary;
	private List<GameValue.ValueType> experienceTypes;
	private DressCode dressCode;
	private int playerHadJobForWeeks;
	/**
	 * Computed once at construction and kept for persistence, because DTO-built jobs have no
	 * requirement to recompute it from.
	 */
	private Float totalRequirementAmount;
	private boolean noOpenings;

	public JobImpl(JobDTO baseJobDTO) {
		this.locationType = baseJobDTO.getLocationType();
		this.jobType = baseJobDTO.getJobType();
		this.name = baseJobDTO.getName();
		this.salary = baseJobDTO.getSalary();
		// Shares the DTO's list rather than copying it.
		this.experienceTypes = baseJobDTO.getExperienceTypes();
		this.dressCode = baseJobDTO.getDressCode();
		// Unboxes the DTO's Integer, so the DTO must carry a week count.
		this.playerHadJobForWeeks = baseJobDTO.getPlayerHadJobForWeeks();
		this.totalRequirementAmount = baseJobDTO.getTotalRequirementAmount();
	}

	public JobImpl(LocationType locationType, JobType jobType, Requirement requirement, GameValue.ValueType... experienceTypes) {
		this(locationType, jobType, requirement, DressCode.CASUAL, experienceTypes);
	}

	public JobImpl(LocationType locationType, JobType jobType, Requirement requirement, DressCode dressCode, GameValue.ValueType...experienceTypes) {
		this.locationType = locationType;
		this.jobType = jobType;
		this.name = I18N.get("job." + jobType.getNameProperty());
		// Arrays.asList gives a fixed-size list backed by the varargs array.
		this.experienceTypes = Arrays.asList(experienceTypes);

		if (requirement == null)
			requirement = Requirement.OK_REQUIREMENT;

		adjustRequirements(requirement);

		// Assigned before the salary and total lines below, because both read this.requirement.
		this.requirement = requirement;
		this.dressCode = dressCode;
		this.salary = getSalaryFromRequirements();
		this.noOpenings = false;
		this.totalRequirementAmount = getRequirementAmount(null);
	}

	/**
	 * Multiplies the EXPERIENCE_BA, EXPERIENCE_F, EXPERIENCE_IT and EXPERIENCE_TOTAL requirements
	 * by one factor before any salary is derived from them.
	 */
	private void adjustRequirements(Requirement requirement) {
		float factor = SharedConstants.EXPERIENCE_REQUIREMENTS_FACTOR;
		requirement.multiply(GameValue.ValueType.EXPERIENCE_BA, factor);
		requirement.multiply(GameValue.ValueType.EXPERIENCE_F, factor);
		requirement.multiply(GameValue.ValueType.EXPERIENCE_IT, factor);
		requirement.multiply(GameValue.ValueType.EXPERIENCE_TOTAL, factor);
	}

	private int getSalaryFromRequirements() {
		// With, say, a minimum of 10, a requirement amount of 7.5 and a factor of 2, this gives
		// round(10 + 15) = 25 before inflation. Math.round yields a long, which is cast to float.
		Float salary = (float) Math.round(SharedConstants.MINIMUM_SALARY + (this.getRequirementAmount(null) * SharedConstants.REQUIREMENT_SALARY_FACTOR));
		return Inflation.getPriceInt(salary);
	}

	@Override
	public Float getRequirementAmount(GameValue.ValueType valueType) {
		return requirement.getRequirementAmount(valueType, Arrays.asList(new GameValue.ValueType[] { GameValue.ValueType.HEALTH }));
	}

	@Override
	public Float getTotalRequirementAmount() {
		return totalRequirementAmount;
	}

	@Override
	public Requirement apply(Player player) {
		// Whatever test returns is discarded; callers read the outcome from the returned
		// requirement.
		requirement.test(player.getGameValues());
		return requirement;
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	public LocationType getLocationType() {
		return locationType;
	}

	@Override
	public Integer getSalary() {
		return salary;
	}

	@Override
	public void setSalary(int salary) {
		this.salary = salary;
	}

	@Override
	public Requirement getRequirement() {
		return requirement;
	}

	@Override
	public List<GameValue.ValueType> getExperienceTypes() {
		return experienceTypes;
	}

	@Override
	public int compareTo(Job o) {
		// A higher salary sorts first: for salaries of 30 versus 20, the 30-salary job's compareTo
		// returns -1.
		return o.getSalary().intValue() < this.getSalary().intValue() ? -1 : (o.getSalary().intValue() > this.getSalary().intValue() ? 1 : 0);
	}

	@Override
	public DressCode getDressCode() {
		return dressCode;
	}

	@Override
	public JobType getType() {
		return jobType;
	}

	public boolean isSingle() {
		return jobType.isSingle();
	}

	@Override
	public void setNoOpenings() {
		this.noOpenings = true;
	}

	@Override
	public boolean isNoOpenings() {
		return noOpenings;
	}

	@Override
	public boolean is(JobType jobType, LocationType locationType) {
		return jobType.equals(this.jobType) && locationType.equals(this.locationType);
	}

	@Override
	public boolean canEarnAmountByWorking(float amount, int lookWeeksAhead) {
		// An amount of zero or less counts as earnable without checking time.
		boolean result = true;
		if (amount <= 0f)
			; // fall through to result = true
		else {
			// The time left excludes one standard action. For example, TIME 24 and an action time
			// of 4 give 20, which is 5 actions; at 8 hours per action and salary 10, that is 400.
			float timeLeft = PlayerManager.getPlayer().getValue(GameValue.ValueType.TIME) - SharedConstants.STANDARD_ACTION_TIME;
			float workTime = SharedConstants.STANDARD_ACTION_TIME;

			float canEarn = salary * (timeLeft / workTime) * SharedConstants.NUMBER_HOURS_STANDARD_ACTION;
			// Each week after the first adds a full week starting from TIME_START_WEEK; a
			// lookWeeksAhead of 0 or 1 adds nothing.
			if (lookWeeksAhead > 1)
				canEarn += ((salary * (SharedConstants.TIME_START_WEEK / workTime) * SharedConstants.NUMBER_HOURS_STANDARD_ACTION) * (lookWeeksAhead - 1));
			if (canEarn >= amount)
				; // fall through to result = true
			else
				result = false;
		}

		return result;
	}

	@Override
	public String toString() {
		// The location label comes from the I18N key location.<lower-case enum name>.
		return name + " (" + I18N.get("location." + locationType.name().toLowerCase()) + ")";
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;

		if (this == o)
			;
		else {
			if (o == null || getClass() != o.getClass()) {
				result = false;
			} else {
				JobImpl baseJob = (JobImpl)o;
				// Salary, requirement and week count are ignored here, which keeps equals
				// consistent with hashCode's type-and-location pair.
				if (jobType != baseJob.jobType)
					result = false;
				else if (locationType != baseJob.locationType)
					result = false;
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		int result = locationType.hashCode();
		result = 31 * result + jobType.hashCode();
		return result;
	}

	public boolean equalForPersist(Object o) {
		boolean result = true;

		if (this == o)
			;
		else {
			if (o == null || getClass() != o.getClass()) {
				result = false;
			} else {
				JobImpl job = (JobImpl)o;
				// Compares the fields that JobDTO carries; requirement and noOpenings take no
				// part.
				if (playerHadJobForWeeks != job.playerHadJobForWeeks)
					result = false;
				else if (salary != null ? !salary.equals(job.salary) : job.salary != null)
					result = false;
				else if (dressCode != job.dressCode)
					result = false;
				else if (!experienceTypes.equals(job.experienceTypes))
					result = false;
				else if (jobType != job.jobType)
					result = false;
				else if (locationType != job.locationType)
					result = false;
				else if (!name.equals(job.name))
					result = false;
				else if (!totalRequirementAmount.equals(job.totalRequirementAmount))
					result = false;
			}
		}

		return result;
	}

	@Override
	public Integer getPlayerHadJobForWeeks() {
		return playerHadJobForWeeks;
	}

	@Override
	public void setPlayerHadJobForWeeks(int weeks) {
		this.playerHadJobForWeeks = weeks;
	}

	@Override
	public void increaseJobWeeks() {
		playerHadJobForWeeks++;
	}

	/**
	 * Copies the requirement of the job with the same type and location from JobService's current
	 * list, which may be this same object. It then recomputes the salary, replacing any value
	 * given to setSalary. totalRequirementAmount is not recomputed.
	 */
	public void updateAtNewTurn() {
		Job currentJobOfSameType = JobService.getInstance().getJob(jobType, locationType);
		if (currentJobOfSameType != null) {
			this.requirement = currentJobOfSameType.getRequirement();
		}
		this.salary = getSalaryFromRequirements();
	}

	public String getName() {
		return name;
	}
}
