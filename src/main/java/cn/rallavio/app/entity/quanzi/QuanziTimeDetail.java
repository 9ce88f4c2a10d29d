/*
 * Full view of a time post. It repeats the feed item's author, text, time, praise value and
 * pictures, and adds a praise count, a project name, a user id and the post's comments as
 * PingLunItem objects. Nothing links the praise count to the praise value, or the comments list to
 * any count; each value is only stored.
 */
package cn.rallavio.app.entity.quanzi;

import java.util.List;

/**
 * 时光详情
 */
public class QuanziTimeDetail {
    private String author_avatar;
    private String author_name;
    private List<PingLunItem> comments_list;
    private String content;
    private String create_time;
    /**
     * The id is a String here but an int in QuanziTime, so an id read from the feed must be
     * converted to text before it is used with this class.
     */
    private String id;
    /**
     * This is a primitive int, so it reads 0 until set.
     */
    private int is_praise;
    private List<String> picture_list;
    /**
     * The count is kept as text. Setting the praise value does not change it, because the two are
     * independent fields.
     */
    private String praise_num;
    private String project_name;
    private String user_id;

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

    public List<PingLunItem> getComments_list() {
        return comments_list;
    }

    public void setComments_list(List<PingLunItem> comments_list) {
        this.comments_list = comments_list;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
