/*
 * Mutable id/name pair with no logic. The no-argument constructor leaves both fields null, and the
 * two-argument one sets them in order (category_id, then category_name), so swapping the arguments
 * silently swaps the values.
 */
package cn.rallavio.app.entity.mall;

/**
 * 商城商品分类
 */
public class GoodsNewMenu {
    private String category_id;
    private String category_name;

    public GoodsNewMenu() {
    }

    public GoodsNewMenu(String category_id, String category_name) {
        this.category_id = category_id;
        this.category_name = category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
