/*
 * Mutable holder of four text values, the same as YunDongItem plus url, with no logic; getters
 * return what setters last stored and unset fields stay null. Nothing checks that url is well
 * formed.
 */
package cn.rallavio.app.entity.main;

/**
 * 这里办
 */
public class ZhelibanItem {
    private String describe;
    private String picture;
    private String title;
    private String url;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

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
