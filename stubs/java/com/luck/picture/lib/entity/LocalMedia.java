/*
 * Stand-in for PictureSelector's com.luck.picture.lib.entity.LocalMedia: a picked picture file.
 * Serializable, as it travels in the result Intent.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
