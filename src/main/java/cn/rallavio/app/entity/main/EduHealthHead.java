/*
 * Holds one EduHealthHead entry of five strings and three int fields, each set and read without
 * checks. It repeats the fields of MainDataNew.IconBean and adds is_open, but it is a separate
 * type, so converting between them means copying each field.
 */
package cn.rallavio.app.entity.main;

/**
 * 教育/健康/就业页头部图标
 */
public class EduHealthHead {
    private String identify;
    /**
     * is_native, is_open and url_type are primitive ints that read 0 until set, and no meaning is
     * attached to particular values in this class.
     */
    private int is_native;
    private int is_open;
    private String picture;
    private String title;
    private String url;
    private int url_type;
    private String wxapp_id;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public int getIs_native() {
        return is_native;
    }

    public void setIs_native(int is_native) {
        this.is_native = is_native;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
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

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public String getWxapp_id() {
        return wxapp_id;
    }

    public void setWxapp_id(String wxapp_id) {
        this.wxapp_id = wxapp_id;
    }
}
