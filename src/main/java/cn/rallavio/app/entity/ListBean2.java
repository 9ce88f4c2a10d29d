/*
 * A page of T like ListBean, with extras: a list of EduHealthHead items, an account balance, and
 * used and unused counts. Fields start as null or 0.
 */
package cn.rallavio.app.entity;

import java.util.List;

import cn.rallavio.app.entity.main.EduHealthHead;

/**
 * 分页列表（带头部图标、余额、优惠券数量）
 */
public class ListBean2<T> {
    private int total;
    private List<T> data;
    private List<EduHealthHead> head;
    /**
     * The balance is kept as a String, so any arithmetic needs the caller to parse it first.
     */
    private String account_balance;
    /**
     * used_count and unused_count are stored on their own; nothing here keeps them in step with
     * total or with the size of data.
     */
    private int used_count;
    private int unused_count;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<EduHealthHead> getHead() {
        return head;
    }

    public void setHead(List<EduHealthHead> head) {
        this.head = head;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public int getUsed_count() {
        return used_count;
    }

    public void setUsed_count(int used_count) {
        this.used_count = used_count;
    }

    public int getUnused_count() {
        return unused_count;
    }

    public void setUnused_count(int unused_count) {
        this.unused_count = unused_count;
    }
}
