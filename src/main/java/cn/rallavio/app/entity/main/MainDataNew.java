/*
 * Gathers four lists into one MainDataNew object, holding ADItem entries plus the nested
 * ActivitiesBean, IconBean and NoticesBean types. Each list starts null and each setter keeps the
 * caller's reference, so a missing section reads as null rather than empty, and changes to the
 * original list show through. The nested classes are static, so they can be created without an
 * enclosing instance, and none holds logic beyond accessors.
 */
package cn.rallavio.app.entity.main;

import cn.rallavio.app.entity.ADItem;
import java.util.List;

/**
 * 首页数据（新版）
 */
public class MainDataNew {
    private List<ActivitiesBean> activities;
    private List<ADItem> ad;
    private List<IconBean> icon;
    private List<NoticesBean> notices;

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivitiesBean> activities) {
        this.activities = activities;
    }

    public List<ADItem> getAd() {
        return ad;
    }

    public void setAd(List<ADItem> ad) {
        this.ad = ad;
    }

    public List<IconBean> getIcon() {
        return icon;
    }

    public void setIcon(List<IconBean> icon) {
        this.icon = icon;
    }

    public List<NoticesBean> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticesBean> notices) {
        this.notices = notices;
    }

    public static class ActivitiesBean {
        /**
         * booking_num and general_cost_money are kept as text, so no counting or money arithmetic
         * happens here, and a caller must parse them first.
         */
        private String booking_num;
        private String general_cost_money;
        private String picture;
        /**
         * sign_up is a primitive int reading 0 when never set, and status_name is a separate
         * string; nothing here keeps the two consistent.
         */
        private int sign_up;
        private String status_name;
        private String title;
        private String url;

        public String getBooking_num() {
            return booking_num;
        }

        public void setBooking_num(String booking_num) {
            this.booking_num = booking_num;
        }

        public String getGeneral_cost_money() {
            return general_cost_money;
        }

        public void setGeneral_cost_money(String general_cost_money) {
            this.general_cost_money = general_cost_money;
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

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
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

    /**
     * A separate type from MainData.IconBean even though the name matches; it adds url_type and
     * wxapp_id, so values of one cannot be passed where the other is expected.
     */
    public static class IconBean {
        private String identify;
        private int is_native;
        private String picture;
        private String title;
        private String url;
        /**
         * url_type is a primitive int that reads 0 until set, and no values for it are defined
         * here.
         */
        private int url_type;
        private String wxapp_id;

        public String getIdentify() {
            return identify;
        }

        public void setIdentify(String identify) {
            this.identify = identify;
        }

        public int getIs_native() {
            return is_native;
        }

        public void setIs_native(int is_native) {
            this.is_native = is_native;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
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

        public int getUrl_type() {
            return url_type;
        }

        public void setUrl_type(int url_type) {
            this.url_type = url_type;
        }

        public String getWxapp_id() {
            return wxapp_id;
        }

        public void setWxapp_id(String wxapp_id) {
            this.wxapp_id = wxapp_id;
        }
    }

    /**
     * Wraps a single title string, so a notice list is a list of these objects rather than a list
     * of strings.
     */
    public static class NoticesBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
