/*
 * Keeps a job application only when three things hold. The player must fail its requirements, and
 * the job must pay more than the current one (or the player must have no job). Any failed
 * branch-experience requirement must also be one the current job gives experience in.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.util;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.action.ApplyForJobAction;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.collections.Filter;

/**
 * The NextJobSelector uses this to filter out the jobs that are of interest.
 */
public class NextJobFilter implements Filter<GameAction> {

    @Override
    public boolean keep(GameAction action) {
        boolean keepAction = false;
        ActionResult result = action.getRequirementResult();
        // Every action passed in must be an ApplyForJobAction, or the cast throws
        // ClassCastException.
        Job job = ((ApplyForJobAction) action).getJob();
        
        // Applications the player already qualifies for are dropped.
        if (!result.isOK()) {
            Player player = PlayerManager.getPlayer();
            Job currentJob = player.getJob();
            
            if (currentJob == null || job.getSalary() > currentJob.getSalary()) {
                keepAction = true;
                // Rejected if a failed branch type is one the current job does not give experience in
                for (ValueType branchType : GameValue.getBranchExperienceTypes()) {
                    if (result.getFailedTypes().contains(branchType)) {
                        // Without a current job, any failed branch type rejects the application.
                        if (currentJob == null || !currentJob.getExperienceTypes().contains(branchType)) {
                            keepAction = false;
                            break;
                        }
                    }
                }
            }
        }

        return keepAction;
    }
}
