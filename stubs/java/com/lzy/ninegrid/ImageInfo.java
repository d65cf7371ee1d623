/*
 * STAND-IN (stubs/): a small working replacement for NineGridView (com.lzy.ninegrid), which no
 * registry serves. Written from the app's calls; only the members the app uses.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

/** One picture for the preview: its large url and the on-screen bounds of its thumbnail. */
public class ImageInfo implements Serializable {
    private String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;
    public int imageViewX;
    public int imageViewY;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
