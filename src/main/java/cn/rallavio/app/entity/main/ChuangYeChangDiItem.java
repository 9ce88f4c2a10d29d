/*
 * Holds one ChuangYeChangDiItem record as seven strings and implements Serializable so an instance
 * can go through Java serialization whole. No serialVersionUID is declared, so the runtime
 * computes one from the class's shape, and adding or removing members breaks reading back earlier
 * serialized instances.
 */
package cn.rallavio.app.entity.main;

import java.io.Serializable;

/**
 * 创业场地（入驻企业）
 */
public class ChuangYeChangDiItem implements Serializable {
    private String address;
    private String group_name;
    private String industry_name;
    private String intro;
    private String main_business_name;
    /**
     * mobile is kept as text, so leading zeros or symbols survive unchanged and no format check is
     * applied.
     */
    private String mobile;
    private String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMain_business_name() {
        return main_business_name;
    }

    public void setMain_business_name(String main_business_name) {
        this.main_business_name = main_business_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
