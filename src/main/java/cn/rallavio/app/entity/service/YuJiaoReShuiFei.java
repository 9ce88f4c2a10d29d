/*
 * Holds one plan entry as plain fields with direct getters and setters, with no validation or
 * derived values.
 */
package cn.rallavio.app.entity.service;

public class YuJiaoReShuiFei {

    private String id;
    private String title;
    private String date_period;
    /**
     * Money is kept as a String here, so it must be parsed before any arithmetic, and it is stored
     * exactly as set.
     */
    private String money;
    /**
     * plan_status and plan_status_name are set separately, and this class never keeps them in
     * step.
     */
    private int plan_status;
    private String plan_status_name;
    /**
     * An int, not a boolean, and it reads 0 until set.
     */
    private int show_btn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate_period() {
        return date_period;
    }

    public void setDate_period(String date_period) {
        this.date_period = date_period;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPlan_status() {
        return plan_status;
    }

    public void setPlan_status(int plan_status) {
        this.plan_status = plan_status;
    }

    public String getPlan_status_name() {
        return plan_status_name;
    }

    public void setPlan_status_name(String plan_status_name) {
        this.plan_status_name = plan_status_name;
    }

    public int getShow_btn() {
        return show_btn;
    }

    public void setShow_btn(int show_btn) {
        this.show_btn = show_btn;
    }
}
