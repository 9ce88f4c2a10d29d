/*
 * One cleaning usage record: its name, amount and creation time, all strings with plain accessors.
 */
package cn.rallavio.app.entity.service;

/**
 * 保洁使用记录
 */
public class BaoJieHistoryItem {
    private String create_time;
    /**
     * The amount is text, and nothing here parses or formats it.
     */
    private String money;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
