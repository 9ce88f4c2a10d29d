/*
 * Holds one list-row record: an id, content, a creation time kept as a String, and an int status
 * paired with a separate status_name label. It has only get/set pairs. Because create_time is
 * text, any ordering or date arithmetic needs the caller to parse it first.
 */
package cn.rallavio.app.entity.service;

/**
 * 报修/投诉记录
 */
public class FixOrTousuItem {
    private String content;
    private String create_time;
    private String id;
    private int status;
    private String status_name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
