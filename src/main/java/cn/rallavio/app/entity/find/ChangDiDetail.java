/*
 * Full detail of one shared venue: the summary fields plus description, coordinates, phone, a web
 * link and the project id. It also holds lists of pictures, tags and uses, and FacilityBean
 * entries with iconv and name. It implements Serializable, so the whole object can be written out.
 */
package cn.rallavio.app.entity.find;

import java.util.List;
import java.io.Serializable;

/**
 * 公共场地详情
 */
public class ChangDiDetail implements Serializable {
    private String address;
    private String cover_img;
    private String describe;
    /**
     * Serialization writes every non-transient field. FacilityBean must stay Serializable, and
     * each list set here must be a serializable List implementation. Otherwise writing throws
     * NotSerializableException.
     */
    private List<FacilityBean> facility;
    private int id;
    /**
     * lat and lng are Strings that must be parsed before use as coordinates; nothing here checks
     * their range or that both are present.
     */
    private String lat;
    private String lng;
    private String name;
    private List<String> picture_imglist;
    private String price;
    /**
     * project_id is an int here, while the order beans keep project_id as a String.
     */
    private int project_id;
    private List<String> tags;
    private String tel;
    /**
     * use is a separate list from tags, and either may be null when never set.
     */
    private List<String> use;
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

    public List<FacilityBean> getFacility() {
        return facility;
    }

    public void setFacility(List<FacilityBean> facility) {
        this.facility = facility;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPicture_imglist() {
        return picture_imglist;
    }

    public void setPicture_imglist(List<String> picture_imglist) {
        this.picture_imglist = picture_imglist;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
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

    public List<String> getUse() {
        return use;
    }

    public void setUse(List<String> use) {
        this.use = use;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    /**
     * Static nested, so it carries no reference to an outer ChangDiDetail and serializes on its
     * own.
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
