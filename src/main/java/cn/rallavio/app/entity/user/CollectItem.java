/*
 * Flat bean of eight String fields. Each field has its own getter and setter with no checks, and
 * nothing is computed from the fields.
 */
package cn.rallavio.app.entity.user;

/**
 * 收藏
 */
public class CollectItem {
    /**
     * The bounds are separate Strings, so a caller that shows a range must join them and cope with
     * either one being null.
     */
    private String area_max;
    private String area_min;
    private String cover_img;
    private String id;
    private String name;
    private String price_min;
    /**
     * Held as text rather than a number, so comparing or adding it needs parsing first.
     */
    private String room_left_count_txt;
    /**
     * Kept apart from id, so one item carries two identifiers and each caller must pick the one
     * its request expects.
     */
    private String room_type_id;

    public String getArea_max() {
        return area_max;
    }

    public void setArea_max(String area_max) {
        this.area_max = area_max;
    }

    public String getArea_min() {
        return area_min;
    }

    public void setArea_min(String area_min) {
        this.area_min = area_min;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getRoom_left_count_txt() {
        return room_left_count_txt;
    }

    public void setRoom_left_count_txt(String room_left_count_txt) {
        this.room_left_count_txt = room_left_count_txt;
    }

    public String getRoom_type_id() {
        return room_type_id;
    }

    public void setRoom_type_id(String room_type_id) {
        this.room_type_id = room_type_id;
    }
}
