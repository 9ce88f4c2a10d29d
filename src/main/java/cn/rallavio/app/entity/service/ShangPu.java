/*
 * Holds one list entry through plain accessors: an int id, name, address, a single picture String
 * and a tags list of Strings. An unset id reads 0, and tags stays null until set, so callers that
 * iterate it must allow for null.
 */
package cn.rallavio.app.entity.service;

import java.util.List;

/**
 * 商铺
 */
public class ShangPu {
    private String address;
    private int id;
    private String name;
    private String picture;
    private List<String> tags;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
