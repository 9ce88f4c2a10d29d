/*
 * One short-stay order: address, door number, check-in and check-out dates, contract number, sign
 * date, amount, nights, project, status text, and the user's name and mobile. It also holds a list
 * of PlanInfoBean entries, each with an amount and a date. Every value other than the list is a
 * String, including money and room_night, so sums or counts need parsing. It implements
 * Serializable, so an instance can be written out whole, for example as an Intent extra.
 */
package cn.rallavio.app.entity.dingdan;

import java.util.List;
import java.io.Serializable;

/**
 * 短租/扫码购订单
 */
public class DuanZuItem implements Serializable {
    private String address;
    private String check_in_date;
    private String check_out_date;
    private String contract_no;
    private String door_no;
    private String id;
    private String money;
    /**
     * Java serialization writes every non-transient field. PlanInfoBean must therefore stay
     * Serializable, and the list stored here must be a serializable List implementation. Otherwise
     * writing the order throws NotSerializableException.
     */
    private List<PlanInfoBean> plan_info;
    private String project_id;
    private String project_name;
    /**
     * room_night is a String; nothing here checks it against the span between check_in_date and
     * check_out_date.
     */
    private String room_night;
    private String sign_date;
    private String status_name;
    private String user_mobile;
    private String user_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCheck_in_date() {
        return check_in_date;
    }

    public void setCheck_in_date(String check_in_date) {
        this.check_in_date = check_in_date;
    }

    public String getCheck_out_date() {
        return check_out_date;
    }

    public void setCheck_out_date(String check_out_date) {
        this.check_out_date = check_out_date;
    }

    public String getContract_no() {
        return contract_no;
    }

    public void setContract_no(String contract_no) {
        this.contract_no = contract_no;
    }

    public String getDoor_no() {
        return door_no;
    }

    public void setDoor_no(String door_no) {
        this.door_no = door_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<PlanInfoBean> getPlan_info() {
        return plan_info;
    }

    public void setPlan_info(List<PlanInfoBean> plan_info) {
        this.plan_info = plan_info;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getRoom_night() {
        return room_night;
    }

    public void setRoom_night(String room_night) {
        this.room_night = room_night;
    }

    public String getSign_date() {
        return sign_date;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Static nested, so it holds no reference to an outer DuanZuItem and serializes on its own.
     */
    public static class PlanInfoBean implements Serializable {
        private String money;
        /**
         * sdate is a plain String; its format is whatever was set.
         */
        private String sdate;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }
    }
}
