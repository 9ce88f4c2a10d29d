/*
 * Holds one FuLiMaItem record as five strings and an int status, each passed through its getter
 * and setter unchanged.
 */
package cn.rallavio.app.entity.jifen;

/**
 * 我的福利码
 */
public class FuLiMaItem {
    private String cover_picture;
    private String describe;
    /**
     * expire_time is plain text; nothing here parses it or compares it to the current time, so
     * expiry must be judged by the caller.
     */
    private String expire_time;
    private String id;
    /**
     * status is a primitive int, so it reads 0 until set.
     */
    private int status;
    private String title;

    public String getCover_picture() {
        return cover_picture;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
