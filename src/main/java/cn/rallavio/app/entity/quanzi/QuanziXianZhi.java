/*
 * One idle item listed for sale: its id, title, price, a cover picture and a picture list, project
 * name, author name and avatar, and creation time, each a plain field with accessors.
 */
package cn.rallavio.app.entity.quanzi;

import java.util.List;

/**
 * 闲置
 */
public class QuanziXianZhi {
    private String author_avatar;
    private String author_name;
    private String create_time;
    /**
     * The id is an int here, while QuanziXianZhiDetail keeps it as a String, so passing it on
     * needs a conversion.
     */
    private int id;
    /**
     * A single picture string sits beside picture_list. The class does not require it to be one of
     * the list's entries.
     */
    private String picture;
    private List<String> picture_list;
    /**
     * The price is stored as text, so sorting or filtering by price needs parsing by the caller.
     */
    private String price;
    private String project_name;
    private String title;

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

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

    public List<String> getPicture_list() {
        return picture_list;
    }

    public void setPicture_list(List<String> picture_list) {
        this.picture_list = picture_list;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
