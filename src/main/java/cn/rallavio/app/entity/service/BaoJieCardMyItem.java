/*
 * Describes one cleaning card the user holds: its name, description, price and project name, a
 * total count and a remaining count, and a plan list. Each plan entry carries an id, a name, a
 * status and a used time. The two counts are independent strings, so nothing here keeps left_times
 * equal to the number of unused entries in plan_list.
 */
package cn.rallavio.app.entity.service;

import java.util.List;

/**
 * 我的保洁卡
 */
public class BaoJieCardMyItem {
    private String card_name;
    private String describ;
    private String id;
    /**
     * The remaining and total counts are text. A caller that works out the used number, such as
     * nums "10" minus left_times "3" giving 7, must parse both first.
     */
    private String left_times;
    private String nums;
    /**
     * The list is null until set, and the getter returns the same list object that was set.
     */
    private List<PlanListBean> plan_list;
    private String price;
    private String project_name;

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getDescrib() {
        return describ;
    }

    public void setDescrib(String describ) {
        this.describ = describ;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeft_times() {
        return left_times;
    }

    public void setLeft_times(String left_times) {
        this.left_times = left_times;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public List<PlanListBean> getPlan_list() {
        return plan_list;
    }

    public void setPlan_list(List<PlanListBean> plan_list) {
        this.plan_list = plan_list;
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

    public static class PlanListBean {
        private String id;
        private String name;
        /**
         * This is a primitive int that reads 0 until set. The class defines no meaning for its
         * values.
         */
        private int status;
        /**
         * The usage time stays an unparsed string.
         */
        private String used_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUsed_time() {
            return used_time;
        }

        public void setUsed_time(String used_time) {
            this.used_time = used_time;
        }
    }
}
