/*
 * Holds an atlas path and a region name, copied from a DTO or given directly.
 */
package net.ixvavan.success.app.main.ui.image.sets;

public class ImageElementInfo {
    private String atlas;
    private String region;

    public ImageElementInfo(ImageElementDTO dto) {
        this.atlas = dto.getAtlas();
        this.region = dto.getRegion();
    }

    public ImageElementInfo(String atlas, String region) {
        this.atlas = atlas;
        this.region = region;
    }

    public String getAtlas() {
        return atlas;
    }

    public String getRegion() {
        return region;
    }

    /**
     * True only when both atlas and region are non-null.
     */
    public boolean hasAtlasInfo() {
        return atlas != null && region != null;
    }
}
