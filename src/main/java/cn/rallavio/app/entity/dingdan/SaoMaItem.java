/*
 * One scan-to-buy order in a list: id, order number, total price, and goods lines of the nested
 * GoodsListBean with number, picture, price, specifications and title. All values are Strings.
 * Unlike DuanZuItem, it does not implement Serializable.
 */
package cn.rallavio.app.entity.dingdan;

import java.util.List;

/**
 * 扫码购订单
 */
public class SaoMaItem {
    /**
     * Null until set; the getter hands back the same list, so a caller's changes show up here.
     */
    private List<GoodsListBean> goods_list;
    private String id;
    private String order_no;
    private String price;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Static nested, so instances need no enclosing SaoMaItem. It is a different type from
     * GoodsOrderDetail.GoodsListBean despite having the same fields.
     */
    public static class GoodsListBean {
        private String number;
        private String picture;
        private String price;
        private String specifications;
        private String title;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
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
}
