/*
 * Draws a horizontal progress bar from two atlas regions. The filled region grows from the left
 * while the background region is re-cut to cover only the part still to the right. update changes
 * both TextureRegion objects in place, so anything else drawing those same region objects sees the
 * cut.
 */
package net.ixvavan.success.app.main.screens.load;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

class LoadBar extends Group {
    private final TextureRegion backgroundRegion;
    private final Image backgroundImage;
    private final TextureRegion progressRegion;
    private Image progressImage;
    /**
     * The background region's original origin is kept, because update overwrites the region
     * itself.
     */
    private int bgX;
    private int bgY;
    /**
     * Null until the first update, so isComplete is false before any progress is reported.
     */
    private Float progress;

    public LoadBar(TextureRegion backgroundRegion, TextureRegion progressRegion) {
        setTransform(false);
        setSize(backgroundRegion.getRegionWidth(), backgroundRegion.getRegionHeight());
        this.backgroundRegion = backgroundRegion;
        this.bgX = backgroundRegion.getRegionX();
        this.bgY = backgroundRegion.getRegionY();
        backgroundImage = new Image();
        // With no scaling and opposite alignment, each cut region is drawn at native size and
        // pinned to its own end of the bar.
        backgroundImage.setScaling(Scaling.none);
        backgroundImage.setAlign(Align.right);
        backgroundImage.setSize(getWidth(), getHeight());
        addActor(backgroundImage);

        this.progressRegion = progressRegion;
        progressImage = new Image();
        progressImage.setScaling(Scaling.none);
        progressImage.setAlign(Align.left);
        progressImage.setSize(getWidth(), getHeight());
        addActor(progressImage);
    }

    public void update(float progress) {
        // With a 200 px bar at progress 0.25, the filled region is cut to 50 px.
        float progressWidth = progress * getWidth();
        progressRegion.setRegionWidth((int) progressWidth);
        progressImage.setDrawable(new TextureRegionDrawable(progressRegion));

        // Continuing the example, progressWidth becomes 49, so the background starts at bgX + 49
        // and is 151 px wide, overlapping the fill by one pixel.
        progressWidth -= 1;
        int w = (int) (getWidth() - progressWidth);
        int newBgX = bgX + (int) progressWidth;
        backgroundRegion.setRegion(newBgX, bgY, w, (int) getHeight());
        backgroundImage.setDrawable(new TextureRegionDrawable(backgroundRegion));

        this.progress = progress;
    }

    public boolean isComplete() {
        // Exact equality with 1f: a value that ends just below 1 keeps the bar incomplete.
        return progress != null && progress.equals(1f);
    }
}
