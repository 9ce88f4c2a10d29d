/*
 * Full view of a topic: its title, content, picture and total comment count, the comments
 * themselves as PingLunItem objects, and a separate list of commenter avatars.
 */
package cn.rallavio.app.entity.quanzi;

import java.util.List;

/**
 * 话题详情
 */
public class QuanziHuatiDetail {
    private List<PingLunItem> comments_list;
    /**
     * This list is kept apart from comments_list, so its length need not match. Nothing here keeps
     * the two in step.
     */
    private List<String> comments_user_avatar;
    private String content;
    private String picture;
    private String title;
    /**
     * The total is a string and is not derived from comments_list, so it may differ from the
     * number of comments held.
     */
    private String total_comments;

    public List<PingLunItem> getComments_list() {
        return comments_list;
    }

    public void setComments_list(List<PingLunItem> comments_list) {
        this.comments_list = comments_list;
    }

    public List<String> getComments_user_avatar() {
        return comments_user_avatar;
    }

    public void setComments_user_avatar(List<String> comments_user_avatar) {
        this.comments_user_avatar = comments_user_avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTotal_comments() {
        return total_comments;
    }

    public void setTotal_comments(String total_comments) {
        this.total_comments = total_comments;
    }
}
