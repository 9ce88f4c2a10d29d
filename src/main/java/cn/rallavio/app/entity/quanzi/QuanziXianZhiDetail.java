/*
 * Full view of an idle item: its title, description, price, pictures, project name and creation
 * time, a user id, name and avatar, and the comments as PingLunItem objects. Unlike the list item
 * it has no single cover picture, and its person fields are named user_ rather than author_, so
 * copying between the two classes must map the names by hand.
 */
package cn.rallavio.app.entity.quanzi;

import java.util.List;

/**
 * 闲置详情
 */
public class QuanziXianZhiDetail {
    /**
     * The list is null until set rather than empty, and the getter returns the stored list itself.
     */
    private List<PingLunItem> comments_list;
    private String create_time;
    private String describe;
    /**
     * The id is a String here, whereas QuanziXianZhi holds it as an int.
     */
    private String id;
    private List<String> picture_list;
    /**
     * The price is kept as text, and nothing here parses it.
     */
    private String price;
    private String project_name;
    private String title;
    private String user_avatar;
    /**
     * The user id is held as a String and is only stored. Nothing here compares it to any other
     * user.
     */
    private String user_id;
    private String user_name;

    public List<PingLunItem> getComments_list() {
        return comments_list;
    }

    public void setComments_list(List<PingLunItem> comments_list) {
        this.comments_list = comments_list;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
