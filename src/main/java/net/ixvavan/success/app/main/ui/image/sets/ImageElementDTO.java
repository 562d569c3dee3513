package net.ixvavan.success.app.main.ui.image.sets;

/**
 * The saved form of ImageElementInfo. The field names are the json keys in saved and sent games.
 */
public class ImageElementDTO {
    private String atlas;
    private String region;

    /**
     * For libGDX Json.
     */
    public ImageElementDTO() {
    }

    public ImageElementDTO(ImageElementInfo info) {
        this.atlas = info.getAtlas();
        this.region = info.getRegion();
    }

    public String getAtlas() {
        return atlas;
    }

    public String getRegion() {
        return region;
    }
}
