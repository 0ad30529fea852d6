package com.NorsaVex.Bean;

/**
 * One footer advert of a menu, as getAdvertising answers it.
 */
public class AdvertiesMentbottomView {
    private String image;
    /**
     * url and id are kept but have no getter here. Only image is read.
     */
    private String url;
    private String id;

    public AdvertiesMentbottomView(String image, String url, String id) {
        this.image = image;
        this.url = url;
        this.id = id;
    }

    public String getImage() {
        return image;
    }
}
