/*
 * Collects one parking payment view: car number, park name, enter time, park time, expiry date,
 * rules text, a message, three money amounts and an int status. All fields are set and read
 * through plain accessors with no derived values, so each is only as current as the last setter
 * call.
 */
package cn.rallavio.app.entity.service;

/**
 * 停车缴费信息
 */
public class ParkingInfo {
    private String car_no;
    /**
     * discount_money, money and total_money are independent Strings. Nothing here derives
     * total_money from the other two, so a caller wanting a check such as 12.00 - 2.00 = 10.00
     * must parse all three itself.
     */
    private String discount_money;
    private String enter_time;
    private String expiry_date;
    private String message;
    private String money;
    private String park_name;
    private String park_time;
    private String rules;
    /**
     * The only numeric field. It is 0 until set, which a reader cannot tell apart from an explicit
     * 0.
     */
    private int status;
    private String total_money;

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public String getEnter_time() {
        return enter_time;
    }

    public void setEnter_time(String enter_time) {
        this.enter_time = enter_time;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    public String getPark_time() {
        return park_time;
    }

    public void setPark_time(String park_time) {
        this.park_time = park_time;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
