/*
 * Carries what an upload returns: an id, a URL and a picture string, each with a plain getter and
 * setter and no checks.
 */
package cn.rallavio.app.entity.picture;

/**
 * 图片上传结果
 */
public class UploadPhotoResult {
    private String id;
    private String url;
    private String picture;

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
