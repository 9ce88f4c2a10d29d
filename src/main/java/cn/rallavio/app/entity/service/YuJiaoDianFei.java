/*
 * Holds one record of create_time, money and type_name, all Strings with plain accessors. money is
 * not parsed here, so totals over several records need each value converted first.
 */
package cn.rallavio.app.entity.service;

/**
 * 预缴电费记录
 */
public class YuJiaoDianFei {
    private String create_time;
    private String money;
    private String type_name;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
