/*
 * Mutable holder of three text values (describe, picture, title) with no logic; getters return
 * what setters last stored, unset fields stay null, and the class is not Serializable.
 */
package cn.rallavio.app.entity.main;

/**
 * 运动场馆
 */
public class YunDongItem {
    private String describe;
    private String picture;
    private String title;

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
}
