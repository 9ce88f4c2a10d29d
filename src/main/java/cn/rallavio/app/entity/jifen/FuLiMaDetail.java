/*
 * Serializable detail record with seven item fields, including the title, description, expiry
 * time, cover picture, usage rules and QR code URL. It also has three shangpu_ fields for name,
 * address and mobile. Every accessor reads or writes one String field directly, with no formatting
 * or checks.
 */
package cn.rallavio.app.entity.jifen;

import java.io.Serializable;

public class FuLiMaDetail implements Serializable {

    /**
     * expire_time is a raw string, so any expiry check has to parse it first.
     */
    private String id, title, describe, expire_time, cover_picture, use_rules, qrcode_url;

    /**
     * The three shangpu_ fields sit beside the item's own fields in this one flat object rather
     * than in a nested type.
     */
    private String shangpu_name, shangpu_address, shangpu_mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCover_picture() {
        return cover_picture;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    public String getUse_rules() {
        return use_rules;
    }

    public void setUse_rules(String use_rules) {
        this.use_rules = use_rules;
    }

    /**
     * qrcode_url is returned exactly as stored. Building or loading the QR image happens outside
     * this class.
     */
    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getShangpu_name() {
        return shangpu_name;
    }

    public void setShangpu_name(String shangpu_name) {
        this.shangpu_name = shangpu_name;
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
}
