/*
 * Mutable, Serializable holder with the same layout as FangXingDetail minus is_online_sign,
 * room_info, video_info and vr_url, and with its own nested RoomTypeBean. It has no logic: getters
 * return what setters stored, lists are kept by reference, and unset fields are null or 0. Its
 * facility list reuses FangXingDetail.FacilityBean, so edits to that nested class affect both
 * detail types.
 */
package cn.rallavio.app.entity.mendian;

import java.util.List;
import java.io.Serializable;

/**
 * 房型详情（旧版）
 */
public class RoomDetail implements Serializable {
    private String area_max;
    private String area_min;
    /**
     * Typed with FangXingDetail.FacilityBean, so facility entries can move between a RoomDetail
     * and a FangXingDetail without conversion, unlike room_type, whose element types differ.
     */
    private List<FangXingDetail.FacilityBean> facility;
    private String house_type_name;
    private String id;
    /**
     * An int flag that is 0 when never set; no other values are interpreted here.
     */
    private int is_collected;
    private String name;
    private List<String> orientation;
    private List<String> picture;
    /**
     * Price and area bounds are text pairs, and nothing checks min against max or that they are
     * numeric.
     */
    private String price_max;
    private String price_min;
    private String project_id;
    /**
     * Holds RoomDetail.RoomTypeBean, not the like-named FangXingDetail or MenDianDetail types, so
     * copying between them must go field by field.
     */
    private List<RoomTypeBean> room_type;
    private String tel;
    /**
     * Link text with no format check.
     */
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

    public List<FangXingDetail.FacilityBean> getFacility() {
        return facility;
    }

    public void setFacility(List<FangXingDetail.FacilityBean> facility) {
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

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    /**
     * Room type summary with area and price as min/max text pairs, a cover image, an id and a
     * name. Unlike MenDianDetail.RoomTypeBean, it keeps price_max and a numeric count instead of
     * room_left_count_txt.
     */
    public static class RoomTypeBean implements Serializable {
        private String area_max;
        private String area_min;
        private String cover_img;
        private String id;
        private String name;
        /**
         * price_max and price_min are text, and no check keeps min at or below max.
         */
        private String price_max;
        private String price_min;
        /**
         * A primitive int, so a bean never given a count reports 0, and an unset count cannot be
         * told apart from a real zero.
         */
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

        public int getRoom_left_count() {
            return room_left_count;
        }

        public void setRoom_left_count(int room_left_count) {
            this.room_left_count = room_left_count;
        }
    }
}
