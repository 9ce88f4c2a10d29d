/*
 * Holds one JiuYePeiXunItem record as five strings with plain getters and setters, the same field
 * set as ChuangYeFuwuItem but as an unrelated type.
 */
package cn.rallavio.app.entity.main;

/**
 * 就业培训
 */
public class JiuYePeiXunItem {
    private String picture;
    private String start_time;
    /**
     * tag is one string, not a list, and is stored exactly as given.
     */
    private String tag;
    private String title;
    private String url;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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
