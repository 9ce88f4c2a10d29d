/*
 * One comment: the author's name and avatar, the text, the creation time, a project name and any
 * attached pictures. It is the element type of the comments lists in the topic, time and idle-item
 * detail classes.
 */
package cn.rallavio.app.entity.quanzi;

import java.util.List;

/**
 * 评论
 */
public class PingLunItem {
    private String content;
    private String create_time;
    /**
     * The list is null until set, not empty. The getter returns the stored list itself, so callers
     * that show pictures must check for null first.
     */
    private List<String> picture_list;
    private String project_name;
    private String user_avatar;
    private String user_name;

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

    public List<String> getPicture_list() {
        return picture_list;
    }

    public void setPicture_list(List<String> picture_list) {
        this.picture_list = picture_list;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
