/*
 * Bundles an int flag with six lists of feed items into one Serializable holder whose fields are
 * read and replaced whole through plain getters and setters.
 */
package cn.rallavio.app.entity.quanzi;

import cn.rallavio.app.entity.ADItem;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if each list and every element in it are serializable at
 * that moment, and this class does not check that.
 */
public class QuanziData implements Serializable {

    /**
     * An int rather than a boolean, so any value is kept as given, and it reads 0 when never set.
     */
    private int is_yulun_show;
    /**
     * Every list is null until its setter runs.
     */
    private List<ADItem> ads;
    private List<QuanziActivity> activities;
    private List<QuanziXianZhi> secondhand;
    private List<QuanziHuati> circle;
    private List<QuanziTime> time;
    private List<QuanziGroup> groups;

    public int getIs_yulun_show() {
        return is_yulun_show;
    }

    public void setIs_yulun_show(int is_yulun_show) {
        this.is_yulun_show = is_yulun_show;
    }

    public List<ADItem> getAds() {
        return ads;
    }

    public void setAds(List<ADItem> ads) {
        this.ads = ads;
    }

    public List<QuanziActivity> getActivities() {
        return activities;
    }

    public void setActivities(List<QuanziActivity> activities) {
        this.activities = activities;
    }

    public List<QuanziXianZhi> getSecondhand() {
        return secondhand;
    }

    public void setSecondhand(List<QuanziXianZhi> secondhand) {
        this.secondhand = secondhand;
    }

    public List<QuanziHuati> getCircle() {
        return circle;
    }

    public void setCircle(List<QuanziHuati> circle) {
        this.circle = circle;
    }

    public List<QuanziTime> getTime() {
        return time;
    }

    public void setTime(List<QuanziTime> time) {
        this.time = time;
    }

    public List<QuanziGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<QuanziGroup> groups) {
        this.groups = groups;
    }
}
