/*
 * Holds one CityItem record as six strings, built either empty or fully through the six-argument
 * constructor, and implements Serializable without a serialVersionUID, so changing its members
 * alters the computed identifier that deserialization checks.
 */
package cn.rallavio.app.entity.main;

import java.io.Serializable;

/**
 * 城市
 */
public class CityItem implements Serializable {
    private String fullname;
    private String id;
    private String image;
    private String location;
    private String name;
    private String pinyin;

    /**
     * Leaves every field null, so the setters can then fill them one by one.
     */
    public CityItem() {
    }

    /**
     * Parameters run id, name, fullname, pinyin, location, image, which differs from the field
     * declaration order; all are Strings, so swapped arguments compile without complaint.
     */
    public CityItem(String id, String name, String fullname, String pinyin, String location, String image) {
        this.id = id;
        this.name = name;
        this.fullname = fullname;
        this.pinyin = pinyin;
        this.location = location;
        this.image = image;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
