/*
 * Holds the full detail of one room as plain state: ids, prices, size and layout text, dates,
 * flags, contact and link strings, picture and tag lists, a VideoInfo, and lists of four nested
 * bean types for discounts, managers, other projects and facilities. No method computes or
 * validates anything; every accessor stores or returns the reference as given. The outer class and
 * each nested class implement Serializable, so Java serialization of the whole graph also needs
 * each reachable List to be serializable.
 */
package cn.rallavio.app.entity.tejiaroom;

import cn.rallavio.app.entity.mendian.VideoInfo;
import java.util.List;
import java.io.Serializable;

/**
 * 特价房详情
 */
public class TeJiaRoomDetail implements Serializable {
    /**
     * area, floor and huxing are text, so a value like "35.5" must be parsed before any numeric
     * comparison.
     */
    private String area;
    /**
     * check_in_date, online_time and open_time are Strings and are never parsed here. Comparing
     * two of them as strings gives time order only when both share one zero-padded format.
     */
    private String check_in_date;
    /**
     * Each DiscountBean carries two int fields, time and type, that default to 0. This list is
     * null until set, which differs from an empty list for a caller that iterates it.
     */
    private List<DiscountBean> discount;
    /**
     * ele_cost_price, market_price, price and water_cost_price are all Strings. Nothing here
     * relates price to market_price, so a saving such as 3000 - 2500 = 500 has to be computed by
     * the caller after parsing both.
     */
    private String ele_cost_price;
    private String floor;
    private String huxing;
    private String id;
    /**
     * is_lift and is_lock are Strings, while is_online_apply and is_online_sign are ints, so the
     * two pairs need different tests: for example "1".equals(is_lift) for the first pair versus
     * is_online_apply == 1 for the second.
     */
    private String is_lift;
    private String is_lock;
    /**
     * The int flags read 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int is_online_apply;
    private int is_online_sign;
    private List<ManagersBean> managers;
    private String market_price;
    /**
     * max_month is text, so a limit check needs Integer.parseInt first, and a non-numeric value
     * would throw NumberFormatException there.
     */
    private String max_month;
    private String online_time;
    private String open_time;
    private String orientation_zh;
    /**
     * Entries describe other projects with their own id, address, price_min and tags. Nothing in
     * this class links them to project_id.
     */
    private List<OtherProjectBean> other_project;
    private List<String> picture;
    private String price;
    private String project_id;
    /**
     * public_facility and room_facility share the FacilityBean type, so one list can be passed
     * wherever the other is accepted; they differ only by which setter filled them.
     */
    private List<FacilityBean> public_facility;
    private List<FacilityBean> room_facility;
    /**
     * room_type_id and project_id are Strings, so comparing ids needs equals rather than ==.
     */
    private String room_type_id;
    private String series_name;
    /**
     * sign_url and vr_url are stored as given and not checked as links.
     */
    private String sign_url;
    private String style_zh;
    private List<String> tags;
    private String tel;
    private String title;
    /**
     * Typed with VideoInfo from another package. Because this class is Serializable, Java
     * serialization of a TeJiaRoomDetail throws NotSerializableException if a non-serializable
     * object is stored here, and is unaffected if the field is null.
     */
    private VideoInfo video_info;
    private String vr_url;
    private String water_cost_price;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCheck_in_date() {
        return check_in_date;
    }

    public void setCheck_in_date(String check_in_date) {
        this.check_in_date = check_in_date;
    }

    public List<DiscountBean> getDiscount() {
        return discount;
    }

    public void setDiscount(List<DiscountBean> discount) {
        this.discount = discount;
    }

    public String getEle_cost_price() {
        return ele_cost_price;
    }

    public void setEle_cost_price(String ele_cost_price) {
        this.ele_cost_price = ele_cost_price;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHuxing() {
        return huxing;
    }

    public void setHuxing(String huxing) {
        this.huxing = huxing;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_lift() {
        return is_lift;
    }

    public void setIs_lift(String is_lift) {
        this.is_lift = is_lift;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_online_apply() {
        return is_online_apply;
    }

    public void setIs_online_apply(int is_online_apply) {
        this.is_online_apply = is_online_apply;
    }

    public int getIs_online_sign() {
        return is_online_sign;
    }

    public void setIs_online_sign(int is_online_sign) {
        this.is_online_sign = is_online_sign;
    }

    public List<ManagersBean> getManagers() {
        return managers;
    }

    public void setManagers(List<ManagersBean> managers) {
        this.managers = managers;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMax_month() {
        return max_month;
    }

    public void setMax_month(String max_month) {
        this.max_month = max_month;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getOrientation_zh() {
        return orientation_zh;
    }

    public void setOrientation_zh(String orientation_zh) {
        this.orientation_zh = orientation_zh;
    }

    public List<OtherProjectBean> getOther_project() {
        return other_project;
    }

    public void setOther_project(List<OtherProjectBean> other_project) {
        this.other_project = other_project;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public List<FacilityBean> getPublic_facility() {
        return public_facility;
    }

    public void setPublic_facility(List<FacilityBean> public_facility) {
        this.public_facility = public_facility;
    }

    public List<FacilityBean> getRoom_facility() {
        return room_facility;
    }

    public void setRoom_facility(List<FacilityBean> room_facility) {
        this.room_facility = room_facility;
    }

    public String getRoom_type_id() {
        return room_type_id;
    }

    public void setRoom_type_id(String room_type_id) {
        this.room_type_id = room_type_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getSign_url() {
        return sign_url;
    }

    public void setSign_url(String sign_url) {
        this.sign_url = sign_url;
    }

    public String getStyle_zh() {
        return style_zh;
    }

    public void setStyle_zh(String style_zh) {
        this.style_zh = style_zh;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getWater_cost_price() {
        return water_cost_price;
    }

    public void setWater_cost_price(String water_cost_price) {
        this.water_cost_price = water_cost_price;
    }

    /**
     * time and type are ints, so a discount missing either reads 0; descri and name are free text
     * kept as stored.
     */
    public static class DiscountBean implements Serializable {
        private String descri;
        private String name;
        private int time;
        private int type;

        public String getDescri() {
            return descri;
        }

        public void setDescri(String descri) {
            this.descri = descri;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Holds a manager's name, avatar_url, url and wxapp_id as Strings, none of which is checked
     * for format.
     */
    public static class ManagersBean implements Serializable {
        private String avatar_url;
        private String name;
        private String url;
        private String wxapp_id;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWxapp_id() {
            return wxapp_id;
        }

        public void setWxapp_id(String wxapp_id) {
            this.wxapp_id = wxapp_id;
        }
    }

    /**
     * price_min is a String, so sorting these entries by price needs parsing, since "900" sorts
     * after "1200" as text.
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
     * Has the same two fields as ShangPuDetail.IconsBean but is a separate class, so a list of one
     * type cannot be assigned to a field of the other.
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
}
