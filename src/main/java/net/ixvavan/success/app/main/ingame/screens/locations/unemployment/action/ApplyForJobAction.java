/*
 * Models applying for one job: the action costs one standard action time, checks the job's own
 * requirement, and reports to a single listener. doAction first runs the base action unpublished,
 * spending time only if the job has openings, then replaces the result with a fixed failure reason
 * in priority order: no openings, fired from this job before (cooks at fast food are exempt), or
 * already holding this job. A result that is still OK, with effects enabled, gives the player the
 * job and resets work morale to zero. The final result is published once at the end if publish is
 * set. Two actions are equal when their base state and their jobs are equal.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.unemployment.action;

import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.FiredItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.EmptyFailRequirement;
import net.ixvavan.success.app.main.player.Player;

public class ApplyForJobAction extends BaseAction {

                                                                                            /**
                                                                                             * These failure reasons are shared by every
                                                                                             * instance; they stand in the ActionResult to
                                                                                             * explain a refusal, with the string naming the
                                                                                             * reason.
                                                                                             */
                                                                                            private static final Requirement SAME_JOB_FAIL_REQUIREMENT = 
                                                                                                     new EmptyFailRequirement("same.job");
                                                                                            private static final Requirement NO_OPENINGS_FAIL_REQUIREMENT = 
                                                                                                     new EmptyFailRequirement("no.openings");
                                                                                            private static final Requirement FIRED_BEFORE = 
                                                                                                     new EmptyFailRequirement("fired.before");

                                                                                            private Job job;

                                                                                            /**
                                                                                             * The action belongs to the EMPLOYMENT location, and
                                                                                             * its only value change is TIME lowered by
                                                                                             * STANDARD_ACTION_TIME, so a successful application
                                                                                             * spends one standard action's time.
                                                                                             */
                                                                                            public ApplyForJobAction(Job job, ActionResultListener resultListener) {
                                                                                                     super(GameAction.ActionType.APPLY_FOR_JOB, LocationType.EMPLOYMENT, 
                                                                                                                     Arrays.asList(resultListener), 
                                                                                                                     Arrays.asList(new GameValue(
                                                                                                                                     GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME)),
                                                                                                                     job.getRequirement());
                                                                                                     this.job = job;
                                                                                            }

                                                                                            /**
                                                                                             * The checks run even when applyEffects is false, so
                                                                                             * the same call also answers whether an application
                                                                                             * would succeed without changing the player.
                                                                                             */
                                                                                            @Override
                                                                                            public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
                                                                                                     // publish is forced false so the base result is
                                                                                                     // never announced before the overrides below, and
                                                                                                     // effects are suppressed when the job has no
                                                                                                     // openings, so asking costs no time.
                                                                                                     ActionResult actionResult = 
                                                                                                                     super.doAction(player, false, !job.isNoOpenings() && applyEffects);
                                                                                                     // A time-up result skips every override and job
                                                                                                     // change and is returned as is, still published if
                                                                                                     // requested.
                                                                                                     if (!actionResult.isTimeUp()) {
                                                                                                              if (!actionResult.isOK() && applyEffects && !job.isNoOpenings()) {
                                                                                                                       //a failed application still costs time, unless there were no openings
                                                                                                                       applyEffect(player, GameValue.ValueType.TIME);
                                                                                                              }

                                                                                                              // Read before any change, so the same-job check
                                                                                                              // compares against the job held before this
                                                                                                              // application.
                                                                                                              Job currentJob = player.getJob();
                                                                                                              // No openings wins over the other reasons: a job the
                                                                                                              // player was fired from that also has no openings
                                                                                                              // reports no.openings.
                                                                                                              if (job.isNoOpenings()) {
                                                                                                                       //this must be first
                                                                                                                       actionResult = new ActionResult(this, NO_OPENINGS_FAIL_REQUIREMENT);
                                                                                                              } else if (wasFiredFrom(job, player)  && !job.is(Job.JobType.COOK, LocationType.FAST_FOOD)) {
                                                                                                                       actionResult = new ActionResult(this, FIRED_BEFORE);
                                                                                                              } else if (currentJob != null && 
                                                                                                                              (job.is(currentJob.getType(), currentJob.getLocationType()) )){
                                                                                                                       // Each override replaces the base result whatever it
                                                                                                                       // was, so a player who meets the job's requirement
                                                                                                                       // still fails here, and a requirement failure is
                                                                                                                       // reported as one of these reasons instead.
                                                                                                                       actionResult = new ActionResult(this, SAME_JOB_FAIL_REQUIREMENT);
                                                                                                              }

                                                                                                              // Only a result that survived every override changes
                                                                                                              // the player, and only when effects are wanted; the
                                                                                                              // new job starts with WORK_MORALE at 0.
                                                                                                              if (actionResult.isOK() && applyEffects) {
                                                                                                                       player.setJob(job);
                                                                                                                       player.setGameValue(GameValue.ValueType.WORK_MORALE, 0f);
                                                                                                              }
                                                                                                     }

                                                                                                     // The single publish point, so listeners see the
                                                                                                     // final result rather than the base one.
                                                                                                     if (publish)
                                                                                                              publishActionResult(actionResult, player);

                                                                                                     return actionResult;
                                                                                            }

                                                                                            /**
                                                                                             * Goes through every FIRED item the player holds and
                                                                                             * treats each one as a FiredItem; an empty list
                                                                                             * gives false.
                                                                                             */
                                                                                            private boolean wasFiredFrom(Job job, Player player) {
                                                                                                     List<Item> firedItems = player.getItems(Item.ItemType.FIRED);
                                                                                                     for (Item item : firedItems) {
                                                                                                              FiredItem firedItem = (FiredItem) item;
                                                                                                              Job firedFromJob = firedItem.getJob();
                                                                                                              // Matches on job type and location type only, so any
                                                                                                              // fired record for the same kind of job at the same
                                                                                                              // location counts, whatever its other fields.
                                                                                                              if (job.getType().equals(firedFromJob.getType()) &&
                                                                                                                              job.getLocationType().equals(firedFromJob.getLocationType()))
                                                                                                                       return true;
                                                                                                     }
                                                                                                     return false;
                                                                                            }

                                                                                            /**
                                                                                             * Appends the salary after a dollar sign, so a job
                                                                                             * labelled Cashier with salary 500 is shown as
                                                                                             * "Cashier $500".
                                                                                             */
                                                                                            public String getLabel() {
                                                                                                     return job.getLabel() + " $" + job.getSalary();
                                                                                            }

                                                                                            public Job getJob() {
                                                                                                     return job;
                                                                                            }

                                                                                            /**
                                                                                             * Requires the same runtime class and equal base
                                                                                             * state in addition to an equal job, so an
                                                                                             * application for an equal job under another action
                                                                                             * subclass is not equal.
                                                                                             */
                                                                                            @Override
                                                                                            public boolean equals(Object o) {
                                                                                                     if (this == o) return true;
                                                                                                     if (o == null || getClass() != o.getClass()) return false;
                                                                                                     if (!super.equals(o)) return false;
                                                                                                     ApplyForJobAction that = (ApplyForJobAction) o;
                                                                                                     if (!job.equals(that.job)) return false;
                                                                                                     return true;
                                                                                            }

                                                                                            /**
                                                                                             * Mixes the job's hash into the base hash with the
                                                                                             * usual 31 multiplier, so equal actions, which have
                                                                                             * equal base state and equal jobs, get equal hashes.
                                                                                             */
                                                                                            @Override
                                                                                            public int hashCode() {
                                                                                                     int result = super.hashCode();
                                                                                                     result = 31 * result + job.hashCode();
                                                                                                     return result;
                                                                                            }
}
