/*
 * Builds localized text for a game location and decides what the current player may do there.
 * Greetings and action result phrases come from I18N keys assembled from the location type, action
 * type, item, job, failed requirement keys and the player's gender. Player state is read from
 * PlayerManager on every call, so results follow the player's current job, clothes and items. A
 * job lookup map is rebuilt from the jobs list by updateJobMap, which must run after jobs changes
 * before getJob can find new entries.
 */
package net.ixvavan.success.app.main.ingame.screens.locations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.WorkAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.SingleRequirement;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.util.StringUtil;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.collections.Function;
import net.ixvavan.success.app.main.util.collections.Lists;

/**
 * Subclasses fill jobs and may override the empty init and updateJobs hooks and the CASUAL default
 * of getDressCode.
 */
public abstract class BaseLocationService implements LocationService {
    /**
     * Stays null until setLocationType is called; the key builders and getLocationTypeId
     * dereference it and would throw a NullPointerException before then.
     */
    protected LocationType locationType;
    protected List<Job> jobs = new ArrayList<Job>();
    /**
     * Keyed by job type, so when two jobs in the list share a type the later one wins.
     */
    private Map<Job.JobType, Job> jobMap = new HashMap<Job.JobType, Job>();

    protected BaseLocationService() {

    }

    @Override
    public String getLocationTypeId() {
        return locationType.name().toLowerCase();
    }

    @Override
    public void init() {

    }

    @Override
    public void updateJobMap() {
        // Clearing first drops jobs that were removed from the list since the last rebuild.
        jobMap.clear();
        for (Job job : jobs) {
            jobMap.put(job.getType(), job);
        }
    }

    @Override
    public Job getJob(Job.JobType jobType) {
        // Returns null for a type with no job here, or for any type before updateJobMap has run.
        return jobMap.get(jobType);
    }

    @Override
    public String getGreeting(Menu.MenuType currentMenuType) {
        String gender = getGenderString();
        String locationString = this.getLocationString();
        String jobString = getJobString();
        String greeting;
        // The police menu skips the dress code, drunk and stoned checks entirely.
        if (Menu.MenuType.POLICE.equals(currentMenuType)) {
            greeting = I18N.get("phrase.police.greeting" + gender);
        } else {
            // Priority is dress code, then drunk, then stoned, then the generic greeting; a player
            // both drunk and stoned gets the drunk line about 30% of the time and the stoned line
            // about 0.7 × 0.3 = 21%.
            greeting = getDressCodeGreetings();
            if (greeting == null) {
                greeting = getDrunkGreeting();
            }
            if (greeting == null) {
                greeting = getStonedGreeting();
            }
            if (greeting == null) {
                // A man who works here gets the key "phrase" + location + ".greeting.male.job"; a
                // non-employee gets the same key without ".job".
                greeting = I18N.get("phrase" + locationString + ".greeting" + gender + jobString);
            }
        }
        return greeting;
    }

    @Override
    public boolean showMenu(MenuContainer menuContainer) {
        Player player = PlayerManager.getPlayer();
        // Only the location's dress code is checked here; a job dress code does not hide the menu.
        return getDressCode().isOKFor(player.getClothes());
    }

    private String getStonedGreeting() {
        String locationString = this.getLocationString();
        Player player = PlayerManager.getPlayer();
        // The 30% roll is made even when the player has no STONED item, and the greeting is used
        // only if both hold.
        boolean useStonedGreeting = RandomUtil.instance.bool(0.3f);
        return (player.hasItem(Item.ItemType.STONED) && useStonedGreeting) ? I18N.get("phrase.greeting.stoned" + locationString) : null;
    }

    private String getDrunkGreeting() {
        String locationString = this.getLocationString();
        Player player = PlayerManager.getPlayer();
        boolean useDrunkGreeting = RandomUtil.instance.bool(0.3f);
        return (player.hasItem(Item.ItemType.DRUNK) && useDrunkGreeting) ? I18N.get("phrase.greeting.drunk" + locationString) : null;
    }

