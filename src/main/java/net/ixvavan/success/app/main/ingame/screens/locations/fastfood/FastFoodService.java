/*
 * Supplies the fast-food location's jobs from a lazily created singleton. The private constructor
 * tags the instance with FAST_FOOD, and getLocationType() later passes that to each job.
 * updateJobs replaces the inherited jobs field with four jobs, running from no requirement up to
 * three combined thresholds.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.fastfood;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobImpl;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.IntervalRequirement;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class FastFoodService extends BaseLocationService {
	
	private static FastFoodService instance;
	
	private FastFoodService() {
		locationType = LocationType.FAST_FOOD;
	}
	
	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized FastFoodService getInstance() {
		if (instance == null)
			instance = new FastFoodService();
		return instance;
	}

	@Override
	public void updateJobs() {
		// Cook gets null in place of a requirement, unlike the three jobs below.
		Job cook = new JobImpl(getLocationType(), Job.JobType.COOK, null);
		
		// 200 × 75 / 800 = 18.75, so a clerk's total experience range starts at 18.75, with null
		// given as the upper end.
		Requirement cReq = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(200.f*75/800, null)));
		Job clerk = new JobImpl(getLocationType(), Job.JobType.CLERK, cReq);
		
		// A single condition: BA education from 10.8 up, wrapped in an AndRequirement like the
		// others.
		Requirement amReq = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(10.8f, null)));
		Job assManager = new JobImpl(getLocationType(), Job.JobType.ASSISTANT_MANAGER, 
				amReq, DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_BA, GameValue.ValueType.EXPERIENCE_F);
		
		// All three conditions are ANDed: BA education from 28.800001, BA experience from 18.75
		// and F experience from 12.5 (200 × 50 / 800).
		Requirement mReq = new AndRequirement(new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(28.800001f, null)),
				new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(200.f*75/800, null)),
				new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(200.f*50/800, null)));
		
		Job manager = new JobImpl(getLocationType(), Job.JobType.MANAGER, 
				mReq, DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_BA, GameValue.ValueType.EXPERIENCE_F);
						
		// Arrays.asList returns a fixed-size list, so adding or removing jobs on it later throws
		// UnsupportedOperationException; each call also replaces the earlier Job objects with new
		// ones.
		jobs = Arrays.asList(cook, clerk, assManager, manager);
		
	}

}
