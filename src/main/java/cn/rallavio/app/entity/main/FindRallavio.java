/*
 * Holds one FindRallavio record of three strings and a list of image strings, read and written
 * through plain accessors.
 */
package cn.rallavio.app.entity.main;

import java.util.List;

/**
 * 发现好房
 */
public class FindRallavio {
    /**
     * Null until set, and setPicture_imglist keeps the caller's list itself, so iterate only after
     * a null check.
     */
    private List<String> picture_imglist;
    private String project_id;
    private String title;
    private String type;

    public List<String> getPicture_imglist() {
        return picture_imglist;
    }

    public void setPicture_imglist(List<String> picture_imglist) {
        this.picture_imglist = picture_imglist;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
