/*
 * One top-menu entry, holding a pid string and its label text. Both are given to the constructor
 * and can be replaced through setters, and neither is checked for null.
 */
package cn.rallavio.app.entity;

/**
 * 顶部切换菜单项
 */
public class SelectorMenuEntity {
    private String pid;
    private String text;

    public SelectorMenuEntity(String pid, String text) {
        this.pid = pid;
        this.text = text;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
