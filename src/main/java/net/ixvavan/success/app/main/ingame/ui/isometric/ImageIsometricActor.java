package net.ixvavan.success.app.main.ingame.ui.isometric;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Draws an Image as an isometric actor. It takes the image's size, so clicks hit it.
 */
public class ImageIsometricActor extends IsometricActor {
    private Image image;

    public ImageIsometricActor(Image image, int baseY) {
        super(baseY);
        this.image = image;
        setSize(image.getWidth(), image.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        image.setBounds(getX(), getY(), getWidth(), getHeight());
        image.setColor(getColor());
        image.draw(batch, parentAlpha);
    }
}
