/*
 * Holds one member: name, avatar, project_name, an int duty_id, and an appraises list of
 * TeamPLItem entries. It has the four fields of ServiceData.GroupBean plus appraises, yet is a
 * separate type, so converting between them means copying each field. All members are plain
 * accessors.
 */
package cn.rallavio.app.entity.service;

import java.util.List;

/**
 * 服务团队成员
 */
public class TeamItem {
    private List<TeamPLItem> appraises;
    private String avatar;
    private int duty_id;
    private String name;
    private String project_name;

    public List<TeamPLItem> getAppraises() {
        return appraises;
    }

    public void setAppraises(List<TeamPLItem> appraises) {
        this.appraises = appraises;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getDuty_id() {
        return duty_id;
    }

    public void setDuty_id(int duty_id) {
        this.duty_id = duty_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }
}
