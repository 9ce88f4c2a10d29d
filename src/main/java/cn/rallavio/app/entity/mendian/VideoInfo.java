/*
 * Holds a video's address and its height and width, all as plain strings with no parsing or
 * checks.
 */
package cn.rallavio.app.entity.mendian;

import java.io.Serializable;

/**
 * 视频信息
 */
public class VideoInfo implements Serializable {
    /**
     * Dimensions are text, not numbers, so a caller that lays out the video must parse them
     * itself.
     */
    private String height;
    private String url;
    private String width;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
