/*
 * Plain bean for one entry in an order list. It holds room-type and project identifiers, display
 * text, a rent range, a status code with its name, a viewing time, the manager's number and two
 * action flags with their URLs. Each accessor reads or writes one field directly. Unlike the other
 * entity types here, it does not implement Serializable, so it cannot be passed where a
 * Serializable value is required.
 */
package cn.rallavio.app.entity.main;

/**
 * Ids are ints here, so incoming values must be numeric, while the prices stay strings.
 */
public class OrderItem {
    /* 房型Id */
    private int room_type_id;
    /* 项目名称 */
    private String project_name;
    /* 房型名称 */
    private String room_type_name;
    /* 房型图片地址 */
    private String picture;
    /* 最小租金 */
    private String price_min;
    /* 最大租金 */

    private String price_max;

    /* 预定看房状态 */
    private int status;
    /**
     * Holds the display text for status. Nothing here keeps the two in step.
     */
    private String status_name;
    /* 看房时间 */
    private String look_time;
    /* 经理号码*/
    private String manager_mobile;

    /**
     * stop is an int flag with no accessor logic beyond storing and returning it.
     */
    private int stop;
    /**
     * show_booking and show_signing are int flags that go with booking_url and signing_url.
     * Pairing each flag with its URL is left to callers.
     */
    private int show_booking;
    private int show_signing;
    private String booking_url;
    private String signing_url;

    /**
     * project_id and id default to 0 until set, so 0 cannot be told apart from a missing value.
     */
    private int project_id;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public int getRoom_type_id() {
        return room_type_id;
    }

    public void setRoom_type_id(int room_type_id) {
        this.room_type_id = room_type_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getRoom_type_name() {
        return room_type_name;
    }

    public void setRoom_type_name(String room_type_name) {
        this.room_type_name = room_type_name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getPrice_max() {
        return price_max;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getLook_time() {
        return look_time;
    }

    public void setLook_time(String look_time) {
        this.look_time = look_time;
    }

    public String getManager_mobile() {
        return manager_mobile;
    }

    public void setManager_mobile(String manager_mobile) {
        this.manager_mobile = manager_mobile;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getShow_booking() {
        return show_booking;
    }

    public void setShow_booking(int show_booking) {
        this.show_booking = show_booking;
    }

    public int getShow_signing() {
        return show_signing;
    }

    public void setShow_signing(int show_signing) {
        this.show_signing = show_signing;
    }

    public String getBooking_url() {
        return booking_url;
    }

    public void setBooking_url(String booking_url) {
        this.booking_url = booking_url;
    }

    public String getSigning_url() {
        return signing_url;
    }

    public void setSigning_url(String signing_url) {
        this.signing_url = signing_url;
    }
}
