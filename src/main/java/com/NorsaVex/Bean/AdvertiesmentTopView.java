package com.NorsaVex.Bean;

/**
 * One header advert of a menu, as getAdvertising answers it.
 */
public class AdvertiesmentTopView {
    private String image;
    /**
     * Only image has a getter. url and id are stored unread here.
     */
    private String url;
    private String id;

    public AdvertiesmentTopView(String image, String url, String id) {
        this.image = image;
        this.url = url;
        this.id = id;
    }

    public String getImage() {
        return image;
    }
}
