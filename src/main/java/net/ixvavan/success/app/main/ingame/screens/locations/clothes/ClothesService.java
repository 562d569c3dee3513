/*
 * Defines the single service for the clothes location, which supplies the jobs offered there, its
 * own dress code and its greeting. updateJobs rebuilds the job list from requirement objects built
 * on thresholds of player values, and ties each job to the location type set in the constructor.
 * getGreeting reads the current player from PlayerManager and picks a greeting key for a naked
 * player before falling back to the base class.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.clothes;

import java.util.Arrays;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job.JobType;
import net.ixvavan.success.app.main.ingame.job.JobImpl;
import net.ixvavan.success.app.main.ingame.menu.item.Menu.MenuType;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.IntervalRequirement;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class ClothesService extends BaseLocationService {

	private static ClothesService instance;

	/**
	 * Private, so instances come only from getInstance; locationType is set here because
	 * updateJobs and getGreeting both read it.
	 */
	private ClothesService() {
		locationType = LocationType.CLOTHES;
	}

	/**
	 * Creates the instance lazily on the first call; synchronized so two threads calling at once
	 * cannot each construct one.
	 */
	public static synchronized ClothesService getInstance() {
		if (instance == null) {
			instance = new ClothesService();
		}
		return instance;
	}

	@Override
	public void updateJobs() {

		// Every requirement is an AndRequirement, even when it holds a single condition; each
		// IntervalRequirement gives only a lower bound and passes null as the upper end.
		Requirement salespersonRequirement = new AndRequirement(
				new IntervalRequirement(ValueType.EXPERIENCE_TOTAL, new RangeFloat(37.5f, null)));
		// Uses the shorter JobImpl constructor and passes no dress code and no extra value types,
		// unlike the other four jobs.
		JobImpl salesperson = new JobImpl(getLocationType(), JobType.SALESPERSON, salespersonRequirement);
		
		Requirement webmasterRequirement = new AndRequirement (
				new IntervalRequirement(ValueType.EDUCATION_IT, new RangeFloat(21.6f, null)),
				new IntervalRequirement(ValueType.EXPERIENCE_TOTAL, new RangeFloat(75f, null))
				);		
		JobImpl webmaster = new JobImpl(getLocationType(), JobType.WEBMASTER, webmasterRequirement, DressCode.BUSINESS_CASUAL, ValueType.EXPERIENCE_IT);
		
		Requirement accountantRequirement = new AndRequirement (
				new IntervalRequirement(ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
				new IntervalRequirement(ValueType.EXPERIENCE_F, new RangeFloat(43.75f, null))
				);		
		JobImpl accountant = new JobImpl(getLocationType(), JobType.ACCOUNTANT, accountantRequirement, DressCode.BUSINESS_CASUAL, ValueType.EXPERIENCE_F);		
		
		
		
		Requirement assManagerRequirement = new AndRequirement (
				new IntervalRequirement(ValueType.EXPERIENCE_TOTAL, new RangeFloat(68.75f, null))
				);	
		JobImpl assManager = new JobImpl(getLocationType(), JobType.ASSISTANT_MANAGER, assManagerRequirement,
				DressCode.BUSINESS_CASUAL, ValueType.EXPERIENCE_BA, ValueType.EXPERIENCE_F);			
		
		Requirement managerRequirement = new AndRequirement (
				new IntervalRequirement(ValueType.EDUCATION_BA, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
				new IntervalRequirement(ValueType.EXPERIENCE_BA, new RangeFloat(62.5f, null))
				);		
		JobImpl manager = new JobImpl(getLocationType(), JobType.MANAGER, managerRequirement, 
				DressCode.BUSINESS, ValueType.EXPERIENCE_BA, ValueType.EXPERIENCE_F);	
		
		// Replaces the whole list on each call, in the order of the arguments; Arrays.asList gives
		// a fixed-size list, so calling add or remove on jobs throws
		// UnsupportedOperationException.
		jobs = Arrays.asList(
				salesperson,
				webmaster,
				accountant,
				assManager,
				manager
				);
	}

	@Override
	public DressCode getDressCode() {
		// Returns NONE whatever the player wears; getGreeting handles a naked player separately.
		return DressCode.NONE;
	}

	@Override
	public String getGreeting(MenuType currentMenuType) {

		Player player = PlayerManager.getPlayer();

		// Example: with locationType CLOTHES the key becomes "phrase.clothes.greeting.naked"
		// followed by the result of getGenderString().
		if (player.isNaked()) {
			return I18N.get("phrase." + locationType.name().toLowerCase() + ".greeting.naked" + getGenderString());
		}	

		return super.getGreeting(currentMenuType);
	}
}
