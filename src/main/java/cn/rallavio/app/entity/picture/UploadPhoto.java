/*
 * Tracks one image through upload: a photo path, the resulting picture and picture id, and the
 * state code.
 */
package cn.rallavio.app.entity.picture;

/**
 * 待上传/已上传的图片：state 1 等待上传，2 上传中，3 已上传，4 上传失败
 */
public class UploadPhoto {
    private String photo_path;
    private String picture;
    private String picture_id;
    /**
     * A new instance reads 0, which is none of the four codes listed above, until setState is
     * called.
     */
    private int state;

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture_id() {
        return picture_id;
    }

    public void setPicture_id(String picture_id) {
        this.picture_id = picture_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
