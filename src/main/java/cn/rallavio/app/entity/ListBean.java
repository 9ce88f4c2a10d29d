/*
 * One page of a list of T, plus the overall total and an int plan_nums.
 */
package cn.rallavio.app.entity;

import java.util.List;

/**
 * 分页列表：total 为总条数，data 为当前页数据
 */
public class ListBean<T> {
    private int total;
    private List<T> data;
    private int plan_nums;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this bean; null until
     * set.
     */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getPlan_nums() {
        return plan_nums;
    }

    public void setPlan_nums(int plan_nums) {
        this.plan_nums = plan_nums;
    }
}
