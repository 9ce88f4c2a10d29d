/*
 * Wraps a page of ZhiHuiRuZhuItem entries in data together with a total count. Each item holds id,
 * name, cover_img, min_pirce and a tags list, and only get/set pairs appear. Both classes
 * implement Serializable, and the list fields serialize only if the List objects stored in them
 * are serializable.
 */
package cn.rallavio.app.entity.service;

import java.util.List;
import java.io.Serializable;

/**
 * 智慧入住推荐数据
 */
public class ZhiHuiRuZhuData implements Serializable {
    private List<ZhiHuiRuZhuItem> data;
    /**
     * Held as a String, unlike the int total in InfoDianbiao, so using it as a count needs
     * parsing; for example, Integer.parseInt("25") gives 25.
     */
    private String total;

    public List<ZhiHuiRuZhuItem> getData() {
        return data;
    }

    public void setData(List<ZhiHuiRuZhuItem> data) {
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class ZhiHuiRuZhuItem implements Serializable {
        private String cover_img;
        private String id;
        private String min_pirce;
        private String name;
        private List<String> tags;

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

        public String getMin_pirce() {
            return min_pirce;
        }

        public void setMin_pirce(String min_pirce) {
            this.min_pirce = min_pirce;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
