/*
 * Mutable list-entry holder for one location: address, coordinates, name, images, a text price
 * range, tags and two int flags, with no logic. Getters return the stored references unchanged.
 * Unlike MenDianDetail it is not Serializable, so it cannot go through Java serialization as it
 * stands.
 */
package cn.rallavio.app.entity.mendian;

import java.util.List;

/**
 * 门店
 */
public class MenDianItem {
    private String address;
    private String id;
    /**
     * is_video and is_vr are ints, not booleans, and read 0 if never set; the class gives no
     * meaning to other values.
     */
    private int is_video;
    private int is_vr;
    private String lat;
    private String lng;
    private String name;
    /**
     * The class holds both a single picture string and a pictures list. The two are set
     * separately, and nothing keeps the single value equal to any list entry.
     */
    private String picture;
    private List<String> pictures;
    /**
     * Price bounds are text, and nothing checks that price_min does not exceed price_max.
     */
    private String price_max;
    private String price_min;
    private List<String> tags;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public String getPrice_max() {
        return price_max;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
