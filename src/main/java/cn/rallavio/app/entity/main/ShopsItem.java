/*
 * Mutable holder of seven text values describing one shop, with no logic: each getter returns what
 * its setter last stored, and unset fields stay null. It implements Serializable without declaring
 * a serialVersionUID, so the JVM derives one from the class shape, and changing the fields makes
 * previously serialized instances fail to load.
 */
package cn.rallavio.app.entity.main;

import java.io.Serializable;

/**
 * 街区商铺
 */
public class ShopsItem implements Serializable {
    private String address;
    private String group_name;
    private String industry_name;
    private String intro;
    /**
     * Stored as text, so leading zeros or separators in the number are kept exactly as given.
     */
    private String mobile;
    private String picture;
    private String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
