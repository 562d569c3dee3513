/*
 * Defines a job offered at a location. It covers the requirement check against a player, salary,
 * dress code, experience types, the no-openings state and the number of weeks the player has held
 * it. Jobs compare with each other for sorting and have a separate field-by-field check for
 * persistence. JobType names each kind of job with an I18N key fragment and a single flag.
 */
package net.ixvavan.success.app.main.ingame.job;

import java.util.List;

import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.player.Player;

public interface Job extends Comparable<Job> {
	/**
	 * In JobImpl this type-and-location pair is also what equals and hashCode use to identify a
	 * job.
	 */
	boolean is(JobType jobType, LocationType locationType);

	/**
	 * In JobImpl the player's game values are tested against the requirement, and the requirement
	 * itself is returned so the caller can read the outcome.
	 */
	Requirement apply(Player player);

	Requirement getRequirement();

	Float getRequirementAmount(GameValue.ValueType valueType);

	Float getTotalRequirementAmount();

	LocationType getLocationType();

	String getName();

	String getLabel();

	List<GameValue.ValueType> getExperienceTypes();

	Integer getSalary();

	void setSalary(int amount);

	/**
	 * In JobImpl this compares the salary over the time left this week, plus full weeks beyond it,
	 * against amount.
	 */
	boolean canEarnAmountByWorking(float amount, int lookWeeksAhead);

	DressCode getDressCode();

	JobType getType();

	/**
	 * JobService sets this on a random subset of each location's jobs every time it rebuilds its
	 * list.
	 */
	void setNoOpenings();

	boolean isNoOpenings();

	Integer getPlayerHadJobForWeeks();

	void setPlayerHadJobForWeeks(int weeks);

	boolean equalForPersist(Object o);

	void increaseJobWeeks();

	void updateAtNewTurn();

	/**
	 * Each constant holds the fragment that JobImpl turns into the I18N key job.<fragment>.
	 */
	enum JobType {
		JANITOR("janitor"),
		CHECKER("checker"),
		ASSISTANT_MANAGER("assistant.manager", true),
		MANAGER("manager", true),
		CEO("ceo", true),
		JUNIOR_DEVELOPER("junior.software.developer"),
		SENIOR_DEVELOPER("senior.software.developer"),
		DEVELOPMENT_TEAM_LEADER("software.development.team.leader"),
		SOFTWARE_ARCHITECT("software.architect"),
		PROJECT_MANAGER("project.manager"),
		SECRETARY("secretary"),
		COOK("cook"),
		SALESPERSON("salesperson"),
		CLERK("clerk"),
		FITNESS_INSTRUCTOR("fitness.instructor"),
		PERSONAL_TRAINER("personal.trainer"),
		TRAINEE("trainee"),
		TELLER("teller"),
		ACCOUNTANT("accountant"),
		LOAN_OFFICER("loan.officer"),
		FINANCIAL_MANAGER("financial.manager", true),
		SALES_AGENT("sales.agent"),
		FINANCIAL_ADVISER("financial.adviser"),
		SALES_MANAGER("sales.manager", true),
		EXECUTIVE("executive", true),
		CUSTOMER_SUPPORT("customer.support"),
		TEACHER_ASSISTANT_IT("teacher.assistant.it"),
		TEACHER_IT("teacher.it"),
		TEACHER_ASSISTANT_BA("teacher.assistant.ba"),
		TEACHER_BA("teacher.ba"),
		TEACHER_ASSISTANT_F("teacher.assistant.f"),
		TEACHER_F("teacher.f"),
		WEBMASTER("webmaster", true),
		WEB_DEVELOPER("web.developer"),
		IT_MANAGER( "it.manager", true);

		private String nameProperty;
		/**
		 * Set only through the two-argument constructor and read by JobImpl.isSingle.
		 */
		private boolean single;

		JobType(String nameProperty) {
			this(nameProperty, false);
		}

		JobType(String nameProperty, boolean single) {
			this.nameProperty = nameProperty;
			this.single = single;
		}

		public String getNameProperty() {
			return nameProperty;
		}

		public boolean isSingle() {
			return single;
		}
	}
}
