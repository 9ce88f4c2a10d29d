/*
 * Mutable holder for one item, made of an int count plus five text fields, with no logic; getters
 * return what setters last stored.
 */
package cn.rallavio.app.entity.mall;

/**
 * 扫码购商品
 */
public class Goods {
    /**
     * A primitive int, so an item that was never given a count reads as 0 rather than null.
     */
    private int count;
    private String id;
    private String picture;
    /**
     * The price is text, so any sum such as count times price must parse it first.
     */
    private String price;
    private String specifications;
    private String title;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
