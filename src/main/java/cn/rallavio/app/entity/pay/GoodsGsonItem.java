/*
 * Pairs a goods id with a count. The constructor sets both together and stores them unchanged, so
 * a count of zero or less is kept as given.
 */
package cn.rallavio.app.entity.pay;

/**
 * 扫码购下单时提交的商品 id 与数量（转成 JSON 作为 goods_list）
 */
public class GoodsGsonItem {
    private String id;
    private int count;

    public GoodsGsonItem(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
