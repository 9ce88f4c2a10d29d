/*
 * Carries two prices after a discount, the price and a service price, as strings with getters and
 * setters and no arithmetic.
 */
package cn.rallavio.app.entity.pay;

/**
 * 优惠后的价格
 */
public class ChangePrice {
    private String price;
    private String service_price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }
}
