/*
 * Pairs an uploaded image's id with its address. Both are set in the constructor and can be
 * replaced later through the setters.
 */
package cn.rallavio.app.entity;

/**
 * 已上传图片（服务器返回的图片 id 与地址）
 */
public class PicAddItem {
    private String id;
    private String url;

    public PicAddItem(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
