/*
 * One lease-renewal bill: id, project name, door number, month, price, end date, expiry time and
 * an int status.
 */
package cn.rallavio.app.entity.dingdan;

/**
 * 续租单
 */
public class XuZuDanItem {
    private String door_no;
    private String end_date;
    /**
     * end_date and expire_time are separate Strings; nothing here parses either or relates one to
     * the other.
     */
    private String expire_time;
    private String id;
    /**
     * month is a String, not a number, so arithmetic on it needs parsing.
     */
    private String month;
    private String price;
    private String project_name;
    /**
     * status is the only int field. Its values are not defined here, so callers decide what each
     * one means.
     */
    private int status;

    public String getDoor_no() {
        return door_no;
    }

    public void setDoor_no(String door_no) {
        this.door_no = door_no;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
