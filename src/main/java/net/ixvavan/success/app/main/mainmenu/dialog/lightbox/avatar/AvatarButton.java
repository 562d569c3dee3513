/*
 * Cycles a button through pairs of atlas regions, each pair giving the up and down images. On
 * every click it reports the up-region name of the newly shown pair to a PartChangeListener;
 * callers can also select a pair by region name.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.lightbox.avatar;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.List;

class AvatarButton extends Button {
    private PartChangeListener partChangeListener;
    private int selectedRegion;
    private List<TextureAtlas.AtlasRegion> regions;

    /**
     * The list must hold a non-zero, even number of regions in up, down order, since index i+1 is
     * read for every selected i.
     */
    AvatarButton(List<TextureAtlas.AtlasRegion> regions) {
        super(new ButtonStyle());

        this.regions = regions;
        setSelectedRegion(0);
        // With six regions, clicks move the index 0, 2, 4, then back to 0.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Regions come in pairs (normal, pressed); step to the next pair
                setSelectedRegion((selectedRegion + 2) % AvatarButton.this.regions.size());
                // A listener must be set before the first click; it receives the up-region name of
                // the pair just selected.
                partChangeListener.onChanged(getSelectedRegion());
            }
        });
    }

    private String getSelectedRegion() {
        return regions.get(selectedRegion).name;
    }

    void setPartChangeListener(PartChangeListener partChangeListener) {
        this.partChangeListener = partChangeListener;
    }

    /**
     * The first region with that name wins; an unknown name leaves the selection as it was.
     */
    void setSelectedRegion(String partName) {

        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).name.equals(partName)) {
                setSelectedRegion(i);
                break;
            }
        }
    }

    private void setSelectedRegion(int selectedRegion) {
        this.selectedRegion = selectedRegion;
        ButtonStyle style = getStyle();
        style.up = new TextureRegionDrawable(regions.get(selectedRegion));
        style.down = new TextureRegionDrawable(regions.get(selectedRegion + 1));
        setStyle(style);
        setSize(getPrefWidth(), getPrefHeight());
    }
}
