/*
 * Holds one JobItem entry as four strings, each set and read without checks or conversion.
 */
package cn.rallavio.app.entity.main;

/**
 * 就业资讯
 */
public class JobItem {
    /**
     * create_time is text, so comparing two entries by it is a string comparison, not a time
     * comparison.
     */
    private String create_time;
    private String picture;
    private String title;
    private String url;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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
