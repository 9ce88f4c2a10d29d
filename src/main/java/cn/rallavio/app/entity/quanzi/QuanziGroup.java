/*
 * Describes a community group: its id, name, picture, a user count as text and an is_in value. It
 * implements Serializable and holds only String and int fields, so whole instances can go through
 * Java serialization.
 */
package cn.rallavio.app.entity.quanzi;

import java.io.Serializable;

/**
 * 社群
 */
public class QuanziGroup implements Serializable {
    private String id;
    /**
     * Reads 0 until set. The class gives no meaning to its values.
     */
    private int is_in;
    private String name;
    private String picture;
    private String user_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_in() {
        return is_in;
    }

    public void setIs_in(int is_in) {
        this.is_in = is_in;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }
}
