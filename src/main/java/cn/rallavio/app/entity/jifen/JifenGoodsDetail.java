/*
 * Holds a JifenGoodsDetail record of nine strings, an int cate and two string lists, read and
 * written through plain accessors with no validation or derived values.
 */
package cn.rallavio.app.entity.jifen;

import java.util.List;

/**
 * 积分商品详情
 */
public class JifenGoodsDetail {
    private String app_id;
    /**
     * cate is a primitive int and reads 0 if never set; no values for it are defined here.
     */
    private int cate;
    /**
     * content and rotation_picture start as null and are stored by reference, so callers should
     * check for null before iterating, and edits to the passed list show through.
     */
    private List<String> content;
    /**
     * end_date is plain text; nothing here parses it or checks it against the current date.
     */
    private String end_date;
    private String min_level_name;
    /**
     * receive_num is a string, so counting or comparing needs parsing first.
     */
    private String receive_num;
    private List<String> rotation_picture;
    /**
     * The three shangpu_ fields are independent strings with no link enforced between them.
     */
    private String shangpu_address;
    private String shangpu_mobile;
    private String shangpu_name;
    private String title;
    private String url;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getMin_level_name() {
        return min_level_name;
    }

    public void setMin_level_name(String min_level_name) {
        this.min_level_name = min_level_name;
    }

    public String getReceive_num() {
        return receive_num;
    }

    public void setReceive_num(String receive_num) {
        this.receive_num = receive_num;
    }

    public List<String> getRotation_picture() {
        return rotation_picture;
    }

    public void setRotation_picture(List<String> rotation_picture) {
        this.rotation_picture = rotation_picture;
    }

    public String getShangpu_address() {
        return shangpu_address;
    }

    public void setShangpu_address(String shangpu_address) {
        this.shangpu_address = shangpu_address;
    }

    public String getShangpu_mobile() {
        return shangpu_mobile;
    }

    public void setShangpu_mobile(String shangpu_mobile) {
        this.shangpu_mobile = shangpu_mobile;
    }

    public String getShangpu_name() {
        return shangpu_name;
    }

    public void setShangpu_name(String shangpu_name) {
        this.shangpu_name = shangpu_name;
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
