/*
 * Holds one discounted-room listing as a plain mutable bean. Each private field has a getter and a
 * setter that read or write it directly, with no checks, conversion or derived values. Area, floor
 * and price stay as Strings, so any arithmetic or formatting happens in the caller.
 */
package cn.rallavio.app.entity.tejiaroom;

import java.util.List;

/**
 * 特价房
 */
public class TeJiaRoomItem {
    private String address_descri;
    private String area;
    private String check_in_time;
    private String cover_img;
    private String floor;
    private String id;
    /**
     * These int flags read 0 until a setter runs, so an unset value and an explicit 0 look the
     * same here.
     */
    private int is_video;
    private int is_vr;
    private String orientation_zh;
    /**
     * Stored as text, so a caller that sorts or sums prices must parse it first and deal with
     * non-numeric input.
     */
    private String price;
    /**
     * Null until setTags runs. getTags returns this same list reference, so a caller that edits
     * the list changes the item.
     */
    private List<String> tags;
    private String title;

    public String getAddress_descri() {
        return address_descri;
    }

    public void setAddress_descri(String address_descri) {
        this.address_descri = address_descri;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCheck_in_time() {
        return check_in_time;
    }

    public void setCheck_in_time(String check_in_time) {
        this.check_in_time = check_in_time;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public int getIs_vr() {
        return is_vr;
    }

    public void setIs_vr(int is_vr) {
        this.is_vr = is_vr;
    }

    public String getOrientation_zh() {
        return orientation_zh;
    }

    public void setOrientation_zh(String orientation_zh) {
        this.orientation_zh = orientation_zh;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
