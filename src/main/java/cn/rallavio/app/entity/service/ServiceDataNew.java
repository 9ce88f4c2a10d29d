/*
 * Holds the newer page data: an ad list of ADItem, community and rent lists of its own ServiceArea
 * type, and a group list of its own GroupBean type. Compared with ServiceData, it has no notice or
 * notices fields and adds ad. Its nested classes repeat ServiceData's field layout but are
 * separate types, so an edit to one copy does not reach the other.
 */
package cn.rallavio.app.entity.service;

import cn.rallavio.app.entity.ADItem;
import java.util.List;

/**
 * 服务页数据（新版）
 */
public class ServiceDataNew {
    /**
     * Typed with ADItem from another package. The list is stored and returned as given and is null
     * until setAd runs.
     */
    private List<ADItem> ad;
    private List<ServiceArea> community;
    private List<GroupBean> group;
    private List<ServiceArea> rent;

    public List<ADItem> getAd() {
        return ad;
    }

    public void setAd(List<ADItem> ad) {
        this.ad = ad;
    }

    public List<ServiceArea> getCommunity() {
        return community;
    }

    public void setCommunity(List<ServiceArea> community) {
        this.community = community;
    }

    public List<GroupBean> getGroup() {
        return group;
    }

    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    public List<ServiceArea> getRent() {
        return rent;
    }

    public void setRent(List<ServiceArea> rent) {
        this.rent = rent;
    }

    /**
     * Field-for-field the same as ServiceData.ServiceArea. A field added to only one copy is not
     * visible through the other type.
     */
    public static class ServiceArea {
        private String identify;
        /**
         * Both flags are ints defaulting to 0, so a missing value and an explicit 0 look the same
         * to a reader.
         */
        private int is_native;
        private int is_open;
        private String picture;
        private String project_id;
        private String title;
        private String url;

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

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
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

    public static class GroupBean {
        private String avatar;
        /**
         * duty_id is an int, so an unset member reads 0 rather than null.
         */
        private int duty_id;
        private String name;
        private String project_name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getDuty_id() {
            return duty_id;
        }

        public void setDuty_id(int duty_id) {
            this.duty_id = duty_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }
    }
}