    private String getDressCodeGreetings() {
        Player player = PlayerManager.getPlayer();
        Job job = player.getJob();
        String gender = getGenderString();
        String locationString = this.getLocationString();
        // A failed location dress code gives the naked or general variant; otherwise, an employee
        // whose clothes fail the job's own dress code gets the job variant; otherwise null lets
        // getGreeting fall through. playerWorksHere short-circuits first, so job is non-null when
        // its dress code is read.
        String greeting = !getDressCode().isOKFor(player.getClothes()) ?
                            player.isNaked() ? I18N.get("phrase.greeting.dresscode.naked" + locationString + gender) : I18N.get("phrase.greeting.dresscode" + locationString + gender) :
                            playerWorksHere() && !job.getDressCode().isOKFor(player.getClothes()) ? I18N.get("phrase.greeting.dresscode.job" + locationString + gender) : null;
        return greeting;
    }

    @Override
    public String getResultPhrase(ActionResult actionResult) {
        // A phrase already set on the result is returned unchanged and no keys are built.
        String phrase = actionResult.getPhrase();
        if (phrase == null) {
            List<String> resultPhrases = new ArrayList<String>();
            Requirement requirement = actionResult.getRequirement();
            if (!requirement.passedTest()) {
                List<String> requirementKeys = requirement.getResultPhraseKeys();
                if (actionResult.getGameAction().isType(GameAction.ActionType.APPLY_FOR_JOB)) {
                    resultPhrases = getPhrasesForFailedRequirementsOnJobApplication(actionResult);
                } else {
                    resultPhrases = getPhrasesForFailedAction(actionResult);
                }
                // For failed job applications a prefix is put in front of the first phrase, which
                // is lower-cased to continue the sentence, unless the first failed key is
                // ".same.job" or no phrase was found.
                if (actionResult.getGameAction().isType(GameAction.ActionType.APPLY_FOR_JOB) && !requirementKeys.get(0).equals(".same.job") && (resultPhrases.size() > 0)) {
                    resultPhrases.set(0,(I18N.get("phrase.employment.apply.for.job.fail.prefix")) + " " + StringUtil.firstLetterToLowerCase(resultPhrases.get(0)));
                }
            } else {
                // On success the key is base + ".ok" + optional item + optional job type + gender;
                // a missing key gives null, the list stays empty and the result is an empty
                // string.
                String baseKey = this.getBaseKeyPart(actionResult);
                String jobType = this.getJobTypeString(actionResult.getGameAction());
                String gender = this.getGenderString();
                phrase = I18N.get(baseKey + jobType + gender, null);
                if (phrase != null) {
                    resultPhrases.add(phrase);
                }
            }
            phrase = concatPhrases(resultPhrases);
        }
        return phrase;
    }

    /**
     * Builds one key per failed requirement key and silently drops keys with no translation, so
     * the list may be shorter than requirementKeys or empty.
     */
    List<String> getPhrasesForFailedAction(ActionResult actionResult) {
        Requirement requirement = actionResult.getRequirement();
        List<String> requirementKeys = requirement.getResultPhraseKeys();
        String baseKey = this.getBaseKeyPart(actionResult);
        String jobType = this.getJobTypeString(actionResult.getGameAction());
        String gender = this.getGenderString();
        List<String> resultPhrases = new ArrayList<String>();

        for (String requirementKey : requirementKeys) {
            String phrase = I18N.get(baseKey + requirementKey + jobType + gender, null);
            if (phrase != null) {
                resultPhrases.add(phrase);
            }
        }
        return resultPhrases;
    }

    List<String> getPhrasesForFailedRequirementsOnJobApplication(ActionResult actionResult) {
        Requirement requirement = actionResult.getRequirement();
        // Failed single requirements are reduced to their value types and split into education and
        // experience groups.
        List<SingleRequirement> requirements = requirement.getSingleFailedRequirements();
        List<GameValue.ValueType> valueTypes = Lists.transform(requirements, new Function<SingleRequirement, GameValue.ValueType>() {
            @Override
            public GameValue.ValueType apply(SingleRequirement singleRequirement) {
                return singleRequirement.getType();
            }
        });
        List<GameValue.ValueType> failedEducation = Lists.filter(valueTypes, new EducationFilter());
        List<GameValue.ValueType> failedExperience = Lists.filter(valueTypes, new ExperienceFilter());
        // The generic per-key phrases are used only when no education or experience requirement
        // failed.
        return (failedEducation.isEmpty() && failedExperience.isEmpty()) ? getPhrasesForFailedAction(actionResult) : getPhrasesForFailedEducationAndExperience(failedEducation, failedExperience);
    }

