/*
 * Describes a payment: its amount, status code, time and payment type, each with a plain getter
 * and setter.
 */
package cn.rallavio.app.entity.pay;

/**
 * 支付订单信息
 */
public class PayOrderInfo {
    private String pay_money;
    /**
     * This is the only primitive field, so it reads 0 until set, while the amount, time and type
     * stay null.
     */
    private int pay_status;
    private String pay_time;
    private String pay_type;

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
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
}
