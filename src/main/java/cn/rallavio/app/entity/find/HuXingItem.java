/*
 * Holds one HuXingItem record as seven String fields, each exposed through a getter and setter
 * that store or return the value unchanged, with no validation, defaults or conversion.
 */
package cn.rallavio.app.entity.find;

/**
 * 户型
 */
public class HuXingItem {
    private String cover_img;
    private String id;
    private String name;
    /**
     * price_min is kept as text, so nothing here parses it; comparing two items by this value is a
     * string comparison, where "900" sorts after "1000".
     */
    private String price_min;
    /**
     * project_id and project_name are set independently, and nothing keeps them consistent with
     * each other.
     */
    private String project_id;
    private String project_name;
    private String style_id;

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }
}
