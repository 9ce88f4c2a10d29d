/*
 * Launch-screen ad data: picture, title and url strings, each null until set. Unlike ADItem it has
 * no url_type or app id.
 */
package cn.rallavio.app.entity;

/**
 * 启动页广告
 */
public class SplashAD {
    private String picture;
    private String title;
    private String url;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
