/*
 * Serializable record of one contract entry. It has string ids, dates and prices, an int status
 * with a matching status name, three int display flags, and sign, tui, xu and pdf URL fields. Each
 * accessor reads or writes one field directly, with no parsing or checks. No serialVersionUID is
 * declared, so Java derives one from the class structure, and adding or removing fields changes
 * it.
 */
package cn.rallavio.app.entity.hetong;

import java.io.Serializable;

public class HeTongItem implements Serializable {
    /**
     * Dates and prices are stored as received strings, so any date or arithmetic handling must
     * parse them first.
     */
    private String id, name, start_date, end_date, price, room_price, room_service_price;
    /**
     * status is an int code, and status_name below holds its text separately. Nothing here keeps
     * the two consistent.
     */
    private int status;
    /**
     * These three int flags each have a URL field with the same prefix further down. The class
     * does not link them, so the callers pair them.
     */
    private int btn_sign_show;
    private int btn_tui_show;
    private int btn_xu_show;
    private String status_name,contract_no;
    private String manager_mobile;
    private String picture;
    /**
     * These ids are Strings here, while OrderItem keeps its ids as ints.
     */
    private String user_id, order_apply_id,room_id;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * These URL fields are declared among the methods but are plain fields like the rest and are
     * included in serialization.
     */
    private String sign_url, tui_url, xu_url, pdf_url;

    /**
     * Its setter appears further down, next to setOrder_apply_id.
     */
    public String getContract_no() {
        return contract_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getBtn_tui_show() {
        return btn_tui_show;
    }

    public int getBtn_sign_show() {
        return btn_sign_show;
    }

    public void setBtn_sign_show(int btn_sign_show) {
        this.btn_sign_show = btn_sign_show;
    }

    public String getSign_url() {
        return sign_url;
    }

    public void setSign_url(String sign_url) {
        this.sign_url = sign_url;
    }

    public void setBtn_tui_show(int btn_tui_show) {
        this.btn_tui_show = btn_tui_show;
    }

    public int getBtn_xu_show() {
        return btn_xu_show;
    }

    public void setBtn_xu_show(int btn_xu_show) {
        this.btn_xu_show = btn_xu_show;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrder_apply_id() {
        return order_apply_id;
    }

    public void setOrder_apply_id(String order_apply_id) {
        this.order_apply_id = order_apply_id;
    }

    public void setContract_no(String contract_no) {
        this.contract_no = contract_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getManager_mobile() {
        return manager_mobile;
    }

    public void setManager_mobile(String manager_mobile) {
        this.manager_mobile = manager_mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRoom_price() {
        return room_price;
    }

    public void setRoom_price(String room_price) {
        this.room_price = room_price;
    }

    public String getRoom_service_price() {
        return room_service_price;
    }

    public void setRoom_service_price(String room_service_price) {
        this.room_service_price = room_service_price;
    }

    public String getTui_url() {
        return tui_url;
    }

    public void setTui_url(String tui_url) {
        this.tui_url = tui_url;
    }

    public String getXu_url() {
        return xu_url;
    }

    public void setXu_url(String xu_url) {
        this.xu_url = xu_url;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }
}
