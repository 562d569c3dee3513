/*
 * Singleton holding the planned next job application that WorkStrategy and EducationStrategy read
 * through getApplyForJob. Before selectJob runs, init must supply the ActionsRegister and
 * setJobBranch or setRandomJobBranch must set the branch, since the candidate search reads both.
 * selectJob keeps the current plan while it is still relevant. Otherwise it sorts all registered
 * applications by descending fail amount and filters them with NextJobFilter. It then keeps the
 * first branch-matching application plus any with the same absolute fail amount, and picks one of
 * those at random.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.action.ApplyForJobAction;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.util.collections.Lists;

public class NextJobSelector {
    
    private static NextJobSelector instance;
    private ActionsRegister actionsRegister;
    private ApplyForJobAction nextJobApplication;
    private ValueType jobBranch;
    private List<ValueType> otherBranchesThanSelected;

    private NextJobSelector() {
    }
    
    public static synchronized NextJobSelector getInstance() {
        if (instance == null) {
            instance = new NextJobSelector();
        }
        return instance;
    }

    public void init(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    public void selectJob() {
        if (setNewNextJob()) {
            List<ApplyForJobAction> possibleNextJobs = getApplicationsForPossibleNextJobs();

            nextJobApplication = RandomUtil.instance.getRandom(possibleNextJobs);
        }
    }

    boolean setNewNextJob() {
        boolean setNewJob = true;

        Player player = PlayerManager.getPlayer();
        Job currentJob = player.getJob();

        if (nextJobApplication != null) {
            Job nextJob = nextJobApplication.getJob();

            // The plan is kept only while the player does not hold a job of the same type and
            // location and the application still passes NextJobFilter.
            if ((currentJob == null || !currentJob.is(nextJob.getType(), nextJob.getLocationType())) && 
                    new NextJobFilter().keep(nextJobApplication)) {
                // The player has not taken the job yet and it is still relevant.
                setNewJob = false;
            }
        }
        return setNewJob;
    }

    List<ApplyForJobAction> getApplicationsForPossibleNextJobs() {
        List<GameAction> jobApplications = actionsRegister.getActions(ActionsRegister.RegisterActionType.APPLY_JOB);
        Collections.sort(jobApplications, new ActionFailAmountComparator());
        // Ascending sort then reversal leaves the largest fail amount first.
        Collections.reverse(jobApplications);

        jobApplications = Lists.filter(jobApplications, new NextJobFilter());
        return getBottomJobApplications(jobApplications);
    }

    List<ApplyForJobAction> getJobApplicationsFor(List<GameAction> jobApplications, Set<ValueType> branchTypes) {
        List<ApplyForJobAction> applications = new ArrayList<>();
        for (GameAction jobApplication : jobApplications) {
            ApplyForJobAction application = (ApplyForJobAction) jobApplication;
            // This mutates the caller's set. Example: with {F, IT}, an application giving F is
            // added and leaves {IT}. A later F-only application is skipped, and one giving IT is
            // added, emptying the set and ending the loop.
            boolean hadMissingType = branchTypes.removeAll(application.getJob().getExperienceTypes());
            if (hadMissingType) {
                applications.add(application);
            }
            if (branchTypes.size() == 0) {
                break;
            }
        }

        return applications;
    }

    /**
     * Among applications matching the selected branch, the first match is always kept. Later
     * matches are kept only when their absolute fail amount equals that of the first match.
     * An empty input gives an empty list.
     */
    List<ApplyForJobAction> getBottomJobApplications(List<GameAction> jobApplications) {
        List<ApplyForJobAction> bottomJobsApplications = new ArrayList<>();
        if (jobApplications.size() != 0) {
            // Replaced by the first match's amount before any comparison relies on it, because the
            // empty-list check short-circuits first.
            float minFailAmount = 0;
            for (GameAction action : jobApplications) {
                float failAmount = Math.abs(action.getRequirementResult().getFailAmount());
                float failAmountDiff = failAmount - minFailAmount;
                ApplyForJobAction application = (ApplyForJobAction) action;

                if (containsRightExperienceTypes(application)) {
                    // Exact float equality, so a candidate whose amount differs by any rounding is
                    // excluded.
                    if (bottomJobsApplications.size() == 0 || failAmountDiff == 0) {
                        if (bottomJobsApplications.size() == 0) {
                            minFailAmount = failAmount;
                        }

                        bottomJobsApplications.add(application);
                    } 
                }
            }
        }

        return bottomJobsApplications;
    }

    public boolean containsRightExperienceTypes(ApplyForJobAction application) {
        List<ValueType> expTypes = application.getJob().getExperienceTypes();

        // Jobs giving no experience in any other branch also pass, including those with no branch
        // experience at all. Both fields must be set first, or Collections.disjoint throws
        // NullPointerException.
        return expTypes.contains(jobBranch) || Collections.disjoint(expTypes, otherBranchesThanSelected);
    }

    public ApplyForJobAction getApplyForJob() {
        return nextJobApplication;
    }

    public void setRandomJobBranch() {
        ValueType jobBranch = RandomUtil.instance.getRandom(Arrays.asList(ValueType.EXPERIENCE_F, ValueType.EXPERIENCE_IT));
        setJobBranch(jobBranch);
    }

    public void setJobBranch(ValueType jobBranch) {
        this.jobBranch = jobBranch;

        // Removal works on a new list, so the list returned by getBranchExperienceTypes is
        // untouched.
        otherBranchesThanSelected = new ArrayList<ValueType>(GameValue.getBranchExperienceTypes());
        otherBranchesThanSelected.remove(jobBranch);
    }
    
    public ValueType getJobBranch() {
        return jobBranch;
    }
}
