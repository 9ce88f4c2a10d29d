/*
 * Groups cleaning-card offers under a project name. The outer object holds that name and a list of
 * DataBean entries, and each entry has an id, name, description, image URL and price.
 */
package cn.rallavio.app.entity.service;

import java.util.List;

/**
 * 保洁卡分类
 */
public class BaoJieDianItem {
    /**
     * The list is null until set rather than empty. The getter returns the stored list itself, so
     * callers must check for null before iterating.
     */
    private List<DataBean> data;
    private String project_name;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public static class DataBean {
        private String describ;
        private String id;
        private String image_url;
        private String name;
        /**
         * The price is text, so any comparison or total across entries needs parsing by the
         * caller.
         */
        private String price;

        public String getDescrib() {
            return describ;
        }

        public void setDescrib(String describ) {
            this.describ = describ;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
