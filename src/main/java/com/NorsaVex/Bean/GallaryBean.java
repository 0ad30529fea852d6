package com.NorsaVex.Bean;

/** An image queued for sending: its file path and the screen that queued it. */
public class GallaryBean {
    /**
     * type has no getter, so callers read it through the public field.
     */
    public String images, type;

    public GallaryBean(String images, String type) {
        this.images = images;
        this.type = type;
    }

    public String getImages() {
        return images;
    }
}
