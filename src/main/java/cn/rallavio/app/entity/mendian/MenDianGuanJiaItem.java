/*
 * Serializable holder of four text values (avatar_url, name, url, wxapp_id) with no logic; unset
 * fields stay null. MenDianDetail keeps a list of these, so its serialization depends on this
 * class staying Serializable.
 */
package cn.rallavio.app.entity.mendian;

import java.io.Serializable;

/**
 * 门店管家
 */
public class MenDianGuanJiaItem implements Serializable {
    private String avatar_url;
    private String name;
    private String url;
    /**
     * Kept as an opaque text id that nothing here checks.
     */
    private String wxapp_id;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWxapp_id() {
        return wxapp_id;
    }

    public void setWxapp_id(String wxapp_id) {
        this.wxapp_id = wxapp_id;
    }
}
