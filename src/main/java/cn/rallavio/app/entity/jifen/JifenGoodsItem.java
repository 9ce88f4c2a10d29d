/*
 * Holds one JifenGoodsItem record as five strings with plain accessors. Its fields match
 * JiFenBaseInfo.HaowuBean name for name, yet the two are distinct types, so one cannot be passed
 * where the other is expected without copying each field.
 */
package cn.rallavio.app.entity.jifen;

/**
 * 积分商品
 */
public class JifenGoodsItem {
    private String cover_picture;
    private String describe;
    private String id;
    private String min_level_name;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMin_level_name() {
        return min_level_name;
    }

    public void setMin_level_name(String min_level_name) {
        this.min_level_name = min_level_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
