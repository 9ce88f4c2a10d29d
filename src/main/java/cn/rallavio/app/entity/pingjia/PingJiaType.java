/*
 * Groups four lists of name, value and num entries under separate fields, each read and replaced
 * whole through its getter and setter. The object is serializable together with its entries.
 */
package cn.rallavio.app.entity.pingjia;

import java.io.Serializable;
import java.util.List;

public class PingJiaType implements Serializable {

    /**
     * All four lists are null until set. The getters return the stored list itself, so edits made
     * through a returned list change this object.
     */
    private List<ItemBean> tousuzhuying;
    private List<ItemBean> zhuanzuyuanyin;
    private List<ItemBean> huanzuyuanyin;
    private List<ItemBean> tuizuyuanyin;

    public List<ItemBean> getTousuzhuying() {
        return tousuzhuying;
    }

    public void setTousuzhuying(List<ItemBean> tousuzhuying) {
        this.tousuzhuying = tousuzhuying;
    }

    public List<ItemBean> getZhuanzuyuanyin() {
        return zhuanzuyuanyin;
    }

    public void setZhuanzuyuanyin(List<ItemBean> zhuanzuyuanyin) {
        this.zhuanzuyuanyin = zhuanzuyuanyin;
    }

    public List<ItemBean> getHuanzuyuanyin() {
        return huanzuyuanyin;
    }

    public void setHuanzuyuanyin(List<ItemBean> huanzuyuanyin) {
        this.huanzuyuanyin = huanzuyuanyin;
    }

    public List<ItemBean> getTuizuyuanyin() {
        return tuizuyuanyin;
    }

    public void setTuizuyuanyin(List<ItemBean> tuizuyuanyin) {
        this.tuizuyuanyin = tuizuyuanyin;
    }

    /**
     * Being static, entries exist without any PingJiaType. value and num are ints that default to
     * 0, and nothing keeps name unique or links entries across the four lists.
     */
    public static class ItemBean implements Serializable {

        private String name;
        private int value;
        private int num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
