/*
 * One topic in a list: a numeric id, title, picture and creation time.
 */
package cn.rallavio.app.entity.quanzi;

/**
 * 话题
 */
public class QuanziHuati {
    private String create_time;
    /**
     * The id is an int here, while QuanziTimeDetail and QuanziXianZhiDetail keep ids as strings,
     * so moving an id between them needs a conversion.
     */
    private int id;
    private String picture;
    private String title;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
