/*
 * Holds the home pop-up ad: picture, title, link, an int url_type and wxapp_id. Fields start as
 * null or 0.
 */
package cn.rallavio.app.entity;

/**
 * 首页弹窗广告
 */
public class DialogAdData {
    private String picture;
    private String title;
    private String url;
    private int url_type;
    /**
     * Named wxapp_id, unlike wx_appid in ADItem, so code that handles both classes must call
     * differently named accessors.
     */
    private String wxapp_id;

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

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public String getWxapp_id() {
        return wxapp_id;
    }

    public void setWxapp_id(String wxapp_id) {
        this.wxapp_id = wxapp_id;
    }
}