    List<String> getPhrasesForFailedEducationAndExperience(List<GameValue.ValueType> failedEducation, List<GameValue.ValueType> failedExperience) {
        List<String> resultPhrases = new ArrayList<String>();
        String key;
        // When both groups cover the same branches they share one phrase whose key ends in the
        // count; two failed branches give "...education.experience.under.2" with both branch names
        // as parameters, and the key itself is the fallback text.
        if (isSameBranches(failedEducation, failedExperience)) {
            List<String> branchNames = Lists.transform(failedEducation, new ValueTypeToBranchNameFunction());
            key = "phrase.employment.apply.for.job.education.experience.under." + (failedEducation.size());
            resultPhrases.add(I18N.getWithParamsUsingDefault(key, key, branchNames.toArray()));
        } else {
            if (!failedEducation.isEmpty()) {
                List<String> branchNames = Lists.transform(failedEducation, new ValueTypeToBranchNameFunction());
                key = "phrase.employment.apply.for.job.education.under." + (failedEducation.size());
                resultPhrases.add(I18N.getWithParamsUsingDefault(key, key, branchNames.toArray()));
            }
            // A failed total-experience requirement replaces any branch-specific experience phrase
            // with the general one.
            if (failedExperience.contains(GameValue.ValueType.EXPERIENCE_TOTAL)) {
                key = "phrase.employment.apply.for.job.experience.under.general";
                resultPhrases.add(I18N.get(key, key));
            } else if (!failedExperience.isEmpty()) {
                List<String> branchNames = Lists.transform(failedExperience, new ValueTypeToBranchNameFunction());
                key = "phrase.employment.apply.for.job.experience.under." + (failedExperience.size());
                resultPhrases.add(I18N.getWithParamsUsingDefault(key, key, branchNames.toArray()));
            }
        }
        return resultPhrases;
    }

    /**
     * True only when both lists have the same size and every type in types1 has a same-branch
     * partner in types2; partners are not consumed, so one entry in types2 may match several in
     * types1. Two empty lists give true.
     */
    private boolean isSameBranches(List<GameValue.ValueType> types1, List<GameValue.ValueType> types2) {
        boolean same = false;
        if (types1.size() == types2.size()) {
            for (final GameValue.ValueType type1: types1) {
                GameValue.ValueType sameBranchType =  Lists.find(types2, new Filter<GameValue.ValueType>() {
                    @Override
                    public boolean keep(GameValue.ValueType type2) {
                        return type1.isSameBranch(type2);
                    }
                });
                if (sameBranchType == null) {
                    // same is still false here, so the first type without a partner ends the
                    // check.
                    return same;
                }
            }
            return true;
        }
        return same;
    }

    protected String getLocationString() {
        // The leading dot lets the result be appended directly between key segments.
        return "." + locationType.name().toLowerCase();
    }

    protected String getGenderString() {
        boolean isMan = PlayerManager.getPlayer().isMale();
        return isMan? ".male" : ".female";
    }

    private String getJobString() {
        return playerWorksHere() ? ".job" : "";
    }

    private String getJobTypeString(GameAction action) {
        String key = "";
        if (action.isType(GameAction.ActionType.WORK)) {
            // Only WORK actions add a segment, and they are cast to WorkAction to reach the job's
            // name property; every other action adds nothing.
            key+= "." + ((WorkAction) action).getJob().getType().getNameProperty();
        }
        return key;
    }

