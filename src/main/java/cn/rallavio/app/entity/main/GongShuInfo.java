/*
 * Pairs an info string with a list of IconsBean entries, each carrying picture, title and url
 * strings; neither class has logic beyond accessors.
 */
package cn.rallavio.app.entity.main;

import java.util.List;

/**
 * 拱墅专区
 */
public class GongShuInfo {
    /**
     * Null until set and stored by reference, so an empty list and an absent one are different
     * states that a caller must handle.
     */
    private List<IconsBean> icons;
    private String info;

    public List<IconsBean> getIcons() {
        return icons;
    }

    public void setIcons(List<IconsBean> icons) {
        this.icons = icons;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Static nested, so entries can be created without an enclosing GongShuInfo.
     */
    public static class IconsBean {
        private String picture;
        private String title;
        private String url;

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
