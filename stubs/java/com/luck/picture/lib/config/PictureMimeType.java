/*
 * Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType: the media kinds and
 * the JPEG file suffix.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final String JPEG = ".JPEG";

    private PictureMimeType() {
    }

    /** Pictures (the only kind the stand-in picker lists). */
    public static int ofImage() {
        return 1;
    }
}
