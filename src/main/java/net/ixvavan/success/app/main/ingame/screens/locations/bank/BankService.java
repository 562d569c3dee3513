/*
 * Defines the bank's job ladder as a lazily created singleton location service. The constructor
 * tags the service with the bank location type, and updateJobs reads it back through
 * getLocationType() for each job it builds. updateJobs then replaces the inherited jobs list with
 * nine bank jobs. Each job pairs an AndRequirement of lower-bound IntervalRequirements on
 * education and experience values with a dress code and the experience value types passed last to
 * JobImpl.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank;

import java.util.Arrays;

import net.ixvavan.success.app.main.SharedConstants;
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

public class BankService extends BaseLocationService {

    /**
     * Single shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static BankService instance;

    private BankService() {
        super();
        // Must be set here, since every job built in updateJobs takes its location from
        // getLocationType().
        locationType = LocationType.BANK;
    }

    /**
     * Synchronized so two concurrent first calls cannot create two services; every later call
     * returns the same object.
     */
    public static synchronized BankService getInstance() {
        if (instance == null) {
            instance = new BankService();
        }
        return instance;
    }

    @Override
    public void updateJobs() {
        // Each RangeFloat here sets a lower bound and leaves the upper end null; teller needs only
        // EDUCATION_F of 10.8 and is the one job built without a dress code argument.
        Requirement tellerRequirement = new AndRequirement(
            new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(10.8f, null)));
        
        Job teller = new JobImpl(getLocationType(), Job.JobType.TELLER, tellerRequirement, GameValue.ValueType.EXPERIENCE_F);

        // Secretary is the only job checked against EDUCATION_BA and EXPERIENCE_TOTAL, needing 51
        // and 18.75 of them, and the only one passing EXPERIENCE_BA alone as the last argument.
        Requirement secretaryRequirement = new AndRequirement(
            new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(51f, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_TOTAL, new RangeFloat(18.75f, null)));

        Job secretary = new JobImpl(getLocationType(), Job.JobType.SECRETARY, secretaryRequirement, 
                DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_BA);

        Requirement salesAgentRequirement = new AndRequirement(
            new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(43.75f, null)));

        Job salesAgent = new JobImpl(getLocationType(), Job.JobType.SALES_AGENT, salesAgentRequirement,
                DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_F);

        Requirement accountantRequirement = new AndRequirement(
            new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(66.6f, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(87.5f, null)));

        Job accountant = new JobImpl(getLocationType(), Job.JobType.ACCOUNTANT, accountantRequirement,
                DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_F);

        // Loan officer, financial adviser and financial manager share the master-level EDUCATION_F
        // bound and differ by EXPERIENCE_F, rising 81.25, 106.25 and 137.5, with the manager using
        // BUSINESS rather than BUSINESS_CASUAL dress.
        Requirement loanOfficerRequirement = new AndRequirement(
            new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(81.25f, null)));
        
        Job loanOfficer = new JobImpl(getLocationType(), Job.JobType.LOAN_OFFICER, loanOfficerRequirement,
                DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_F, GameValue.ValueType.EXPERIENCE_BA);

        Requirement financialAdviserRequirement = new AndRequirement(
            new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(106.25f, null)));
        
        Job financialAdviser = new JobImpl(getLocationType(), Job.JobType.FINANCIAL_ADVISER, financialAdviserRequirement,
                DressCode.BUSINESS_CASUAL, GameValue.ValueType.EXPERIENCE_F, GameValue.ValueType.EXPERIENCE_BA);

        Requirement financialManagerRequirement = new AndRequirement(
            new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(137.5f, null)));

        Job financialManager = new JobImpl(getLocationType(), Job.JobType.FINANCIAL_MANAGER, financialManagerRequirement,
                DressCode.BUSINESS, GameValue.ValueType.EXPERIENCE_F, GameValue.ValueType.EXPERIENCE_BA);

        // Sales manager and executive combine four bounds; executive raises EXPERIENCE_F from 87.5
        // to 100 and EXPERIENCE_BA from 100 to 125, and swaps the EDUCATION_F bound of 18 for the
        // bachelor level.
        Requirement salesManagerRequirement = new AndRequirement(
            new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
            new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(18f, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(87.5f, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(100f, null)));

        Job salesManager = new JobImpl(getLocationType(), Job.JobType.SALES_MANAGER, salesManagerRequirement,
                DressCode.BUSINESS, GameValue.ValueType.EXPERIENCE_F, GameValue.ValueType.EXPERIENCE_BA);

        Requirement executiveRequirement = new AndRequirement(
            new IntervalRequirement(GameValue.ValueType.EDUCATION_BA, new RangeFloat(SharedConstants.EDUCATION_LEVEL_MASTER, null)),
            new IntervalRequirement(GameValue.ValueType.EDUCATION_F, new RangeFloat(SharedConstants.EDUCATION_LEVEL_BACHELOR, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_F, new RangeFloat(100f, null)),
            new IntervalRequirement(GameValue.ValueType.EXPERIENCE_BA, new RangeFloat(125f, null)));

        Job executive = new JobImpl(getLocationType(), Job.JobType.EXECUTIVE, executiveRequirement, DressCode.BUSINESS,
                GameValue.ValueType.EXPERIENCE_F, GameValue.ValueType.EXPERIENCE_BA);

        // Arrays.asList gives a fixed-size list, so jobs cannot be added to or removed from it
        // later; it lists accountant before sales agent, unlike the order the jobs are built in.
        jobs = Arrays.asList(teller, secretary, accountant, salesAgent, loanOfficer, financialAdviser, financialManager,
            salesManager, executive);
    }    
    
}
