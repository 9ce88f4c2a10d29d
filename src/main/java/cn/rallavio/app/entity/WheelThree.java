/*
 * Leaf of the region tree, holding only an int id and a name, with no children list.
 */
package cn.rallavio.app.entity;

/**
 * 省市区联动：区
 */
public class WheelThree {
    private int id;
    private String name;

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
}
