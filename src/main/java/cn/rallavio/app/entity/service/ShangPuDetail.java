/*
 * Extends ChangDiDetail with extra fields: advantage and picture_list string lists, company name,
 * description, phone, share_url, and a matching list of IconsBean name and iconv pairs. It adds no
 * behaviour beyond get/set pairs, so whatever the parent exposes passes through unchanged. An
 * instance can be handed to code that takes a ChangDiDetail.
 */
package cn.rallavio.app.entity.service;

import cn.rallavio.app.entity.find.ChangDiDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 商铺详情（地址、名称、标签和经纬度同场地详情，路线页按场地详情读取）
 */
public class ShangPuDetail extends ChangDiDetail {
    private List<String> advantage;
    private String company_name;
    private String description;
    /**
     * Typed as IconsBean, which has the same two fields as TeJiaRoomDetail.FacilityBean but is a
     * different class, so a list of one cannot be assigned to the other.
     */
    private List<IconsBean> matching;
    private String phone;
    private List<String> picture_list;
    private String share_url;

    public List<String> getAdvantage() {
        return advantage;
    }

    public void setAdvantage(List<String> advantage) {
        this.advantage = advantage;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<IconsBean> getMatching() {
        return matching;
    }

    public void setMatching(List<IconsBean> matching) {
        this.matching = matching;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getPicture_list() {
        return picture_list;
    }

    public void setPicture_list(List<String> picture_list) {
        this.picture_list = picture_list;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Implements Serializable on its own. Whether a whole ShangPuDetail can be serialized depends
     * on ChangDiDetail's declaration, since ShangPuDetail itself does not implement Serializable.
     */
    public static class IconsBean implements Serializable {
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
