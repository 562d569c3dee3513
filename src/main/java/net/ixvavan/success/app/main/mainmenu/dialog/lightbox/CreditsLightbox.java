/*
 * Builds a single shared credits panel: a window image with a localized heading, a vertically
 * scrolling table of credit lines, and a close button. The private constructor calls init once, so
 * every widget is created a single time and reused on each showing. Callers should call onShow
 * each time the panel is displayed, which moves the scroll back to the top. Closing only detaches
 * the panel from its parent, so the same instance can be added again later.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.lightbox;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.GameScrollPane;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.dialog.lightbox.BaseLightbox;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

/**
 * Dialog that displays credits to the resources that has been used in the game.
 */
public class CreditsLightbox extends BaseLightbox {
    
    /**
     * Created lazily by getInstance and kept for the life of the process, so the table content is
     * fixed when it is first built.
     */
    private static CreditsLightbox instance;
    private String atlasPath = "data/images/menu/credits/credits.atlas";
    /**
     * Kept as a field so onShow can reset its scroll position after the widgets are built.
     */
    private GameScrollPane scrollPane;
    /**
     * Cell width for the wrapped sound-effect lines, so each line breaks at 390 inside the
     * 430-wide scroll pane.
     */
    private float labelWidth = 390;

    private CreditsLightbox() {
        init();
    }
    
    /**
     * Synchronized so concurrent first calls cannot build two panels; the first call does all
     * widget construction.
     */
    public static synchronized CreditsLightbox getInstance() {
        if (instance == null) {
            instance = new CreditsLightbox();
        }
        return instance;
    }
    
    /**
     * Actors draw in the order they are added, so the shadow goes first and the content sits above
     * it; the y is set after centering so it overrides any vertical placement centering gave.
     */
    public void init() {
        addActor(shadow);
        Group contentGroup = getContentGroup();
        addActor(contentGroup);
        UIUtil.centerActor(contentGroup, true, false);
        contentGroup.setY(66);
    }
    
