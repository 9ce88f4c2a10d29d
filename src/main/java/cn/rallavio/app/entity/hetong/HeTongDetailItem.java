/*
 * Carries a title, an int column and an ordered list of DataBean key/value string pairs, with no
 * logic beyond plain getters and setters.
 */
package cn.rallavio.app.entity.hetong;

import java.util.List;

/**
 * 合同详情
 */
public class HeTongDetailItem {
    private int column;
    /**
     * Kept as a list rather than a map, so pairs keep their order and duplicate keys can coexist;
     * it is null until set, and setData stores the caller's list itself, not a copy.
     */
    private List<DataBean> data;
    private String title;

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class DataBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
