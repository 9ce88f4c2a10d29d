/*
 * Holds one review row: content, create_time, project_name, a type label String with an int
 * type_id, and the writer's user_name and user_avatar. Only get/set pairs are present.
 */
package cn.rallavio.app.entity.service;

/**
 * 服务团队评价
 */
public class TeamPLItem {
    private String content;
    /**
     * Kept as text, so sorting rows by this field compares strings. That matches time order only
     * if every value uses the same zero-padded format.
     */
    private String create_time;
    private String project_name;
    /**
     * type and type_id are set independently. Nothing here checks that the label matches the id,
     * and type_id reads 0 when never set.
     */
    private String type;
    private int type_id;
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

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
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
