/*
 * Gathers six lists into one MainData object, holding ADItem, DangJianItem, EduItem, HealthItem,
 * NewsOrStoryItem and the nested IconBean. Every list is null until its setter is called, and each
 * setter keeps the caller's list reference rather than copying it. Callers reading a section must
 * check for null and will see later changes made to the original list.
 */
package cn.rallavio.app.entity.main;

import cn.rallavio.app.entity.ADItem;
import java.util.List;

/**
 * 首页数据
 */
public class MainData {
    private List<ADItem> ad;
    private List<DangJianItem> build;
    private List<EduItem> edu;
    private List<HealthItem> health;
    /**
     * Typed by the nested MainData.IconBean, which differs from MainDataNew.IconBean: this one
     * lacks url_type and wxapp_id, and values of one cannot be passed where the other is expected.
     */
    private List<IconBean> icon;
    private List<NewsOrStoryItem> news;

    public List<ADItem> getAd() {
        return ad;
    }

    public void setAd(List<ADItem> ad) {
        this.ad = ad;
    }

    public List<DangJianItem> getBuild() {
        return build;
    }

    public void setBuild(List<DangJianItem> build) {
        this.build = build;
    }

    public List<EduItem> getEdu() {
        return edu;
    }

    public void setEdu(List<EduItem> edu) {
        this.edu = edu;
    }

    public List<HealthItem> getHealth() {
        return health;
    }

    public void setHealth(List<HealthItem> health) {
        this.health = health;
    }

    public List<IconBean> getIcon() {
        return icon;
    }

    public void setIcon(List<IconBean> icon) {
        this.icon = icon;
    }

    public List<NewsOrStoryItem> getNews() {
        return news;
    }

    public void setNews(List<NewsOrStoryItem> news) {
        this.news = news;
    }

    /**
     * Static nested, so it needs no MainData instance, and is_native is a primitive int reading 0
     * until set.
     */
    public static class IconBean {
        private String identify;
        private int is_native;
        private String picture;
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
    }
}
