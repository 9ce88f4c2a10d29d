/*
 * Mutable, Serializable holder for one detail view. It combines text fields (address, coordinates,
 * price, contact and links), an int flag, a VideoInfo and five lists: managers as
 * MenDianGuanJiaItem, other_project entries as OtherProjectBean, grouped pictures as PictureBean,
 * facilities as PublicFacilityBean, and room types as its own RoomTypeBean. There is no logic:
 * getters return exactly what setters stored, lists are kept by reference, and unset fields are
 * null or 0. Serializing an instance needs every referenced object to be serializable. The nested
 * beans and MenDianGuanJiaItem are; VideoInfo and the concrete lists depend on what is assigned.
 */
package cn.rallavio.app.entity.mendian;

import java.util.List;
import java.io.Serializable;

/**
 * 门店详情
 */
public class MenDianDetail implements Serializable {
    private String address;
    private String cover_img;
    private String describe;
    private String id;
    /**
     * An int flag that reads 0 when never set; other values are not interpreted here.
     */
    private int is_online_sign;
    /**
     * Latitude and longitude are text, so map or distance code must parse them and handle null or
     * malformed values itself.
     */
    private String lat;
    private String lng;
    /**
     * Each manager is a MenDianGuanJiaItem, which is Serializable, so this list does not block
     * serialization as long as the list instance itself is serializable.
     */
    private List<MenDianGuanJiaItem> managers;
    private String name;
    private List<OtherProjectBean> other_project;
    /**
     * Pictures are grouped: each PictureBean has a name and its own list of image strings, unlike
     * the flat picture lists in FangXingDetail and MenDianItem.
     */
    private List<PictureBean> picture;
    /**
     * Only a minimum price is kept, as text; there is no matching maximum here, whereas
     * MenDianItem has both.
     */
    private String price_min;
    private List<PublicFacilityBean> public_facility;
    private List<RoomTypeBean> room_type;
    /**
     * Tags are free text entries, and duplicates and order are kept exactly as supplied.
     */
    private List<String> tags;
    private String tel;
    private VideoInfo video_info;
    /**
     * vr_url and wap_url hold link text with no validation.
     */
    private String vr_url;
    private String wap_url;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_online_sign() {
        return is_online_sign;
    }

    public void setIs_online_sign(int is_online_sign) {
        this.is_online_sign = is_online_sign;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<MenDianGuanJiaItem> getManagers() {
        return managers;
    }

    public void setManagers(List<MenDianGuanJiaItem> managers) {
        this.managers = managers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OtherProjectBean> getOther_project() {
        return other_project;
    }

    public void setOther_project(List<OtherProjectBean> other_project) {
        this.other_project = other_project;
    }

    public List<PictureBean> getPicture() {
        return picture;
    }

    public void setPicture(List<PictureBean> picture) {
        this.picture = picture;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public List<PublicFacilityBean> getPublic_facility() {
        return public_facility;
    }

    public void setPublic_facility(List<PublicFacilityBean> public_facility) {
        this.public_facility = public_facility;
    }

    public List<RoomTypeBean> getRoom_type() {
        return room_type;
    }

    public void setRoom_type(List<RoomTypeBean> room_type) {
        this.room_type = room_type;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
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
     * Compact record for one other_project entry: address, id, name, one picture string, a minimum
     * price as text, and its own tag list.
     */
    public static class OtherProjectBean implements Serializable {
        private String address;
        private String id;
        private String name;
        private String picture;
        private String price_min;
        private List<String> tags;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * A named group of image strings. The name and list are stored independently, so a group can
     * exist with a null or empty pic_list.
     */
    public static class PictureBean implements Serializable {
        private String name;
        private List<String> pic_list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getPic_list() {
            return pic_list;
        }

        public void setPic_list(List<String> pic_list) {
            this.pic_list = pic_list;
        }
    }

    /**
     * Same shape as FangXingDetail.FacilityBean (iconv, name) but a separate type, so the two are
     * not interchangeable in lists.
     */
    public static class PublicFacilityBean implements Serializable {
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
     * Shares its name with FangXingDetail.RoomTypeBean and RoomDetail.RoomTypeBean but has only
     * area_min/area_max, cover_img, id, name, price_min and room_left_count_txt, with no price_max
     * and no int count. Code that moves data between these types must copy it field by field.
     */
    public static class RoomTypeBean implements Serializable {
        private String area_max;
        private String area_min;
        private String cover_img;
        private String id;
        private String name;
        /**
         * Minimum price only, as text, matching the enclosing detail, which also keeps just
         * price_min.
         */
        private String price_min;
        private String room_left_count_txt;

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
    }
}
