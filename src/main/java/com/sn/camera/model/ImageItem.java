package com.sn.camera.model;

import android.graphics.Bitmap;

/**
 * Plain holder; the short constructor leaves imagePath, selected and image unset.
 */
public class ImageItem {

    public String id;
    public String imagePath;
    public String name;
    public String url;
    public boolean selected;
    public Bitmap image;

    public ImageItem() {
    }

    public ImageItem(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
