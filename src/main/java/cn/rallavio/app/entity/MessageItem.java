/*
 * One message entry: title, content, send time, an int type_id, a relate_table string, and a link
 * given by url and an int url_type. Every value is stored as given; none is parsed or checked
 * here.
 */
package cn.rallavio.app.entity;

/**
 * 消息
 */
public class MessageItem {
    private String content;
    private String relate_table;
    /**
     * send_time is a String, so sorting or comparing by time needs the caller to parse it.
     */
    private String send_time;
    private String title;
    private int type_id;
    /**
     * url and url_type are set independently, so an item may have a url_type with a null url.
     */
    private String url;
    private int url_type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRelate_table() {
        return relate_table;
    }

    public void setRelate_table(String relate_table) {
        this.relate_table = relate_table;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }
}