    private String concatPhrases(List<String> phrases) {
        String concatPhrase = "";
        for (int i = 0; i < phrases.size(); i++) {
            String phrase = phrases.get(i);
            // Every phrase after the first gets a lower-case first letter; every phrase but the
            // last loses a trailing "." or "!" and is followed by the localized "and". For example
            // ["Too tired.", "No money!"] becomes "Too tired and no money!" when "phrase.and" is
            // "and".
            if (i > 0) {
                phrase = StringUtil.firstLetterToLowerCase(phrase);
            }
            if (i < (phrases.size() - 1)) {
                if (phrase.endsWith(".") || phrase.endsWith("!")) {
                    phrase = StringUtil.truncate(phrase, phrase.length() - 1);
                }
                phrase += (" " + I18N.get("phrase.and") + " ");
            }
            concatPhrase += phrase;
        }
        return concatPhrase;
    }

    private String getBaseKeyPart(ActionResult actionResult) {
        // Produces "phrase.<location>.<action>" for failures and adds ".ok" plus an optional item
        // name on success.
        String key = "phrase." + locationType.name().toLowerCase();
        GameAction gameAction = actionResult.getGameAction();
        GameAction.ActionType actionType = gameAction.getActionType();
        String actionKeyPart = actionType.getNameProperty().toLowerCase();
        key += "." + actionKeyPart;
        Requirement requirement = actionResult.getRequirement();
        if (requirement.passedTest()) {
            key += "." + GameValue.Status.OK.name().toLowerCase();
            Item item = gameAction.getItem();
            if (item != null) {
                key+= "." + item.getType().getNameProperty();
            }
        }
        return key;
    }

    private class ExperienceFilter implements Filter<GameValue.ValueType> {
        @Override
        public boolean keep(GameValue.ValueType type) {
            // Null types are dropped rather than tested.
            return (type != null) && type.isExperience();
        }
    }

    private class EducationFilter implements Filter<GameValue.ValueType> {
        @Override
        public boolean keep(GameValue.ValueType type) {
            return (type != null) && type.isEducation();
        }
    }

    private class ValueTypeToBranchNameFunction implements Function<GameValue.ValueType, String> {
        @Override
        public String apply(GameValue.ValueType type) {
            // Maps a value type to its localized branch name, which fills the parameters of the
            // education and experience phrases.
            return I18N.get("phrase.employment.apply.for.job." + type.name().toLowerCase());
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------//
    // getters and setters

    @Override
    public List<Job> getJobs() {
        return jobs;
    }

    @Override
    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    @Override
    public LocationType getLocationType() {
        return locationType;
    }

    @Override
    public GameAction getWorkAction(ActionResultListener resultListener) {
        WorkAction action;
        // Returns null when work is unavailable, so callers must check before running the action.
        if (isWorkActionAvailable()) {
            Job job = PlayerManager.getPlayer().getJob();
            action = new WorkAction(job, resultListener, this);
        } else {
            action = null;
        }
        return action;
    }

    @Override
    public boolean isWorkActionAvailable() {
        Player player = PlayerManager.getPlayer();
        Job job = player.getJob();
        // Requires both that the job belongs to this location and that the clothes pass the job's
        // dress code; the location dress code is not checked.
        return playerWorksHere() && job.getDressCode().isOKFor(player.getClothes());
    }

    protected boolean playerWorksHere() {
        Player player = PlayerManager.getPlayer();
        Job job = player.getJob();
        // An unemployed player (null job) never works here.
        return (job != null) && job.getLocationType().equals(locationType);
    }

    @Override
    public DressCode getDressCode() {
        // Every location is CASUAL unless a subclass overrides this.
        return DressCode.CASUAL;
    }

    @Override
    public boolean isCannabisSale(GameAction action) {
        // For SELL actions the item is read without a null check.
        return action != null && action.isType(GameAction.ActionType.SELL) && action.getItem().getType().equals(Item.ItemType.CANNABIS);
    }

    @Override
    public boolean isBusted(Requirement requirement) {
        List<Requirement> failedRequirements = requirement.getFailedRequirements();
        // Counts as busted only when exactly one requirement failed and its status is BUSTED_FAIL;
        // any second failure makes this false.
        return failedRequirements.size() == 1 && GameValue.Status.BUSTED_FAIL.equals(failedRequirements.get(0).getTestStatus());
    }

    /**
     * Empty hook that subclasses may override to refresh their jobs.
     */
    @Override
    public void updateJobs() {

    }
}