    /**
     * The group takes the window image's size, so all child coordinates below are relative to the
     * window's lower-left corner; turning off transform lets the group draw its children without
     * applying a transform matrix.
     */
    private Group getContentGroup() {
        Group contentGroup = new Group();
        contentGroup.setTransform(false);
        Image window = AssetUtil.getInstance().getImage(atlasPath, "window");
        contentGroup.addActor(window);
        contentGroup.setSize(window.getWidth(), window.getHeight());
        
        Label heading = new Label(I18N.get("ui.credits.heading"), SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_33_bold_outline", Label.LabelStyle.class));
        contentGroup.addActor(heading);
        UIUtil.centerActorOnParent(heading, true, false);
        heading.setY(232);
        
        ScrollPane.ScrollPaneStyle scrollPaneStyle = SkinUtil.getInstance().SKIN.get("transp-complete", ScrollPane.ScrollPaneStyle.class);
        TextureAtlas commonAtlas = AssetUtil.get("data/images/common/common.atlas", TextureAtlas.class);
        Drawable smallButton = new TextureRegionDrawable(commonAtlas.findRegion("scroll_button_small"));
        Drawable mediumButton = new TextureRegionDrawable(commonAtlas.findRegion("scroll_button_medium"));
        Drawable largeButton = new TextureRegionDrawable(commonAtlas.findRegion("scroll_button_large"));
        scrollPane = new GameScrollPane(scrollPaneStyle, smallButton, mediumButton, largeButton);
        // Horizontal scrolling is disabled and vertical is left on; scroll bars stay visible,
        // touch flicking works, and the content cannot be pulled past either end.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        scrollPane.setFlickScroll(true);
        scrollPane.setOverscroll(false, false);
        scrollPane.setvKnobLeftMargin(3);
        
        scrollPane.setX(23);
        scrollPane.setY(35);
        scrollPane.setSize(430, 201);
        // The table is built once here, so anything it checks, such as MIDI support, is read only
        // at construction time.
        scrollPane.setWidget(getCreditTable());
        scrollPane.setCallback(getScrollCallback());
        contentGroup.addActor(scrollPane);
        
        Button closeButton = getCloseButton();
        contentGroup.addActor(closeButton);
        UIUtil.centerActorOnParent(closeButton, true, false);
        contentGroup.addActor(closeButton);
        
        return contentGroup;
    }
    
    private GameScrollPane.ScrollPaneCallback getScrollCallback() {
        return new GameScrollPane.ScrollPaneCallback() {
            
            @Override
            public void onVerticalScrollbar() {
            }
            
            @Override
            public void onNoVerticalScrollbar() {
            }
        };
    }
    
    /**
     * Each credit is one left-aligned row, and empty rows 20 high separate the sections. The music
     * section appears only if the MIDI player reports support when the table is built.
     * Sound-effect lines use the smaller wrapping label with a fixed cell width, so long source
     * texts break onto several lines instead of widening the table.
     */
    private Table getCreditTable() {
        Table table = new Table();
        table.padTop(10);
        table.padBottom(10);
        table.left();
        table.add(getCreditLabel("Programming: Erik Sample")).left().row();
        table.add().height(20).row();
        table.add(getCreditLabel("Graphical design:")).left().row();
        table.add(getCreditLabel("Paulo Doe")).left().row();
        table.add(getCreditLabel("Paulo Roe")).left().row();
        table.add(getCreditLabel("Tomas Quill")).left().row();
        table.add(getCreditLabel("Henry Marsh")).left().row();
        table.add().height(20).row();
        table.add(getCreditLabel("Testing:")).left().row();
        table.add(getCreditLabel("Jonas Sample")).left().row();
        table.add().height(20).row();
        if (BaseMidiPlayer.getPlayer().isMidiSupported()) {
            table.add(getCreditLabel("Music:")).left().row();
            table.add(getCreditLabel("http://music1.example/")).left().row();
            table.add(getCreditLabel("http://music2.example/")).left().row();
            table.add().height(20).row();
        }
        table.add(getCreditLabel("Sound Effects:")).left().row();
        // A wrapped label takes its width from its cell, so the explicit labelWidth decides where
        // the lines break.
        table.add(getSmallCreditLabel("Alarm clock - http://www.freesound.org/people/artist_1/sounds/14262/")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Beer - Stock media provided by artist_2 / Pond5.com")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Book - http://www.freesound.org/people/artist_3/sounds/60836/")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Burglary - http://www.freesound.org/people/artist_4/sounds/33206/")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Click - http://www.freesound.org/people/artist_5/sounds/29294/")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Failure - Stock media provided by artist_6 / Pond5.com ")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Got Job - Stock media provided by artist_6 / Pond5.com")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Graduation - Stock media provided by artist_7 / Pond5.com")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Keyboard - http://www.freesound.org/people/artist_8/sounds/137/")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Punch Clock - By artist_9 / http://www.freesfx.co.uk")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Register - http://www.freesound.org/people/artist_10/sounds/91924/")).width(labelWidth).left().row();
        table.add(getSmallCreditLabel("Waterpipe - Stock media provided by artist_11 / Pond5.com")).width(labelWidth).left().row();
        // Keeps the rows pinned to the top left of the pane when the content is shorter than the
        // visible area.
        table.align(Align.topLeft);
        return table;
    }
    
    /**
     * Standard credit line: the 17-size font style in the shared font colour, on a single line.
     */
    private Label getCreditLabel(String text) {
        Label label = new Label(text, SkinUtil.getInstance().SKIN, "okpMIC_32-md_17");
        label.setColor(Colors.FONT_COLOR_1);
        label.setWidth(286);
        return label;
    }
    
    /**
     * Same as getCreditLabel but with the 13-size style and wrapping on, for the long sound-effect
     * source lines.
     */
    private Label getSmallCreditLabel(String text) {
        Label label = new Label(text, SkinUtil.getInstance().SKIN, "okpMIC_32-md_13");
        label.setColor(Colors.FONT_COLOR_1);
        label.setWidth(286);
        label.setWrap(true);
        return label;
    }
    
    private Button getCloseButton() {
        Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.close"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeLightbox();
            }
        });
        return button;
    }
    
    /**
     * Only detaches the panel; the singleton and its widgets stay alive for the next showing.
     */
    private void closeLightbox() {
        remove();
    }
    
    @Override
    public boolean isDismissable() {
        return true;
    }
    
    /**
     * Validation runs first so the pane knows its content height; 0 percent is the top, and
     * updateVisualScroll jumps straight there instead of easing from the previous position.
     */
    public void onShow() {
        scrollPane.validate();
        scrollPane.setScrollPercentY(0);
        scrollPane.updateVisualScroll();
    }
}
