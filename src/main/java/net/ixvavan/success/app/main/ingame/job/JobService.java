/*
 * Lazily created singleton that keeps the current jobs of every location in one list. init must
 * run first to register the location services. updateAllJobs then rebuilds the list: each service,
 * in shuffled order, refreshes its jobs, has up to about half of them marked as having no
 * openings, and has its job map updated. getJob looks up a job by type and location in that list,
 * and JobImpl.updateAtNewTurn uses it to refresh requirements.
 */
package net.ixvavan.success.app.main.ingame.job;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.BankService;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.ClothesService;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.ElectronicsService;
import net.ixvavan.success.app.main.ingame.screens.locations.fastfood.FastFoodService;
import net.ixvavan.success.app.main.ingame.screens.locations.gym.GymService;
import net.ixvavan.success.app.main.ingame.screens.locations.office.OfficeService;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.SecondHandService;
import net.ixvavan.success.app.main.ingame.screens.locations.supermarket.SupermarketService;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.UnemploymentService;
import net.ixvavan.success.app.main.ingame.screens.locations.university.UniversityService;
import net.ixvavan.success.app.main.util.RandomUtil;

public class JobService {
	private static JobService instance;
	/**
	 * Null until init runs.
	 */
	private List<LocationService> locationServices;
	/**
	 * Rebuilt by updateAllJobs; getJobs returns this live list, not a copy.
	 */
	private List<Job> jobs = new ArrayList<Job>();

	private JobService() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static JobService getInstance() {
		if (instance == null)
			instance = new JobService();
		return instance;
	}

	public void init() {
		locationServices = Arrays.asList(new LocationService[] {
				SecondHandService.getInstance(),
				BankService.getInstance(),
				SupermarketService.getInstance(),
				OfficeService.getInstance(),
				ElectronicsService.getInstance(),
				GymService.getInstance(),
				ClothesService.getInstance(),
				FastFoodService.getInstance(),
				UnemploymentService.getInstance(),
				UniversityService.getInstance() });
	}

	public void updateAllJobs() {
		// Cleared first, so each call replaces every location's jobs instead of appending to them.
		jobs.clear();
		List<LocationService> locationServicesCopy = new ArrayList<LocationService>(locationServices);
		// A copy is shuffled, so the registered order stays fixed while the update order varies
		// between calls.
		Collections.shuffle(locationServicesCopy);

		for (LocationService locationService : locationServicesCopy) {
			locationService.updateJobs();
			List<Job> locationJobs = locationService.getJobs();
			// A service returning null is skipped, including its job map update.
			if (locationJobs != null) {
				setNoOpeningsFor(locationJobs);
				jobs.addAll(locationJobs);
				// Runs only after the no-openings flags have been set on this location's jobs.
				locationService.updateJobMap();
			}
		}
	}

	public List<LocationService> getLocationServices() {
		return locationServices;
	}

	private void setNoOpeningsFor(List<Job> jobs) {
		if (jobs.size() != 0) {
			List<Job> jobsCopy = new ArrayList<Job>(jobs);

			// Half the list, rounded: 5 jobs gives round(2.5) = 3 and 1 job gives round(0.5) = 1.
			// The count drawn is then passed through nextInt(max + 1).
			int maxNoOpeningsCount = Math.round(jobs.size() / 2f);
			int noOpeningsCount = RandomUtil.instance.nextInt(maxNoOpeningsCount + 1);
			// The loop also stops when the copy runs out. For example, if the fast food cook is
			// the only job left, it is removed without being counted and the loop ends.
			while (noOpeningsCount > 0 && jobsCopy.size() > 0) {
				Job job = RandomUtil.instance.removeRandom(jobsCopy);
				// the fast food cook job always keeps its openings
				if (!job.is(Job.JobType.COOK, LocationType.FAST_FOOD)) {
					job.setNoOpenings();
					noOpeningsCount--;
				}
			}
		}
	}

	/**
	 * Linear scan that returns the first match, or null when no job has that type and location.
	 */
	public Job getJob(Job.JobType jobType, LocationType location) {
		Job job = null;

		for (Job j : jobs) {
			if (j.is(jobType, location)) {
				job = j;
				break;
			}
		}

		return job;
	}

	public List<Job> getJobs() {
		return jobs;
	}
}
