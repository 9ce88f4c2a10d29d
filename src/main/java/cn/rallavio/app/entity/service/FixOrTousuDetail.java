/*
 * Holds one detail record as plain get/set state: text content and title, an int status with its
 * display label, a list of picture strings, and a list of timestamped log entries. Nothing here
 * computes or checks a value. Each setter stores the given reference as is and each getter returns
 * it, so a list read back is the same object that was set.
 */
package cn.rallavio.app.entity.service;

import java.util.List;

/**
 * 报修/投诉详情
 */
public class FixOrTousuDetail {
    private String content;
    private List<LogListBean> log_list;
    private List<String> picture;
    /**
     * Defaults to 0 until set, so a record whose status was never filled reads 0. status_name is a
     * separate field, and nothing here keeps the two in step.
     */
    private int status;
    private String status_name;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<LogListBean> getLog_list() {
        return log_list;
    }

    public void setLog_list(List<LogListBean> log_list) {
        this.log_list = log_list;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class LogListBean {
        private String content;
        private String create_time;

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
    }
}
