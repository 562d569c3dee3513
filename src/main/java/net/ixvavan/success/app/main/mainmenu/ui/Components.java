/*
 * Builds menu widgets from the shared menu atlas through a lazily created singleton; every call
 * creates new images, styles and widgets, so each caller gets its own.
 */
package net.ixvavan.success.app.main.mainmenu.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.util.AssetUtil;

public class Components {
    private static Components instance;

    private final String menuAtlasPath = "data/images/menu/common/menu_common32.atlas";

    private Components() {
    }

    public static synchronized Components getInstance() {
        if (instance == null) {
            instance = new Components();
        }
        return instance;
    }

    public Slider getSlider(float min, float max, float stepSize){
        Image bg = AssetUtil.getInstance().getNewImage(menuAtlasPath, "bar");
        Image knob = AssetUtil.getInstance().getNewImage(menuAtlasPath, "selector");
        // The bar image supplies the track and the selector image the knob; only their drawables
        // go into the style.
        Slider.SliderStyle style = new Slider.SliderStyle(bg.getDrawable(), knob.getDrawable());
        // The false argument makes the slider horizontal, and its width is then set to the bar
        // image's natural width.
        Slider slider = new Slider(min, max, stepSize, false, style);
        slider.setWidth(bg.getWidth());
        return slider;
    }

    public Button getMenuBackButton(){
        TextureAtlas atlas = AssetUtil.get(menuAtlasPath, TextureAtlas.class);
        return ImageButton2.getButton(atlas.findRegion("back"), atlas.findRegion("back_pressed"), atlas.findRegion("back_disabled"));
    }

}
