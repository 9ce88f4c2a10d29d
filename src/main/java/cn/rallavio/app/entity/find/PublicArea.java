/*
 * Holds one PublicArea record as five String fields plus an int id, each set and read through
 * plain accessors with no checks.
 */
package cn.rallavio.app.entity.find;

/**
 * 发现页公共空间
 */
public class PublicArea {
    private String area;
    private String cover_img;
    /**
     * id is a primitive int, so an instance that is never set keeps 0 rather than null, and a
     * caller cannot tell "unset" from an id of 0.
     */
    private int id;
    private String name;
    /**
     * area, persion_num and price stay strings, so any arithmetic on them needs parsing by the
     * caller first.
     */
    private String persion_num;
    private String price;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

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

    public String getPersion_num() {
        return persion_num;
    }

    public void setPersion_num(String persion_num) {
        this.persion_num = persion_num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
