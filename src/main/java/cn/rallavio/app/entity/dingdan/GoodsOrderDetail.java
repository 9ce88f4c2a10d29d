/*
 * Detail of one goods order: order number, pay time, pay type, total price, project name, status
 * text, a user_info string, an int invoice, and GoodsListBean lines. Each line holds number,
 * picture, price, specifications and title as Strings. Neither class implements Serializable.
 */
package cn.rallavio.app.entity.dingdan;

import java.util.List;

/**
 * 商品订单详情
 */
public class GoodsOrderDetail {
    /**
     * Returned as stored, not copied, so a caller's changes show here; null when never set.
     */
    private List<GoodsListBean> goods_list;
    /**
     * invoice is an int, while every other single-valued field here is a String.
     */
    private int invoice;
    private String order_no;
    private String pay_time;
    private String pay_type;
    /**
     * price is a String, so totals must be parsed first; nothing here ties it to the sum of the
     * goods_list prices.
     */
    private String price;
    private String project_name;
    private String status_name;
    private String user_info;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public int getInvoice() {
        return invoice;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getUser_info() {
        return user_info;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }

    /**
     * Has the same five fields as SaoMaItem.GoodsListBean, but the two are separate types, so one
     * cannot be assigned to the other.
     */
    public static class GoodsListBean {
        /**
         * number is a String and must be parsed before any arithmetic.
         */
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
