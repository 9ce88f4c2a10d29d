/*
 * Holds the values an action reply may carry: int id and invoice, the strings card_order_id,
 * payUrl and sign_href, and an int newperson_coupon. A reply may fill only some of them. Unset
 * ints stay 0, so a sent 0 cannot be told from an absent value.
 */
package cn.rallavio.app.entity;

/**
 * 操作类接口（提交、删除、点赞等）返回的数据
 */
public class EntityString {
    private int id;
    private int invoice;
    private String card_order_id;
    /**
     * payUrl is camelCase while its neighbours use underscores; accessors follow each field name
     * as written.
     */
    private String payUrl;
    private String sign_href;
    private int newperson_coupon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInvoice() {
        return invoice;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public String getCard_order_id() {
        return card_order_id;
    }

    public void setCard_order_id(String card_order_id) {
        this.card_order_id = card_order_id;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getSign_href() {
        return sign_href;
    }

    public void setSign_href(String sign_href) {
        this.sign_href = sign_href;
    }

    public int getNewperson_coupon() {
        return newperson_coupon;
    }

    public void setNewperson_coupon(int newperson_coupon) {
        this.newperson_coupon = newperson_coupon;
    }
}
