/*
 * Wraps a single bill amount, kept as a string with plain accessors.
 */
package cn.rallavio.app.entity.pay;

/**
 * 账单金额
 */
public class MoneyByBill {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
