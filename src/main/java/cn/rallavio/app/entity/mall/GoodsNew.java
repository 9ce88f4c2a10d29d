/*
 * Mutable, Serializable holder for one item with two price strings, two image lists and
 * descriptive text, with no logic. Setters keep the list reference they receive and getters hand
 * back that same list, so a caller that edits a returned list changes this object.
 */
package cn.rallavio.app.entity.mall;

import java.util.List;
import java.io.Serializable;

/**
 * 商城商品
 */
public class GoodsNew implements Serializable {
    /**
     * Java serialization of this object succeeds only if the list instances assigned here are
     * themselves serializable.
     */
    private List<String> des_picture;
    private String goods_id;
    /**
     * Both prices are text, so comparing original_price with price needs parsing.
     */
    private String original_price;
    private List<String> picture;
    private String price;
    private String specifications;
    private String title;

    public List<String> getDes_picture() {
        return des_picture;
    }

    public void setDes_picture(List<String> des_picture) {
        this.des_picture = des_picture;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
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
