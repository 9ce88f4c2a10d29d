/*
 * Middle level of the region tree: an id, a name and a list of WheelThree leaves. It sits in a
 * WheelOne's children.
 */
package cn.rallavio.app.entity;

import java.util.ArrayList;

/**
 * 省市区联动：市
 */
public class WheelTwo {
    private int id;
    private String name;
    /**
     * Returned as stored, not copied; null until set.
     */
    private ArrayList<WheelThree> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<WheelThree> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<WheelThree> children) {
        this.children = children;
    }
}
