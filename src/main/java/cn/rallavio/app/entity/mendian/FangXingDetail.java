/*
 * Mutable, Serializable holder for one detail view. It holds text ranges for area and price, int
 * flags, contact and link text, lists of pictures and orientations, a VideoInfo, and three nested
 * bean lists (FacilityBean, RoomInfoBean, RoomTypeBean). No method computes anything: getters
 * return what setters last stored, lists are held by reference without copying, and unset fields
 * are null or 0. RoomDetail reuses FacilityBean from here, so changing that nested class changes
 * both types. Serializing a whole instance needs every referenced object, VideoInfo and the
 * concrete lists included, to be serializable too.
 */
package cn.rallavio.app.entity.mendian;

import java.util.List;
import java.io.Serializable;

/**
 * 房型详情
 */
public class FangXingDetail implements Serializable {
    /**
     * Area is a min/max pair of strings, and nothing here checks that area_min is not above
     * area_max or that either value is numeric.
     */
    private String area_max;
    private String area_min;
    private List<FacilityBean> facility;
    private String house_type_name;
    private String id;
    /**
     * is_collected and is_online_sign are ints, not booleans, and read 0 when never set; this
     * class defines no meaning for other values.
     */
    private int is_collected;
    private int is_online_sign;
    private String name;
    /**
     * Held as a list of text entries, while RoomInfoBean carries a single orientation_zh string
     * per entry.
     */
    private List<String> orientation;
    private List<String> picture;
    /**
     * Prices are text like the areas, so ordering or range checks need the caller to parse both
     * ends.
     */
    private String price_max;
    private String price_min;
    /**
     * A plain text id; nothing in this class resolves it to another object.
     */
    private String project_id;
    /**
     * room_info holds RoomInfoBean entries and room_type holds RoomTypeBean entries; the two lists
     * are set separately, and nothing here keeps their contents in step.
     */
    private List<RoomInfoBean> room_info;
    private List<RoomTypeBean> room_type;
    private String tel;
    /**
     * The same VideoInfo type appears again on each RoomInfoBean, so the detail and each of its
     * entries can carry their own video value.
     */
    private VideoInfo video_info;
    /**
     * vr_url and wap_url are plain text with no format check.
     */
    private String vr_url;
    private String wap_url;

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

    public List<FacilityBean> getFacility() {
        return facility;
    }

    public void setFacility(List<FacilityBean> facility) {
        this.facility = facility;
    }

    public String getHouse_type_name() {
        return house_type_name;
    }

    public void setHouse_type_name(String house_type_name) {
        this.house_type_name = house_type_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public int getIs_online_sign() {
        return is_online_sign;
    }

    public void setIs_online_sign(int is_online_sign) {
        this.is_online_sign = is_online_sign;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getOrientation() {
        return orientation;
    }

    public void setOrientation(List<String> orientation) {
        this.orientation = orientation;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public String getPrice_max() {
        return price_max;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public List<RoomInfoBean> getRoom_info() {
        return room_info;
    }

    public void setRoom_info(List<RoomInfoBean> room_info) {
        this.room_info = room_info;
    }

    public List<RoomTypeBean> getRoom_type() {
        return room_type;
    }

    public void setRoom_type(List<RoomTypeBean> room_type) {
        this.room_type = room_type;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public VideoInfo getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoInfo video_info) {
        this.video_info = video_info;
    }

    public String getVr_url() {
        return vr_url;
    }

    public void setVr_url(String vr_url) {
        this.vr_url = vr_url;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    /**
     * A pair of text values (iconv, name). It is Serializable so it can travel inside a serialized
     * FangXingDetail or RoomDetail.
     */
    public static class FacilityBean implements Serializable {
        private String iconv;
        private String name;

        public String getIconv() {
            return iconv;
        }

        public void setIconv(String iconv) {
            this.iconv = iconv;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Per-entry record holding two int flags (app_qianyue, app_yuding) that default to 0, text for
     * area, door_no, id, orientation_zh, price and tip, and a VideoInfo that stays null unless
     * set.
     */
    public static class RoomInfoBean implements Serializable {
        private int app_qianyue;
        private int app_yuding;
        private String area;
        private String door_no;
        private String id;
        private String orientation_zh;
        /**
         * A single price as text, unlike the min/max pair on the enclosing class.
         */
        private String price;
        private String tip;
        private VideoInfo video_info;

        public int getApp_qianyue() {
            return app_qianyue;
        }

        public void setApp_qianyue(int app_qianyue) {
            this.app_qianyue = app_qianyue;
        }

        public int getApp_yuding() {
            return app_yuding;
        }

        public void setApp_yuding(int app_yuding) {
            this.app_yuding = app_yuding;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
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

        public String getOrientation_zh() {
            return orientation_zh;
        }

        public void setOrientation_zh(String orientation_zh) {
            this.orientation_zh = orientation_zh;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public VideoInfo getVideo_info() {
            return video_info;
        }

        public void setVideo_info(VideoInfo video_info) {
            this.video_info = video_info;
        }
    }

    /**
     * Summary record with area and price kept as min/max text pairs, plus a cover image, id, name
     * and room_left_count_txt. It is distinct from the RoomTypeBean types nested in MenDianDetail
     * and RoomDetail, which share this name but not all fields, so imports must pick the right
     * one.
     */
    public static class RoomTypeBean implements Serializable {
        private String area_max;
        private String area_min;
        private String cover_img;
        private String id;
        private String name;
        private String price_max;
        private String price_min;
        private String room_left_count_txt;
        private int room_left_count;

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

        public String getPrice_max() {
            return price_max;
        }

        public void setPrice_max(String price_max) {
            this.price_max = price_max;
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
    }
}
