/*
 * Groups billable items under a name and a total. The outer object holds the name, a money string
 * and a list of BillItemItem entries, and each entry has its own id, name, date range, amount and
 * invoice value. Only the nested class implements Serializable, so a single item can go through
 * Java serialization but the outer group cannot.
 */
package cn.rallavio.app.entity.pay;

import java.util.List;
import java.io.Serializable;

/**
 * 可开票账单
 */
public class FPBillItem {
    /**
     * The list is null until set, and the getter returns the very list that was passed to the
     * setter.
     */
    private List<BillItemItem> detail;
    private String money;
    private String name;

    public List<BillItemItem> getDetail() {
        return detail;
    }

    public void setDetail(List<BillItemItem> detail) {
        this.detail = detail;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class BillItemItem implements Serializable {
        private String edate;
        private String id;
        private int invoice;
        /**
         * Item amounts are float while the outer total is a String. A float cannot hold most
         * decimal fractions exactly; for example, 0.1f is stored as about 0.100000001.
         */
        private float money;
        private String name;
        private String sdate;

        public String getEdate() {
            return edate;
        }

        public void setEdate(String edate) {
            this.edate = edate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getInvoice() {
            return invoice;
        }

        public void setInvoice(int invoice) {
            this.invoice = invoice;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }
    }
}
