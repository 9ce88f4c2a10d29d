/*
 * Wraps a single list of ProjectListBean, each of which pairs a project_id with a project_name as
 * text. Neither class implements Serializable or has logic. The list stays null until
 * setProject_list is called, and the getter returns the stored list itself, not a copy.
 */
package cn.rallavio.app.entity.mall;

import java.util.List;

/**
 * 商城商品可选门店
 */
public class GoodsNewMD {
    private List<ProjectListBean> project_list;

    public List<ProjectListBean> getProject_list() {
        return project_list;
    }

    public void setProject_list(List<ProjectListBean> project_list) {
        this.project_list = project_list;
    }

    public static class ProjectListBean {
        private String project_id;
        private String project_name;

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }
    }
}
