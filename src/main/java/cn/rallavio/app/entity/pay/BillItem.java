/*
 * Holds one bill entry as plain mutable fields, each read or written through a paired getter and
 * setter, with no logic tying the fields together. Until a setter runs, Strings are null, ints are
 * 0 and money is 0.0f.
 */
package cn.rallavio.app.entity.pay;

public class BillItem {

    private String id;
    private String plan_date;
    /**
     * sdate and edate are kept as raw text, and nothing parses them or checks that sdate falls
     * before edate.
     */
    private String sdate;
    private String edate;
    /**
     * A float, so amounts such as 0.1 are not stored exactly, and a sum of many items can drift by
     * rounding.
     */
    private float money;
    /**
     * The int status and payment_status_name are set separately, so changing one never updates the
     * other.
     */
    private int payment_status;
    private String payment_status_name;
    private int periods;
    private String periods_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlan_date() {
        return plan_date;
    }

    public void setPlan_date(String plan_date) {
        this.plan_date = plan_date;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public String getPayment_status_name() {
        return payment_status_name;
    }

    public void setPayment_status_name(String payment_status_name) {
        this.payment_status_name = payment_status_name;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public String getPeriods_name() {
        return periods_name;
    }

    public void setPeriods_name(String periods_name) {
        this.periods_name = periods_name;
    }
}
