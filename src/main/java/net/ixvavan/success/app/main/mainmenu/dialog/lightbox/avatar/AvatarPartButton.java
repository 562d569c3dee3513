/*
 * A scene2d button that draws the selected avatar part on top of its up/down background, centered
 * and optionally resized to fit a size range. Each click moves the selection to the next region in
 * the list, wrapping to the first, and passes the new region's name to the PartChangeListener. The
 * factory methods build the button style, and only the four-argument factory turns on resizing. A
 * non-empty list must be given through setParts, and a listener must be set, before the button is
 * drawn or clicked, because draw and the click handler use both without checking.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.lightbox.avatar;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

/*
Button showing the selected avatar part; each click selects the next part.
 */
class AvatarPartButton extends Button {
    private List<TextureAtlas.AtlasRegion> parts;
    private int selectedPart;
    private PartChangeListener partChangeListener;
    private boolean scalePartSize;
    private float minPartSize, maxPartSize;
    private float roundingLimit = 1e-3f;

    /**
     * Sets the size range that getPartScaling uses to shrink parts larger than maxPartSize or
     * enlarge parts smaller than minPartSize.
     */
    static AvatarPartButton getButton(TextureRegion up, TextureRegion down, float minPartSize, float maxPartSize) {
        ButtonStyle style = new ButtonStyle();
        style.up = new TextureRegionDrawable(up);
        style.down = new TextureRegionDrawable(down);
        AvatarPartButton button = new AvatarPartButton(style);
        button.scalePartSize = true;
        button.minPartSize = minPartSize;
        button.maxPartSize = maxPartSize;
        return button;
    }

    static AvatarPartButton getButton(TextureRegion up, TextureRegion down) {
        ButtonStyle style = new ButtonStyle();
        style.up = new TextureRegionDrawable(up);
        style.down = new TextureRegionDrawable(down);
        return new AvatarPartButton(style);
    }

    AvatarPartButton(ButtonStyle style) {
        super(style);
        selectedPart = 0;
        parts = new ArrayList<TextureAtlas.AtlasRegion>();
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The modulo wraps the selection, so with 3 parts, index 2 goes back to 0.
                selectedPart = (selectedPart + 1) % parts.size();
                partChangeListener.onChanged(getSelectedPart());
            }
        });

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        TextureRegion region = parts.get(selectedPart);
        float partScaling = getPartScaling(region);
        float w = region.getRegionWidth() * partScaling;
        float h = region.getRegionHeight() * partScaling;
        // Centers the part inside the button: a 120-wide button and a 100-wide part give an offset
        // of 10 on each side.
        float x = getWidth() / 2f - w / 2f;
        float y = getHeight() / 2f - h / 2f;
        batch.draw(region, getX() + x, getY() + y, w, h);
    }

    /**
     * Shrinks the part if either side is larger than maxPartSize, otherwise enlarges it if both
     * sides are smaller than minPartSize, and keeps the aspect ratio by taking the smaller factor.
     * With max 100 and a 200x50 region, min(0.5, 2) = 0.5, so it draws 100x25. With min 40 and a
     * 20x10 region, the max check gives 5, which is not below 1, so the min check gives min(2, 4)
     * = 2 and it draws 40x20. Any other case, and any button built without resizing, uses 1.
     */
    private float getPartScaling(TextureRegion region) {
        if (scalePartSize) {
            float w = region.getRegionWidth();
            float h = region.getRegionHeight();
            float downScaling = maxPartSize / w;
            float upScaling = Math.min(downScaling, (maxPartSize / h));
            if (upScaling < 1)
                return upScaling;
            upScaling = minPartSize / w;
            upScaling = Math.min(upScaling, (minPartSize / h));
            if (upScaling > 1)
                return upScaling;
        }

        return 1f;
    }

    /**
     * Keeps the current index, which must stay below the new list's size for draw and
     * getSelectedPart to work.
     */
    void setParts(List<TextureAtlas.AtlasRegion> parts) {
        this.parts = parts;
    }

    String getSelectedPart() {
        return parts.get(selectedPart).name;
    }

    void setPartChangeListener(PartChangeListener partChangeListener) {
        this.partChangeListener = partChangeListener;
    }

    /**
     * Selects the first part whose region name matches. An unknown name leaves the selection
     * unchanged, and the listener is not called either way.
     */
    void setSelectedPart(String partName) {
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).name.equals(partName)) {
                selectedPart = i;
                break;
            }
        }
    }
}
