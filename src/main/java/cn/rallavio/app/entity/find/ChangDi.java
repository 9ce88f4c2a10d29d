/*
 * Summary of one shared venue for lists: int id, name, address, cover image, a price string and a
 * list of tag strings.
 */
package cn.rallavio.app.entity.find;

import java.util.List;

/**
 * 公共场地
 */
public class ChangDi {
    private String address;
    private String cover_img;
    private int id;
    private String name;
    /**
     * The price is a String, so it needs parsing before any comparison.
     */
    private String price;
    /**
     * Returned as stored, not copied. It is null until set, so check it before iterating.
     */
    private List<String> tags;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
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
}
