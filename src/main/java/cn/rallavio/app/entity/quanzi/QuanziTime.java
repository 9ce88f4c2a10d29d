/*
 * One post in the time feed: its id, author name and avatar, text, creation time, a praise value
 * and a picture list, each with a plain getter and setter.
 */
package cn.rallavio.app.entity.quanzi;

import java.util.List;

/**
 * 时光（动态）
 */
public class QuanziTime {
    private String author_avatar;
    private String author_name;
    private String content;
    private String create_time;
    /**
     * The id is an int here, while QuanziTimeDetail keeps its id as a String.
     */
    private int id;
    /**
     * This is a primitive int that reads 0 until set. The class assigns no meaning to its values.
     */
    private int is_praise;
    /**
     * The list is null until set, and the getter returns the stored list, so callers must check
     * for null before iterating.
     */
    private List<String> picture_list;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public List<String> getPicture_list() {
        return picture_list;
    }

    public void setPicture_list(List<String> picture_list) {
        this.picture_list = picture_list;
    }
}
