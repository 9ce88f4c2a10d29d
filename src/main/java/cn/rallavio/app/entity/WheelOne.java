/*
 * Top level of a three-level region tree: an id, a name, and WheelTwo children that in turn hold
 * WheelThree leaves.
 */
package cn.rallavio.app.entity;

import java.util.ArrayList;

/**
 * 省市区联动：省
 */
public class WheelOne {
    private int id;
    private String name;
    /**
     * Declared as ArrayList rather than List; null until set, and returned as stored.
     */
    private ArrayList<WheelTwo> children;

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

    public ArrayList<WheelTwo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<WheelTwo> children) {
        this.children = children;
    }
}
