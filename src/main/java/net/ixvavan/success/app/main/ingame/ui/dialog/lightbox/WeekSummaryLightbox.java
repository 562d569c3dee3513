/*
 * Shows the end-of-week lightbox as a single shared instance. It puts the local player's score
 * bars, goal total and changes since last week beside the same panel for the opponent. The
 * constructor builds every actor once through init. Callers then configure it with setWeekInfo or
 * setWeekInfoForNetGame and call update, which fills the panels from PlayerManager. In solo games
 * the opponent panel is hidden and a solo status group takes its place. The OK button removes the
 * box and runs the stored callback. The main-menu button routes a GoMainMenuAction through the
 * in-game action dialog, and handleActionResult performs the navigation when that action returns
 * OK.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ixvavan.success.app.main.ads.BaseAdService;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.GoMainMenuAction;
import net.ixvavan.success.app.main.ingame.screens.InGameUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogImageTextButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.components.SimpleProgressBar;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class WeekSummaryLightbox extends StatusLightbox implements ActionResultListener {

    /**
     * Created lazily by getInstance and then reused, so layout and callback state set by one
     * configuration call persists into later shows until the next call overwrites it.
     */
    private static WeekSummaryLightbox instance;
    private Button mainMenuButton;
    private Button okButton;
    private WeekSummaryInfo selfSummaryInfo;
    private WeekSummaryInfo opponentSummaryInfo;
    private Group soloGameOppStatusGroup;

    /**
     * Private so only getInstance can construct it; the whole actor tree is built here exactly
     * once.
     */
    private WeekSummaryLightbox() {
        init();
    }

    /**
     * Synchronized so two concurrent first calls cannot create two instances.
     */
    public static synchronized WeekSummaryLightbox getInstance() {
        if (instance == null) {
            instance = new WeekSummaryLightbox();
        }
        return instance;
    }

    @Override
    public void init() {
        dialogOptions = new DialogOptionWrapper(DialogType.ACTION);
        TextureAtlas atlas = AssetUtil.get("data/images/ingame/common/ingame_common.atlas", TextureAtlas.class);
        // The background must be assigned to itemActor before setupGoalTables runs, because the
        // opponent panel's x position is derived from its width.
        itemActor = new Image(atlas.findRegion("week_summary_bg"));
        setupBox(itemActor);
        UIUtil.centerActor(contentGroup, true, true);
        clearLightbox();
        addHeading();
        okButton = getOKButton();
        contentGroup.addActor(okButton);
        mainMenuButton = getMainMenuButton();
        contentGroup.addActor(mainMenuButton);
        // This default is overridden to false every time setWeekInfo configures the box.
        dismissable = true;

        setupGoalTables();

        addHelpButton();
    }

    /**
     * Builds two identically laid-out panels, then offsets the second one to just left of the
     * background's horizontal middle; for example, an 800-unit-wide background places it at x 398.
     */
    private void setupGoalTables() {
        selfSummaryInfo = getSummaryInfo();
        contentGroup.addActor(selfSummaryInfo.ui);
        opponentSummaryInfo = getSummaryInfo();
        opponentSummaryInfo.ui.setX((itemActor.getWidth() / 2.0f) - 2.0f);
        contentGroup.addActor(opponentSummaryInfo.ui);

        soloGameOppStatusGroup = createSoloGameOppStatusGroup();
        // The solo group sits 5 units inside the opponent panel's area at y 36, so update can swap
        // the visibility of the two without moving anything.
        soloGameOppStatusGroup.setPosition(opponentSummaryInfo.ui.getX() + 5.0f, 36.0f);
        contentGroup.addActor(soloGameOppStatusGroup);
    }

    /**
     * Clicking does not leave directly. It wraps the action, with this lightbox as its result
     * listener, in an ActionMessage and shows it through the in-game screen's action dialog.
     * handleActionResult does the actual navigation once the action returns OK.
     */
    protected Button getMainMenuButton() {
        final GameAction mainMenu = new GoMainMenuAction(this);
        Button mainMenuButton = DialogImageTextButton.getLargeButton(I18N.get("ui.go.main.menu"));
        mainMenuButton.addListener(new AllowOnConditionsClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (allow(event.getListenerActor())) {
                    ActionMessage goMenuMessage = new ActionMessage(mainMenu, true);
                    BaseGameUI screen = UIManager.getInstance().getGameUI();
                    // Only an InGameUI can show the action dialog; on any other screen the click
                    // shows nothing.
                    if (screen instanceof InGameUI) {
                        ((InGameUI) screen).showActionDialog(goMenuMessage);
                    }
                    // Runs after the dialog request, whether or not the dialog was shown, and
                    // clears the shared ActionLightbox's listeners.
                    ActionLightbox.getInstance().clearListeners();
                }
            }
        });
        return mainMenuButton;
    }

    /**
     * Builds one player panel with absolute coordinates inside its own group: name, job, profile
     * image slot, four bar rows and the total. All labels start empty and are filled by update.
     * The returned WeekSummaryInfo holds references to every actor that update has to change
     * later.
     */
    private WeekSummaryInfo getSummaryInfo() {
        Group group = new Group();
        Label nameLabel;
        Group profileImageContainer;
        Label jobLabel;
        Map<GameValue.ValueType, SimpleProgressBar> progressBars;
        Label totalLabel;

        // Name
        nameLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_30");
        nameLabel.setColor(Colors.FONT_COLOR_1);
        nameLabel.setPosition(117, 325);
        group.addActor(nameLabel);

        // Profile image
        profileImageContainer = new Group();
        profileImageContainer.setPosition(38, 274);
        group.addActor(profileImageContainer);

        // Job
        jobLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_20");
        jobLabel.setColor(Colors.FONT_COLOR_1);
        jobLabel.setPosition(118, 306);
        jobLabel.setWrap(true);
        jobLabel.setWidth(207);
        // Wrapping at 207 units keeps long job titles within the panel; the top alignment keeps
        // the first line at the label's top edge.
        jobLabel.setAlignment(Align.top | Align.left, Align.left);
        group.addActor(jobLabel);

        // Progress bars and labels
        TextureAtlas atlas = AssetUtil.get("data/images/ingame/common/ingame_common.atlas", TextureAtlas.class);
        TextureRegion barRegion = atlas.findRegion("status_progress_bar");
        TextureRegion barRegionComplete = atlas.findRegion("status_progress_bar_complete");
        progressBars = new HashMap<>();
        WeekSummaryInfo summaryTable = new WeekSummaryInfo();
        summaryTable.progessLabels = new HashMap<>();
        // Shared by all four rows so they line up. The 44-unit right-aligned change labels start
        // at x 282, so their right edges meet at x 326.
        int barWidth = 170;
        int changeX = 282;
        SimpleProgressBar happinessBar;
        SimpleProgressBar healthBar;
        SimpleProgressBar careerBar;
        SimpleProgressBar wealthBar;
        happinessBar = new SimpleProgressBar(barRegion, barRegionComplete, barWidth);
        progressBars.put(GameValue.ValueType.HAPPINESS, happinessBar);
        happinessBar.setPosition(100, 231);
        group.addActor(happinessBar);
        // Each bar row is stacked about 48 units below the previous one, with its icon to the
        // left, slightly lower, and its change label aligned to the bar.
        Image smiley = new Image(atlas.findRegion("smiley_off"));
        smiley.setPosition(28, 208);
        group.addActor(smiley);
        Label change = getChangeLabel();
        change.setPosition(changeX, 237);
        group.addActor(change);
        summaryTable.progessLabels.put(GameValue.ValueType.HAPPINESS, change);

        healthBar = new SimpleProgressBar(barRegion, barRegionComplete, barWidth);
        progressBars.put(GameValue.ValueType.HEALTH, healthBar);
        healthBar.setPosition(100, 182);
        group.addActor(healthBar);
        Image cross = new Image(atlas.findRegion("cross_off"));
        cross.setPosition(28, 160);
        group.addActor(cross);
        change = getChangeLabel();
        change.setPosition(changeX, 188);
        group.addActor(change);
        summaryTable.progessLabels.put(GameValue.ValueType.HEALTH, change);

        careerBar = new SimpleProgressBar(barRegion, barRegionComplete, barWidth);
        progressBars.put(GameValue.ValueType.CAREER, careerBar);
        careerBar.setPosition(100, 135);
        group.addActor(careerBar);
        Image briefcase = new Image(atlas.findRegion("briefcase_off"));
        briefcase.setPosition(28, 111);
        group.addActor(briefcase);
        change = getChangeLabel();
        change.setPosition(changeX, 140);
        group.addActor(change);
        summaryTable.progessLabels.put(GameValue.ValueType.CAREER, change);

        wealthBar = new SimpleProgressBar(barRegion, barRegionComplete, barWidth);
        progressBars.put(GameValue.ValueType.WEALTH, wealthBar);
        wealthBar.setPosition(100, 87);
        group.addActor(wealthBar);
        Image dollar = new Image(atlas.findRegion("dollar_off"));
        dollar.setPosition(27, 64);
        group.addActor(dollar);
        change = getChangeLabel();
        change.setPosition(changeX, 93);
        group.addActor(change);
        summaryTable.progessLabels.put(GameValue.ValueType.WEALTH, change);

        // Total
        totalLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_24");
        totalLabel.setColor(Colors.FONT_COLOR_1);
        totalLabel.setPosition(98, 58);
        group.addActor(totalLabel);

        // With a width of 115 and right alignment from x 212, this label ends at x 327, which
        // lines it up with the row change labels' right edge.
        Label totalChangeLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_24");
        totalChangeLabel.setColor(Colors.FONT_COLOR_1);
        totalChangeLabel.setAlignment(Align.right);
        totalChangeLabel.setWidth(115);
        totalChangeLabel.setPosition(212, 58);
        group.addActor(totalChangeLabel);
        // The total change is keyed as GOAL_TOTAL in the same map as the row labels, so update's
        // single loop formats it through getChangeText together with the rows.
        summaryTable.progessLabels.put(GameValue.ValueType.GOAL_TOTAL, totalChangeLabel);

        summaryTable.ui = group;
        summaryTable.totalLabel = totalLabel;
        summaryTable.nameLabel = nameLabel;
        summaryTable.jobLabel = jobLabel;
        summaryTable.progressBars = progressBars;
        summaryTable.profileImageContainer = profileImageContainer;

        return summaryTable;
    }

    /**
     * Right-aligned at a fixed width so the signs and digits of different rows end in one column.
     */
    private Label getChangeLabel() {
        Label change = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_14");
        change.setColor(Colors.FONT_COLOR_1);
        change.setAlignment(Align.right);
        change.setWidth(44);
        return change;
    }

    @Override
    public void update() {
        Player player = PlayerManager.getInstance().getSelf();
        update(player, selfSummaryInfo);

        if (Game.getInstance().isSolo()) {
            opponentSummaryInfo.ui.setVisible(false);
            soloGameOppStatusGroup.setVisible(true);
        } else {
            opponentSummaryInfo.ui.setVisible(true);
            soloGameOppStatusGroup.setVisible(false);

            Player selfOpponent = PlayerManager.getInstance().getSelfOpponent();
            update(selfOpponent, opponentSummaryInfo);
        }
    }

    /**
     * Fills one panel. Bars take each score value's goal factor, which is a fraction, as
     * getChangeText's multiplication by 100 shows. The total label takes GOAL_TOTAL, which is
     * already in percent, and the username is shortened to fit nameLabelMaxWith.
     */
    private void update(Player player, WeekSummaryInfo weekSummaryInfo) {
        for (GameValue.ValueType scoreValue : GameValue.ValueType.SCORE_VALUES) {
            SimpleProgressBar progressBar = weekSummaryInfo.progressBars.get(scoreValue);
            float factor = player.getGameValue(scoreValue).getGoalFactor();
            progressBar.update(factor);
        }
        float totalPercent = player.getGameValue(GameValue.ValueType.GOAL_TOTAL).getValue();
        // Rounds half-up to a whole percent, so 67.5 becomes "68%" and 67.4 becomes "67%".
        String totalString = Integer.toString(BigDecimal.valueOf(totalPercent).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()) + "%";
        weekSummaryInfo.totalLabel.setText(I18N.get("ui.total") + ": " + totalString);
        String username = UIUtil.getInstance().getLabelTextForMaxWidth(player.getUsername(), nameLabelMaxWith, I18N.get("ui.shorten.string.tail"), weekSummaryInfo.nameLabel.getStyle());
        weekSummaryInfo.nameLabel.setText(username);
        // Covers the four score rows plus the GOAL_TOTAL entry added by getSummaryInfo.
        for (Iterator<Map.Entry<GameValue.ValueType, Label>> iterator = weekSummaryInfo.progessLabels.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<GameValue.ValueType, Label> entry = iterator.next();
            Label changeLabel = entry.getValue();
            changeLabel.setText(getChangeText(player, entry.getKey()));
        }
    }

    /**
     * Returns the change since last week in percentage points. GOAL_TOTAL is stored in percent and
     * is subtracted directly. Score values are fractions, so their difference is multiplied by
     * 100. For example, a factor of 0.42 against 0.40 last week yields about 2.0, shown as "+2%".
     */
    private String getChangeText(Player player, GameValue.ValueType valueType) {
        // Requires getLastWeekGoalValues to contain an entry for every key of progessLabels; a
        // missing entry would fail when it is unboxed.
        float lastWeekValue = player.getLastWeekGoalValues().get(valueType);
        float changeAmountPercent;
        if (valueType.equals(GameValue.ValueType.GOAL_TOTAL)) {
            float currentValue = player.getGameValue(GameValue.ValueType.GOAL_TOTAL).getValue();
            changeAmountPercent = currentValue - lastWeekValue;
        } else {
            float currentValue = player.getGameValue(valueType).getGoalFactor();
            changeAmountPercent = (currentValue - lastWeekValue) * 100;
        }
        String labelString = "";
        BigDecimal changeRounded = BigDecimal.valueOf(changeAmountPercent);
        // Changes smaller than 0.05 points in magnitude produce an empty string, so an unchanged
        // value shows no label text.
        if (changeRounded.abs().floatValue() >= 0.05) {
            if (changeRounded.signum() > 0) {
                labelString += "+";
            }
            if (changeRounded.signum() != 0) {
                // Values under 1 point whose one-decimal rounding also stays under 1 keep one
                // decimal: 0.34 gives "+0.3%" and -0.5 gives "-0.5%". A value like 0.96 rounds to
                // 1.0, so it falls through to the whole-number branch and shows "+1%".
                if (changeRounded.abs().floatValue() < 1.0f && changeRounded.setScale(1, BigDecimal.ROUND_HALF_UP).abs().floatValue() < 1.0f) {
                    labelString += changeRounded.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                } else {
                    labelString += changeRounded.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
                labelString += "%";
            }
        }
        return labelString;
    }

    /**
     * Must call setWeekInfo first: it makes the main-menu button visible and sets the OK button's
     * x to 347, and this method then hides the menu button and re-centres OK horizontally on
     * contentBackground.
     */
    public void setWeekInfoForNetGame(ButtonCallback okButtonCallback, int week) {
        setWeekInfo(okButtonCallback, week);
        mainMenuButton.setVisible(false);
        UIUtil.centerActor(okButton, contentBackground, true, false);
    }

    public void setWeekInfo(ButtonCallback okButtonCallback, int week) {
        mainMenuButton.setVisible(true);
        // Fixed side-by-side positions are restored here because the shared instance may still
        // carry the centred layout left by a previous net-game configuration.
        mainMenuButton.setX(208);
        okButton.setX(347);
        // Stored for the OK button's click handler, which calls it after the optional removal.
        this.okButtonCallback = okButtonCallback;
        setHeading(I18N.getWithParams("ui.week.summary.heading", week));
        setPlayMidi(null);
        setDismissable(false);
        selfSummaryInfo.jobLabel.setVisible(true);
        opponentSummaryInfo.jobLabel.setVisible(true);
    }

    @Override
    public DialogType getDialogType() {
        return DialogType.WEEK_SUMMARY;
    }

    @Override
    public void handleActionResult(ActionResult result) {
        if (result.isOK() && result.getGameAction().isType(GameAction.ActionType.GO_MAIN_MENU)) {
            Game.getInstance().reset();
            BaseAdService.getInstance().showLevelCompleteAd(true);
            UIManager.getInstance().setGameUI(GamesUI.getInstance(), true);
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                GamesUI.getInstance().onShow(true);
            }
        }
    }

    @Override
    public void updatePlayerInfo() {
        Player player = PlayerManager.getInstance().getSelf();
        updatePlayerInfo(player, selfSummaryInfo);
        Player selfOpponent = PlayerManager.getInstance().getSelfOpponent();
        updatePlayerInfo(selfOpponent, opponentSummaryInfo);
    }

    @Override
    protected Button getOKButton() {
        Button okButton = DialogImageTextButton.getLargeButton(I18N.get("ui.ok.caps"));
        okButton.addListener(new AllowOnConditionsClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (allow(event.getListenerActor())) {
                    boolean close = ((DialogButton) event.getListenerActor()).closeDialogOnClick();
                    if (close) {
                        WeekSummaryLightbox.this.remove();
                    }
                    if (okButtonCallback != null) {
                        okButtonCallback.onClick();
                    }
                }
            }
        });
        return okButton;
    }

    @Override
    protected String getHelpText() {
        return I18N.get("messages.hint.week.summary");
    }

    /**
     * Extends the base status info with the change labels keyed by value type, including
     * GOAL_TOTAL.
     */
    protected class WeekSummaryInfo extends StatusLightbox.StatusInfo {
        protected Map<GameValue.ValueType, Label> progessLabels;
    }
}
