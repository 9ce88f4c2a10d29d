/*
 * Describes a community event: title, tag, address, start time, picture, link URL, booking count
 * and a sign-up value, all as plain fields with getters and setters.
 */
package cn.rallavio.app.entity.quanzi;

/**
 * 社区活动
 */
public class QuanziActivity {
    private String address;
    /**
     * The booking count is text, so counting or incrementing it requires parsing by the caller.
     */
    private String booking_num;
    private String picture;
    /**
     * This is a primitive int that reads 0 until set. The class defines no meaning for its values.
     */
    private int sign_up;
    /**
     * The start time is kept as an unparsed string.
     */
    private String start_time;
    private String tag;
    private String title;
    private String url;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBooking_num() {
        return booking_num;
    }

    public void setBooking_num(String booking_num) {
        this.booking_num = booking_num;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getSign_up() {
        return sign_up;
    }

    public void setSign_up(int sign_up) {
        this.sign_up = sign_up;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
