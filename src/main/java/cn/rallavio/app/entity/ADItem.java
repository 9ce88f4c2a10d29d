/*
 * Holds one banner ad: picture, title, link, an int url_type and a wx_appid. Each field is null or
 * 0 until its setter runs, and no setter checks its input.
 */
package cn.rallavio.app.entity;

/**
 * 广告位（横幅）
 */
public class ADItem {
    private String picture;
    private String title;
    private String url;
    private int url_type;
    /**
     * Spelled wx_appid here but wxapp_id in DialogAdData, so accessor names differ between the two
     * classes.
     */
    private String wx_appid;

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

    public String getWx_appid() {
        return wx_appid;
    }

    public void setWx_appid(String wx_appid) {
        this.wx_appid = wx_appid;
    }
}
